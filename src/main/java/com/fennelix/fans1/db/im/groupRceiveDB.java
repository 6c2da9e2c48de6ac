/*
 * Remembers one receive flag per id in a single _receive table of grouprecieve.db, not split by
 * user; set and check each create the table first, so either may be called first.
 */
package com.fennelix.fans1.db.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class groupRceiveDB
{
	public static final String MSG_DBNAME = "grouprecieve.db";
	private SQLiteDatabase db;

	public groupRceiveDB(Context context)
	{
		db = context.openOrCreateDatabase(MSG_DBNAME, Context.MODE_PRIVATE,
				null);
	}

	public void set(String Id, String receive)
	{
		db.execSQL("CREATE table IF NOT EXISTS _receive (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,receive TEXT)");
		try {
			// Deleting earlier rows before the insert keeps at most one row per id, so check reads
			// the latest value.
			db.execSQL("delete from "+" _receive"+" where id= ?", new Object[] { Id });
		} catch (Exception e) {
		}
		db.execSQL("insert into _receive (id,receive) values(?,?)", new Object[] { Id, receive });
	}

	public boolean check(String Id) {
		db.execSQL("CREATE table IF NOT EXISTS _receive (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,receive TEXT)");
		// Defaults to true; only a stored value reading as an integer other than 1 gives false,
		// and a missing id fails getInt inside the inner try and keeps true.
		boolean r1 = true;
		try {
			Cursor c = db.rawQuery("select receive from _receive where id=?",
					new String[] { String.valueOf(Id) });
			c.moveToFirst();
			try {
				int r = c.getInt(c.getColumnIndex("receive"));
				c.close();
				if (!(r == 1)) {
					r1 = false;
				}
			} catch (Exception e) {
				c.close();
			}

		} catch (Exception e) {
		}
		return r1;
	}

	public void close()
	{
		if (db != null)
			db.close();
	}

	public boolean isClosed()
	{
		if (db == null)
			return true;
		return !db.isOpen();
	}
}
