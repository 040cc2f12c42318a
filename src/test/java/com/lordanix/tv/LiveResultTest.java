package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** activitylive_new reveals the draw's prizes line by line on the draw's clock, then shows the chart. */
@RunWith(RobolectricTestRunner.class)
public class LiveResultTest {

    static final String DATA = "{\"gold_winner\":\"247806\",\"silver_winner_1\":\"813562\",\"silver_winner_2\":\"395017\","
            + "\"silver_winner_3\":\"670248\",\"silver_winner_4\":\"152389\",\"silver_winner_5\":null}";

    @Before
    public void setUp() {
        // A phone plays R.raw.sound; Robolectric's player needs to be told the media exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private ActivityController<activitylive_new> open(long drawTime) {
        Intent intent = new Intent().putExtra("draw_time", drawTime).putExtra("data", DATA);
        return Robolectric.buildActivity(activitylive_new.class, intent).setup();
    }

    private static String digits(activitylive_new live, String line) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            int id = live.getResources().getIdentifier("line" + line + "_num" + i, "id", live.getPackageName());
            b.append(((TextView) live.findViewById(id)).getText());
        }
        return b.toString();
    }

    private static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void revealsFirstPrizeAfterItsSpinAndSpeaksIt() {
        // Results are due 30 s after the draw time (a few seconds ahead here, so the clock starts
        // at 0 however slow the start): the first line spins for 6 s, then shows prize 1.
        ActivityController<activitylive_new> screen = open(Api.now() - 25);
        activitylive_new live = screen.get();
        advance(3);
        assertEquals(View.VISIBLE, live.findViewById(R.id.line_1).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.line_2).getVisibility());
        // A pause (a dialog, say) halts the spin and the music; resuming carries both on. The
        // player refuses, as a phone's does, what its state does not allow.
        MediaPlayer music = ReflectionHelpers.getField(live, "mediaPlayer");
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        screen.pause().resume();
        assertTrue(music.isPlaying());
        advance(6);
        assertEquals("247806", digits(live, "1"));
        assertEquals("2 4 7 8 0 6", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void lateScreenShowsChartWithoutEmptyPrizesThenGoesBackToTv() {
        activitylive_new live = open(Api.now() - 300).get();
        advance(1);
        assertEquals("152389", digits(live, "5"));
        assertEquals(View.GONE, live.findViewById(R.id.line_6).getVisibility());
        LinearLayout chart = live.findViewById(R.id.plate_in);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(5, chart.getChildCount());
        TextView tag = chart.getChildAt(4).findViewById(R.id.fs);
        assertEquals("รางวัลที่ 5", tag.getText().toString());
        String row = "";
        for (int id : new int[]{R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6}) {
            row += ((TextView) chart.getChildAt(4).findViewById(id)).getText();
        }
        assertEquals("152389", row);
        advance(10);
        assertTrue(live.isFinishing());
        assertEquals(ActivityVideo.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
