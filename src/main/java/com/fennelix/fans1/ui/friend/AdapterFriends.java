/*
 * Backs a list of people with a JSONArray filled from server requests. fillmyfirend loads contacts
 * in one request, while fill and fillnext page through same-city fans. nextat carries the beginAt
 * for the next page: fill resets it to 0, each reply sets it from nextBeginAt, and a nextBeginAt
 * of 0 is stored as -1. fillnext appends through addMoreNearby, and setNearby lets a caller
 * replace the rows directly. getView and the id and url getters read the same list.
 */
package com.fennelix.fans1.ui.friend;

import android.annotation.SuppressLint;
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
import com.fennelix.fans1.ui.base.BaseFragment;
import com.fennelix.fans1.widget.RoundPhoto;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterFriends extends BaseAdapter {
    private FenviRaActivity fragment;
    private JSONArray list = null;
    /**
     * beginAt sent by fillnext; 0 before the first page, -1 after fillmyfirend or after a reply
     * whose nextBeginAt was 0.
     */
    int nextat = 0;

    public AdapterFriends(FenviRaActivity mContext) {
        this.fragment = mContext;
    }

    @Override
    public int getCount() {
        return list != null ? list.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empty string when list is null, the position is out of range or the "userID" key is missing.
     */
    public String getId(int position) {
        String gid = "";
        try {
            gid = list.getJSONObject(position).getString("userID");
        } catch (Exception e) {
        }
        return gid;
    }

    public String geturl(int position) {
        String gurl = "";
        try {
            gurl = list.getJSONObject(position).getString("userPicUrl");
        } catch (Exception e) {
        }
        return gurl;
    }

    public void clear() {
    }

    TextView getTView(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    /**
     * Any exception, including a missing key, yields an empty string so getView can bind rows
     * without checks.
     */
    String get(JSONObject item, String key) {
        String s = "";
        try {
            s = item.getString(key);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Caches the row's views in the tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView iv;
        private TextView tv;
    }

    public void fillmyfirend() {
        final String url = "http://api.service.example:8001/im/contact/list";
        final String[] p = {"userId", "reqType", "beginAt"};
        // Sends a fixed reqType of 2 and beginAt of 0; the reply is not paged here, so nextat
        // becomes -1.
        final Object[] v = {AppContext.userId, 2, 0};
        fragment.doGET(url, p, v, new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                try {
                    // Rows are nested under contactsInfoList.contactsInfo; on failure list keeps
                    // its previous rows, yet the adapter still notifies.
                    list = obj.getJSONObject("contactsInfoList").getJSONArray("contactsInfo");
                    nextat = -1;
                } catch (Exception e) {
                    Log.e("jjj", e.toString());
                }
                notifyDataSetChanged();
            }

            @Override
            public void fail(JSONObject obj) {
            }
        });
    }

    public void fill() {
        nextat = 0;
        final String url = "http://api.service.example:8001/im/fans/samecity";
        final String[] p = {"userId", "cityCode", "beginAt"};
        final Object[] v = {AppContext.userId, AppContext.getCity(), nextat};
        fragment.doGET(url, p, v, new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                // 实际处理Json数据的地方
                try {
                    list = obj.getJSONArray("fansList");
                    // optInt defaults to 0, so a missing nextBeginAt is treated like 0; e.g. 20
                    // gives nextat 20, while 0 gives -1.
                    int nextBeginAt = obj.optInt("nextBeginAt", 0);
                    nextat = (nextBeginAt == 0) ? -1 : nextBeginAt;
                } catch (Exception e) {
                }
                notifyDataSetChanged();
            }

            @Override
            public void fail(JSONObject obj) {
            }
        });
    }

    public void setNearby(JSONArray jsonArrays) {
        list = jsonArrays;
        notifyDataSetChanged();
    }

    /**
     * Appends into the existing list in place, which fill or setNearby must have set, and does not
     * notify; fillnext notifies after it.
     */
    public void addMoreNearby(JSONArray jsonArrays) {
        if (jsonArrays == null || jsonArrays.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonArrays.length(); i++) {
            try {
                list.put(jsonArrays.getJSONObject(i));
            } catch (Exception e) {
            }
        }
    }


    /**
     * Requests the page that starts at nextat, with the same parameters as fill.
     */
    public void fillnext() {
        final String url = "http://api.service.example:8001/im/fans/samecity";
        final String[] p = {"userId", "cityCode", "beginAt"};
        final Object[] v = {AppContext.userId, AppContext.getCity(), nextat};
        fragment.doGET(url, p, v, new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                // 实际处理Json数据的地方
                try {
                    JSONArray jsonArrays = obj.getJSONArray("fansList");
                    addMoreNearby(jsonArrays);
                    // Unlike fill, getInt throws when nextBeginAt is missing, so nextat is not
                    // updated but the appended rows stay.
                    nextat = (obj.getInt("nextBeginAt") == 0) ? -1 : obj.getInt("nextBeginAt");
                } catch (Exception e) {
                }
                notifyDataSetChanged();
            }

            @Override
            public void fail(JSONObject obj) {
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // Inflates only when there is no recycled view to reuse.
        if (v == null) {
            v = LayoutInflater.from(fragment).inflate(R.layout.adapter_msg_myfriend, null);
            vh = new ViewHolder();
            vh.iv = (RoundPhoto) v.findViewById(R.id.iv_icon);
            vh.tv = (TextView) v.findViewById(R.id.tv_name);
            v.setTag(vh);
        }
        vh = (ViewHolder) v.getTag();
        if (list != null) {
            try {
                JSONObject item = list.getJSONObject(position);
                vh.tv.setText(get(item, "nickName"));
                String pic = get(item, "userPicUrl");
                // An empty picture url clears the image so a recycled row doesn't keep the
                // previous person's picture.
                if (pic.length() == 0) {
                    vh.iv.setImageDrawable(null);
                } else {
                    AppContext.bmpManager.loadBitmap(pic, vh.iv);
                }
            } catch (Exception e) {
            }
        }
        return v;
    }

    /**
     * Removes newlines, then cuts strings longer than 11 characters to their first 10 plus "..".
     * For example, 12 characters become 10 plus "..", while 11 characters stay as they are.
     */
    String truncateText(String s) {
        String s1 = s.replace("\n", "");
        if (s1.length() > 11) {
            s1 = s1.substring(0, 10) + "..";
        }
        return s1;
    }

    /**
     * Expects digit text with the month at indexes 4–5 and the day at 6–7. For example, "19900315"
     * gives month 3 and day 15, which is below 21, so it takes the case-3 else label. Each month
     * picks one of two sign labels by a cutoff day, and months outside 1–12 give the unknown
     * label. Shorter strings throw StringIndexOutOfBoundsException.
     */
    String getConstellation(String birth) {
        String s;
        switch (Integer.parseInt(birth.substring(4, 6))) {
            case 1:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 20) ? "水瓶" : "摩羯";
                break;
            case 2:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 19) ? "双鱼" : "水瓶";
                break;
            case 3:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 21) ? "牧羊" : "双鱼";
                break;
            case 4:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 20) ? "金牛" : "牧羊";
                break;
            case 5:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 21) ? "双子" : "金牛";
                break;
            case 6:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 22) ? "巨蟹" : "双子";
                break;
            case 7:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 23) ? "狮子" : "巨蟹";
                break;
            case 8:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 23) ? "处女" : "狮子";
                break;
            case 9:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 23) ? "天秤" : "处女";
                break;
            case 10:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 24) ? "天蝎" : "天秤";
                break;
            case 11:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 23) ? "射手" : "天蝎";
                break;
            case 12:
                s = (Integer.parseInt(birth.substring(6, 8)) >= 22) ? "摩羯" : "射手";
                break;
            default:
                s = "未知星座";
                break;
        }
        return s;
    }
}
