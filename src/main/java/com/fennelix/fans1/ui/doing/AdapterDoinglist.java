/*
 * Feeds a list view whose first row is a header for one activity and whose other rows are comments
 * from a JSON array, so row n shows array element n-1. setTop copies the activity JSON into fields
 * that the header reads. setCommits, addCommits and addCommit replace or extend the comment array
 * and refresh the list. The header's buttons call look and join, which POST a toggle request and,
 * on success, flip a 0/1 flag, adjust a counter and write "1" or "0" back into the activity JSON
 * for the next header draw. The State field is set while the header is drawn and read later by the
 * button click handlers.
 */
package com.fennelix.fans1.ui.doing;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;
import com.fennelix.fans1.ui.friend.FansCardActivity;
import com.fennelix.fans1.ui.org.MyGridView;
import com.fennelix.fans1.util.LogMgr;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDoinglist extends MyBaseAdapter
{

    /**
     * Host activity used to inflate layouts, show toasts and dialogs, send POST requests and start
     * the profile screen.
     */
    private FenviRaActivity activity;
    /**
     * Comment array; when it is null, getCount reports only the header row.
     */
    JSONArray mListJA;
    /**
     * Activity start in seconds since the epoch: getView multiplies it by 1000 to format it and
     * compares it with the current milliseconds divided by 1000.
     */
    long time = 0;

    /**
     * Place and content text for the header; they keep the "??" placeholder until setTop reads
     * them.
     */
    String place = "??";
    String context = "??";
    /**
     * sign and look are the counters shown in the header. signif and lookif are 0/1 flags for
     * whether the current user has signed up or is watching, and they choose the opType that join
     * and look send.
     */
    int sign = 0;
    int look = 0;
    int signif = 0;
    int lookif = 0;
    /**
     * Activity id sent by look and join and passed to the member grid adapter.
     */
    String Id = "";
    /**
     * 0 before the start, 1 while running, 2 after the end. Only getView assigns 1 or 2, and only
     * once the start time has passed, so before that it keeps its previous value.
     */
    int State = 0;

    public AdapterDoinglist(FenviRaActivity mContext,JSONArray mListJA) {
        super(mContext);
        activity = mContext;
        this.mListJA = mListJA;
        // Member-portrait adapter, created once and refilled with Id on every header draw.
        someoneAdapter = new Adaptersomeone(activity);
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so 3 comments give a count of 4.
        return mListJA != null ? mListJA.length() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Both methods return the position itself; getView reads rows from mListJA directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getnickname(int position) {
        String s = "";
        try {
            // Subtracts one because position 0 is the header. Position 0, or any missing entry,
            // throws here, and the empty string is returned.
            s = mListJA.getJSONObject(position - 1).getString("writerNickName");
        }
        catch (Exception e) {
        }
        return s;
    }

    public void setId(String i) {
        Id = i;
    }

    JSONObject item;

    /**
     * Fields are read in order, so a failing read leaves the later fields unchanged and skips the
     * refresh. By then item has already been replaced.
     */
    public void setTop(JSONObject item,String activityId) {

        Id = activityId;
        try {
            this.item = item;
            time = item.getLong("activityBeginTime");
            place = item.getString("activityPlace");
            look = item.getInt("lookCounter");
            sign = item.getInt("signupCounter");
            context = item.getString("activityContent");
            lookif = item.getInt("myActionLook");
            signif = item.getInt("myActionSignup");
            notifyDataSetChanged();
        }
        catch (Exception e) {
        }

    }

    public void addCommits(JSONArray addJsonArray) {
        // Null or empty input is ignored and no refresh happens.
        if (addJsonArray == null || addJsonArray.length() == 0) {
            return;
        }
        else {

            // Appends the elements in order; an element that fails to read is logged and skipped
            // while the rest are still added.
            for (int i = 0;i < addJsonArray.length();i++) {
                try {
                    mListJA.put(addJsonArray.get(i));
                }
                catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a comment built locally for the current user, so it shows without reloading the
     * list.
     */
    public void addCommit(String nickname,String commit,JSONObject commentPicInfoObj) {
        JSONObject item = new JSONObject();
        try {
            item.put("writerNickName",nickname);
            item.put("commentContent",commit);
            item.put("writerId",AppContext.userId);
            // A text label rather than a seconds value, so getView's numeric formatting throws and
            // the row shows this text as it is.
            item.put("commentCreateTime", "刚刚发布");
            item.put("commentPicInfo", commentPicInfoObj);
            // When getUserPic returns an empty string and a profile object is loaded, the
            // profile's userPicUrl is used if it has one; otherwise the key is left out. In every
            // other case the getUserPic value is stored.
            if(AppContext.getUserPic().equals("") && AppContext.myprof != null){
				if (AppContext.myprof.has("userPicUrl")) {
					item.put("userPicUrl", AppContext.myprof.getString("userPicUrl"));
				}
            }else {
            	item.put("userPicUrl", AppContext.getUserPic());
			}
            mListJA.put(item);
            notifyDataSetChanged();
        }
        catch (Exception e) {
        }
    }

    void look() {
        activity.showRefreshingView("提交中...");
        String url = "http://api.activities.example:8001/activity/look";
        JSONObject jj = new JSONObject();
        try {
            jj.put("userId",AppContext.userId);
            jj.put("activityId",Id);
            // opType is 1 when the user is not yet watching and 2 when already watching, so the
            // same request either starts or stops watching.
            jj.put("opType",lookif + 1);
        }
        catch (Exception e) {
        }
        activity.doPOST(url,jj,new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                // Branches on lookif as it is when the response arrives, then flips it and moves
                // the counter by one. The new state is stored in item as a string because getView
                // compares myActionLook with "1".
                if (lookif == 0) {
                    activity.toast("围观成功");
                    lookif = 1;
                    look++;
                    try {
                        item.put("myActionLook","1");
                    }
                    catch (Exception e) {
                    }
                    notifyDataSetChanged();
                }
                else {
                    activity.toast("取消围观成功");
                    lookif = 0;
                    look--;

                    try {
                        item.put("myActionLook","0");
                    }
                    catch (Exception e) {
                    }
                    notifyDataSetChanged();
                }

            }

            @Override
            public void fail(JSONObject obj) {
                // On failure the flag, counter and item stay unchanged.
                activity.toast("围观失败,请检查网络");
            }
        });

    }

    void join() {
        activity.showRefreshingView("提交中");
        String url = "http://api.activities.example:8001/activity/signup";

        JSONObject jj = new JSONObject();
        try {
            jj.put("activityId",Id);
            jj.put("userId",AppContext.userId);
            // Same scheme as look: opType 1 signs up and 2 cancels the signup.
            jj.put("opType",signif + 1);
        }
        catch (Exception e) {
        }
        activity.doPOST(url,jj,new FenviRaActivity.aCallback() {
            @Override
            public void succes(JSONObject obj) {
                // Mirrors look's success handling, using the signup flag, counter and
                // myActionSignup.
                if (signif == 0) {
                    activity.toast("报名成功");
                    signif = 1;
                    sign++;
                    try {
                        item.put("myActionSignup","1");
                    }
                    catch (Exception e) {
                    }
                    notifyDataSetChanged();
                }
                else {
                    activity.toast("取消报名成功");
                    signif = 0;
                    sign--;
                    try {
                        item.put("myActionSignup","0");
                    }
                    catch (Exception e) {
                    }
                    notifyDataSetChanged();
                }

            }

            @Override
            public void fail(JSONObject obj) {
                activity.toast("报名失败,请检查网络");
            }
        });
    }

    /* 今明天时间变成中文  */

    private String getDate(String tt) {
        String t = "";
        // Tries yesterday, today and tomorrow (offsets -1, 0, 1) in the same MM月dd日 form as the
        // input. If tt equals tomorrow's text, the match comes at offset 1 and 明天 is returned.
        // Only month and day are compared, not the year, and no match returns an empty string.
        for (int i = -1;i < 2;i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.add(Calendar.DATE,i);
            Date d = calendar.getTime();
            t = new SimpleDateFormat("MM月dd日").format(d);
            if (tt.equals(t)) {
                switch (i) {
                    case -1:
                        t = "昨天";
                        break;
                    case 0:
                        t = "今天";
                        break;
                    case 1:
                        t = "明天";
                        break;
                }
                return t;
            }
        }
        return "";
    }

    @Override
    public View getView(int position,View v,ViewGroup parent) {

        int i = 0;
        // Position 0 builds the header; a new layout is inflated on every call and the passed-in
        // view is not reused.
        if (position == 0) {
            v = LayoutInflater.from(activity).inflate(
                    R.layout.adapter_detail_activity_title,null);

            try {
                long t = time;
                long l = (System.currentTimeMillis()) / 1000;
                // Whole days until the start, truncated. For example, 90061 seconds ahead gives 1,
                // and anything less than a day ahead gives 0.
                long rest = (t - l) / (24 * 3600);
                String tt = new SimpleDateFormat("MM月dd日").format(item.getLong("activityBeginTime") * 1000);
                String ee = new SimpleDateFormat("MM月dd日").format(item.getLong("activityEndTime") * 1000);

                // Begin and end dates become 昨天, 今天 or 明天 when they match. If the begin date gets
                // a label and the end date gets the same one, ee is emptied so the end shows only
                // its clock time. An end date is never given a label itself; it keeps its MM月dd日
                // form.
                String _a = getDate(tt);
                String _e = getDate(ee);

                if (!_a.equals("")) {
                    tt = _a;
                    if (_e.equals(_a))
                        ee = "";
                    else
                        ee = new SimpleDateFormat("MM月dd日").format(item.getLong("activityEndTime") * 1000);
                }
                else
                    tt = new SimpleDateFormat("MM月dd日").format(item.getLong("activityBeginTime") * 1000);

                // The start year, end year and current year decide how years appear. No year is
                // shown when both match the current year, one leading year when both share another
                // year, and both years when they differ.
                String y1 = getFormatTime((item.getLong("activityBeginTime") * 1000));
                String y2 = getFormatTime((item.getLong("activityEndTime") * 1000));

                String cy = new SimpleDateFormat("yyyy年").format(System.currentTimeMillis());

                try {

                    String rr = "";

                    // Start today at 10:00 and end today at 12:00 gives tt "今天" and ee "", so the
                    // else branch builds "今天10:00至12:00". A start and end on the same unlabelled
                    // date D give equal tt and ee, so the first branch builds "D10:00至12:00".
                    if (y1.equals(y2) && y1.equals(cy)) {
                        if (tt.equals(ee)) {
                            rr += tt;
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityBeginTime") * 1000);
                            rr += "至";
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityEndTime") * 1000);
                        }
                        else {
                            rr += tt;
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityBeginTime") * 1000);
                            rr += "至";
                            rr += ee;
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityEndTime") * 1000);
                        }
                    }

                    else if (y1.equals(y2) && (!y1.equals(cy))) {
                        if (tt.equals(ee)) {
                            rr += y1;
                            rr += tt;
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityBeginTime") * 1000);
                            rr += "至";
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityEndTime") * 1000);
                        }
                        else {
                            rr += y1;
                            rr += tt;
                            rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityBeginTime") * 1000);
                            rr += "至";
                            rr += ee;
                            rr += new SimpleDateFormat("HH:mm").format(
                                    item.getLong("activityEndTime") * 1000);
                        }
                    }
                    else if (!y1.equals(y2)) {
                        rr += y1;
                        rr += tt;
                        rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityBeginTime") * 1000);
                        rr += "至";
                        rr += y2;
                        rr += ee;
                        rr += new SimpleDateFormat("HH:mm").format(item.getLong("activityEndTime") * 1000);
                    }
                    // An exception while building the range keeps the layout's own time text and
                    // does not stop the rest of the header.
                    findTextView2(v,R.id.tv_time).setText(rr);
                }catch (Exception e){

                }

                findTextView2(v,R.id.tv_address).setText(place);
                String ss;
                // Initial status from the server's state field. Once the start time has passed, it
                // is replaced below by plain gray text.
                switch (item.getInt("state")) {
                    case 1:
                        ss = "<font color='red'>进行中</font>";
                        break;
                    case 2:
                        ss = "<font color='gray'>已结束</font>";
                        break;
                    default:
                        ss = "<font color='green'>召集中</font>";
                }
                findTextView2(v,R.id.tv_process).setText(Html.fromHtml(ss));

                try {
                    findTextView2(v,R.id.tv_fee).setText(item.getString("activityCost"));
                }catch (Exception e){
                }

                findTextView2(v,R.id.tv_lookCounter).setText(look + "");
                findTextView2(v,R.id.tv_signupCounter).setText(sign + "");

                // The start has passed: the countdown views are hidden, and State becomes 1 or 2
                // depending on whether the end time, also in seconds, is still ahead.
                if (t - l < 0) {
                    v.findViewById(R.id.tv_time_to_begain).setVisibility(View.GONE);
                    v.findViewById(R.id.textView11).setVisibility(View.GONE);
                    findTextView2(v,R.id.tv_process).setTextColor(Color.parseColor("#999999"));
                    if (l < item.getLong("activityEndTime")) {
                        findTextView2(v,R.id.tv_process).setText("进行中");
                        State = 1;
                    }
                    else {
                        findTextView2(v,R.id.tv_process).setText("已结束 ");
                        State = 2;
                    }
                }
                else {
                    // Less than a day ahead. 5400 seconds gives hour 1 and mm 1800, so "1小时30分钟";
                    // 600 seconds gives hour 0, so only "10分钟" is shown.
                    if (rest == 0) {

                        int hour = (int) ((t - l) / 3600);
                        int mm = (int) ((t - l) % 3600);
                        int m = mm / 60;
                        if (hour != 0) {
                            ((TextView) v.findViewById(R.id.tv_time_to_begain)).setText(hour + "小时"
                                    + m + "分钟");
                        }
                        else {
                            hour = (int) ((t - l) / 60);
                            ((TextView) v.findViewById(R.id.tv_time_to_begain)).setText(hour + "分钟");
                        }
                    }
                    else {
                        // A day or more ahead: the remainder after whole days is split into hours
                        // and minutes. 90061 seconds gives rest 1 and hh 3661, so "1天1小时1分钟".
                        int hh = (int) ((t - l) % (24 * 3600));
                        int h = hh / 3600;
                        int m = (hh % 3600) / 60;
                        findTextView2(v,R.id.tv_time_to_begain).setText(rest + "天" + h + "小时" + m
                                + "分钟");
                    }
                }
                
                findTextView2(v,R.id.tv_content_doing).setText(context);
            }
            catch (Exception e) {

            }
            // A failure above, such as item still being null before setTop, is swallowed there.
            // The button code below then fails at item.getString and the catch prints the trace.
            Button btn = (Button) v.findViewById(R.id.btn_look);
            Button btn2 = (Button) v.findViewById(R.id.btn_signup);
            
            try {
                // When the user already watches, the button cancels through a confirmation dialog.
                // The later listener is skipped in this case, so this one stays in place.
                if (item.getString("myActionLook").equals("1") ) {
                    btn.setText("取消围观");
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.Dialog("您是否确定取消关注该活动？",new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    look();
                                }
                            });
                        }
                    });
                }
                // The same applies to signup: cancelling asks for confirmation and then calls
                // join, which sends opType 2.
                if (item.getString("myActionSignup").equals("1") ) {
                    btn2.setText("取消报名");
                    btn2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.Dialog("您是否确定取消关注该活动？",new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    join();
                                }
                            });
                        }
                    });
                }
                
            // The watch button is grayed once the activity has ended; its click still runs but
            // only shows the ended message.
            if (State == 2) {
                btn.setBackgroundColor(Color.parseColor("#999999"));

            }
            if (!item.getString("myActionLook").equals("1"))
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // State is read at click time, so it reflects the last header draw.
                    if (State == 0 || State == 1) {
                        look();
                    }
                    else {
                        activity.Dialog("对不起活动已结束！");
                    }

                }
            });

            // The signup button is grayed once the activity is running or ended, and only State 0
            // lets join run.
            if (State == 2||State == 1) {
                btn2.setBackgroundColor(Color.parseColor("#999999"));

            }
            if (!item.getString("myActionSignup").equals("1"))
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (State == 0) {
                        join();
                    }
                    else {
                        activity.Dialog("对不起报名已结束！");
                    }

                }
            });

           
            MyGridView portrait = (MyGridView) v.findViewById(R.id.gv_members);
            // Refills the portrait adapter with the current Id on every header draw.
            someoneAdapter.fill(Id);
            portrait.setAdapter(someoneAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
        // i is always 0, so every comment row inflates a fresh layout and ViewHolder, and the tag
        // is set and read back on the same view.
        if (i == 0) {//评论列表

            v = LayoutInflater.from(activity).inflate(
                    R.layout.adapter_activities_detail_commits,null);
            ViewHolder vh = new ViewHolder();

            vh.mTvNickName = (TextView) v.findViewById(R.id.tv_nickname);
            vh.mTvContent = (TextView) v.findViewById(R.id.tv_content);
            vh.mTvTime = (TextView) v.findViewById(R.id.tv_time);
            vh.mTvFloor = (TextView) v.findViewById(R.id.tv_floor);
            vh.mIvIcon = (ImageView) v.findViewById(R.id.iv_icon);
            vh.mIvPic = (ImageView) v.findViewById(R.id.iv_pic);

            v.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) v.getTag();
        if (mListJA != null) {

            try {
                // Comment rows are offset by one to account for the header.
                JSONObject item = mListJA.getJSONObject(position - 1);
                JSONObject picInfos = item.getJSONObject("commentPicInfo");
                // A missing commentPicInfo throws here, and the catch leaves the rest of the row
                // unfilled. With listLength 0 the picture is hidden; otherwise only the first URL
                // is loaded and passed to the click listener.
                if(picInfos.getInt("listLength")==0){
                	vh.mIvPic.setVisibility(View.GONE);
                }else{
                JSONArray pics = picInfos.getJSONArray("picUrlList");
                JSONObject picObj = (JSONObject) pics.get(0);
                String picUrl = picObj.getString("picUrl");
                // Logs the picture URL only for the last row, which is where addCommit and
                // addCommits append.
                if(position == mListJA.length()){
                	LogMgr.i("load upload pic :" + picUrl);
                }
                AppContext.bmpManager.loadBitmap(picUrl, vh.mIvPic);
                setImageClickListener(true, 0, new String[]{picUrl}, vh.mIvPic);
                }
                vh.mTvNickName.setText(item.getString("writerNickName"));
                vh.mTvContent.setText(item.getString("commentContent"));
                try {
        			// A seconds value is shown as MM-dd HH:mm. A non-numeric value, such as
        			// addCommit's label, falls back to the raw string.
        			String time = new SimpleDateFormat("MM-dd HH:mm").format(item.getLong("commentCreateTime") * 1000);
        			vh.mTvTime.setText(time);
        		}
        		catch (Exception e) {
        			vh.mTvTime.setText(item.getString("commentCreateTime"));
        		}
                

                // Floor numbers count from 1 and leave out the header; the first comment shows 沙发
                // instead of 1楼.
                vh.mTvFloor.setText(position + "楼");
                if (position == 1) {
                    vh.mTvFloor.setText("沙发");
                }

                AppContext.bmpManager.loadBitmap(item.getString("userPicUrl"), vh.mIvIcon);
                vh.mIvIcon.setFocusable(false);
                // Opens the commenter's card, reading writerId and userPicUrl from mListJA at
                // click time by this row's position.
                vh.mIvIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("id", mListJA.getJSONObject(position - 1).getString(
                                    "writerId"));
                            intent.putExtra("url", mListJA.getJSONObject(position - 1).getString(
                                    "userPicUrl"));
                            intent.setClass(activity, FansCardActivity.class);
                            activity.startActivity(intent);
                        }
                        catch (JSONException e) {
                        }
                    }
                });
            }
            catch (Exception e) {

            }

        }
        }
        return v;
    }

    /**
     * Holds the views of one comment row; getView creates a new holder for every comment row.
     */
    private class ViewHolder
    {
        public ImageView mIvPic;
        private TextView mTvNickName,mTvContent,mTvTime,mTvFloor;
        private ImageView mIvIcon;
    }

    /**
     * Looks up a view by id and casts it to TextView.
     */
    TextView findTextView2(View v,int id) {
        return (TextView) v.findViewById(id);
    }

    public void clear() {

    }

    /**
     * Replaces the comment array only with a non-empty one. Null or empty input keeps the current
     * list and skips the refresh.
     */
    public void setCommits(JSONArray json) {
        if (json == null || json.length() == 0) {
            return;
        }
        else {
            mListJA = json;
            notifyDataSetChanged();
        }

    }
	Adaptersomeone someoneAdapter;

    // 根据毫秒得到对应的年份，格式为yyyy年
    private String getFormatTime(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));

        // Formats the given milliseconds as the year followed by 年, in the default time zone;
        // getView compares these strings for the start, end and current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        String time = format.format(milliseconds);

        return time;
    }
}
