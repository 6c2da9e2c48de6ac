/*
 * Clickable date-time field. Tapping the root view opens a dialog with date and time pickers.
 * Confirming writes the year, month, day, hour and minute into five TextViews and stores that
 * moment in seconds. The stored time seeds the pickers the next time the dialog opens, and while
 * it is unset the pickers start at the current time. Inputs registered with follow are filled from
 * this one only if they are still unset.
 */
package com.fennelix.fans1.mywidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennelix.fans1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class myDateInput {
    /**
     * Seconds since the epoch, or -1 until setdate or setnow runs.
     */
    long unixTime = -1;
    Activity activity;
    View rootView;
    List<myDateInput> follow = new ArrayList<myDateInput>();
    long limitunixTime = -1;

    public myDateInput(final Activity activity, int viewid){
        rootView = activity.findViewById(viewid);
        this.activity = activity;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailog();
            }
        });
    }

    /**
     * The month argument is 1-based, and Calendar needs it 0-based, hence month-1 below. Seconds
     * are fixed at 0, but milliseconds keep the current value and are dropped by the division.
     */
    public void setdate(int year,int month,int day,int hour,int minute){
        ((TextView)(rootView.findViewById(R.id.textView3))).setText(""+year);
        ((TextView)(rootView.findViewById(R.id.textView10))).setText(""+month);
        ((TextView)(rootView.findViewById(R.id.textView13))).setText(""+day);

        ((TextView)(rootView.findViewById(R.id.textView15))).setText(""+hour);
        ((TextView)(rootView.findViewById(R.id.textView17))).setText(""+minute);

        Calendar cal = Calendar.getInstance();
        cal.set(year,month-1,day,hour,minute,0);
        unixTime = cal.getTimeInMillis()/1000;
    }

    public void setnow(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month that setdate
        // expects.
        setdate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
    }

    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dailog_date_time, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        builder.setView(view);

        final Calendar cal = Calendar.getInstance();
        // -1 marks an unset value; otherwise the stored seconds are scaled back to milliseconds.
        if(unixTime==-1) cal.setTimeInMillis(System.currentTimeMillis());
        else cal.setTimeInMillis(unixTime * 1000);

        // DatePicker takes a 0-based month like Calendar, so no adjustment is needed; null means
        // no change listener.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

        builder.setTitle("请选择日期")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int year=datePicker.getYear(),month=datePicker.getMonth()+1,day=datePicker.getDayOfMonth();
                        int hour = timePicker.getCurrentHour();
                        int minute =timePicker.getCurrentMinute();
                        setdate(year,month,day,hour,minute);
                        if (follow.size()>0){
                            for(int i=0;i<follow.size();++i){
                                if (follow.get(i).getunixtime() == -1){
                                    // The follower's minute is 10 later but capped at 59 rather
                                    // than rolling into the next hour: minute 55 gives 59, minute
                                    // 20 gives 30.
                                    follow.get(i).setdate(year,month,day,hour,minute + 10 > 59?59:minute + 10);
                                }
                            }
                        }
                        dialog.cancel();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }
    public long getunixtime(){
        return unixTime;
    }
    public void follow(myDateInput dateInput){
        follow.add(dateInput);
    }
    public void limit(long limit){
        limitunixTime = limit;
    }

}
