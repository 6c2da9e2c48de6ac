/*
 * Keeps each user's conversation list in SQLite, one table per user inside message1.db, and turns
 * rows back into ChatListItem objects. Every method builds the table name from the user id, so
 * callers must pass the same id to reach the same rows. saveChatList, getChatList and getCount
 * create the table before use; the update, delete and lookup helpers do not, and most of them
 * swallow the error a missing table raises. saveChatList uses getChatListItem to skip unchanged
 * writes and deleteChatIistItem to replace rows, and findChatId clears ambiguous entries through
 * deleteChatIist.
 */
package com.fennelix.fans1.db.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fennelix.fans1.bean.im.ChatListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatListDB {
    public static final String MSG_DBNAME = "message1.db";
    /**
     * _id is assigned by SQLite, chatUpdateTime is the only INTEGER column, and receive and
     * reqType hold flags stored as text.
     */
    private String creatTableCols = " (_id INTEGER PRIMARY KEY AUTOINCREMENT,chatId TEXT,targetId TEXT, chatType TEXT,chatName TEXT,chatLastMessage TEXT, chatUpdateTime INTEGER,chatPicUrl TEXT,receive TEXT,reqType TEXT) ";
    /**
     * Lists the table's columns without _id, in the order both insert statements bind their nine
     * placeholders; the list, the table columns and the argument arrays must change together.
     */
    private String insertTableCols = " (chatId,targetId,chatType,chatName,chatLastMessage,chatUpdateTime,chatPicUrl,receive,reqType) ";
    private SQLiteDatabase db;

    public ChatListDB(Context context) {
        db = context.openOrCreateDatabase(MSG_DBNAME, Context.MODE_PRIVATE, null);
    }

    private String tableName(String userId) {
        // Wraps the id in double quotes and doubles any quote inside it, so any id forms one
        // quoted identifier; id 42 gives the table "_chatList_42", and a null id becomes the text
        // null.
        return "\"_chatList_" + String.valueOf(userId).replace("\"", "\"\"") + "\"";
    }

    /*
     * 每个用户一张表（表名带userId）
     */
    public void createTable(String userId)
    {
        String sql = "CREATE table IF NOT EXISTS "
                + tableName(userId)
                + this.creatTableCols;
        db.execSQL(sql);
    }

    //	数据表的初始化（这个表用于遍历，所以只应有正确的数据，表的格式错误要在这里抹掉）
    public void dropTable(String userId) {
        String sql = "DROP TABLE IF EXISTS "
                + tableName(userId);
        db.execSQL(sql);
    }

    /**
     * Writes one conversation for the user: unchanged data is skipped, reqType "1" replaces stored
     * rows with the same chatId, and any other reqType adds a row next to them.
     */
    public void saveChatList(String userId, ChatListItem entity, String reqType) {
        this.createTable(userId);
        Log.e("DT", "contention+" + entity.get_chatId());
        ChatListItem ci = this.getChatListItem(userId, entity.get_chatId());
        // A stored row with an equal update time and an equal last message means nothing changed,
        // so the method returns before deleting or inserting.
        if (ci != null) {
            if (ci.get_chatUpdateTime().equals(entity.get_chatUpdateTime()) && ci.get_chatLastMessage().equals(entity.get_chatLastMessage()))
                return;
        }
        // Only reqType "1" removes earlier rows of this chatId; saving chat 7 twice with reqType
        // "0" and different messages leaves two rows for chat 7.
        if (reqType.equals("1")) {
            try {
                this.deleteChatIistItem(userId, entity.get_chatId());
            } catch (Exception e) {
            }
        }
        try {
            // receive is written as "1" on each insert, so a new or replaced row starts with
            // receiving on, whatever setReceive stored before.
            db.execSQL(
                    "insert into " + tableName(userId) + insertTableCols+
                            " values(?,?,?,?,?,?,?,?,?)",
                    new Object[] { entity.get_chatId(), entity.get_targetId(),
                            entity.get_chatType(), entity.get_chatName(),
                            entity.get_chatLastMessage(),
                            entity.get_chatUpdateTime(), entity.get_chatPicUrl(), "1", reqType });
        } catch (Exception e) {
            // When the insert fails, the user's table is dropped and rebuilt with the current
            // columns, which discards all earlier rows for that user; an error from the second
            // insert reaches the caller.
            this.dropTable(userId);
            this.createTable(userId);
            db.execSQL(
                    "insert into " + tableName(userId) + insertTableCols+
                            " values(?,?,?,?,?,?,?,?,?)",
                    new Object[] { entity.get_chatId(), entity.get_targetId(),
                            entity.get_chatType(), entity.get_chatName(),
                            entity.get_chatLastMessage(),
                            entity.get_chatUpdateTime(), entity.get_chatPicUrl(), "1", reqType });
        }
    }

    /**
     * Sets reqType to 1 on every row of the target; errors such as a missing table are ignored.
     */
    public void updateChatList(String userId, String targetId) {
        try {
            db.execSQL("update " + tableName(userId) +" set reqType=1 where targetId=?",new Object[] { targetId });
        } catch (Exception e) {
        }
    }
    
    public void setReceive(String userId, String groupId,String receive) {
        try {
            String sql =  "update " + tableName(userId) +" set receive=?" + " where targetId=?";
            db.execSQL(sql, new Object[] { receive, groupId });
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns false only when the first matching row's receive reads as an integer other than 1;
     * no match, a missing table or any other error keeps the default true. After setReceive with
     * "0" the value reads as 0 and the result is false.
     */
    public boolean checkReceive(String userId, String groupId) {
        boolean r1 = true;
        Cursor c = null;
        try {
            c = db.rawQuery("select receive from " + tableName(userId) + " where targetId=?", new String[] { String.valueOf(groupId) });
            c.moveToFirst();
            int r = c.getInt(c.getColumnIndex("receive"));
            c.close();
            if (r != 1) {
                r1 = false;
            } 
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r1;
    }
    
    /**
     * Lists every conversation of the user, newest chatUpdateTime first; creating the table first
     * gives a new user an empty list. A chatType that is not an integer string makes the parse
     * throw out of this method.
     */
    public List<ChatListItem> getChatList(String userId) {
        List<ChatListItem> list = new LinkedList<ChatListItem>();
        this.createTable(userId);
        Cursor c;
        c = db.rawQuery("SELECT * from " + tableName(userId)
                + " order by chatUpdateTime DESC", null);
        while (c.moveToNext()) {
            c.getString(c.getColumnIndex("reqType"));
            String chatId = c.getString(c.getColumnIndex("chatId"));
            String targetId = c.getString(c.getColumnIndex("targetId"));
            int chatType = (int) Long.parseLong(c
                    .getString(c.getColumnIndex("chatType")));
            String chatName = c.getString(c.getColumnIndex("chatName"));
            String chatPicUrl = c.getString(c.getColumnIndex("chatPicUrl"));
            String chatLastMessage = c.getString(c
                    .getColumnIndex("chatLastMessage"));

            String chatUpdateTime = c.getString(c
                    .getColumnIndex("chatUpdateTime"));

            ChatListItem item = new ChatListItem(chatId, targetId, chatType,
                    chatName, chatPicUrl, chatLastMessage, chatUpdateTime);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Returns the row with this chatId, or null when none matches; with several matches the last
     * row the cursor yields wins. Errors are caught and the item built so far, possibly null, is
     * returned.
     */
    public ChatListItem getChatListItem(String userId, String chat_id) {
        ChatListItem item = null;
        Cursor c = null;
        try {
            String sql = "SELECT * from " + tableName(userId)
                    + " where chatId=?";
            c = db.rawQuery(sql, new String[] { String.valueOf(chat_id) });
            while (c.moveToNext()) {
                c.getString(c.getColumnIndex("reqType"));
                String chatId = c.getString(c.getColumnIndex("chatId"));
                String targetId = c.getString(c.getColumnIndex("targetId"));
                int chatType = (int) Long.parseLong(c.getString(c
                        .getColumnIndex("chatType")));
                String chatName = c.getString(c.getColumnIndex("chatName"));
                String chatPicUrl = c.getString(c.getColumnIndex("chatPicUrl"));
                String chatLastMessage = c.getString(c
                        .getColumnIndex("chatLastMessage"));

                String chatUpdateTime = c.getString(c
                        .getColumnIndex("chatUpdateTime"));

                item = new ChatListItem(chatId, targetId, chatType, chatName,
                        chatPicUrl, chatLastMessage, chatUpdateTime);
            }
        } catch (Exception e) {
            return item;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    /**
     * Maps a target to its chatId only when exactly one row has that targetId; "0" means not
     * found.
     */
    public String findChatId(String userId, String targetId) {
        String sql = "select chatId from " + tableName(userId)
                + " where targetId=?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(targetId) });
        String chatId = "0";
        int result_num = 0;
        while (c.moveToNext()) {
            chatId = c.getString(c.getColumnIndex("chatId"));
            result_num++;
        }
        Log.e("DT","找到了"+result_num+"条记录,userId="+userId+",tagetId="+targetId);
        //如果找到的结果不唯一（=1表示正确），则从数据库抹去,返回0
        if (result_num != 1) {
            this.deleteChatIist(userId, targetId, "");
            Log.e("DT","chatid=====0");
            c.close();
            return "0";
        }
        c.close();
        return chatId;
    }
    
    /**
     * An empty repType deletes by targetId; any other value deletes every row whose reqType equals
     * it. Errors are printed, not thrown.
     */
    public void deleteChatIist(String userId, String targetId,String repType) {
        try {
            String sql;
            Object arg;
            if (repType.equals("")) {
                sql = "delete from " + tableName(userId)
                        + " where targetId=?";
                arg = targetId;
            } else {
                sql = "delete from " + tableName(userId)
                        + " where reqType=?";
                arg = repType;
            }
            db.execSQL(sql, new Object[] { arg });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 删除与today同一天（按年月日比较）更新的会话
    public void deleteChatList(String userId, long today) {
        List<String> today_chatId = new ArrayList<String>();
        // today is in seconds and is scaled to milliseconds, then formatted as an eight-digit
        // year-month-day number in the default time zone so days compare as plain integers.
        int now = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(today * 1000L));
        Cursor c = null;
        try {
            String sql = "select chatId,chatUpdateTime from " + tableName(userId);
            c = db.rawQuery(sql, null);
            // Ids are collected first and deleted after the cursor is closed; a row whose time
            // does not parse ends the scan through the catch, but ids already collected are still
            // deleted.
            while (c.moveToNext()) {
                String chatUpdateTime = c.getString(c.getColumnIndex("chatUpdateTime"));
                String chatId = c.getString(c.getColumnIndex("chatId"));
                int item_day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd")
                        .format(Long.parseLong(chatUpdateTime) * 1000L));
                if (item_day == now) {
                    today_chatId.add(chatId);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        for (int i = 0; i < today_chatId.size(); i++) {
            this.deleteChatIistItem(userId, today_chatId.get(i));
        }

    }

    public void deleteChatIistItem(String userId, String chatId) {
        try {
            String sql = "delete from " + tableName(userId)
                    + " where chatId=?";
            db.execSQL(sql, new Object[] { chatId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount(String userId) {
        // Creating the table first makes a new user count as 0 instead of failing the query.
        this.createTable(userId);
        String sql = "select count(" + "*" + ") from " + tableName(userId);
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int all = c.getInt(0);
        c.close();
        return all;
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * True when no handle exists or the handle has been closed.
     */
    public boolean isClosed() {
        if (db == null) {
            return true;
        }
        return !db.isOpen();
    }
}
