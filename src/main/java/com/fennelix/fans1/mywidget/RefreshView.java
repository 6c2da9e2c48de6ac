/*
 * Overlay that inflates its own layout and changes its own visibility to show a message while work
 * is in progress. show sets the text and makes the view visible. dismiss hides it and starts the
 * fade-out animation, and a tap on the background layer also calls dismiss. The isShown flag turns
 * repeated show or dismiss calls into no-ops, so the text cannot be replaced while the overlay is
 * visible.
 */
package com.fennelix.fans1.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.R;

public class RefreshView extends RelativeLayout {

    private static final String DEFAULT_MSG = "请稍候...";

    private TextView message;
    private Animation fadein;
    private Animation fadeout;
    private RelativeLayout refreshBackgroundRl;

    /**
     * Tracked separately from getVisibility and starts false, so show and dismiss never look at
     * the visibility set in XML.
     */
    private boolean isShown;

    public RefreshView(Context context) {
        super(context);
        loadView(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(context);
    }

    private void loadView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot puts the inflated children directly under this layout,
        // which is why the findViewById calls below can find them.
        inflater.inflate(com.fennelix.fans1.R.layout.view_refresh, this, true);

        refreshBackgroundRl = (RelativeLayout) findViewById(R.id.rl_refresh_bg);
        refreshBackgroundRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        message = (TextView) findViewById(R.id.text_view_message);

        initializeAnimation();
    }

    private void initializeAnimation() {
        fadein = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
    }

    public void show() {
        show(DEFAULT_MSG);
    }

    public void show(String str) {
        if (!isShown) {
            message.setText(str);

            isShown = true;
            setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (isShown) {
            isShown = false;
            setVisibility(View.GONE);
            clearAnimation();
            startAnimation(fadeout);
        }
    }
}
