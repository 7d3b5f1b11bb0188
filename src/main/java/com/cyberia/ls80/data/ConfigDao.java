/*
 * Reads the stored destination settings from the config_info table into Memory's static fields,
 * opening the database before the query and closing it once the cursor is released.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

/**
 * 数据层-config表
 */
public final class ConfigDao extends Dao {

	public void loadConfig() {
		db.open();
		Cursor c = db.select("config_info", TABLE_CONFIG_COLUMNS, null, null,
				null, null, null);
		if (c != null) {
			// With no rows, Memory keeps whatever values it already held.
			if (c.getCount() > 0) {
				Memory.destId = c.getInt(c.getColumnIndex("dest_id"));
				Memory.destName = c.getString(c.getColumnIndex("dest_name"));
				Memory.raidersHeadImg = c.getString(c
						.getColumnIndex("raiders_head_img"));
				Memory.destLa = c.getDouble(c.getColumnIndex("c_dest_la"));
				Memory.destLo = c.getDouble(c.getColumnIndex("c_dest_lo"));
			}
			c.close();
		}
		db.close();
	}
}
