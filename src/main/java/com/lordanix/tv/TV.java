/*
 * Fragment that inflates fragment_tv and streams a fixed remote MP4 into its VideoView, showing a
 * progress dialog until the video is prepared or fails. The context comes from the constructor, or
 * from getContext when the no-argument constructor was used. onCreateView must assign root before
 * init runs, since init looks up the view inside it. onDestroyView dismisses the dialog that init
 * created. A static helper builds android.resource URIs for raw resources.
 */
package com.lordanix.tv;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class TV extends Fragment {


    /**
     * Inflater, container and saved state are kept exactly as received by onCreateView.
     */
    LayoutInflater inf;
    Bundle state;
    ViewGroup vwg;

    private YouTubePlayerView youTubePlayerView;

    private Context context;
    private ProgressDialog progressDialog;

    public TV(Context context) {
        this.context = context;
    }

    /**
     * Used when the system recreates the fragment; the host activity is then the context.
     */
    public TV() {
    }


    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to the host context when the fragment was built without one.
        if (context == null) {
            context = getContext();
        }
        inf = inflater;
        vwg = container;
        state = savedInstanceState;
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_tv, container, false);
        // Runs after root is inflated, because init finds the VideoView in root.
        init();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void init(){

        MediaController mediaController = new MediaController(context);
        mediaController.show();
        String url = "https://media.example/images/lg.mp4";
        // Streaming starts once setVideoURI is given this parsed URI.
        Uri uri = Uri.parse(url);

        VideoView videoView = root.findViewById(R.id.videoView);

        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(90000);
                mediaPlayer.start();
            }
        });

        // Indeterminate dialog. The listener below replaces the one above: it dismisses the
        // dialog once the video is prepared, and then starts it 90 seconds in.
        progressDialog = ProgressDialog.show(context, "Please wait ...", "Retrieving data ...", true);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressDialog.dismiss();
                mediaPlayer.seekTo(90000);
                mediaPlayer.start();
            }
        });
        // Dismisses the dialog on failure so it does not stay up.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressDialog.dismiss();
                // Returning false leaves VideoView's own error reporting to the user in place.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog exists once onCreateView has run, since init creates it there.
        progressDialog.dismiss();
    }

    public static Uri getUriFromRawFile(Context context, int rawResourceId){
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path(String.valueOf(rawResourceId))
                .build();
    }


}
