/*
 * Reveals six six-digit prize numbers one line at a time, then shows them all in a blinking chart
 * and moves on to ActivityVideo. The numbers come from the JSON in the "data" extra, and the draw
 * time comes from "draw_time" in epoch seconds. A shared clock, timestamp plus n/100, decides what
 * each line shows: line k spins random digits while the clock is at most 16k−10 and shows its real
 * number while it is at most 16k. At 16k+1 the line hands over to the next one, whose Runnable
 * runs on its own Handler at 10 ms ticks. While each number is read aloud in Thai, the looped
 * background sound is muted. Pausing cancels the pending ticks and resuming posts the latest one
 * again.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class activitylive_new extends AppCompatActivity {
	/**
	 * Looped background sound, created in _config; its volume drops to zero while an utterance is
	 * spoken.
	 */
	private MediaPlayer mediaPlayer = null;
    private TextToSpeech tts = null;
    private LinearLayout ly;
    private long current_time;
    /**
     * Seconds elapsed since result_time, floored at 0; the base of the reveal clock that calcTime
     * adds ticks to. The skip branches also set it directly.
     */
    public long timestamp;
    private long result_time;
    /**
     * Each prize must hold at least six characters, because nSpin, ConvertTextToSpeech and
     * showChart read charAt(0) through charAt(5).
     */
    public String prize_1 = "000000";
    public String prize_2 = "000000";
    public String prize_3 = "000000";
    public String prize_4 = "000000";
    public String prize_5 = "000000";
    public String prize_6 = "000000";

    /**
     * Counts 1 to 10 while the chart is showing; it is saved and restored, but showChart sets it
     * back to 1.
     */
    private int c_dn = 1; // count down
    /**
     * Only read by init: a value of 96 or more skips the line reveal and opens the chart directly.
     * It comes from the saved state.
     */
    private int mn = 0;
    String wh_label = "";
    /**
     * Each line has its own Handler and Runnable, so _stop and onResume can cancel or repost one
     * line without touching the others.
     */
    private Handler line_H1, line_H2, line_H3, line_H4, line_H5, line_H6;
    private Runnable line_R1, line_R2, line_R3, line_R4, line_R5, line_R6;
    /**
     * Set by findViewsByLine to the label and six digit views of one line; nSpin writes to
     * whichever line was looked up last.
     */
    private TextView tx_line1, tx_line2, tx_line3, tx_line4, tx_line5, tx_line6,tx_label;
    private Runnable runnable;
    private Handler handler;
    /**
     * Drives the one-second countdown that starts once the chart is shown; both stay null until
     * showChart runs, which onResume relies on.
     */
    private Handler handler_e = null;
    private Runnable runnable_e = null;
    private DialogProgress prg;
    /**
     * Set on every spinning tick and cleared on the first tick of the reveal window, so each
     * number is spoken once per line.
     */
    private boolean tts_running = false;
    private boolean spin_add = false;
    private boolean is_active = false;
    private boolean is_start = false;
    public Communication communication;

    LayoutInflater inf;

   
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.result_live_new);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException ignored) {
        }

        // After a recreation, timestamp is computed again from the clock in sendReq and n restarts
        // at 1, so the reveal resumes at the real elapsed time.
        if (savedInstance != null) {
            mn = savedInstance.getInt("mn");
            c_dn = savedInstance.getInt("c_dn");
            wh_label = savedInstance.getString("wh_label");
        }
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // _config must run before init, because the line Runnables post to the line Handlers it
        // creates. sendReq must also run first, so the prizes and timestamp are set before the
        // first tick.
        _config();
        sendReq();
        init();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        savedInstance.putInt("mn", mn);
        savedInstance.putInt("c_dn", c_dn);
        savedInstance.putString("wh_label", wh_label);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        is_active = true;
        // mediaPlayer comes from _config in onCreate; setVolume(0, 1) gives the left channel 0 and
        // the right channel 1.
        mediaPlayer.start();
        mediaPlayer.setVolume(0, 1);
        mediaPlayer.setLooping(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_active = true;
        mediaPlayer.start();
        // Picks the reveal up where _stop left it: the chart's countdown once it is showing, else
        // the latest line's tick. Removing first keeps a tick that is still queued from running
        // twice.
        if (runnable_e != null) {
            handler_e.removeCallbacks(runnable_e);
            handler_e.post(runnable_e);
        } else if (line_R6 != null) {
            line_H6.removeCallbacks(line_R6);
            line_H6.post(line_R6);
        } else if (line_R5 != null) {
            line_H5.removeCallbacks(line_R5);
            line_H5.post(line_R5);
        } else if (line_R4 != null) {
            line_H4.removeCallbacks(line_R4);
            line_H4.post(line_R4);
        } else if (line_R3 != null) {
            line_H3.removeCallbacks(line_R3);
            line_H3.post(line_R3);
        } else if (line_R2 != null) {
            line_H2.removeCallbacks(line_R2);
            line_H2.post(line_R2);
        } else if (line_R1 != null) {
            line_H1.removeCallbacks(line_R1);
            line_H1.post(line_R1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // _stop runs on both pause and stop. It cancels pending ticks so no line advances while
        // the screen is not visible; onResume posts them again.
        _stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        _stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts exists from init in onCreate; shutdown frees the speech engine and release frees the
        // player, so neither can be used after this.
        tts.shutdown();
        mediaPlayer.release();
    }

    private void _config() {
        // One Handler per prize line, all on the main thread's Looper because they are created in
        // onCreate.
        line_H1 = new Handler();
        line_H2 = new Handler();
        line_H3 = new Handler();
        line_H4 = new Handler();
        line_H5 = new Handler();
        line_H6 = new Handler();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound);
        prg = new DialogProgress(this);
        handler = new Handler();
    }

    private void _stop() {
        if (line_R1 != null && line_H1 != null) {
            line_H1.removeCallbacks(line_R1);
        }
        if (line_R2 != null && line_H2 != null) {
            line_H2.removeCallbacks(line_R2);
        }
        if (line_R3 != null && line_H3 != null) {
            line_H3.removeCallbacks(line_R3);
        }
        if (line_R4 != null && line_H4 != null) {
            line_H4.removeCallbacks(line_R4);
        }
        if (line_R5 != null && line_H5 != null) {
            line_H5.removeCallbacks(line_R5);
        }
        if (line_R6 != null && line_H6 != null) {
            line_H6.removeCallbacks(line_R6);
        }
        // Cancels the chart countdown; c_dn keeps its value, so onResume continues the count where
        // it stopped.
        if (handler != null && handler_e != null) {
            handler_e.removeCallbacks(runnable_e);
        }
        // Paused, not stopped, so that onResume can start it again without a new prepare.
        mediaPlayer.pause();
        is_active = false;
        // Cuts off any number being read, so speech does not continue behind another screen.
        tts.stop();
    }
    
    private void sendReq() {
        Intent intent = getIntent();
        try {
    		// The JSON must hold all six keys; the first missing one throws JSONException. Prizes
    		// read before it keep the parsed values, and the rest stay "000000".
    		String strConfig = intent.getStringExtra("data");
            JSONObject resJson = new JSONObject(strConfig);
            prize_1 = resJson.getString("gold_winner");
            prize_2 = resJson.getString("silver_winner_1");
            prize_3 = resJson.getString("silver_winner_2");
            prize_4 = resJson.getString("silver_winner_3");
            prize_5 = resJson.getString("silver_winner_4");
            prize_6 = resJson.getString("silver_winner_5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long intent_time = intent.getLongExtra("draw_time", 0);
        // The reveal clock starts 30 seconds after the draw time given in the extra.
        result_time = intent_time + 30; //result delay times 
        // calendar setting
        TimeZone timezone = TimeZone.getTimeZone("Asia/Bangkok");
        // setDefault changes the default zone for the whole process, not only for this activity.
        TimeZone.setDefault(timezone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timezone);
        Date date = calendar.getTime();
        // Epoch seconds do not depend on the zone, so current_time is the same whatever zone is
        // set.
        current_time = date.getTime() / 1000L;   // calendar timestamp
        timestamp = current_time - result_time; // seconds elapsed since the result time
        Log.i("LOG_TMI", Long.toString(timestamp));
        // Opening before the result time gives a negative value; flooring it at 0 starts the
        // reveal from the first spin at once instead of waiting.
        if (timestamp  < 0) {
            timestamp = 0;
        }
    }

    private void init() {
        tts_init(); // text to speech initialize
        // The header fields below are filled in either way.
        if (mn >=  96) {
            showChart();
        } else {
            runAnimation();
        }
        // The date header shows today's date in the Bangkok zone, not the date of the draw.
        Date date = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok")).getTime();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
        String data_date = df.format(date);

        long latestD = getIntent().getLongExtra("draw_time", 0); // draw time in seconds
        TimeZone timezone = TimeZone.getTimeZone("Asia/Bangkok");
        TimeZone.setDefault(timezone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timezone);
        // draw_time is in seconds, so it is scaled to milliseconds for the Calendar.
        calendar.setTimeInMillis(latestD * 1000L);
        // 12-hour clock with an AM/PM marker; with no Locale given, the marker follows the default
        // locale.
        DateFormat time_format = new SimpleDateFormat("hh:mm:ss a");
        time_format.setTimeZone(timezone);
        String data_time = time_format.format(calendar.getTime());
        TextView date_header = findViewById(R.id.__date);
        TextView time_header = findViewById(R.id.__time);
        date_header.setText(data_date);
        time_header.setText(data_time);
    }

    private void tts_init() { // text to speech initialize
        // Engine setup is asynchronous. Speech only works after onInit reports SUCCESS, and a call
        // to speak before that is not covered here.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Language and rate are set only on success; an unsupported language is logged
                    // and speech keeps going with whatever the engine picks.
                    int result = tts.setLanguage(Locale.forLanguageTag("th")); // set language
                    tts.setSpeechRate(0.7f);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("log_error", "This Language is not supported");
                    }
                } else {
                    Log.e("log_error", "Initilization Failed!");
                }
            }
        });
    }

    private void ConvertTextToSpeech(String tts_lotto) {
        // Spacing the six characters makes the engine read each digit on its own: "123456" becomes
        // "1 2 3 4 5 6".
        String text = tts_lotto.charAt(0) + " " + tts_lotto.charAt(1) + " " +
                tts_lotto.charAt(2) + " " + tts_lotto.charAt(3) + " " +
                tts_lotto.charAt(4) + " " + tts_lotto.charAt(5);
        HashMap<String, String> word = new HashMap<>();
        // Without an utterance id, the progress listener below would get no callbacks for this
        // speech.
        word.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
        // QUEUE_FLUSH drops any number still being read, so only the newest line is heard.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, word);
        // Mutes the background sound while the number is read and sets the volume back to (0, 1)
        // once it is done; errors leave the volume as it is.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                mediaPlayer.setVolume(0, 0);
            }

            @Override
            public void onDone(String s) {
                mediaPlayer.setVolume(0, 1);
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    private void runAnimation() {
        line_1();
    }

    private int gen_random() {
        // Any digit 0 to 9; it fills a spinning line on each tick.
        return new Random().nextInt(10);
    }

	private int n;
    /**
     * Adds whole hundreds of ticks to timestamp. At 10 ms per tick, 100 ticks make about one
     * second: with timestamp 0, n = 650 gives 6 and n = 700 gives 7. Integer division drops the
     * remainder.
     */
    public int calcTime(int n) {
        int step = n / 100;
        int wh = (int) timestamp + step;
        Log.i("LOG_TMI", Integer.toString(wh));
        return Math.abs(wh);
    }

    private void line_1() {
        final LinearLayout ln1 = findViewById(R.id.line_1);
        // n is reset here and where a line is skipped; it is shared by the lines, so elapsed ticks
        // keep adding up across the lines that run.
        n = 1;
        line_R1 = new Runnable() {
            @Override
            public void run() {
                // A prize that is empty or contains "null" is not shown, and its line's layout
                // stays hidden.
                if (!prize_1.isEmpty() && prize_1 != null && !prize_1.contains("null")) {
                    ln1.setVisibility(View.VISIBLE);
                   
                    // Each tick calls calcTime again, so the clock moves with n even though
                    // timestamp is fixed.
                    if (calcTime(n) <= 6 ) {
                        nSpin("1", "");
                        line_H1.postDelayed(this, 10);
                        tts_running = true;
                    } else if (calcTime(n) <= 16) {
                        nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_1);
                        }

                        line_H1.postDelayed(this, 10);
                    } else {
                       // Draws the final digits once more before handing over, so the line is left
                       // showing the number and not random digits.
                       nSpin("1", prize_1);
                        line_2();
                        // Nothing is queued at this point because this tick did not post; the call
                        // stops any copy left by onResume.
                        line_H1.removeCallbacks(this);
                    }
                } else {
                    // Moves the clock one second past this line's reveal window, and restarts n, so
                    // the next line measures from there.
                    timestamp = 17;
                    n = 0;
                    line_2();
                    line_H1.removeCallbacks(this);
                }
                ++n;
            }
        };
        line_H1.post(line_R1);
    }

    private void line_2() {
        final LinearLayout ln2 = findViewById(R.id.line_2);
        line_R2 = new Runnable() {
            @Override
            public void run() {
                if (!prize_2.isEmpty() && prize_2 != null && !prize_2.contains("null")) {
                    ln2.setVisibility(View.VISIBLE);
                    if (calcTime(n) <= 22) {
                        nSpin("2", "");
                        // Each tick also redraws every earlier line with its final number, through
                        // the same shared digit views.
                        nSpin("1", prize_1);
                        tts_running = true;
                        line_H2.postDelayed(this, 10);
                    } else if (calcTime(n) <= 32) {
                       nSpin("2", prize_2);
                       nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_2);
                        }
                        line_H2.postDelayed(this, 10);
                    } else {
                       nSpin("2", prize_2);
                       nSpin("1", prize_1);
                        line_3();
                        line_H2.removeCallbacks(this);
                    }
                } else {
                    timestamp = 33;
                    n = 0;
                    line_3();
                    line_H2.removeCallbacks(this);
                }
                ++n;
            }
        };
        line_H2.post(line_R2);
    }

    private void line_3() {
        final LinearLayout ln3 = findViewById(R.id.line_3);
        line_R3 = new Runnable() {
            @Override
            public void run() {
                if (!prize_3.isEmpty() && prize_3 != null && !prize_3.contains("null")) {
                    ln3.setVisibility(View.VISIBLE);
                    if (calcTime(n) <= 38) {
                        nSpin("3", "");
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        tts_running = true;
                        line_H3.postDelayed(this, 10);
                    } else if (calcTime(n) <= 48) {
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_3);
                        }
                        line_H3.postDelayed(this, 10);
                    } else {
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        // Here the cancel comes before the chain call. That has no effect on the
                        // result, because each line uses its own Handler.
                        line_H3.removeCallbacks(this);
                        line_4();
                    }
                } else {
                    timestamp = 49;
                    n = 0;
                   line_H3.removeCallbacks(this);
                    line_4();
                }
                ++n;
            }
        };
        line_H3.post(line_R3);
    }

    private void line_4() {
        final LinearLayout ln4 = findViewById(R.id.line_4);
        line_R4 = new Runnable() {
            @Override
            public void run() {
                if (!prize_4.isEmpty() && prize_4 != null && !prize_4.contains("null")) {
                    ln4.setVisibility(View.VISIBLE);
                    if (calcTime(n) <= 54) {
                        nSpin("4", "");
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        tts_running = true;
                        line_H4.postDelayed(this, 10);
                    } else if (calcTime(n) <= 64) {
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_4);
                        }
                        line_H4.postDelayed(this, 10);
                    } else {
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        line_H4.removeCallbacks(this);
                        line_5();
                    }
                } else {
                    timestamp = 65;
                    n = 0;
                    line_H4.removeCallbacks(this);
                    line_5();
                }
                ++n;
            }
        };
        line_H4.post(line_R4);
    }

    private void line_5() {
        final LinearLayout ln5 = findViewById(R.id.line_5);
        line_R5 = new Runnable() {
            @Override
            public void run() {
                if (!prize_5.isEmpty() && prize_5 != null && !prize_5.contains("null")) {
                    ln5.setVisibility(View.VISIBLE);
                    if (calcTime(n) <= 70) {
                        nSpin("5", "");
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        tts_running = true;
                        line_H5.postDelayed(this, 10);
                    } else if (calcTime(n) <= 80) {
                        nSpin("5", prize_5);
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_5);
                        }
                        line_H5.postDelayed(this, 10);
                    } else {
                       nSpin("5", prize_5);
                       nSpin("4", prize_4);
                       nSpin("3", prize_3);
                       nSpin("2", prize_2);
                       nSpin("1", prize_1);
                        line_H5.removeCallbacks(this);
                        line_6();
                    }
                } else {
                    timestamp = 81;
                    n = 0;
                    line_H5.removeCallbacks(this);
                    line_6();
                }
                ++n;
            }
        };
        line_H5.post(line_R5);
    }

    private void line_6() {
        final LinearLayout ln6 = findViewById(R.id.line_6);
        line_R6 = new Runnable() {
            @Override
            public void run() {
                if (!prize_6.isEmpty() && prize_6 != null && !prize_6.contains("null")) {
                    ln6.setVisibility(View.VISIBLE);
                    if (calcTime(n) <= 86) {
                        nSpin("6", "");
                        nSpin("5", prize_5);
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        tts_running = true;
                        line_H6.postDelayed(this, 10);
                    } else if (calcTime(n) <= 96) {
                       nSpin("6", prize_6);
                        nSpin("5", prize_5);
                        nSpin("4", prize_4);
                        nSpin("3", prize_3);
                        nSpin("2", prize_2);
                        nSpin("1", prize_1);
                        if (tts_running) {
                            tts_running = false;
                            ConvertTextToSpeech(prize_6);
                        }

                        line_H6.postDelayed(this, 10);
                    } else {
                        line_H6.removeCallbacks(this);
                        showChart();
                    }
                } else {
                    // Skipping the last line needs no clock jump, because the chart does not read
                    // the clock.
                    line_H6.removeCallbacks(this);
                    showChart();
                }
                ++n;
            }
        };
        line_H6.post(line_R6);
    }

    /**
     * Builds ids such as "line3_num1" from the line number and looks them up by name, so the
     * layout must define line1 to line6 with a label and num1 to num6 for each.
     */
    private void findViewsByLine(String line_name) {
        String tx_label1 = "line" + line_name + "_label";
        String tx_line1_1 = "line" + line_name + "_num1";
        String tx_line1_2 = "line" + line_name + "_num2";
        String tx_line1_3 = "line" + line_name + "_num3";
        String tx_line1_4 = "line" + line_name + "_num4";
        String tx_line1_5 = "line" + line_name + "_num5";
        String tx_line1_6 = "line" + line_name + "_num6";
        tx_label = findViewById(getResources().getIdentifier(tx_label1, "id", getPackageName()));
        tx_line1 = findViewById(getResources().getIdentifier(tx_line1_1, "id", getPackageName()));
        tx_line2 = findViewById(getResources().getIdentifier(tx_line1_2, "id", getPackageName()));
        tx_line3 = findViewById(getResources().getIdentifier(tx_line1_3, "id", getPackageName()));
        tx_line4 = findViewById(getResources().getIdentifier(tx_line1_4, "id", getPackageName()));
        tx_line5 = findViewById(getResources().getIdentifier(tx_line1_5, "id", getPackageName()));
        tx_line6 = findViewById(getResources().getIdentifier(tx_line1_6, "id", getPackageName()));

        // 48 sp in portrait and 30 sp in landscape. The size is set again on every lookup, so a
        // rotation is picked up on the next tick.
        float size = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 48 : 30;
        tx_line1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tx_line2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tx_line3.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tx_line4.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tx_line5.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tx_line6.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);


    }

    private void nSpin(String _wh, String random_num) {
        if (!_wh.isEmpty() || _wh != null) {
            findViewsByLine(_wh);
        }
        if (tx_line1 != null) {
            // Six fresh random digits on each tick give the spinning look.
            if (random_num.isEmpty()) {
              	tx_line1.setText(Integer.toString(gen_random()));
                tx_line2.setText(Integer.toString(gen_random()));
                tx_line3.setText(Integer.toString(gen_random()));
                tx_line4.setText(Integer.toString(gen_random()));
                tx_line5.setText(Integer.toString(gen_random()));
                tx_line6.setText(Integer.toString(gen_random()));
            } else {
                // The characters are shown as they are, so a non-digit in a prize string is
                // displayed unchanged.
                tx_line1.setText(String.valueOf(random_num.charAt(0)));
                tx_line2.setText(String.valueOf(random_num.charAt(1)));
                tx_line3.setText(String.valueOf(random_num.charAt(2)));
                tx_line4.setText(String.valueOf(random_num.charAt(3)));
                tx_line5.setText(String.valueOf(random_num.charAt(4)));
                tx_line6.setText(String.valueOf(random_num.charAt(5)));
            }
        }
    }


    /**
     * Builds one row per prize from container_cont, blinks the chart, then counts down to
     * ActivityVideo.
     */
    private void showChart() {
        final LinearLayout layout = findViewById(R.id.plate_in);
		// Clears earlier rows, so calling this again does not stack duplicate rows.
		layout.removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(this);
		for (int ii = 0; ii < 6; ii++) {
		View inflatedLayout = inflater.inflate(R.layout.container_cont, layout, false);
		TextView tx_l1 = inflatedLayout.findViewById(R.id.n1);
		TextView tx_l2 = inflatedLayout.findViewById(R.id.n2);
		TextView tx_l3 = inflatedLayout.findViewById(R.id.n3);
		TextView tx_l4 = inflatedLayout.findViewById(R.id.n4);
		TextView tx_l5 = inflatedLayout.findViewById(R.id.n5);
		TextView tx_l6 = inflatedLayout.findViewById(R.id.n6);
		TextView tag  = inflatedLayout.findViewById(R.id.fs);
		String nd = "";
		// Each of the six passes picks one prize and its fixed tag text.
		if (ii == 0) {
			nd = prize_1;
			tag.setText("รางวัลที่ 1");
		} else if (ii == 1) {
			nd = prize_2;
			tag.setText("รางวัลที่ 2");
		} else if (ii == 2) {
			nd = prize_3;
			tag.setText("รางวัลที่ 3");
		} else if (ii == 3) {
			nd = prize_4;
			tag.setText("รางวัลที่ 4");
		} else if (ii == 4) {
			nd = prize_5;
			tag.setText("รางวัลที่ 5");
		} else if (ii == 5) {
			nd = prize_6;
			tag.setText("รางวัลที่ 6");
		}
		      if (nd != null && !nd.isEmpty()) {
			        // Prizes that are empty or exactly "null" get no row, so the chart can hold
			        // fewer than six. Rows that are kept need at least six characters.
			        if (nd.equals("null")) continue;
			        tx_l1.setText(String.valueOf(nd.charAt(0)));
					tx_l2.setText(String.valueOf(nd.charAt(1)));
					tx_l3.setText(String.valueOf(nd.charAt(2)));
					tx_l4.setText(String.valueOf(nd.charAt(3)));
					tx_l5.setText(String.valueOf(nd.charAt(4)));
					tx_l6.setText(String.valueOf(nd.charAt(5)));
					layout.addView(inflatedLayout);
		        }
          }

		// The animation comes from R.anim.flash_blink and applies to the whole chart.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.flash_blink);
      	
      	layout.startAnimation(animation);
      	layout.setVisibility(View.VISIBLE);
        // Always restarts at 1, whatever value was restored from the saved state.
        c_dn = 1;
        handler_e = new Handler();
        runnable_e = new Runnable() {
            @Override
            public void run() {
                // The tick reposts itself before checking, which is why the branch below has to
                // remove that post.
                handler_e.postDelayed(this, 1000);
                // Trace: ticks at 0 to 8 s raise c_dn from 1 to 10, and the tick at 9 s sees 10,
                // so the switch comes about nine seconds after the chart appears.
                if (c_dn == 10) {

                    Log.i("LOG_RN", Integer.toString(c_dn));
                    // Cancels the repost queued above, so no tick runs after finish.
                    handler_e.removeCallbacks(runnable_e);
                    Intent intent = new Intent(activitylive_new.this, ActivityVideo.class);
                    startActivity(intent);
                    finish();
                } else {
                    c_dn++;
                }
            }
        };
        // A delay of 0 runs the first tick on the next loop pass, after this method returns.
        handler_e.postDelayed(runnable_e, 0);
    }

    /**
     * Turns looping on and starts the background sound again, at whatever volume was last set.
     */
    private void audio_back() {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
    }

  
}
