package com.fennelix.fans1.db.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fennelix.fans1.bean.im.unitMessageItem;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores chat messages in one SQLite file, with one table per chat id holding that chat's rows.
 */
public class unitMessageDB {
    public static final String MSG_DBNAME = "message.db";
    private SQLiteDatabase db;
    private String creatTableCols = " (_id INTEGER PRIMARY KEY AUTOINCREMENT,oUserId TEXT, oNickName TEXT, oUserPicUrl TEXT,date TEXT,isCome TEXT, content TEXT, contentType TEXT, isNew TEXT)";
    private String insertTableCols = " (oUserId,oNickName,oUserPicUrl,date,content,contentType,isCome,isNew) ";
    public unitMessageDB(Context ctx){

        db = ctx.openOrCreateDatabase(MSG_DBNAME,
                Context.MODE_PRIVATE, null);
    }
    /**
     * Quotes the id as an SQL identifier with a leading underscore and doubled inner quotes, so
     * "42" becomes "_42" and a null id becomes "_null".
     */
    private static String tableName(String chatId){
        return "\"_" + String.valueOf(chatId).replace("\"", "\"\"") + "\"";
    }

    public void createTable(String chatId){
        String SQL_CREATE_ENTRIES =
                "CREATE table IF NOT EXISTS "+tableName(chatId)+
                        creatTableCols;//创建表格
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Creates the table first. A row whose date and content both match a stored row is skipped, so
     * repeated saves of one message add nothing.
     */
    public void saveMsg(String chatId ,unitMessageItem entity){
        createTable(chatId);
        unitMessageItem uMsgItem = findMessageItem(chatId,entity.getDate());
        if(uMsgItem != null && uMsgItem.getcontent().equals(entity.getcontent())) return ;
        int isCome = 0;
        if(entity.isCome()) isCome=1;
        // contentType is bound as 0 (text, TImTransmitReq's default): the item carries none.
        try {
            Log.i("DT",chatId+","+entity.getoUserId()+","+entity.getONickName()+"," +
                    ""+entity.getOUserPicUrl()+","+entity.getDate()+"," +
                    ""+entity.getcontent()+"," + "" + isCome + entity.getIsNew());
            db.execSQL("insert into " +
                            tableName(chatId)+insertTableCols+
                            " values(?,?,?,?,?,?,?,?)",
                    new Object[]{entity.getoUserId(), entity.getONickName(),entity.getOUserPicUrl(),
                            entity.getDate(), entity.getcontent(), 0, isCome, entity.getIsNew()}
            );
        }catch (SQLiteException e){
            dropTable(chatId);
            createTable(chatId);
            db.execSQL("insert into " +
                            tableName(chatId)+insertTableCols+
                            " values(?,?,?,?,?,?,?,?)",
                    new Object[]{entity.getoUserId(), entity.getONickName(),entity.getOUserPicUrl(),
                            entity.getDate(), entity.getcontent(), 0, isCome, entity.getIsNew()}
            );
        }
    }

    /**
     * Matches on the numeric date. When several rows match, the last one read wins. Returns null
     * when nothing matches.
     */
    public unitMessageItem findMessageItem(String chatId,long time) {
        unitMessageItem uMsgItem=null;

        // Ensures the table exists so the query below never fails on a chat with no history.
        createTable(chatId);

        Cursor c = db.rawQuery("SELECT * from "+tableName(chatId)+" where date = "+Long.toString(time),null);

        while (c.moveToNext()) {
            String oUserId=c.getString(c.getColumnIndex("oUserId"));
            String oNickName=c.getString(c.getColumnIndex("oNickName"));
            long date =c.getLong(c.getColumnIndex("date"));
            int isCome=c.getInt(c.getColumnIndex("isCome"));
            String content=c.getString(c.getColumnIndex("content"));
            int contentType =Integer.parseInt(c.getString(c.getColumnIndex("contentType")));
            String oUserPicUrl=c.getString(c.getColumnIndex("oUserPicUrl"));
            int isNew=c.getInt(c.getColumnIndex("isNew"));
            boolean isComMsg=false;
            if(isCome==1)isComMsg=true;

            uMsgItem =new unitMessageItem(0, oNickName, oUserId, oUserPicUrl, date, content, isComMsg,isNew);
        }
        c.close();
        return uMsgItem;
    }

    /**
     * Returns every row of the chat in the order SQLite yields them.
     */
    public List<unitMessageItem> getMsg(String chatId, int pager) {
        unitMessageItem entity;
        List<unitMessageItem> items = new LinkedList<unitMessageItem>();

        int nLimit = (pager +1) * 10;
        createTable(chatId);
        Cursor c = db.rawQuery("SELECT * from "+tableName(chatId),null);
        while (c.moveToNext()) {
            String oUserId=c.getString(c.getColumnIndex("oUserId"));
            String oNickName=c.getString(c.getColumnIndex("oNickName"));
            long date =c.getLong(c.getColumnIndex("date"));
            int isCome=c.getInt(c.getColumnIndex("isCome"));
            String content=c.getString(c.getColumnIndex("content"));
            int contentType =Integer.parseInt(c.getString(c.getColumnIndex("contentType")));
            String oUserPicUrl=c.getString(c.getColumnIndex("oUserPicUrl"));
            int isNew=c.getInt(c.getColumnIndex("isNew"));
            boolean isComMsg=false;
            if(isCome==1)isComMsg=true;
            entity = new unitMessageItem(0, oNickName, oUserId, oUserPicUrl, date, content, isComMsg,isNew);
            items.add(entity);
        }
        c.close();
        return items;
    }
    /**
     * Counts only rows still flagged isNew=1. clearNewCount resets them to 0.
     */
    public int getNewCount(String chatId){
        createTable(chatId);
        Cursor c = db.rawQuery("SELECT isNew from "+tableName(chatId)+" where isNew=1",null);
        int count=c.getCount();
        c.close();
        return count;
    }
    public void clearNewCount(String chatId){
        // Creates the table first so the update also works for a chat with no history.
        createTable(chatId);
        db.execSQL("update "+tableName(chatId)+" set isNew=0 where isNew=1");
    }

    public void close() {
        if (db != null)
            db.close();
    }
    /**
     * Also reports closed when the constructor never produced a database.
     */
    public boolean isClosed() {
        return (db == null || !db.isOpen());
    }
    public void deleteDB() {
        String path = db.getPath();
        db.close();
        new File(path).delete();
    }
    public void dropTable(String chatId){
        String SQL_DROP_ENTRIES =
                "DROP TABLE IF EXISTS "+tableName(chatId);
        db.execSQL(SQL_DROP_ENTRIES);
    }
}
