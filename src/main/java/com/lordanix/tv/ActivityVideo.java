/*
 * Shows a video, either a file played by ExoPlayer or a YouTube id, together with a ticking clock
 * and a scrolling draw summary, and polls a server until a draw result is due, then opens
 * NumberSpinner. onCreate reads the launch extras and calls init, which takes the video
 * description from the "data" extra or from a liveTv request, hands it to loadVideos, and starts
 * the polling loop in checkIfResult. loadVideos builds the banner, picks a player through
 * SetPlayer and records the choice in w_player, which the lifecycle callbacks read before touching
 * exoPlayer. The polling handler and runnable are fields so that onStop, onRestart and
 * onBackPressed can stop or repost the same loop.
 */
package com.lordanix.tv;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideo extends AppCompatActivity implements Player.EventListener{

    /**
     * Used only by startOtherVid; the visible players are exoView and the YouTube view switched in
     * SetPlayer.
     */
    private VideoView video;
    private Uri uri;
    private List<String> videos;
    /**
     * Playlist index passed to seekTo in exo_player; getSeek sets it to 0 on every path.
     */
    private  int playVideo = 0;
    private boolean fullscreen = false;
    /**
     * Draw time in seconds, first from the "next_date" extra, then from a poll response whose
     * "new" is "yes"; compared with current_timestamp in the countdown.
     */
    private long current_record_timestamp = 0;
    private long current_timestamp = 0;
    /**
     * Switches the polling runnable from asking the server every 5 s to checking the draw window
     * every 1 s; it is set once and never cleared in this class.
     */
    private boolean is_get = false;
    private boolean is_result = false;
    /**
     * "file", "youtube" or empty until loadVideos picks a type; only "file" makes the lifecycle
     * methods drive exoPlayer.
     */
    private String w_player = "";
    private String tv_data = "";
    /**
     * Result count from the server; each result widens the countdown window by 16 s.
     */
    private int total_ps = 0;
    /**
     * Raw "data" string from the poll response, forwarded unchanged to NumberSpinner.
     */
    private String data = "";
    /**
     * Playlist handed to exoPlayer; init replaces it with a new empty list before loading.
     */
    private List<MediaItem> mediaItem;
    SimpleExoPlayer exoPlayer;
    PlayerView exoView;

    private DialogProgress prg;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // getSupportActionBar returns null when the theme has no action bar; requireNonNull turns
        // that into the caught exception so the screen still loads.
        try{
            //remove bar
            Objects.requireNonNull(getSupportActionBar()).hide();
        }catch (NullPointerException ignored){

        }

        // HOOKS
        video = findViewById(R.id.videoView);

        // Playing Videos ArrayList
        videos = new ArrayList<>();

        // Set Player
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Keeps the display on for the whole activity, not only while exoView is playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        exoView = findViewById(R.id.exo);

        // Read launch extras
        Intent getVideo = getIntent();
        // Both extras default to 0 when absent; current_timestamp is overwritten by the first
        // polling tick.
        this.current_record_timestamp = getVideo.getLongExtra("next_date", 0);
        this.current_timestamp = getVideo.getLongExtra("timestamp", 0);
        // Without this extra tv_data stays empty, which makes init fetch the description over the
        // network.
        if (getVideo.hasExtra("data")) {
            this.tv_data = getVideo.getStringExtra("data");
        }

        // Progress dialog
        this.prg = new DialogProgress(ActivityVideo.this);

        // Load and start the video
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // w_player is empty until loadVideos has picked a player, so a resume or pause before then
        // leaves exoPlayer alone.
        if(!w_player.isEmpty()) {
            if (w_player.equals("file")) {
                exoPlayer.play();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!w_player.isEmpty()) {
            if (w_player.equals("file")) {
                exoPlayer.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(!w_player.isEmpty()) {
            if (w_player.equals("file")) {
                exoPlayer.pause();
            }
        }
        // Removes the pending tick so no request or page change happens while the activity is not
        // visible; onRestart reposts it.
        if(handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Picks the result polling up again where onStop left it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exoPlayer.release();
    }

    /**
     * Set by checkIfResult, which runs from onCreate on the main thread; shared with onStop,
     * onRestart and onBackPressed.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the poll is removed before Home
        // starts so a pending tick cannot open NumberSpinner afterwards.
        super.onBackPressed();
        finish();
        if(!w_player.isEmpty()) {
            if (w_player.equals("file")) {
                exoPlayer.release();
            }
        }
        Intent intents = new Intent(ActivityVideo.this, Home.class);
        intents.putExtra("fromback", "home");
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        startActivity(intents);
        finish();
    }

    private void checkIfResult(){
        handler = new Handler();

        // The first tick runs once the main thread is free after onCreate; each tick chooses its
        // own next delay.
        handler.post(runnable = new Runnable() {

            @Override
            public void run() {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Bangkok");
                // This replaces the process-wide default zone, so every later default-zone
                // formatter, including the one in getSeek, renders Bangkok time.
                TimeZone.setDefault(timeZone);
                // The calendar's zone does not change the instant, so current_timestamp is plain
                // Unix seconds.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeZone(timeZone);
                Date date = mCalendar.getTime();
                ActivityVideo.this.current_timestamp = date.getTime() / 1000;
                // Fetch phase: a request goes out on every tick, every 5 s, whether or not the
                // previous response has arrived.
                if(!ActivityVideo.this.is_get) {
                    Common common = new Common();
                    common.context = getApplicationContext();
                    common.HttpRequest(common.getUrl("getLiveResult"), null, new RequestInterface() {
                        @Override
                        public void onRequestFinished(String result) {
                            try {
                                JSONObject reader = new JSONObject(result);
                                String is_new = reader.getString("new");
                                String ts = reader.getString("timestamp");
                                // Stored from every response, also when "new" is not "yes", so the
                                // countdown uses the latest count.
                                ActivityVideo.this.total_ps = Integer.parseInt(reader.getString("total_result"));

                                // Only a "yes" answer ends the fetch phase; its timestamp replaces
                                // the draw time from the launch extras.
                                if (is_new.equals("yes")) {
                                    ActivityVideo.this.data = reader.getString("data");
                                    ActivityVideo.this.is_result = true;
                                    long timestamp = Long.parseLong(ts);
                                    ActivityVideo.this.current_record_timestamp = timestamp;
                                    ActivityVideo.this.is_get = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    handler.postDelayed(this, 5000);
                }else{
                    // Countdown phase: the absolute difference opens the window both before and
                    // after the draw time.
                    long timediff = Math.abs(ActivityVideo.this.current_record_timestamp - ActivityVideo.this.current_timestamp);
                    long add = 36;
                    // cal check
                    long calCheck = add + (ActivityVideo.this.total_ps * 16);
                    Log.i("LOG_CUR_TIME", Long.toString(timediff));
                    if(timediff <= calCheck){
                        // With no results the loop still stops, but the screen stays.
                        if(ActivityVideo.this.total_ps > 0) {
                            // Move To Result Page
                            Intent nextPage = new Intent(ActivityVideo.this, NumberSpinner.class);
                            nextPage.putExtra("draw_time", ActivityVideo.this.current_record_timestamp);
                            nextPage.putExtra("current_time", ActivityVideo.this.current_timestamp);
                            nextPage.putExtra("data", ActivityVideo.this.data);

                            startActivity(nextPage);
                            finish();
                        }

                        // No repost follows, so polling ends unless onRestart posts the runnable
                        // again.
                        handler.removeCallbacks(this);
                    }else{
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        });
    }

    private void SetPlayer(String n){
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube);
        // Any other value leaves both views as they were.
        if(n.equals("file")) {
            youTubePlayerView.setVisibility(View.GONE);
            exoView.setVisibility(View.VISIBLE);
        }else if(n.equals("youtube")){
            youTubePlayerView.setVisibility(View.VISIBLE);
            exoView.setVisibility(View.GONE);
        }
    }

    private void init() {
        mediaItem = new ArrayList<>();
        Common common = new Common();
        common.context = getApplicationContext();
        String url = common.getUrl("liveTv");
        // The string "null" counts the same as a missing extra, and the description is then
        // fetched.
        if(this.tv_data == null || this.tv_data.isEmpty() || this.tv_data.equals("null")) {
            common.HttpRequest(url, null, new RequestInterface() {
                @Override
                public void onRequestFinished(String result) {
                    loadVideos(result);
                }
            });
        }else{
            loadVideos(this.tv_data);
        }
        // Polling starts right away, not after the description arrives, so the two run
        // independently.
        checkIfResult();
    }

    /**
     * Updates the date and 12-hour AM/PM time every second, formatted in Bangkok time. It reposts
     * itself until the activity is destroyed.
     */
    private void setDateTime(){
        TextView textView;
        textView = findViewById(R.id.txtDate);
        TextView textViewTime;
        textViewTime = findViewById(R.id.txtTime);
        final Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the formatters' zone decides the rendered text; the calendar's zone does
                // not alter the instant.
                Date dateEvent = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok")).getTime();

                SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
                formatDate.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
                String date = formatDate.format(dateEvent);

                SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm:ss a");
                formatTime.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
                String time = formatTime.format(dateEvent);

                textView.setText(date);
                textViewTime.setText(time);
                if(!isDestroyed()) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void loadVideos(String result){
        // Called once per init, either directly or from the request callback.
        prg.dismiss();
        try {
            JSONObject reader = new JSONObject(result);
            // Without "msg" nothing plays; "data.videos" and "draw" must both be present, or the
            // JSONException skips the banner and the player.
            if(reader.has("msg")){
                JSONObject jObjectMsg = reader.getJSONObject("msg");
                JSONObject jObjectData = jObjectMsg.getJSONObject("data");
                String type = jObjectData.getString("type");
                JSONArray vids = jObjectData.getJSONArray("videos");

                // Draw Data
                JSONObject jObjectDraw = jObjectMsg.getJSONObject("draw");
                String strDraw = "";
                // A draw without "id" leaves the banner empty.
                if(jObjectDraw.has("id")){
                    // Prize slots that are empty or the text "null" are skipped, and each kept
                    // slot ends with " | "; with only the first two prizes A and B the banner is
                    // the date, " > ", then labelled entries for A and B.
                    strDraw = "        " + jObjectDraw.getString("date");
                    strDraw += "  >  ";
                    String strRewardOne = jObjectDraw.getString("gold_winner");
                    if(!strRewardOne.isEmpty() && strRewardOne != null && !strRewardOne.equals("null")){
                        strDraw += "รางวัลที่ 1:- " + strRewardOne + " | ";
                    }

                    String strRewardTwo = jObjectDraw.getString("silver_winner_1");
                    if(!strRewardTwo.isEmpty() && strRewardTwo != null && !strRewardTwo.equals("null")){
                        strDraw += "รางวัลที่ 2:- " + strRewardTwo + " | ";
                    }

                    String strRewardThree = jObjectDraw.getString("silver_winner_2");
                    if(!strRewardThree.isEmpty() && strRewardThree != null && !strRewardThree.equals("null")){
                        strDraw += "รางวัลที่ 3:- " + strRewardThree + " | ";
                    }

                    String strRewardFourth = jObjectDraw.getString("silver_winner_3");
                    if(!strRewardFourth.isEmpty() && strRewardFourth != null && !strRewardFourth.equals("null")){
                        strDraw += "รางวัลที่ 4:- " + strRewardFourth + " | ";
                    }

                    String strRewardFiveth = jObjectDraw.getString("silver_winner_4");
                    if(!strRewardFiveth.isEmpty() && strRewardFiveth != null && !strRewardFiveth.equals("null")){
                        strDraw += "รางวัลที่ 5:- " + strRewardFiveth + " | ";
                    }

                    String strRewardSixth = jObjectDraw.getString("silver_winner_5");
                    if(!strRewardSixth.isEmpty() && strRewardSixth != null && !strRewardSixth.equals("null")){
                        strDraw += "รางวัลที่ 6:- " + strRewardSixth + " | ";
                    }
                }

                TextView txtDraw = findViewById(R.id.draws);
                // Selection is what starts a marquee-ellipsized TextView scrolling.
                txtDraw.setSelected(true);
                txtDraw.setText(strDraw);

                // Video Data
                if(type.equals("file")){
                    Uri vid = Uri.parse("https://media.example/videos/mblank.mp4");
                    Log.i("LOG_VIDEO", vid.toString());
                    MediaItem mediaItem = MediaItem.fromUri(vid);
                    this.mediaItem.add(mediaItem);
                    w_player = "file";
                    // hide YouTube, show ExoPlayer
                    SetPlayer("file");
                    exo_player();
                }else if(type.equals("youtube")){
                    SetPlayer("youtube");
                    YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube);
                    // As a lifecycle observer the YouTube view follows the activity's lifecycle
                    // itself, which is why the lifecycle methods handle only exoPlayer.
                    getLifecycle().addObserver(youTubePlayerView);

                    // Only the first id is played; an empty array throws and is caught below.
                    String videoId = vids.getString(0);
                    youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                            DefaultPlayerUiController customPlayerUi = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                            // The player UI is replaced by one without play/pause, menu or title,
                            // and loading starts at 0 s.
                            customPlayerUi.showPlayPauseButton(false);
                            customPlayerUi.showMenuButton(false);
                            customPlayerUi.showVideoTitle(false);
                            youTubePlayerView.setCustomPlayerUi(customPlayerUi.getRootView());
                            youTubePlayer.loadVideo(videoId, 0f);
                            youTubePlayer.play();
                        }
                    });
                    w_player = "youtube";
                }
            }
        } catch (JSONException e) {
            Log.i("LOGERROR", e.getMessage());
            e.printStackTrace();

        }
        // Reached after success or a JSON error, so the clock always starts.
        setDateTime();
    }

    private long getSeek() {
        // Uses the default zone, which becomes Bangkok only once the first polling tick has run
        // setDefault; when init passes launch data to loadVideos, this runs before that tick, so
        // the device's own zone applies.
        SimpleDateFormat timeformat1 = new SimpleDateFormat("dd HH:mm:ss");
        String[] tmp = timeformat1.format(new Date()).split(" ");
        String day = tmp[0];
        String[] time = tmp[1].split(":");
        String h = time[0];
        String m = time[1];
        String s = time[2];

        // Seconds since 00:30 on the 1st of the month: day 2 at 01:10:20 gives 86400 + 3600 + 2400
        // + 20 = 92420.
        long total_day = (Long.parseLong(day) - 1) * 86400; //total seconds from day * 24hours * 60min * 60sec
        long total_hour = (Long.parseLong(h) * 3600);
        // Negative before half past, so 00:05:00 on the 1st gives a total of -1500.
        long total_min = (Long.parseLong(m) - 30) * 60;
        long total_skip = total_day + total_hour + total_min + Long.parseLong(s);
        long converted = total_skip;

        // Every path leaves playVideo at 0, so exo_player always seeks within the first queued
        // item.
        playVideo = 0;
        // Up to 4320 s the result is the total itself.
        if(total_skip <= 4320){
            playVideo = 0;
        }else{
            // Wraps into a 4320 s cycle: 92420 % 4320 = 1700, so playback seeks to 1,700,000 ms.
            converted = total_skip % 4320;
            if(converted <= 4320){
                playVideo = 0;
            }else if(converted > 4320){
                converted = converted - 4320;
                playVideo = 0;
            }
        }
        return converted * 1000;
    }



    private void exo_player(){
        exoView.setControllerAutoShow(false);
        try {
            // The offset is taken just before preparing, so it matches the moment playback is set
            // up.
            long vidseek = getSeek();
            exoPlayer.setMediaItems(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();

            exoView.setPlayer(exoPlayer);
            exoPlayer.setPlayWhenReady(true);

            // Seeking after prepare moves the prepared item to the clock-derived offset in
            // milliseconds.
            exoPlayer.seekTo(playVideo, vidseek);
            exoView.setKeepScreenOn(true);

            exoView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

        } catch (Exception e) {
            Log.e("TAG", "Error : " + e.toString());
        }
    }

    /**
     * Swaps the VideoView source; the blocking dialog stays up until the new source is prepared,
     * and playback starts only then.
     */
    private void startOtherVid(Uri vi) {
        video.stopPlayback();
        video.setVideoURI(vi);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait ...", "Retrieving data ...", true);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressDialog.dismiss();
                video.start();
            }
        });
    }
    /**
     * Builds an android.resource URI whose authority is the package name and whose path is the
     * numeric raw id.
     */
    public static Uri getUriFromRawFile(Context context, int rawFileId){
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path(String.valueOf(rawFileId))
                .build();
    }
}
