/*
 * Reads and updates rows of the "hotel" table through the inherited db helper and turns each row
 * into a Hotel. Every public method opens db, runs one query or statement, closes any cursor, then
 * closes db, so these calls are not meant to be nested inside one another. The list queries share
 * getItem, which fills only summary fields. The two detail lookups also decode the displays,
 * infos, comms and recoms columns through POIParser. toIdList cleans a comma-separated id string
 * before it goes into an IN clause.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

import com.cyberia.ls80.entity.Hotel;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.parser.POIParser;

import java.util.ArrayList;

public final class HotelDao extends Dao{

	/**
	 * Counts every hotel row, since no selection is passed; the connection is opened just for this
	 * count and closed before returning.
	 */
	public int getCount(){
    	int count = 0;
    	db.open();
    	count = db.getCount("hotel", null);
    	db.close();
    	return count;
    }

    /**
     * Returns every hotel row as a summary POI. An empty table or a null cursor yields an empty
     * list, never null.
     */
    public ArrayList<POI> selectAll(){
    	ArrayList<POI> hotelList = new ArrayList<POI>();
    	db.open();
    	Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_LIST, null, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			hotelList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	// A null cursor is skipped here, so only a real cursor is closed, while db is closed in
    	// both cases.
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return hotelList;
    }
    
    /**
     * ids is a comma-separated list of server ids; for example "12, 40,7" becomes the selection
     * server_id IN (12,40,7) after toIdList cleans it.
     */
    public ArrayList<POI> selectByIds(String ids){
    	ArrayList<POI> hotelList = new ArrayList<POI>();
    	db.open();
    	Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_LIST, "server_id IN ("+toIdList(ids)+")", null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			hotelList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return hotelList;
    }

    /**
     * Matches hotels whose name contains keyword anywhere, because it is wrapped in % on both
     * sides; keyword "Bay" gives name LIKE '%Bay%'.
     */
    public ArrayList<POI> selectByKeyword(String keyword){
    	ArrayList<POI> hotelList = new ArrayList<POI>();
    	db.open();
    	// doubled quotes keep the keyword inside the SQL string literal
    	String escaped = keyword == null ? null : keyword.replace("'", "''");
    	Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_LIST, "name LIKE '%"+escaped+"%'", null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			hotelList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return hotelList;
    }
	
	/**
	 * Runs the same unfiltered query as selectAll, so it returns every hotel, not only ones near
	 * some point; only the element type, Hotel instead of POI, differs.
	 */
	public ArrayList<Hotel> selectNearBy(){
		ArrayList<Hotel> hotelList = new ArrayList<Hotel>();
    	db.open();
    	Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_LIST, null, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			hotelList.add(getItem(c));
    		}while(c.moveToNext());
    	}
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return hotelList;
    }
	
	/**
	 * Looks up one hotel by local row id and fills both summary and full fields, including the
	 * parsed displays, infos, comms and recoms. Returns null when no row matches or the cursor is
	 * null.
	 */
	public Hotel getDetail(int id){
		Hotel hotel = null;
		db.open();
		Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_DETAIL, "id="+id, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				hotel = new Hotel();
				hotel.setId(c.getInt(c.getColumnIndex("id")));
				hotel.setName(c.getString(c.getColumnIndex("name")));
				hotel.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				hotel.setLa(c.getFloat(c.getColumnIndex("c_la")));
				hotel.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
				hotel.setCircle(c.getString(c.getColumnIndex("circle")));
				hotel.setStar(c.getString(c.getColumnIndex("star")));
				hotel.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
				hotel.setDescription(c.getString(c.getColumnIndex("discription")));
				hotel.setDisplays(POIParser.getDisplays(c.getString(c.getColumnIndex("displays"))));
				hotel.setInfos(POIParser.getInfos(c.getString(c.getColumnIndex("infos"))));
				hotel.setComms(POIParser.getComms(c.getString(c.getColumnIndex("comms"))));
				hotel.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
				hotel.setServerId(c.getLong(c.getColumnIndex("server_id")));
				hotel.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();
		return hotel;
    }

	/**
	 * Same mapping as getDetail, but keyed by server_id, the id the list queries also store on
	 * each POI. Returns null when no row has that server id.
	 */
	public Hotel getDetailByServerId(long serverId){
		Hotel hotel = null;
		db.open();
		Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_DETAIL, "server_id="+serverId, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				hotel = new Hotel();
				hotel.setId(c.getInt(c.getColumnIndex("id")));
				hotel.setName(c.getString(c.getColumnIndex("name")));
				hotel.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				hotel.setLa(c.getFloat(c.getColumnIndex("c_la")));
				hotel.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
				hotel.setCircle(c.getString(c.getColumnIndex("circle")));
				hotel.setStar(c.getString(c.getColumnIndex("star")));
				hotel.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
				hotel.setDescription(c.getString(c.getColumnIndex("discription")));
				hotel.setDisplays(POIParser.getDisplays(c.getString(c.getColumnIndex("displays"))));
				hotel.setInfos(POIParser.getInfos(c.getString(c.getColumnIndex("infos"))));
				hotel.setComms(POIParser.getComms(c.getString(c.getColumnIndex("comms"))));
				hotel.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
				hotel.setServerId(c.getLong(c.getColumnIndex("server_id")));
				hotel.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();
		return hotel;
    }
	
	/**
	 * Returns only the name for the given server id, or "" when no row matches, so callers test
	 * for an empty string rather than null.
	 */
	public String getNameByServerId(long serverId){
		String hotelName = "";
		db.open();
		Cursor c = db.select("hotel", TABLE_HOTEL_COLUMNS_DETAIL, "server_id="+serverId, null, null, null, null);
		if (c != null){
			if (c.getCount() > 0){
				hotelName = c.getString(c.getColumnIndex("name"));
			}
			c.close();
		}
		db.close();
		return hotelName;
	}
	
	/**
	 * Overwrites the whole comms column of each row with that server id; this stored string is
	 * what getDetail later hands to POIParser.getComms.
	 */
	public void updateComment(long serverId, String comment){
		// doubled quotes keep the comment inside the SQL string literal
		String escaped = comment == null ? null : comment.replace("'", "''");
		// The statement runs directly on the object db.open() returns, and nothing reports whether
		// any row had that server id.
		db.open().execSQL("update hotel set comms='"+escaped+"' where server_id="+serverId);
		db.close();
	}
	
	/**
	 * Rebuilds ids, keeping only parts that parse as a long after trimming, joined by commas. For
	 * "5, x ,9," the parts are "5", " x " and "9", so the result is "5,9". Null or all-invalid
	 * input gives "". Only numbers end up in the SQL text.
	 */
	private static String toIdList(String ids){
		StringBuilder sb = new StringBuilder();
		if (ids != null){
			for (String part : ids.split(",")){
				try{
					long value = Long.parseLong(part.trim());
					// A comma goes before a value only once something is already written, so
					// skipped parts leave no leading or doubled comma.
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
	 * Maps the current cursor row to a Hotel using summary columns only; description, displays,
	 * infos and comms stay unset, and recoms is parsed via POIParser. Indexes are looked up by
	 * name, so TABLE_HOTEL_COLUMNS_LIST must contain each column read here.
	 */
	private Hotel getItem(Cursor c){
		Hotel hotel = new Hotel();
		hotel.setId(c.getInt(c.getColumnIndex("id")));
		hotel.setName(c.getString(c.getColumnIndex("name")));
		hotel.setLo(c.getFloat(c.getColumnIndex("c_lo")));
		hotel.setLa(c.getFloat(c.getColumnIndex("c_la")));
		hotel.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
		hotel.setCircle(c.getString(c.getColumnIndex("circle")));
		hotel.setStar(c.getString(c.getColumnIndex("star")));
		hotel.setEvaluation(c.getFloat(c.getColumnIndex("evaluation")));
		hotel.setRecoms(POIParser.getRecoms(c.getString(c.getColumnIndex("recoms"))));
		hotel.setWeight(c.getInt(c.getColumnIndex("weight")));
		hotel.setServerId(c.getLong(c.getColumnIndex("server_id")));
		return hotel;
	}
	
}
