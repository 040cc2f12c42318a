/*
 * Plays a bundled raw video in an ExoPlayer view, joined partway through according to the gap
 * between the draw_time and current_time extras, then forwards the incoming data string to
 * activitylive_new. Control runs from onCreate through sendReq and numberPlay to resultView.
 * resultView is reached either when playback ends or at once when the gap is 27 or more. The
 * shared exoPlayer field is built in numberPlay, and the lifecycle callbacks pause, resume or
 * release it only when it exists.
 */
package com.lordanix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.ArrayList;
import java.util.List;

public class NumberSpinner extends AppCompatActivity {

    private String _time_string;

    private long draw_time;
    private long current_time;

    private  Handler handler_rb;
    private Runnable rc;
    private Runnable runnable;
    private Runnable runnable_c;
    private int n = 1;
    private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private Handler handler = new Handler();
    private int _nc = 0;
    private int c_dn = 9;

    private PlayerView exoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);

        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch lets
            // the screen continue without hiding it.
            getSupportActionBar().hide();
        }catch (NullPointerException ignored){}

        // Clears all system UI visibility flags on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Keeps the display awake for the whole animation, independent of the player view's own
        // keep-screen-on flag set later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        // Both extras default to 0 when absent, so with neither supplied the offset is 0 and
        // playback starts from the beginning.
        draw_time = intent.getLongExtra("draw_time",0);

        current_time = intent.getLongExtra("current_time",0);

        sendReq(intent.getStringExtra("data"));
    }

    /**
     * Hands on draw_time and the unchanged response, and finishes this activity so that Back does
     * not return to the animation.
     */
    private void resultView(String response){

        Intent intent = new Intent(NumberSpinner.this, activitylive_new.class);
        intent.putExtra("draw_time",draw_time);
        intent.putExtra("data",response);
        startActivity(intent);
        this.finish();
    }

    /**
     * Stays null until numberPlay runs, which is why every lifecycle callback checks it first.
     */
    private  SimpleExoPlayer exoPlayer = null;

    private void numberPlay(final String response){

        exoPlayer = new SimpleExoPlayer.Builder(this).build();

        List<MediaItem> mediaItems = new ArrayList<>();
        RawResourceDataSource dataSource = new RawResourceDataSource(this);
        DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.nmb));
        exoView = findViewById(R.id.ply);

        // Math.abs makes the order of the two times irrelevant; for example draw_time 1000 and
        // current_time 990 give 10.
        long offset = Math.abs(draw_time-current_time);

        // The window is measured in the same units as the extras; the code treats them as seconds
        // by scaling to milliseconds for seekTo.
        if(offset < 27){
            offset *=1000;

            try {
                exoView.setControllerAutoShow(false);
                // The raw resource is opened only to obtain its resolved URI for the media item,
                // then closed again.
                dataSource.open(dataSpec);
                mediaItems.add(MediaItem.fromUri(dataSource.getUri()));
                dataSource.close();
                exoPlayer.setMediaItems(mediaItems);
                exoPlayer.prepare();
                exoPlayer.play();
                exoView.setPlayer(exoPlayer);
                exoPlayer.setPlayWhenReady(true);
                // Seeks to the scaled offset, so a 10-second gap starts the video 10000 ms in.
                exoPlayer.seekTo(0,offset);
                exoView.setKeepScreenOn(true);
                exoView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

                exoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Only the ended state triggers navigation, carrying the original response
                        // through the closure.
                        if (playbackState == Player.STATE_ENDED) {
                            resultView(response);
                        }
                    }
                });

            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                // On this path the trace is printed and no navigation happens from here.
                e.printStackTrace();


            }
        }else {

           // A gap of 27 or more skips the animation entirely.
           resultView(response);
        }

    }

    private void sendReq(String response){
        numberPlay(response);
    }

    /**
     * Pauses only; onResume plays on, so the end of the animation still opens the result.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (exoPlayer != null){
            exoPlayer.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (exoPlayer != null){
            exoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null){
            // Also runs after onCreate, when playback has already been started.
            exoPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null){
            exoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
