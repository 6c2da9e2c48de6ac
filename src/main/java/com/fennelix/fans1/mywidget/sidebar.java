/*
 * Drives a five-entry tab bar for a TabHost. init looks up five clickable layouts and five buttons
 * by view ID. It pairs each index with an unselected drawable, a selected drawable and a listener
 * that switches the TabHost to a tag, then attaches click listeners. Clicking a layout runs
 * onTabClick, which switches the tab and highlights only that button. init must run after the
 * activity's content view holds these IDs and before refresh, refreshDraw or onTabClick.
 */
package com.fennelix.fans1.mywidget;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import com.fennelix.fans1.R;

public class sidebar {
    Activity activity;

    class sidebaritem{
        int drawable,sdrawable;
        public View.OnClickListener btnfunc;

        public sidebaritem(int drawable, int sdrawable,View.OnClickListener btnfunc) {
            this.drawable = drawable;
            this.sdrawable = sdrawable;
            this.btnfunc = btnfunc;
        }
    }

    /**
     * Empty until init replaces it; layouts, buttons and items are index-aligned.
     */
    sidebaritem []items = new sidebaritem[0];
    View []layouts,buttons;
    TabHost tabHost;

    public sidebar(Activity activity, TabHost tabHost){
        this.activity = activity;
        this.tabHost = tabHost;
    }
    public void init(){
        layouts = new View[]{
                getView(R.id.lv_fans_meeting),
                getView(R.id.lv_discovery),
                getView(R.id.lv_message),
                getView(R.id.lv_fans_news),
                getView(R.id.lv_person_center)
        };
        buttons = new View[]{
                getView(R.id.btn_fans_meeting),
                getView(R.id.btn_discovery),
                getView(R.id.btn_msg),
                getView(R.id.btn_fans_news),
                getView(R.id.btn_person_center)
        };

        items = new sidebaritem[]{
                new sidebaritem(R.drawable.qiumihuiweixuanzhong,R.drawable.qiumihuixuanzhong,tabto("tab_letter_bar")),
                new sidebaritem(R.drawable.faxianweixuanzhong,R.drawable.faxianxuanzhong,tabto("tab_comment_bar")),
                new sidebaritem(R.drawable.tab_msg_0,R.drawable.tab_msg_1,tabto("tab_msg_bar")),
                new sidebaritem(R.drawable.zixunweixuanzhong,R.drawable.zixunxuanzhong,tabto("tab_new_bar")),
                new sidebaritem(R.drawable.woweixuanzhong,R.drawable.woxuanzhong,tabto("tab_more_bar")),
        };

        refresh();
    }
    public void refresh(){
        for(int i=0;i<layouts.length;++i)setViewListeners(i,layouts[i]);
    }
    public void refreshDraw(){
        // Resets the highlight to index 0 whichever tab is current; ScrollAnimation calls this
        // when refreshOnEnd is set.
        buttons[0].setBackgroundResource(items[0].sdrawable);
        for(int i=1;i<layouts.length;++i)buttons[i].setBackgroundResource(items[i].drawable);
    }
    private View getView(int id){
        return this.activity.findViewById(id);
    }
    public void onTabClick(int i){
        sidebaritem now = items[i];
        // The tab listener receives the clicked layout, though the listener built by tabto ignores
        // its argument.
        now.btnfunc.onClick(layouts[i]);
        // reset every button to its unselected drawable
        for(int j = 0; j< buttons.length; j++){
            buttons[j].setBackgroundResource(items[j].drawable);
        }
        buttons[i].setBackgroundResource(items[i].sdrawable);
        // Reattaches a listener to every layout, each capturing its own index.
        refresh();
    }


    private void setViewListeners(final int i, final View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vc) {
                onTabClick(i);
            }
        });
    }
    public void move(View v,int sx,int tx,boolean refreshOnEnd){
        // Passes this so that the animation can call refreshDraw when it ends.
        v.startAnimation(new ScrollAnimation(v, sx, tx, this, refreshOnEnd));
    }
    View.OnClickListener tabto(final String tab){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag(tab);
            }
        };
    }

}
