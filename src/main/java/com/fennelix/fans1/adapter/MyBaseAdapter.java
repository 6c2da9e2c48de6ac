package com.fennelix.fans1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list adapters whose rows are a JSONArray fetched from the server, page by page:
 * the first page (or a pull-to-refresh) goes in through {@link #refresh(JSONArray)}, each further
 * page through {@link #addMore(JSONArray)}; both redraw the list.
 * <p>
 * By default there is one row per element of {@link #mJsons}; adapters that add rows of their own
 * (a header, a web page) override getCount/getItem/getItemId. Subclasses only write getView, and
 * read row fields with {@link #get} so that a missing key shows as "".
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    /** Full-screen picture viewer and its extras (see ImageFullScreenActivity). */
    private static final String IMAGE_FULL_SCREEN_ACTIVITY = "com.fennelix.fans1.ui.main.ImageFullScreenActivity";
    private static final String EXTRAS_IMGS = "extras_imgs";
    private static final String EXTRAS_IMGS_POSITION = "extras_imgs_position";

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** The rows, as the server sent them; null until the first page. */
    protected JSONArray mJsons;

    /**
     * For adapters that keep their own rows and context.
     */
    public MyBaseAdapter() {
    }

    public MyBaseAdapter(Context context) {
        this(context, null);
    }

    public MyBaseAdapter(Context context, JSONArray jsons) {
        mContext = context;
        mInflater = context == null ? null : LayoutInflater.from(context);
        mJsons = jsons;
    }

    @Override
    public int getCount() {
        return mJsons == null ? 0 : mJsons.length();
    }

    @Override
    public Object getItem(int position) {
        return mJsons == null ? null : mJsons.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the given page instead of the current rows (first load, pull-to-refresh).
     */
    public void refresh(JSONArray jsons) {
        mJsons = jsons;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page to the current rows (load more).
     */
    public void addMore(JSONArray jsons) {
        if (mJsons == null) {
            mJsons = new JSONArray();
        }
        if (jsons != null) {
            for (int i = 0; i < jsons.length(); i++) {
                mJsons.put(jsons.opt(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @return the value of key as text, or "" when the row lacks it.
     */
    protected String get(JSONObject item, String key) {
        if (item == null) {
            return "";
        }
        try {
            return item.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Shortens a name for a one-line field: newlines are dropped, and text of 12 or more
     * characters becomes its first 10 followed by "..".
     */
    protected String ff(String txt) {
        if (txt == null) {
            return "";
        }
        txt = txt.replace("\n", "");
        if (txt.length() > 11) {
            return txt.substring(0, 10) + "..";
        }
        return txt;
    }

    /**
     * Makes a tap on the picture open the full-screen viewer on urls, at position.
     *
     * @param single   true when the picture is shown alone (urls holds just it), false when it is
     *                 one of a row of pictures; the viewer is the same for both
     * @param position index in urls of the tapped picture
     * @param urls     every picture the viewer can page through
     */
    public void setImageClickListener(final boolean single, final int position, final String[] urls,
            ImageView img) {
        if (img == null || urls == null || urls.length == 0) {
            return;
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Bundle b = new Bundle();
                b.putStringArray(EXTRAS_IMGS, urls);
                b.putInt(EXTRAS_IMGS_POSITION, Math.max(0, Math.min(position, urls.length - 1)));
                Intent intent = new Intent();
                intent.setClassName(context, IMAGE_FULL_SCREEN_ACTIVITY);
                intent.putExtras(b);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
