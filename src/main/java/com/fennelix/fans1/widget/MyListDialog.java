package com.fennelix.fans1.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennelix.fans1.R;

/**
 * A list of choices shown at the bottom of the screen, e.g. "拍照上传 / 本地选取 / 取消".
 * <p>
 * The caller gives the texts and the callback through {@link #setDaga}; a tap reports the row's
 * position and closes the dialog, so a "取消" row needs no handling.
 */
public class MyListDialog extends Dialog {

    /**
     * Receives the position (0-based, in the order of the texts given) of the tapped row.
     */
    public interface OnItemClickCallBack {
        void onClickCallBack(int position);
    }

    private ListView mListView;
    private OnItemClickCallBack mCallBack;

    public MyListDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.widget_my_list_dialog);
        setCanceledOnTouchOutside(true);
        mListView = (ListView) findViewById(R.id.lv_my_list_dialog);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onClickCallBack(position);
                }
            }
        });

        // full width, sitting on the bottom edge, without the theme's frame around the list
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Sets the texts of the rows and what a tap on one does. May be called again to replace
     * both.
     */
    public void setDaga(String[] data, OnItemClickCallBack callBack) {
        mCallBack = callBack;
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.adapter_dialog_my_list,
                R.id.tv_my_list_dialog_item, data == null ? new String[0] : data));
    }
}
