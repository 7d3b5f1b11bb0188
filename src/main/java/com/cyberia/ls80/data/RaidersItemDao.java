/*
 * Reads every raiders_menu row into an IconItem list, opening db for the query and closing it
 * afterwards.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

import com.cyberia.ls80.entity.IconItem;

import java.util.ArrayList;

public final class RaidersItemDao extends Dao{

	public ArrayList<IconItem> selectAll(){
		ArrayList<IconItem> list = new ArrayList<IconItem>();
    	db.open();
    	Cursor c = db.select("raiders_menu", TABLE_MENU_COLUMNS, null, null, null, null, null);
    	if (c != null && c.getCount() > 0){
    		// Reads the current row before moveToNext, so it needs the cursor to already be on its
    		// first row.
    		do{
    			IconItem item = new IconItem();
    			item.setType(c.getShort(c.getColumnIndex("type")));
    			item.setTitle(c.getString(c.getColumnIndex("title")));
    			item.setIconPath(c.getString(c.getColumnIndex("icon_path")));
    			item.setBigIconPath(c.getString(c.getColumnIndex("big_icon_path")));
    			item.setArticleIds(c.getString(c.getColumnIndex("article_ids")));
    			list.add(item);
    		}while(c.moveToNext());
    	}
    	// A null or empty result still returns an empty list, never null.
    	if (c != null){
    		c.close();
    	}
    	db.close();
    	return list;
    }
}
