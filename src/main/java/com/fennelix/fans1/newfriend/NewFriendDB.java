/*
 * Stores friend requests in a private SQLite database, with one table per logged-in user named
 * "_friend" followed by that user's id. Most methods run CREATE TABLE IF NOT EXISTS first, so they
 * work on a fresh install in any order. The state column holds 1 for unseen requests and 2 once
 * refresh marks them seen. Values 3 and 4 are written by set() after a request is answered, and
 * haveNew treats only 1 and 2 as pending.
 */
package com.fennelix.fans1.newfriend;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelix.fans1.AppContext;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewFriendDB {
	
	public static final String MSG_DBNAME = "newfriend2.db";
	private SQLiteDatabase db = null;
	private final String TBL_NAME = "friend";
	/**
	 * Read once at construction, so after the logged-in user changes, a new instance is needed to
	 * reach that user's table.
	 */
	private final String userId;

	public NewFriendDB(Context context) {
		userId = AppContext.instance().userId;
		this.db = context.openOrCreateDatabase(MSG_DBNAME,
				Context.MODE_PRIVATE, null);
	}

	
	/**
	 * Appends a row without checking for an existing id, so the same id can be stored more than
	 * once; the adapter's sort keeps only one row per id.
	 */
	public void saveMsg(NewFriend entity) {
		db.execSQL("CREATE table IF NOT EXISTS _" + TBL_NAME + userId
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,pic TEXT," + "state TEXT)");
			db.execSQL("insert into _" + TBL_NAME + userId
					+ " (id,name,pic,state) values(?,?,?,?)",
					new Object[] { entity.id, entity.name,
							entity.pic ,entity.state});
	
					
	}
	
	
	/**
	 * Reads every row of the user's table and reverses the list, so when rows come back in _id
	 * order the newest request is first. The column lookups rely on the four names created above.
	 */
	public List<NewFriend> getNewFriend() {
		List<NewFriend> beans = new LinkedList<NewFriend>();
		db.execSQL("CREATE table IF NOT EXISTS _" + TBL_NAME + userId
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,pic TEXT," + "state TEXT)");
		Cursor cursor = db.rawQuery("SELECT * from _" + TBL_NAME + userId
				+ "  " , null);

		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String pic = cursor.getString(cursor.getColumnIndex("pic"));
			String state = cursor.getString(cursor.getColumnIndex("state"));
			
			
			NewFriend temp = new NewFriend(id,name,pic,state);
			beans.add(temp);
		}
		cursor.close();
		Collections.reverse(beans);
		return beans;

	}
	
	
	
	/**
	 * Returns true as soon as one row has state 1 or 2, and closes the cursor on both paths.
	 */
	public boolean haveNew(){
		db.execSQL("CREATE table IF NOT EXISTS _" + TBL_NAME + userId
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,pic TEXT," + "state TEXT)");
		Cursor cursor = db.rawQuery("SELECT * from _" + TBL_NAME + userId
				+ " WHERE state=1 OR state=2" , null);
		if(cursor.moveToNext()){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
  
	}
	
	public void refresh(){

		
		db.execSQL("CREATE table IF NOT EXISTS _" + TBL_NAME + userId
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,pic TEXT," + "state TEXT)");
		db.execSQL("UPDATE _" + TBL_NAME
				+ userId + " SET state = 2 WHERE state = 1 ");
  
	}
	
	
	/**
	 * The state is concatenated into the SQL as a number while the id is bound as a parameter; the
	 * adapter calls this with result+3 after the server confirms.
	 */
	public void set(String id, int state){
		
		
		db.execSQL("CREATE table IF NOT EXISTS _" + TBL_NAME + userId
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,name TEXT,pic TEXT," + "state TEXT)");
		db.execSQL("UPDATE _" + TBL_NAME
				+ userId + " SET state = "+state+" WHERE id = ?", new Object[] { id });
	}
	
	
	
	public void close() {
		if (this.db != null)
			this.db.close();
	}

	public boolean isClosed() {
		return (this.db == null || !this.db.isOpen());
	}
	
	/**
	 * Closes the connection and deletes the whole database file, which removes every user's table;
	 * this instance cannot be used afterwards.
	 */
	public void deleteDB(){
		String path = db.getPath();
		db.close();
		new File(path).delete();
	}
	/**
	 * Empties the current user's table. Unlike the other methods it does not create the table
	 * first, so the table must already exist.
	 */
	public void deleteNewFriendMsg(){
		db.execSQL("delete from _" + TBL_NAME+userId);
	}
	
}
