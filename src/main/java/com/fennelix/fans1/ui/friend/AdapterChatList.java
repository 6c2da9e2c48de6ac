/*
 * Backs a chat-list ListView with a JSONArray of chat rows. fill asks the server for either the
 * whole list or an increment. It writes the reply into the local chat-list database through
 * save2DB, then reloads rows with getLocalChatList and calls notifyDataSetChanged. slightFill only
 * does the reload. The positional getters, getItem and getView all read the same list field, so
 * they see whatever the last reload or reply left there. The application instance and database
 * handle are looked up lazily and cached in fields, and every database call is keyed by userId.
 */
package com.fennelix.fans1.ui.friend;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.bean.im.ChatListItem;
import com.fennelix.fans1.db.im.ChatListDB;
import com.fennelix.fans1.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterChatList extends BaseAdapter {
    private FenviRaActivity fragment;
    private JSONArray list = null;// 当前list
    private JSONArray today_list = null;// 今天list
    private boolean isFirstLogin;//是否是第一次
    private boolean isChatListChanged;
    private int list_count;// list数目
    private ChatListDB chat_list_db;
    private AppContext mApplication;
    /**
     * Captured when the adapter is built; getUserId re-reads it, and fill calls getUserId first so
     * the request and the database keys use the current user.
     */
    private String userId = AppContext.userConfig.getUserId();
    private Resources res;

    public AdapterChatList(FenviRaActivity mContext) {
        this.fragment = mContext;
        this.res = fragment.getResources();
    }

    @Override
    public int getCount() {
        // Zero while list is null, which happens before any reload or after the database reports
        // zero rows.
        return list != null ? list.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Builds a fresh ChatListItem from the JSON row on each call; when list is null or the row
        // can't be read, the Integer 0 is returned instead, so callers must check the type before
        // casting.
        Object result;
        if (list != null) {
            try {
                JSONObject item = (JSONObject) list.get(position);
                result = new ChatListItem();
                ((ChatListItem) result).initFromJson(item);
            } catch (JSONException e) {
                e.printStackTrace();
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getUserId() {
        userId = AppContext.userConfig.getUserId();
        return userId;
    }

    /**
     * Like the getters below, returns an empty string when list is null, the position is out of
     * range or the key is missing, because every exception is swallowed.
     */
    public String getChatId(int position) {
        String gid = "";
        try {
            gid = list.getJSONObject(position).getString("chatId");
        } catch (Exception e) {
        }
        return gid;
    }

    public String getTargetId(int position) {
        String gid = "";
        try {
            gid = list.getJSONObject(position).getString("targetId");
        } catch (Exception e) {
        }
        return gid;
    }

    public String getChatPicUrl(int position) {
        String num = "";
        try {
            num = list.getJSONObject(position).getString("chatPicUrl");
        } catch (Exception e) {
        }
        return num;
    }

    public String getChatName(int position) {
        String num = "";
        try {
            num = list.getJSONObject(position).getString("chatName");
        } catch (Exception e) {
        }
        return num;
    }

    public String getChatType(int position) {
        String num = "";
        try {
            num = list.getJSONObject(position).getString("chatType");
        } catch (Exception e) {
        }
        return num;
    }

    public void clear() {
    }

    /**
     * fill up adapter data
     */
    public void fill(final boolean FirstLogin, final boolean ChatListChanged) {
        // getUserId refreshes the userId field here, before v captures it for the request and
        // before the callback uses it as the database key.
        Log.i("DT", "userId" + getUserId());
        isFirstLogin = FirstLogin;
        isChatListChanged = ChatListChanged;
        final String url = "http://api.service.example:8001/im/chat/list";
        final String[] p = {"userId", "reqType"};//reqType==1表示获取上次的增量;reqType==0表示全部获取
        String reqType;
        // A full fetch is chosen when either flag is set, e.g. fill(false, true) still sends "0";
        // only fill(false, false) asks for the increment.
        if (isFirstLogin || isChatListChanged) {
            reqType = "0";
        } else {
            reqType = "1";
        }
        final Object[] v = {userId, reqType};
        // The refreshing view is hidden again in both succes and fail, so it never outlives the
        // request.
        fragment.showRefreshingView();
        fragment.doGET(url, p, v, new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                // 实际处理Json数据的地方
                fragment.hideRefreshingView();
                // Branches on the same flags that chose reqType, so a full reply is always handled
                // as a full reply.
                if (FirstLogin || ChatListChanged) {
                    try {
                        list_count = obj.getInt("listLength");
                        // An empty full list with respCode 200 means the server has no chats for
                        // this user, so the local table is emptied by dropping and recreating it.
                        if (list_count == 0) {
                            if (200 == obj.getInt("respCode")) {
                                Log.w("DT", "返回为空，本地清零");
                                if (mApplication == null) {
                                    mApplication = AppContext.instance();
                                }
                                if (chat_list_db == null) {
                                    chat_list_db = mApplication.getChatListDB();
                                }
                                chat_list_db.dropTable(userId);
                                chat_list_db.createTable(userId);
                            }
                        } else {
                            list = obj.getJSONArray("chatsList");
                            Log.i("DT", "获得" + list_count + "条数据");
                            save2DB(list, "0");
                        }
                    } catch (Exception e) {
                        // On any parse or database error the list is reloaded from the database
                        // here and again after the branch.
                        Log.w("DT", "获取所有的失败了");
                        getLocalChatList();
                        notifyDataSetChanged();
                    }
                } else {
                    try {
                        list_count = obj.getInt("listLength");
                        // An empty increment leaves the database untouched and only the reload
                        // below runs.
                        if (list_count != 0) {
                            list = obj.getJSONArray("chatsList");
                            Log.i("DT", "获得" + list_count + "条数据");
                            save2DB(list, "1");
                        }
                    } catch (Exception e) {
                        getLocalChatList();
                        notifyDataSetChanged();
                    }
                }
                // Runs after either branch, so when the database returns rows the displayed list
                // comes from them rather than straight from the server reply.
                getLocalChatList();
                notifyDataSetChanged();
            }

            @Override
            public void fail(JSONObject obj) {
                fragment.hideRefreshingView();
                Log.w("DT", "获取所有的失败了");
                getLocalChatList();
                notifyDataSetChanged();
            }
        });
    }

    public void slightFill() {
        getLocalChatList();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds list from the user's database rows by concatenating a JSON array text and parsing
     * it. A null result leaves list unchanged, zero rows set it to null, and a parse failure keeps
     * the previous contents.
     */
    public void getLocalChatList() {
        if (mApplication == null) {
            mApplication = AppContext.instance();
        }
        if (chat_list_db == null) {
            chat_list_db = mApplication.getChatListDB();
        }
        List<ChatListItem> ll;
        ll = chat_list_db.getChatList(userId);
        if (ll != null) {
            Log.i("DT", "本地DB中数据rows" + ll.size());
            if (ll.size() > 0) {
                String s = "[";
                String e;
                for (int i = 0; i < ll.size(); i++) {
                    s = s + "{\"chatName\":\"" + ll.get(i).get_chatName() + "\",\"chatLastMessage\":\""
                            + ll.get(i).get_chatLastMessage() + "\"," +
                            "\"chatUpdateTime\":\"" + ll.get(i).get_chatUpdateTime() + "\",\"chatPicUrl\":\""
                            + ll.get(i).get_chatPicUrl() + "\"," +
                            "\"chatType\":\"" + ll.get(i).get_chatType() +
                            "\",\"targetId\":\"" + ll.get(i).get_targetId() +
                            "\",\"chatId\":\"" + ll.get(i).get_chatId() + "\"}"
                            + ",";
                }
                // Drops the trailing comma left by the loop before closing the array, e.g. two
                // rows give "[{...},{...}]"; the size check above ensures there is a comma to
                // remove.
                e = s.substring(0, s.length() - 1);
                e = e + "]";
                try {
                    list = new JSONArray(e);
                    Log.i("DT", "本地DB中list长度" + list.length() + "内容：" + list.toString());
                } catch (JSONException es) {
                    es.printStackTrace();
                    Log.w("DT", "本地获取聊天列表失败");
                }
            } else {
                list = null;
            }
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Inflates a new row view on every call and ignores the recycled view v, so each row
        // starts in the layout's default state.
        View view = LayoutInflater.from(fragment).inflate(R.layout.adapter_chat_list, null);
        if (list != null) {
            try {
                JSONObject item = list.getJSONObject(position);
                getTView(view, R.id.unreadAll).setText(item.getString("chatName"));
                String str = item.getString("chatLastMessage");
                if ((str.startsWith("http://") && str.endsWith(".jpg")) || (str.startsWith("http://") && str.endsWith("jpeg"))) {
                    str = "[图片]";
                }
                getTView(view, R.id.textView4).setText(passThrough(str));
                String chat_time = formalizeTime(item.getString("chatUpdateTime"));
                getTView(view, R.id.TextView01).setText(chat_time);
                ImageView imm = (ImageView) view.findViewById(R.id.imageView1);
                AppContext.bmpManager.loadBitmap(item.getString("chatPicUrl"), imm);
                TextView unread_num = (TextView) view.findViewById(R.id.unreadNumber);
                // mApplication is set by the lazy lookup in getLocalChatList, which fill and
                // slightFill run before notifyDataSetChanged triggers getView.
                int unread_number = mApplication.getChatIdUnread(item.getString("chatId"));
                // A zero count hides the badge; otherwise the count is shown as text.
                if (unread_number != 0) {
                    unread_num.setText(Integer.toString(unread_number));
                } else {
                    unread_num.setVisibility(view.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    TextView getTView(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    /**
     * Turns a Unix time in seconds into a day label plus HH:mm. The label comes from subtracting
     * day-of-month numbers: 0 gives the today label, 1 the yesterday label, anything else MM/dd.
     * For example, an item from the 14th viewed on the 15th gives the yesterday label. Non-numeric
     * input throws NumberFormatException.
     */
    String formalizeTime(String unixTime) {
        Date date = new Date(Long.parseLong(unixTime) * 1000L);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String hour_min = format.format(date);
        String item_day = new SimpleDateFormat("dd").format(date);
        String today = new SimpleDateFormat("dd").format(new Date());
        int days = Integer.parseInt(today) - Integer.parseInt(item_day);
        String day;
        switch (days) {
            case 0:
                day = "今天";
                break;
            case 1:
                day = "昨天";
                break;
            default:
                day = new SimpleDateFormat("MM/dd").format(date);
                break;
        }
        return day + " " + hour_min;
    }

    String passThrough(String s) {
        return s;
    }

    /**
     * For each row, passes its targetId to updateChatList for the current user; a row without a
     * readable targetId is skipped.
     */
    void replaceDB(JSONArray list) {
        if (mApplication == null) {
            mApplication = AppContext.instance();
        }
        if (chat_list_db == null) {
            chat_list_db = mApplication.getChatListDB();
        }
        String targetID;
        for (int i = 0; i < list.length(); i++) {
            try {
                targetID = ((JSONObject) list.get(i)).getString("targetId");
                chat_list_db.updateChatList(userId, targetID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reqType of "0" replaces the table: it drops and recreates it, then saves every row with
     * mode "0". Any other value treats the rows as an increment that is merged into the existing
     * table with mode "1".
     */
    void save2DB(JSONArray list, String reqType) {
        if (mApplication == null) {
            mApplication = AppContext.instance();
        }
        if (chat_list_db == null) {
            chat_list_db = mApplication.getChatListDB();
        }
        if (reqType.equals("0")) {
            chat_list_db.dropTable(userId);
            chat_list_db.createTable(userId);
            Log.i("DT", "更新下来" + list.length() + "条数据");
            for (int i = 0; i < list.length(); i++) {
                try {
                    String chatId = ((JSONObject) list.get(i)).getString("chatId");
                    String targetId = ((JSONObject) list.get(i)).getString("targetId");
                    // chatType arrives as numeric text; it is parsed as a long and narrowed to
                    // int.
                    int chatType = (int) Long.parseLong((((JSONObject) list.get(i)).getString("chatType")));
                    String chatName = (((JSONObject) list.get(i)).getString("chatName"));
                    String chatPicUrl = (((JSONObject) list.get(i)).getString("chatPicUrl"));
                    String chatLastMessage = (((JSONObject) list.get(i)).getString("chatLastMessage"));
                    String chatUpdateTime = (((JSONObject) list.get(i)).getString("chatUpdateTime"));
                    ChatListItem item = new ChatListItem(chatId, targetId, chatType, chatName, chatPicUrl, chatLastMessage, chatUpdateTime);
                    chat_list_db.saveChatList(userId, item, "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            chat_list_db.getCount(userId);
        } else {
            String chatUpdateTime;
            if (list.length() > 0) {
                try {
                    // The first row's chatUpdateTime is passed to deleteChatList as a long before
                    // the increment's rows are saved.
                    chatUpdateTime = ((JSONObject) list.get(0)).getString("chatUpdateTime");
                    chat_list_db.deleteChatList(userId, Long.parseLong(chatUpdateTime));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            chat_list_db.getCount(userId);
            for (int i = 0; i < list.length(); i++) {
                try {
                    String chatId = ((JSONObject) list.get(i)).getString("chatId");
                    String targetId = ((JSONObject) list.get(i)).getString("targetId");
                    int chatType = (int) Long.parseLong((((JSONObject) list.get(i)).getString("chatType")));
                    String chatName = (((JSONObject) list.get(i)).getString("chatName"));
                    String chatPicUrl = (((JSONObject) list.get(i)).getString("chatPicUrl"));
                    String chatLastMessage = (((JSONObject) list.get(i)).getString("chatLastMessage"));
                    chatUpdateTime = (((JSONObject) list.get(i)).getString("chatUpdateTime"));
                    ChatListItem item = new ChatListItem(chatId, targetId, chatType, chatName, chatPicUrl, chatLastMessage, chatUpdateTime);
                    chat_list_db.saveChatList(userId, item, "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            chat_list_db.getCount(userId);
        }
    }
}
