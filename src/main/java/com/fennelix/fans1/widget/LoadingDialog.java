package com.fennelix.fans1.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.fennelix.fans1.R;

/**
 * A small "加载中..." box with a spinner, shown while a screen loads.
 * <p>
 * A tap outside does not close it; the back key does.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_waiting);
        setCanceledOnTouchOutside(false);
        // only the dark box of the layout shows, not the theme's dialog frame
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
