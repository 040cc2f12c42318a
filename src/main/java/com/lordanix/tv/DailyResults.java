/*
 * Activity that lists draw results one page at a time, filtered by a date the user picks. get_data
 * posts to dailyResults with the current page and date_range, parses the rows into item_model
 * objects and appends them to p_list, which the adapter shares. Page 0 attaches the adapter, and
 * later pages only notify it. The refresh button and a newly picked date both clear p_list and
 * restart at page 0. The TV button instead asks getDrawTiming about the next draw and opens the
 * countdown, live or video activity.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyResults extends AppCompatActivity {

    DialogProgress dialogProgress;
    Common common;
    /**
     * Shared with aresult through update, so rows added here appear once the adapter is notified.
     */
    ArrayList<item_model> p_list;
    /**
     * Set back to false after each response for any page beyond the first.
     */
    boolean is_request_sent = false;
    AdapterResultDaily aresult;
    /**
     * Zero-based page number sent to the server; it goes up by one after each response.
     */
    int page = 0;
    /**
     * Set to false once a page returns fewer than 4 rows.
     */
    boolean is_more = true;
    /**
     * Empty until a date is picked, then in yyyy-MM-dd form; sent as the date query value.
     */
    private String date_range = "";
    private TextView mddate;
    /**
     * Millis of the last picked date, used to preselect it when the picker reopens; 0 means no
     * date has been picked yet.
     */
    private long setDateSelection = 0;
    public Communication communication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // lets that case pass.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }

        // Runs before the findViewById calls so that views inflated from fragment_daily are
        // already in the hierarchy.
        addView();

        p_list = new ArrayList<>();
        aresult = new AdapterResultDaily(this);
        mddate = findViewById(R.id._seld);

        // _int installs the date listener and loads page 0; _menu and _back only set click
        // handlers.
        _int();
        _menu();
        _back();
    }

    private void _back() {
        ImageView back = findViewById(R.id._back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressed(view);
                // Home is started and this activity is finished, so pressing back does not return
                // here.
                Intent i = new Intent(DailyResults.this, Home.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void addView() {
        LinearLayout page = findViewById(R.id.page);
        View layoutWithButton = LayoutInflater.from(this).inflate(R.layout.fragment_daily, page, false);
        page.addView(layoutWithButton);
    }

    private void pressed(View v) {
        // The view fades in from 60% to full opacity over 4 s; the click's action runs at once and
        // does not wait for the fade.
        Animation a = new AlphaAnimation(0.6f, 1.0f);
        a.setDuration(4000);
        v.startAnimation(a);
    }

    private void _menu() {

        ImageView tv = findViewById(R.id.btn_tv);
        ImageView home = findViewById(R.id.btn_home);
        ImageView refresh = findViewById(R.id.btn_refresh);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressed(view);
                checkIfResult();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressed(view);
                init();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressed(view);
                Intent i = new Intent(DailyResults.this, Home.class);
                startActivity(i);
                finish();
            }
        });


    }

    private void checkIfResult() {

        // Uses its own dialog and Common, so a timing check does not replace the ones that
        // get_data uses.
        DialogProgress dialogProgress2 = new DialogProgress(this);
        Common common2 = new Common();
        common2.context = getApplicationContext();
        String url = common2.getUrl("getDrawTiming");

        dialogProgress2.show();
        common2.HttpRequest(url, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String response) {

                try {
                    JSONObject Jobject = new JSONObject(response);
                    String is_new_response = Jobject.getString("new");
                    String timestamp_response = Jobject.getString("next");
                    String tv_response = Jobject.getString("tv");

                    boolean is_new = is_new_response.equals("yes");

                    TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
                    // setDefault changes the default time zone for the whole process, not just for
                    // this calendar.
                    TimeZone.setDefault(tz);
                    Calendar instance = Calendar.getInstance();

                    instance.setTimeZone(tz);
                    Date date = instance.getTime();
                    // Date.getTime returns epoch millis whatever the zone, so time_stamp is in
                    // Unix seconds.
                    long time_stamp = date.getTime() / 1000;
                    long next_date_stamp = Long.parseLong(timestamp_response);
                    // Seconds left until the draw, negative once it has passed. Example: next 1000
                    // and now 970 give 30, which opens the countdown; now 1050 gives -50, which
                    // opens the live view; now 1100 gives -100, which opens the video. Exactly 0
                    // takes the countdown because that test comes first.
                    long xtime_stamp = next_date_stamp - time_stamp;

                    Log.i("TIME_STAMP", Long.toString(xtime_stamp));

                    dialogProgress2.dismiss();

                    // Within a minute before the draw: countdown; up to 90 s after: live; else video
                    if (xtime_stamp <= 60 && xtime_stamp >= 0 && is_new) {
                        // The present time is computed again from the same Date, so it equals
                        // time_stamp.
                        countView(next_date_stamp, date.getTime() / 1000, Jobject.getString("data"));
                    } else if (xtime_stamp <= 0 && xtime_stamp > -90 && is_new) {
                        liveView(next_date_stamp, Jobject.getString("data"));
                    } else {
                        // This branch is also taken whenever "new" is not "yes", whatever the
                        // time.
                        tvView(next_date_stamp, date.getTime() / 1000, tv_response);
                    }
                } catch (JSONException | NumberFormatException e) {
                    dialogProgress2.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }

    private void countView(long next_date, long present_date, String data) {
        // Unlike the live and video views, this does not finish the activity, so pressing back
        // returns to the list.
        Intent intent = new Intent(this, NumberSpinner.class);
        intent.putExtra("draw_time", next_date);
        intent.putExtra("current_time", present_date);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    private void liveView(long draw_time, String data) {

        Intent intent = new Intent(DailyResults.this, activitylive_new.class);
        intent.putExtra("draw_time", draw_time);
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }

    private void tvView(long next_date, long present_date, String tv_response) {

        Intent intent = new Intent(DailyResults.this, ActivityVideo.class);

        intent.putExtra("next_date", next_date);
        intent.putExtra("timestamp", present_date);
        intent.putExtra("data", tv_response);

        startActivity(intent);

        finish();
    }

    /**
     * From onCreate, dateRange only sets a listener, so the first load goes out with an empty
     * date.
     */
    public void _int() {
        page = 0;
        dateRange();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void dateRange() {

        ImageView date = findViewById(R.id._date);

        TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
        TimeZone.setDefault(tz);
        // One calendar is reused by every pick, and its zone decides which day the formatted
        // strings show.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText("SELECT A DATE");

                if (setDateSelection > 0) {
                    builder.setSelection(setDateSelection);
                }

                MaterialDatePicker<Long> datePicker = builder.build();

                datePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        setDateSelection = selection;
                        // MaterialDatePicker gives the day at UTC midnight; in Asia/Bangkok, seven
                        // hours ahead, that is 07:00 of the same day, so both formats show the
                        // picked day.
                        cal.setTimeInMillis(selection);
                        String dateLong = DateFormat.format("yyyy-MM-dd", cal).toString();
                        String dateShort = DateFormat.format("dd MMM yy", cal).toString();
                        date_range = dateLong;

                        mddate.setText(dateShort);

                        // Clearing the list and resetting page makes get_data attach the adapter
                        // afresh instead of appending.
                        p_list.clear();
                        page = 0;
                        get_data();
                    }
                });

            }
        });

    }


    /**
     * Reloads the first page for the current date_range, replacing the rows shown.
     */
    private void init() {
        p_list.clear();
        page = 0;

        get_data();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed request never reaches onRequestFinished, so this hook and onStop are what close
        // a dialog that is still open.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    private void get_data() {

        // Each call replaces dialogProgress and common, so the lifecycle hooks close only the
        // latest dialog.
        dialogProgress = new DialogProgress(this);
        dialogProgress.show();
        common = new Common();
        common.context = getApplicationContext();
        // Example: page 0 before any pick gives dailyResults?page=0&date= with an empty date.
        String url = common.getUrl("dailyResults?page=" + Integer.toString(page) + "&date="+date_range);
        common.HttpRequest(url, null, new RequestInterface() {

            @Override
            public void onRequestFinished(String response) {

                try {

                    JSONObject JData = new JSONObject(response);
                    // The server sends total as a string, which is parsed into an int here.
                    int total_records = Integer.parseInt(JData.getString("total"));
                    JSONArray JResults = JData.getJSONArray("resp");

                    // The server returns pages of 4 results
                    if (JResults.length() < 4) {
                        is_more = false;
                    }
                    String date_from = JData.getString("date_from");
                    String date_to = JData.getString("date_to");

                    // The server's date_from replaces the short date that the picker set.
                    mddate.setText(date_from);

                    for (int i = 0; i < JResults.length(); i++) {

                        // Every field is read with getString, which throws if a key is missing, so
                        // one incomplete row ends the loop and skips the view update; rows added
                        // before it stay in p_list.
                        JSONObject JObject = JResults.getJSONObject(i);

                        item_model items = new item_model();
                        items.setDate(JObject.getString("date"));
                        items.setDraw_no(JObject.getString("id"));
                        items.setTime(JObject.getString("time"));
                        // gold_winner fills prize1, and silver_winner_1 to 5 fill prize2 to
                        // prize6.
                        items.setPrize1(JObject.getString("gold_winner"));
                        items.setPrize2(JObject.getString("silver_winner_1"));
                        items.setPrize3(JObject.getString("silver_winner_2"));
                        items.setPrize4(JObject.getString("silver_winner_3"));
                        items.setPrize5(JObject.getString("silver_winner_4"));
                        items.setPrize6(JObject.getString("silver_winner_5"));

                        p_list.add(items);

                    }

                    RecyclerView r_view = findViewById(R.id._items);

                    TextView nofound = findViewById(R.id.nofound);

                    // The layout manager is set only for the first page; later pages reuse it.
                    if (page == 0) {

                        LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());
                        layout.setOrientation(LinearLayoutManager.VERTICAL);
                        r_view.setLayoutManager(layout);

                    }
                    if (p_list.size() > 0) {

                        // Example: total 10 on page 2 gives 10 - 8 = 2.
                        int _start = total_records;

                        if (page > 0) {
                            _start = _start - (4 * page);
                        }

                        aresult.update(p_list, _start);

                        // Later pages only notify, since the adapter already holds p_list; the
                        // first page attaches it, which binds every row from scratch.
                        if (page > 0) {
                            Log.i("Daily", "Greater Zero");
                            aresult.notifyDataSetChanged();
                        } else {
                            Log.i("Daily", "Zero");
                            r_view.setAdapter(aresult);
                        }
                        nofound.setVisibility(View.GONE);

                    } else {
                        // Shown only when p_list is empty after this response.
                        nofound.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the dialog closes whether or not parsing succeeded.
                dialogProgress.dismiss();
                if (page > 0) {
                    is_request_sent = false;
                }
                // page advances even after a parse failure.
                page++;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
