/*
 * Stores notifications per user in SQLite, one table per user inside message.db, and rebuilds
 * NotificationListItem objects from the rows. Each notification is filed under the target user id
 * it carries, so reads must pass that same id. Every query and update except deleteRecord creates
 * the table first. The numeric columns are stored as text and read back with Integer.parseInt, so
 * each must hold an integer string; isNew and isRead are compared with 0 and 1 by the count,
 * unread and flag methods.
 */
package com.fennelix.fans1.db.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fennelix.fans1.bean.im.NotificationListItem;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NotificationMessageDB
{
	public static final String MSG_DBNAME = "message.db";

	private SQLiteDatabase db;

	private final String TBL_NAME = "_NofitcationMsg";

	/**
	 * Twenty data columns follow _id, all TEXT, including the numeric ones that readers parse back
	 * to int.
	 */
	private String creatTableCols = " (_id INTEGER PRIMARY KEY AUTOINCREMENT,notifyId TEXT, "
			+ "notifyType TEXT, alert TEXT,sendTime TEXT,formatAlert TEXT, "
			+ "notifySubType TEXT, actionType TEXT, referenceId TEXT, referenceContent TEXT, oPosition TEXT, oUserId TEXT, "
			+ "oNickName TEXT, oUserPicUrl TEXT, oContent TEXT, tPosition TEXT, tUserId TEXT, tContent TEXT, "
			+ "extPara TEXT, isRead TEXT, isNew TEXT)";

	/**
	 * Matches the twenty placeholders of both insert statements in order; adding a column means
	 * changing this list, the table columns and both argument arrays together.
	 */
	private String insertTableCols = " (notifyId,notifyType,alert,sendTime,formatAlert,"
			+ "notifySubType,actionType,referenceId,referenceContent,oPosition,oUserId,oNickName,oUserPicUrl,oContent,"
			+ "tPosition,tUserId,tContent,extPara,isRead,isNew ) ";

	public NotificationMessageDB(Context context)
	{
		db = context.openOrCreateDatabase(MSG_DBNAME, Context.MODE_PRIVATE,
				null);
	}

	private String tableName(String userId)
	{
		// Quotes the id and doubles inner quotes; id 42 gives the table "__NofitcationMsg42", and
		// a null id becomes the text null.
		return "\"__NofitcationMsg" + String.valueOf(userId).replace("\"", "\"\"") + "\"";
	}

	/*
	每个用户一张表（表名带userId）
	 */
	public void createTable(String userId)
	{
			String sql = "CREATE table IF NOT EXISTS " + tableName(userId)
					+ creatTableCols;
			db.execSQL(sql);
	}


	/**
	 * Whether to insert depends on comparing the incoming id with the id of the item
	 * getNotificationItem returns; that item is default-constructed when no row matches.
	 */
	public void saveNotificationMsg(NotificationListItem entity)
	{		
		// userId comes from tUserId, so a notification lands in its target user's table.
		String userId = entity.gettUserId();
		this.createTable(userId);
		if(entity.getNotifyId() != this.getNotificationItem(userId,entity.getNotifyId()).getNotifyId())
		{
			try
			{
				Log.i("DT","_NofitcationMsg" + userId + ","
					+ entity.getNotifyId() + ","
					+ entity.getNotifyType() + ","
					+ entity.getAlert() + ","
					+ entity.getSendTime() + ","
					+ entity.getFormatAlert() + ","
					+ entity.getNotifySubType() + ","
					+ entity.getActionType() + ","
					+ entity.getReferenceId() + ","
					+ entity.getReferenceContent() + ","
					+ entity.getoPosition() + ","
					+ entity.getoUserId() + ","
					+ entity.getoNickName() + ","
					+ entity.getoUserPicUrl() + ","
					+ entity.getoContent() + ","
					+ entity.gettPosition() + ","
					+ entity.gettUserId() + ","
					+ entity.gettContent() + ","
					+ entity.getExtPara() + ","
					+ entity.getIsRead() + ","
					+ entity.getIsNew());
				db.execSQL("insert into "
						+ tableName(userId) + insertTableCols +
						" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { entity.getNotifyId(),
							entity.getNotifyType(),
							entity.getAlert(),
							entity.getSendTime(),
							entity.getFormatAlert(),
							entity.getNotifySubType(),
							entity.getActionType(),
							entity.getReferenceId(),
							entity.getReferenceContent(),
							entity.getoPosition(),
							entity.getoUserId(),
							entity.getoNickName(),
							entity.getoUserPicUrl(),
							entity.getoContent(),
							entity.gettPosition(),
							entity.gettUserId(),
							entity.gettContent(),
							entity.getExtPara(),
							entity.getIsRead(),
							entity.getIsNew()});	
			}
			catch (SQLiteException e)
			{
				// Only an SQLiteException triggers this rebuild; dropping discards every stored
				// notification of the user, and an error from the retry reaches the caller.
				this.dropTable(userId);
				this.createTable(userId);
				db.execSQL("insert into "
						+ tableName(userId) + insertTableCols +
						" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { entity.getNotifyId(),
											entity.getNotifyType(),
											entity.getAlert(),
											entity.getSendTime(),
											entity.getFormatAlert(),
											entity.getNotifySubType(),
											entity.getActionType(),
											entity.getReferenceId(),
											entity.getReferenceContent(),
											entity.getoPosition(),
											entity.getoUserId(),
											entity.getoNickName(),
											entity.getoUserPicUrl(),
											entity.getoContent(),
											entity.gettPosition(),
											entity.gettUserId(),
											entity.gettContent(),
											entity.getExtPara(),
											entity.getIsRead(),
											entity.getIsNew()});
			}
		}
	}
	
	
	
	/**
	 * Never returns null: without a match it returns a default-constructed item. Rows come ordered
	 * by sendTime descending and each one overwrites nItem, so with duplicates the last row in
	 * that order is returned.
	 */
	public NotificationListItem getNotificationItem(String userId,String notifyId)
	{
		NotificationListItem nItem = new NotificationListItem();
		this.createTable(userId);
		Cursor c;
		c = db.rawQuery("SELECT * from " + tableName(userId) + " WHERE notifyId = ? ORDER BY sendTime DESC", new String[] { String.valueOf(notifyId) });
		while (c.moveToNext())
		{
			// Each parseInt here throws NumberFormatException on null or non-numeric text, and
			// that exception leaves the method.
			int notifyType = Integer.parseInt(c.getString(c.getColumnIndex("notifyType")));
			String alert = c.getString(c.getColumnIndex("alert"));
			int sendTime = Integer.parseInt(c.getString(c.getColumnIndex("sendTime")));
			String formatAlert = c.getString(c.getColumnIndex("formatAlert"));
			int notifySubType = Integer.parseInt(c.getString(c.getColumnIndex("notifySubType")));
			int actionType = Integer.parseInt(c.getString(c.getColumnIndex("actionType")));
			String referenceId = c.getString(c.getColumnIndex("referenceId"));
			String referenceContent = c.getString(c.getColumnIndex("referenceContent"));
			int oPosition = Integer.parseInt(c.getString(c.getColumnIndex("oPosition")));
			String oUserId = c.getString(c.getColumnIndex("oUserId"));
			String oNickName = c.getString(c.getColumnIndex("oNickName"));
			String oUserPicUrl = c.getString(c.getColumnIndex("oUserPicUrl"));
			String oContent = c.getString(c.getColumnIndex("oContent"));
			int tPosition = Integer.parseInt(c.getString(c.getColumnIndex("tPosition")));
			String tUserId = c.getString(c.getColumnIndex("tUserId"));
			String tContent = c.getString(c.getColumnIndex("tContent"));
			String extPara = c.getString(c.getColumnIndex("extPara"));
			int isRead = Integer.parseInt(c.getString(c.getColumnIndex("isRead")));
			int isNew = Integer.parseInt(c.getString(c.getColumnIndex("isNew")));
			// notifyId comes from the argument, not the column; both are equal because the query
			// filtered on it.
			nItem = new NotificationListItem(notifyId,notifyType,alert,sendTime,formatAlert,notifySubType,actionType,referenceId,
										referenceContent,oPosition ,oUserId ,oNickName,oUserPicUrl,oContent,tPosition,tUserId,tContent,
										extPara,isRead,isNew);
		}
		c.close();
		return nItem;
	}
	
	/**
	 * Returns every notification of the user in one list, ordered by sendTime descending; an empty
	 * table gives an empty list.
	 */
	public List<NotificationListItem> getNotificationMsg(String userId, int pager)
	{
		List<NotificationListItem> list = new LinkedList<NotificationListItem>();		
		this.createTable(userId);
		Cursor c;
		c = db.rawQuery("SELECT * from " + tableName(userId) + " ORDER BY sendTime DESC", null);
		while (c.moveToNext())
		{	
			String notifyId = c.getString(c.getColumnIndex("notifyId"));
			int notifyType = Integer.parseInt(c.getString(c.getColumnIndex("notifyType")));
			String alert = c.getString(c.getColumnIndex("alert"));
			int sendTime = Integer.parseInt(c.getString(c.getColumnIndex("sendTime")));
			String formatAlert = c.getString(c.getColumnIndex("formatAlert"));
			int notifySubType = Integer.parseInt(c.getString(c.getColumnIndex("notifySubType")));
			int actionType = Integer.parseInt(c.getString(c.getColumnIndex("actionType")));
			String referenceId = c.getString(c.getColumnIndex("referenceId"));
			String referenceContent = c.getString(c.getColumnIndex("referenceContent"));
			int oPosition = Integer.parseInt(c.getString(c.getColumnIndex("oPosition")));
			String oUserId = c.getString(c.getColumnIndex("oUserId"));
			String oNickName = c.getString(c.getColumnIndex("oNickName"));
			String oUserPicUrl = c.getString(c.getColumnIndex("oUserPicUrl"));
			String oContent = c.getString(c.getColumnIndex("oContent"));
			int tPosition = Integer.parseInt(c.getString(c.getColumnIndex("tPosition")));
			String tUserId = c.getString(c.getColumnIndex("tUserId"));
			String tContent = c.getString(c.getColumnIndex("tContent"));
			String extPara = c.getString(c.getColumnIndex("extPara"));
			int isRead = Integer.parseInt(c.getString(c.getColumnIndex("isRead")));
			int isNew = Integer.parseInt(c.getString(c.getColumnIndex("isNew")));
			NotificationListItem entity = new NotificationListItem(notifyId,notifyType,alert,sendTime,formatAlert,notifySubType,actionType,
														referenceId,referenceContent,oPosition ,oUserId ,oNickName,oUserPicUrl,oContent,
														tPosition,tUserId,tContent,extPara,isRead,isNew);
			list.add(entity);
		}
		c.close();
		return list;
	}
	
	public int getNewCount(String userId) {
		this.createTable(userId);
		Cursor c = db.rawQuery("SELECT isNew from " + tableName(userId) + " where isNew=1", null);
		// getCount gives the number of matched rows without reading them.
		int count = c.getCount();
		c.close();
		return count;
	}
	
	public void clearNewFlag(String notifyId,String userId){
		this.createTable(userId);
		// Clears isNew on every row of the user's table that still has it set, which brings
		// getNewCount to 0.
		db.execSQL("update " + tableName(userId) + " set isNew=" + 0 + " where isNew =" + 1 + " ");
	}
	
	/**
	 * True when at least one row has isRead 0; getUnReadCount runs the same query and returns the
	 * count instead.
	 */
	public boolean checkUnread(String notifyId,String userId){
		this.createTable(userId);
		Cursor c = db.rawQuery("SELECT isNew from " + tableName(userId) + " where isRead=0", null);
		int count = c.getCount();
		c.close();
		if(count>0){
			return true;
		}
		else{
			return false;
		}
	}
	public int getUnReadCount(String userId) {
		this.createTable(userId);
		Cursor c = db.rawQuery("SELECT isNew from " + tableName(userId) + " where isRead=0", null);
		int count = c.getCount();
		c.close();
		return count;
	}
	
	public void removeUnReadFlag(String notifyId,String userId){
		this.createTable(userId);
		// Marks every row with this notifyId as read, which lowers getUnReadCount and can make
		// checkUnread false.
		db.execSQL("update " + tableName(userId) + " set isRead=" + 1 + " where notifyId = ?", new Object[] { notifyId });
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

	/**
	 * Closes the handle and deletes the message.db file, removing every user's table; afterwards
	 * isClosed returns true and other calls on this instance fail.
	 */
	public void deleteDB()
	{
		String path = db.getPath();
		db.close();
		new File(path).delete();
	}

	public void deleteRecord(String notifyId,String userId)
	{
		// The table is not created first, so for a user without a table the SQLiteException
		// reaches the caller.
		db.execSQL("delete from " + tableName(userId) + " where notifyId = ?", new Object[] { notifyId });
	}
	//	数据表的初始化（这个表用于遍历，所以只应有正确的数据，表的格式错误要在这里抹掉）
		public void dropTable(String userId)
		{			
				// saveNotificationMsg calls this when an insert fails, just before recreating the
				// table.
				String sql = "DROP TABLE IF EXISTS " + tableName(userId);
				db.execSQL(sql);
		}
}
