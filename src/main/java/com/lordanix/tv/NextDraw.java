/*
 * Activity counting down to the next draw and routing the TV button like Home, but with its own
 * time windows. onCreate inflates fragment_next_draw into the page container before init, because
 * init and countDownStart find _btm and _timer in that layout. init fetches "home", copies
 * next_sunday.s_next_date into EVENT_DATE_TIME and starts a self-reposting countdown on handler;
 * the refresh button repeats this. checkIfResult fetches getDrawTiming and opens NumberSpinner,
 * activitylive_new or ActivityVideo, finishing this activity for the latter two.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NextDraw extends AppCompatActivity {




    /**
     * Replaced by s_next_date before the first tick, and must fit DATE_FORMAT.
     */
    private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Each refresh adds another countdown Runnable to this handler; only onDestroy clears them
     * all.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private Runnable runnable_c;
    private String _time_string;
    private int _nc = 0;

    public Communication communication;

    // on created when Next Draw is launched
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try{
            // getSupportActionBar() returns null when the theme has no action bar, which the catch
            // absorbs.
            this.getSupportActionBar().hide();
        }catch (NullPointerException e){}


        addView();
        init();
        _back();
        _menu();
    }



    private void pressed(View v) {
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(4000);
        v.startAnimation(anim);
    }

    private void _back() {
        ImageView back = this.findViewById(R.id._back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
            pressed(v);
                // Back and home both start Home with a new Intent and finish this activity.
                Intent intent = new Intent(NextDraw.this, Home.class);
                startActivity(intent);
                finish();
        }
       });
    }

    private void addView(){

        LinearLayout pge = this.findViewById(R.id.page);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View nextView = layoutInflater.inflate(R.layout.fragment_next_draw,pge,false);
        pge.addView(nextView);

    }

    private void init() {

        LinearLayout _btm = findViewById(R.id._btm);

        // Dismissed after the reply, on success and on JSONException alike.
        DialogProgress progress = new DialogProgress(this);
        progress.show();

        Common _cmn = new Common();
        _cmn.context = this.getApplicationContext();

        String api_url = _cmn.getUrl("home");
        _cmn.HttpRequest(api_url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                try {
                    JSONObject s = new JSONObject(resp);
                    // Only next_sunday.s_next_date is read; a missing object or key skips
                    // countDownStart and the timer keeps its previous text.
                    JSONObject res_s = s.getJSONObject("next_sunday");

                     // Written before countDownStart so the first tick parses the new value; any
                     // earlier countdown reads this field on every tick and picks it up too.
                     EVENT_DATE_TIME = res_s.getString("s_next_date");
                    /**
                     * update time
                     */

                    countDownStart();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.dismiss();
            }
        });

    }

    private void _menu()
    {

        final ImageView btn_live = this.findViewById(R.id.btn_tv);
        final ImageView btn_home = this.findViewById(R.id.btn_home);
        final ImageView btn_refresh = this.findViewById(R.id.btn_refresh);


        btn_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                checkIfResult();
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // Starts another request and, on its reply, another countdown Runnable; the
                // earlier one keeps reposting too, and both write the same value to _timer.
                init();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                Intent intent = new Intent(NextDraw.this, Home.class);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * One round trip to getDrawTiming that uses the "next" key for the draw's epoch seconds and
     * picks a screen from how far it lies from the phone clock.
     */
    private void checkIfResult(){
        DialogProgress dialogProgress = new DialogProgress(NextDraw.this);
        Common _cmn = new Common();
        _cmn.context = this.getApplicationContext();
        String api_url = _cmn.getUrl("getDrawTiming");
        dialogProgress.show();
        _cmn.HttpRequest(api_url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                try {
                    JSONObject obj = new JSONObject(resp);
                    String _newS = obj.getString("new");
                    String next = obj.getString("next");

                    // Only the exact string "yes" sets the flag, as on the other screens.
                    boolean _new = _newS.equals("yes");

                    // set the default time zone of the app
                    TimeZone timeZone = TimeZone.getTimeZone("Asia/Kolkata");
                    // Process-wide default change; it affects the next parse of EVENT_DATE_TIME in
                    // countDownStart, but the epoch difference below does not depend on it.
                    TimeZone.setDefault(timeZone);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(timeZone);
                    Date date = calendar.getTime();

                    // Positive while the draw is ahead of the phone clock.
                    long timeStampDifference = Long.parseLong(next) - (date.getTime()/1000);
                    Log.i("TIME_STAMP", Long.toString(timeStampDifference));
                    dialogProgress.dismiss();
                    // Example with new "yes": a draw 45 s ahead opens NumberSpinner and one 30 s
                    // past opens activitylive_new. Any draw 90 s or more past or more than 60 s
                    // ahead, and any reply whose "new" is not "yes", opens the video. A difference
                    // of exactly 0 matches this first branch.
                    if(timeStampDifference <= 60 && timeStampDifference >= 0 && _new)
                    {
                        countView(Long.parseLong(next),(date.getTime() / 1000), obj.getString("data"));
                    }
                    else if(timeStampDifference <= 0 && timeStampDifference > -90 && _new)
                    {
                        liveView(Long.parseLong(next), obj.getString("data"));
                    }
                    else
                     {
                         // Unlike Home's tvView, no "data" extra is passed to ActivityVideo.
                         tvView(Long.parseLong(next),(date.getTime()/1000));
                     }


                } catch (JSONException | NumberFormatException e) {
                    dialogProgress.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike liveView and tvView, this does not finish NextDraw, so it stays below NumberSpinner.
     */
    private void countView(long draw_time,long timestamp,String data){
        Intent intent = new Intent (NextDraw.this,NumberSpinner.class);
        intent.putExtra("draw_time", draw_time );
        intent.putExtra("current_time",timestamp);
        intent.putExtra("data",data);
        startActivity(intent);
    }

    private void liveView(long draw_time, String data) {
        Intent intent = new Intent (NextDraw.this,activitylive_new.class);
        // The draw's epoch seconds and its result, as Home and NumberSpinner hand them on.
        intent.putExtra("draw_time", draw_time);
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }
    private void tvView(long next_date, long timestamp){
        Intent intent = new Intent(NextDraw.this,ActivityVideo.class);
        intent.putExtra("next_date",next_date);
        intent.putExtra("timestamp", timestamp);
        startActivity(intent);
        finish();

    }

    /**
     * Same ticking as in Dashboard: each tick requeues itself first and then re-parses
     * EVENT_DATE_TIME. Example: 3723000 ms left shows "00D : 01H : 02M : 03S".
     */
    private void countDownStart() {
        this._time_string = "Finished";
        TextView _timer = findViewById(R.id._timer);
        runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Queued before the parse, so a ParseException still keeps the tick going.
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date current_date = new Date();
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        long Days = (diff / (24 * 60 * 60 * 1000));
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        _time_string = String.format("%02d", Days) + "D : ";
                        _time_string = _time_string + String.format("%02d", Hours) + "H : ";
                        _time_string = _time_string + String.format("%02d", Minutes) + "M : ";
                        _time_string = _time_string + String.format("%02d", Seconds) + "S";
                        _timer.setText(_time_string);
                    } else {
                        _timer.setText("Finished");
                        // Removes the pending post of the Runnable now held in the field, which is
                        // the newest countdown.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 runs the first tick on the looper's next pass.
        handler.postDelayed(runnable, 0);
    }

    public void onStart(){
        super.onStart();

    }

    /**
     * Stops the countdown, and any that a refresh started before it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
