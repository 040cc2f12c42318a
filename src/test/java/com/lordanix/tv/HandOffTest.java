/*
 * Robolectric tests of the TV button's routing, against the local draws server. The draw is ten
 * seconds old, then thirty seconds ahead, then a hundred seconds old. For each case the test
 * expects DailyResults, TwoDaysResult and NextDraw to open the live result, the countdown spinner
 * or the TV screen, and checks Home's different timing. The second test feeds replies that lack
 * timing fields and checks that the progress dialog closes without opening any screen.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The TV button of Home and of the Daily, Two-day and Next-draw screens hands a draw on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {

    @After
    public void tearDown() {
        // Frees the port and the data file between tests.
        Api.stop();
    }

    /**
     * Opens the screen, presses btn_tv and waits up to ten real seconds for an activity to start.
     * The intent is taken, so it is consumed.
     */
    private Intent tvButton(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.btn_tv).performClick();
        Api.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveDrawOpensLiveResultComingDrawCountdownAndLateDrawTv() throws Exception {
        Class<?>[] screens = {DailyResults.class, TwoDaysResult.class, NextDraw.class};
        // Ten seconds old: inside the live window of every screen tested.
        long live = Api.now() - 10;
        Api.start(Api.draw("41", live, "111111\t222222\t-\t-\t-\t-"));
        for (Class<?> screen : screens) {
            Intent next = tvButton(screen.asSubclass(Activity.class));
            assertEquals(screen.getName(), activitylive_new.class.getName(), next.getComponent().getClassName());
            assertEquals(live, next.getLongExtra("draw_time", 0));
            // Prize 1 of the data line arrives in the JSON as gold_winner.
            assertTrue(next.getStringExtra("data").contains("\"gold_winner\":\"111111\""));
        }
        // Home opens the spin for a draw that has just passed; the spin's offset takes it on.
        Intent fromHome = tvButton(Home.class);
        // From Home the same draw opens NumberSpinner, not the live result.
        assertEquals(NumberSpinner.class.getName(), fromHome.getComponent().getClassName());
        assertEquals(live, fromHome.getLongExtra("draw_time", 0));
        assertTrue(fromHome.getStringExtra("data").contains("\"gold_winner\":\"111111\""));
        // The next Api.start writes a new port into the preferences, so the old server can go.
        Api.stop();

        // Thirty seconds ahead, so every screen opens the countdown with the current time.
        long coming = Api.now() + 30;
        Api.start(Api.draw("42", coming, "333333\t-\t-\t-\t-\t-"));
        for (Class<?> screen : screens) {
            Intent next = tvButton(screen.asSubclass(Activity.class));
            assertEquals(screen.getName(), NumberSpinner.class.getName(), next.getComponent().getClassName());
            assertEquals(coming, next.getLongExtra("draw_time", 0));
            long now = next.getLongExtra("current_time", 0);
            // current_time is the phone's clock in epoch seconds, allowed two seconds of drift
            // from the test's clock.
            assertTrue(Math.abs(Api.now() - now) <= 2);
            assertTrue(next.getStringExtra("data").contains("\"gold_winner\":\"333333\""));
        }
        Api.stop();

        // 100 s after a six-prize draw the server still says "yes", but these screens' live
        // window ends at 90 s: they open the TV screen. Home's lasts 43 s + 16 s a prize.
        Api.start(Api.draw("43", Api.now() - 100, "1\t2\t3\t4\t5\t6"));
        for (Class<?> screen : screens) {
            Intent next = tvButton(screen.asSubclass(Activity.class));
            assertEquals(screen.getName(), ActivityVideo.class.getName(), next.getComponent().getClassName());
        }
        // For Home, one hundred seconds is still inside 43 + 16 × 6 = 139 seconds.
        assertEquals(activitylive_new.class.getName(), tvButton(Home.class).getComponent().getClassName());
    }

    @Test
    public void replyWithoutTimingClosesTheDialog() throws Exception {
        // No lines at all: an empty data file.
        Api.start();
        // Each request gets another request's reply, which lacks the timing's fields.
        RuntimeEnvironment.getApplication().getSharedPreferences(Home.MyPREFERENCES, 0).edit()
                .putString("api_url", "http://127.0.0.1:" + Api.server.getAddress().getPort() + "/api/V1/liveTv?of=").commit();
        for (Class<?> screen : new Class<?>[]{Home.class, TwoDaysResult.class}) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            activity.findViewById(R.id.btn_tv).performClick();
            // The dialog the click has just shown is the progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            Api.waitFor(() -> !progress.isShowing());
            // A reply without timing opens nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
