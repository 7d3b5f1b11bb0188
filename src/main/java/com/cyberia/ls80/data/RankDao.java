/*
 * Reads the rank rows of one type into Rank objects, opening db for the query and closing it
 * afterwards.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

import com.cyberia.ls80.entity.Rank;

import java.util.ArrayList;

public final class RankDao extends Dao {

	public ArrayList<Rank> selectAll(int type){
		ArrayList<Rank> list = new ArrayList<Rank>();
    	db.open();
    	// The int goes straight into the filter, so type 2 gives the selection "type=2".
    	Cursor c = db.select("rank", TABLE_RANK_COLUMNS, "type="+type, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		do{
    			Rank rank = new Rank();
    			rank.setTitle(c.getString(c.getColumnIndex("title")));
    			rank.setIds(c.getString(c.getColumnIndex("ids")));
    			rank.setRecom(c.getString(c.getColumnIndex("recom")));
    			list.add(rank);
    		}while(c.moveToNext());
    	}
    	// A null cursor or no rows gives an empty list.
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return list;
    }
	
}
