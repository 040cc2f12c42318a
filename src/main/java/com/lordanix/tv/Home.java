/*
 * Main activity: it shows the start screen, routes menu taps to other screens and, for the TV
 * buttons, asks the server where the current draw stands. onCreate installs a default SSL socket
 * factory, inflates fragment_front straight into the page container, then binds listeners with
 * _menu, which must follow frontView because the tiles it looks up live in that inflated layout.
 * checkIfResult fetches getDrawTiming and, from the seconds since the draw and the result count,
 * opens NumberSpinner, activitylive_new or ActivityVideo with the draw time and data as extras.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {

    private String what_page = null;
    private LinearLayout page;

    public static final String MyPREFERENCES = "MyPrefs" ;
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try{
            // getSupportActionBar() returns null when the theme has no action bar; the catch
            // covers that case.
            this.getSupportActionBar().hide();
        }catch (NullPointerException e){}

        // Runs before any request, so every later HttpsURLConnection uses the new default factory.
        handleSSLHandshake();

        page = findViewById(R.id.page);

        frontView();
        _menu();

    }

    private void pressed(View v) {

        // Fades the tapped view from 60% to full opacity over four seconds as touch feedback.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(4000);
        v.startAnimation(anim);
    }

    private void _menu()
    {

        final ImageView btn_live = this.findViewById(R.id.btn_tv);
        final ImageView btn_home = this.findViewById(R.id.btn_home);
        final ImageView btn_refresh = this.findViewById(R.id.btn_refresh);

        final LinearLayout ly_tv = this.findViewById(R.id.ly_tv);
        final LinearLayout ly_draw_daily = this.findViewById(R.id.ly_draw_daily);
        final LinearLayout ly_draw_2days = this.findViewById(R.id.ly_draw_2days);

        btn_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                checkIfResult();
            }
        });
        // Same action as btn_live; the daily and two-day tiles open their result screens without
        // any request.
        ly_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
               checkIfResult();
            }
        });
        ly_draw_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                dailyView();
            }
        });
        ly_draw_2days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                twoDaysView();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // The front layout is replaced by a fresh one, so its tiles are new view objects
                // and _menu has to run again to put listeners on them.
                page.removeAllViews();
                frontView();
                _menu();
            }
        });


        Button contact = this.findViewById(R.id.btn_contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogContact contact = new DailogContact(Home.this);
                contact.show();
            }
        });
    }

    private void frontView(){

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Only the layout is inflated, not the Front fragment, so Front's listeners and its
        // communication field play no part here; Home's _menu binds these tiles instead.
        View nextView = layoutInflater.inflate(R.layout.fragment_front,page,false);
        page.addView(nextView);
    }
    private void liveView(long draw_time,String data){
        Intent liveScore = new Intent(Home.this,activitylive_new.class);
        liveScore.putExtra("draw_time",draw_time);
        liveScore.putExtra("data",data);
        startActivity(liveScore);
    }
    private void tvView(long next_date,long timestamp,String data){
       // Extras are the draw's epoch seconds, the phone's epoch seconds at decision time and the
       // reply's "tv" string.
       Intent tvScreen = new Intent(Home.this,ActivityVideo.class);
        tvScreen.putExtra("next_date",next_date);
        tvScreen.putExtra("timestamp",timestamp);
        tvScreen.putExtra("data",data);
        startActivity(tvScreen);
    }
    private void dailyView(){
        Intent intent = new Intent(Home.this,DailyResults.class);
        startActivity(intent);
    }
    private void twoDaysView(){
        Intent intent = new Intent(Home.this,TwoDaysResult.class);
        startActivity(intent);
    }

        private void countView(long draw_time, long current_time, String dataValue) {
        Intent numberSpinner = new Intent(Home.this,NumberSpinner.class);
        numberSpinner.putExtra("draw_time", draw_time); //draw TIme
        numberSpinner.putExtra("current_time",current_time); //CurrentTimeStamp
        numberSpinner.putExtra("data",dataValue);
        startActivity(numberSpinner);
    }
    private void checkIfResult(){
        // The progress dialog is dismissed both after a parsed reply and in the catch, before any
        // screen opens.
        final DialogProgress progress = new DialogProgress(Home.this);
        final Common _cmn = new Common();
        _cmn.context = this.getApplicationContext();
        String api_url = _cmn.getUrl("getDrawTiming");
        progress.show();
        _cmn.HttpRequest(api_url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String resp) {
                Log.i("LOG_RESP", resp);
                try {
                    JSONObject obj = new JSONObject(resp);
                    String _newS = obj.getString("new");
                    String timestamp = obj.getString("timestamp");
                    String data = obj.getString("tv");
                    // A non-numeric total_result or timestamp, or any missing key, ends in the
                    // catch below with nothing opened.
                    int totalResult = Integer.parseInt(obj.getString("total_result"));
                    double secondMultiply = 10;
                    boolean _new = _newS.equals("yes");
                    // set the default time zone of the app
                    TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
                    // setDefault changes the zone for the whole process, so later SimpleDateFormat
                    // parsing on other screens uses it; getTime() is epoch milliseconds and does
                    // not depend on the zone.
                    TimeZone.setDefault(tz);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(tz);
                    Date date = cal.getTime();

                    // Positive while the draw is still ahead. Example: timestamp 1000100 with the
                    // clock at 1000000 s gives 100.
                    long timeStampDifference = Long.parseLong(timestamp) - (date.getTime() / 1000);
                    Log.i("TIME_STAMP", Long.toString(timeStampDifference));
                    progress.dismiss();
                    // A future draw, or a reply whose "new" is not exactly "yes", goes to the
                    // video screen.
                    if (timeStampDifference > 0 || !_new) {
                        tvView(Long.parseLong(timestamp), (date.getTime() / 1000), data);
                    } else {
                        // Window for the live screen: 33 + 10 = 43 seconds plus 16 per result.
                        // With total_result 3 that is 91, so a draw 20 s ago opens NumberSpinner,
                        // 50 s ago activitylive_new and 120 s ago the video.
                        double numberofSeconds = 33 + secondMultiply;
                        double multiply = totalResult * 16;
                        double total = numberofSeconds + multiply;
                        // Seconds since the draw; timeStampDifference is zero or negative here.
                        long timeStampLatest = Math.abs(timeStampDifference);
                        if (timeStampLatest <= 30) {
                            countView(Long.parseLong(timestamp), (date.getTime() / 1000), obj.getString("data"));
                        } else if (timeStampLatest <= total) {
                            liveView(Long.parseLong(timestamp), obj.getString("data"));
                        } else {
                            tvView(Long.parseLong(timestamp), (date.getTime() / 1000), data);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        });

    }

    public void onBackPressed() {
       super.onBackPressed();
       finish();
    }

    public static void handleSSLHandshake() {
        try {
            // default trust managers and hostname verifier: certificates are checked as usual
            SSLContext sc = SSLContext.getInstance("SSL");
            // Any failure is swallowed by the catch, leaving the previous default factory in
            // place.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }
}
