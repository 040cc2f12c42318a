/*
 * Fragment showing the latest draw's winners and a countdown to the next draw, both filled from
 * one request to the "home" endpoint. onCreateView inflates fragment_home and calls init, which
 * shows a progress dialog, sends the request and starts a colour cycle on the four winner views.
 * The reply fills the TextViews and hands its s_next_date to countDownStart. Both timers are
 * Runnables that repost themselves every second on one shared Handler, so onStart reposts them,
 * onStop removes them and onDestroy clears the whole queue.
 */
package com.lordanix.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Fragment {

    private View root;
    LayoutInflater layoutInflater;
    Bundle state;
    ViewGroup container;
    /**
     * Overwritten with the reply's s_next_date before countDownStart first runs; whatever it holds
     * must parse with DATE_FORMAT, or each tick only logs the ParseException and the timer text
     * stays as it was.
     */
    private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by the countdown and the colour cycle, so one removeCallbacksAndMessages(null) stops
     * both. The no-argument Handler constructor binds it to the looper of the thread that creates
     * the fragment, and the runnables touch views from it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private Runnable runnable_c;
    private String _time_string;
    /**
     * Colour step of the winner animation: 0, 1 and 2 pick w_c1, w_c2 and w_c3, then it wraps back
     * to 0.
     */
    private int _nc = 0;
    /**
     * Set by the two-argument constructor, or by onCreateView from getContext() after a system
     * recreation; used for the progress and contact dialogs and for the request.
     */
    private Context context;
    private YouTubePlayerView youTubePlayerView;


    public Dashboard(Context ctx, Home page) {
        this.context = ctx;
    }

    /**
     * Used when the system recreates the fragment; the host activity is then the context.
     */
    public Dashboard() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A context passed to the constructor is kept; the host's context is used only when none
        // was given.
        if (this.context == null) {
            this.context = getContext();
        }
        this.layoutInflater = inflater;
        this.container = container;
        this.state = savedInstanceState;

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        this.root = root;
        // init and the reply callback find every view through root, so root must be assigned
        // first.
        init();
        menu();

        return root;
    }

    private void menu() {

        Button next_draw = root.findViewById(R.id.btn_next_draw);
        Button daily_result = root.findViewById(R.id.btn_daily_result);
        Button sinday_result = root.findViewById(R.id.btn_sinday_result);


    }

    private void init() {

        // Made visible only at the end of a fully parsed reply, together with _btm and _t.
        Button contact = root.findViewById(R.id.btn_contact);
        LinearLayout _btm = root.findViewById(R.id._btm);
        LinearLayout _t = root.findViewById(R.id._t);

        DialogProgress progress = new DialogProgress(context);
        progress.show();

        Common _cmn = new Common();
        _cmn.context = this.context;
        String api_url = _cmn.getUrl("home");
        _cmn.HttpRequest(api_url, null, new RequestInterface() {
            // The callback touches views and posts to handler, so it has to run on the main
            // thread.
            @Override
            public void onRequestFinished(String resp) {
                try {
                    // The reply must hold the objects "res" and "next_sunday"; if either is
                    // missing, the JSONException skips everything below, the countdown never
                    // starts and the sections stay as the layout set them.
                    JSONObject s = new JSONObject(resp);
                    JSONObject res = s.getJSONObject("res");
                    JSONObject res_s = s.getJSONObject("next_sunday");

                    /**
                     * update time
                     */
                    EVENT_DATE_TIME = res_s.getString("s_next_date");
                    // Started before the TextViews are filled, so a missing key inside "res" still
                    // leaves the countdown running. Each reply builds a new Runnable and replaces
                    // the field.
                    countDownStart();

                    /**
                     * update TextView
                     */

                    TextView _draw_no = root.findViewById(R.id._draw_no);
                    TextView g_winner = root.findViewById(R.id.g_winner);
                    TextView s_winner_1 = root.findViewById(R.id.s_winner_1);
                    TextView s_winner_2 = root.findViewById(R.id.s_winner_2);
                    TextView s_winner_3 = root.findViewById(R.id.s_winner_3);
                    TextView s_update = root.findViewById(R.id._updated_at);


                    // Every key read here is required; the first missing one throws, leaving later
                    // views unchanged and the three sections below not made visible.
                    _draw_no.setText(res.getString("id"));
                    g_winner.setText(res.getString("gold_winner"));
                    s_winner_1.setText(res.getString("silver_winner_1"));
                    s_winner_2.setText(res.getString("silver_winner_2"));
                    s_winner_3.setText(res.getString("silver_winner_3"));
                    s_update.setText("Updated at : " + res.getString("date"));
                    _btm.setVisibility(View.VISIBLE);
                    _t.setVisibility(View.VISIBLE);

                    contact.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on both success and JSONException, so the progress dialog is dismissed
                // either way.
                progress.dismiss();
            }
        });
        // animation when the winner
        winner_animation();

        // Each tap creates and shows a new DailogContact on the stored context.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogContact contact = new DailogContact(context);
                contact.show();
            }
        });
    }

    /**
     * Builds a Runnable that requeues itself, parses EVENT_DATE_TIME anew and writes the remaining
     * time to _timer on every tick until the date passes, then shows "Finished" and drops its
     * queued post.
     */
    private void countDownStart() {
        this._time_string = "Finished";
        TextView _timer = root.findViewById(R.id._timer);
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Queued before the parse, so a ParseException caught below still leaves the
                    // next tick scheduled.
                    handler.postDelayed(this, 1000);
                    // Parsed on every tick, so a new EVENT_DATE_TIME from a later reply shows
                    // within a second. The text is read in the process default time zone at that
                    // moment.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date current_date = new Date();
                    // An exact match of the two times counts as not yet passed and shows all
                    // zeros.
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        // Example: diff 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
                        // minute and 90061 % 60 = 1 second, shown as "01D : 01H : 01M : 01S". Days
                        // is not wrapped, so 100 days or more shows three digits.
                        long Days = diff / (24 * 60 * 60 * 1000);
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
                        // Removes the post queued at the top of this run, which ends the loop as
                        // long as the field still holds this Runnable.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 runs the first tick on the looper's next pass rather than inside the reply
        // callback.
        handler.postDelayed(runnable, 0);
    }

    private void winner_animation() {
        runnable_c = new Runnable() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {
                try {

                    TextView g_winner = root.findViewById(R.id.g_winner);
                    TextView s_winner_1 = root.findViewById(R.id.s_winner_1);
                    TextView s_winner_2 = root.findViewById(R.id.s_winner_2);
                    TextView s_winner_3 = root.findViewById(R.id.s_winner_3);

                    // Queued before the colour change, so a failure inside the try (such as
                    // getContext() being null once the fragment is detached) does not stop the
                    // cycle. Only onStop and onDestroy do.
                    handler.postDelayed(this, 1000);
                    // One step per second, so each colour comes back every three seconds. All four
                    // views are looked up again through root on each step.
                    if (_nc == 0) {

                        g_winner.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_winner_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_winner_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_winner_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));

                        _nc = 1;
                    } else if (_nc == 1) {

                        g_winner.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_winner_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_winner_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_winner_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));

                        _nc = 2;

                    } else if (_nc == 2) {

                        g_winner.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_winner_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_winner_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_winner_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));

                        _nc = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Posted once from init; onStart removes and reposts it, so only one copy stays queued.
        handler.postDelayed(runnable_c, 0);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Picks up the countdown and the winner colours that onStop stopped.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
        // winner_animation already queued runnable_c from onCreateView; without this removal a
        // second copy would be queued and the colours would step twice a second.
        handler.removeCallbacks(runnable_c);
        handler.post(runnable_c);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only the Runnable objects last assigned to these fields are removed. onStart posts
        // them again.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable_c);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also drops a countdown that a reply started after onStop.
        handler.removeCallbacksAndMessages(null);
    }
}
