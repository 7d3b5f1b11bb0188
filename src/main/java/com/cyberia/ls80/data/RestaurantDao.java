/*
 * Reads and updates rows of the "restaurant" table through the inherited db helper and maps each
 * row to a Restaurant. Each public method opens db, runs a single query or statement, closes any
 * cursor, then closes db before returning, so one call should finish before another starts. List
 * queries go through getItem for summary fields such as label and average. getDetail and
 * getDetailByServerId also parse displays, infos, comms and recoms with POIParser. toIdList strips
 * anything non-numeric from an id list before it is placed in SQL.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Restaurant;
import com.cyberia.ls80.parser.POIParser;

import java.util.ArrayList;

public final class RestaurantDao extends Dao{

	/**
	 * Counts all restaurant rows with no selection; the connection lives only for this call.
	 */
	public int getCount(){
    	int count = 0;
    	db.open();
    	count = db.getCount("restaurant", null);
    	db.close();
    	return count;
    }

    /**
     * Returns every restaurant as a summary POI; with no rows or a null cursor the list is empty
     * rather than null.
     */
    public ArrayList<POI> selectAll(){
    	ArrayList<POI> restaurantList = new ArrayList<POI>();
    	db.open();
    	Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_LIST, null, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			restaurantList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	// Only a non-null cursor is closed; db is closed whether or not the query produced a
    	// cursor.
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return restaurantList;
    }
    
    /**
     * Takes server ids as one comma-separated string; "3,8" becomes server_id IN (3,8), and
     * non-numeric parts are dropped by toIdList first.
     */
    public ArrayList<POI> selectByIds(String ids){
    	ArrayList<POI> restaurantList = new ArrayList<POI>();
    	db.open();
    	Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_LIST, "server_id IN ("+toIdList(ids)+")", null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			restaurantList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return restaurantList;
    }

    /**
     * Finds restaurants whose name contains keyword as a substring, because of the % on each side;
     * keyword "noodle" gives name LIKE '%noodle%'.
     */
    public ArrayList<POI> selectByKeyword(String keyword){
    	ArrayList<POI> restaurantList = new ArrayList<POI>();
    	db.open();
    	// doubled quotes keep the keyword inside the SQL string literal
    	String escaped = keyword == null ? null : keyword.replace("'", "''");
    	Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_LIST, "name LIKE '%"+escaped+"%'", null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			restaurantList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return restaurantList;
    }
	
	/**
	 * Issues the same query as selectAll with no location filter, so every restaurant comes back;
	 * it only returns them typed as Restaurant instead of POI.
	 */
	public ArrayList<Restaurant> selectNearBy(){
		ArrayList<Restaurant> restaurantList = new ArrayList<Restaurant>();
    	db.open();
    	Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_LIST, null, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			restaurantList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return restaurantList;
    }
	
	/**
	 * Loads one restaurant by local row id with full detail, including average and the parsed
	 * displays, infos, comms and recoms lists. The result stays null if the cursor is null or
	 * empty.
	 */
	public Restaurant getDetail(int id){
		Restaurant restaurant = null;
		db.open();
		Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_DETAIL, "id="+id, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				restaurant = new Restaurant();
				restaurant.setId(c.getInt(c.getColumnIndex("id")));
				restaurant.setName(c.getString(c.getColumnIndex("name")));
				restaurant.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				restaurant.setLa(c.getFloat(c.getColumnIndex("c_la")));
				restaurant.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
				restaurant.setLabel(c.getString(c.getColumnIndex("label")));
				restaurant.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
				restaurant.setDescription(c.getString(c.getColumnIndex("discription")));
				restaurant.setDisplays(POIParser.getDisplays(c.getString(c.getColumnIndex("displays"))));
				restaurant.setInfos(POIParser.getInfos(c.getString(c.getColumnIndex("infos"))));
				restaurant.setComms(POIParser.getComms(c.getString(c.getColumnIndex("comms"))));
				restaurant.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
				restaurant.setAverage(c.getString(c.getColumnIndex("average")));
				restaurant.setServerId(c.getLong(c.getColumnIndex("server_id")));
				restaurant.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();
		return restaurant;
    }

	/**
	 * Mirrors getDetail, but selects by server_id, the id the list methods store on each POI.
	 * Returns null when that server id is absent.
	 */
	public Restaurant getDetailByServerId(long serverId){
		Restaurant restaurant = null;
		db.open();
		Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_DETAIL, "server_id="+serverId, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				restaurant = new Restaurant();
				restaurant.setId(c.getInt(c.getColumnIndex("id")));
				restaurant.setName(c.getString(c.getColumnIndex("name")));
				restaurant.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				restaurant.setLa(c.getFloat(c.getColumnIndex("c_la")));
				restaurant.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
				restaurant.setLabel(c.getString(c.getColumnIndex("label")));
				restaurant.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
				restaurant.setDescription(c.getString(c.getColumnIndex("discription")));
				restaurant.setDisplays(POIParser.getDisplays(c.getString(c.getColumnIndex("displays"))));
				restaurant.setInfos(POIParser.getInfos(c.getString(c.getColumnIndex("infos"))));
				restaurant.setComms(POIParser.getComms(c.getString(c.getColumnIndex("comms"))));
				restaurant.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
				restaurant.setAverage(c.getString(c.getColumnIndex("average")));
				restaurant.setServerId(c.getLong(c.getColumnIndex("server_id")));
				restaurant.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();
		return restaurant;
    }
	
	/**
	 * Reads just the name for a server id. If nothing matches, the initial "" is returned, never
	 * null.
	 */
	public String getNameByServerId(long serverId){
		String restaurantName = "";
		db.open();
		Cursor c = db.select("restaurant", TABLE_RESTAURANT_COLUMNS_DETAIL, "server_id="+serverId, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				restaurantName = c.getString(c.getColumnIndex("name"));
			}
			c.close();
		}
		db.close();
		return restaurantName;
	}
	
	/**
	 * Replaces the comms text of every row with this server id. getDetail and getDetailByServerId
	 * pass that same text to POIParser.getComms when reading it back.
	 */
	public void updateComment(long serverId, String comment){
		// doubled quotes keep the comment inside the SQL string literal
		String escaped = comment == null ? null : comment.replace("'", "''");
		// Runs on the object returned by db.open(); no count of affected rows comes back, so a
		// missing server id passes silently.
		db.open().execSQL("update restaurant set comms='"+escaped+"' where server_id="+serverId);
		db.close();
	}
	
	/**
	 * Splits ids on commas, trims each part and keeps it only if Long.parseLong accepts it. For "
	 * 4,abc, 11" the result is "4,11". A null or empty string, or one with no valid part, returns
	 * "". This keeps anything other than digits and commas out of the IN clause.
	 */
	private static String toIdList(String ids){
		StringBuilder sb = new StringBuilder();
		if (ids != null){
			for (String part : ids.split(",")){
				try{
					long value = Long.parseLong(part.trim());
					// The separator is written only after the first kept value, so dropped parts
					// never leave stray commas.
					if (sb.length() > 0){
						sb.append(',');
					}
					sb.append(value);
				}catch(NumberFormatException e){
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds a summary Restaurant from the current row: label, average, evaluation, recoms and ids
	 * are filled, while description, displays, infos and comms are left unset. Every name read
	 * here must appear in TABLE_RESTAURANT_COLUMNS_LIST, because indexes are found by column name.
	 */
	private Restaurant getItem(Cursor c){
		Restaurant restaurant = new Restaurant();
		restaurant.setId(c.getInt(c.getColumnIndex("id")));
		restaurant.setName(c.getString(c.getColumnIndex("name")));
		restaurant.setLo(c.getFloat(c.getColumnIndex("c_lo")));
		restaurant.setLa(c.getFloat(c.getColumnIndex("c_la")));
		restaurant.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
		restaurant.setLabel(c.getString(c.getColumnIndex("label")));
		restaurant.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
		restaurant.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
		restaurant.setAverage(c.getString(c.getColumnIndex("average")));
		restaurant.setWeight(c.getInt(c.getColumnIndex("weight")));
		restaurant.setServerId(c.getLong(c.getColumnIndex("server_id")));
		return restaurant;
	}
	
}
