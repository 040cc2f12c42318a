/*
 * Robolectric tests for ActivityVideo, run against the local draws server that Api starts for each
 * test and stops afterwards. The first test drives the screen through stop and restart. It checks
 * that the draw ticker, the Bangkok date clock and the YouTube view fill in, and that the
 * countdown opens only once the screen is back. The second test passes the channel in as an extra.
 * It checks that the ExoPlayer view is chosen and that repeated polls do not pile up Volley
 * network threads.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live TV screen shows the channel and the latest draw, and polls until a result goes live. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoTest {

    @After
    public void tearDown() {
        // Shuts the server so the next test starts its own on a fresh port with its own data.
        Api.stop();
    }

    @Test
    public void showsTickerAndYoutubeThenHandsLiveDrawToCountdown() throws Exception {
        // Five seconds ago, so the draw counts as live when the screen polls.
        long draw = Api.now() - 5;
        // A tv line naming a YouTube channel, and draw 51 with only prizes 1 and 3 filled in.
        Api.start("tv\tyoutube\tvid1", Api.draw("51", draw, "111111\t-\t333333\t-\t-\t-"));
        // The screen is left at once (Home pressed, say): the result polling waits for its return.
        ActivityController<ActivityVideo> screen = Robolectric.buildActivity(ActivityVideo.class).setup().pause().stop();
        ActivityVideo video = screen.get();
        TextView ticker = video.findViewById(R.id.draws);
        Api.waitFor(() -> ticker.getText().length() > 0);
        String text = ticker.getText().toString();
        // Api.draw writes the time in Bangkok, so the expected day must be taken in the same zone.
        String drawDay = LocalDate.ofInstant(Instant.ofEpochSecond(draw), ZoneId.of("Asia/Bangkok")).toString();
        // The ticker has eight leading spaces, then the day, then each non-empty prize followed by
        // " | ", so the empty prize 2 must not appear.
        assertTrue(text, text.startsWith("        " + drawDay + "  >  รางวัลที่ 1:- 111111 | รางวัลที่ 3:- 333333 | "));
        assertFalse(text, text.contains("รางวัลที่ 2"));
        // The clock beside it reads Bangkok's date.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
        String before = day.format(new Date());
        // Lets the clock tick at least once. The check below accepts either day read, in case
        // midnight passes in between.
        Api.pass(1);
        String shown = ((TextView) video.findViewById(R.id.txtDate)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(day.format(new Date())));
        assertEquals(View.VISIBLE, video.findViewById(R.id.youtube).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.exo).getVisibility());
        // While the screen is stopped, six seconds of polling must start nothing.
        Api.pass(6);
        assertTrue(shadowOf(video).peekNextStartedActivity() == null);

        // getLiveResult says "yes": within 36 s + 16 s a prize of the draw, the countdown opens.
        screen.restart().resume();
        Api.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(NumberSpinner.class.getName(), next.getComponent().getClassName());
        // The epoch seconds given to Api.draw come through unchanged as draw_time.
        assertEquals(draw, next.getLongExtra("draw_time", 0));
        // The third prize in the data line arrives in the JSON as silver_winner_2.
        assertTrue(next.getStringExtra("data").contains("\"silver_winner_2\":\"333333\""));
    }

    @Test
    public void fileChannelFromExtraShowsExoPlayerAndKeepsPollingWhileNoDrawIsLive() throws Exception {
        // An hour old and with no tv line, so no poll finds a live draw.
        Api.start(Api.draw("52", Api.now() - 3600, "111111\t-\t-\t-\t-\t-"));
        // Threads already running from earlier tests are counted first, so only this screen's new
        // ones are measured.
        long dispatchers = dispatchers();
        String tv = "{\"msg\":{\"data\":{\"type\":\"file\",\"videos\":[]},\"draw\":{}}}";
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class, new Intent().putExtra("data", tv)).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.exo).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.youtube).getVisibility());
        // Straight after setup the ticker is still empty.
        assertEquals("", ((TextView) video.findViewById(R.id.draws)).getText().toString());
        // Twelve seconds of looper time let several polls go out and come back.
        Api.pass(12);
        assertTrue(shadowOf(video).peekNextStartedActivity() == null);
        // Each poll's request queue ends its threads once the reply is in: at most one is left.
        long added = dispatchers() - dispatchers;
        // Volley's default queue runs four NetworkDispatcher threads, so four allows one queue
        // that is still open.
        assertTrue(added + " threads", added <= 4);
    }

    /**
     * Counts the live threads that are Volley NetworkDispatcher instances.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
