/*
 * Robolectric tests of Home opened through the package's launcher intent. The first test checks
 * that the front-page tiles and buttons are shown and that the contact dialog opens and closes.
 * The second test checks that pressing Home again leaves one page whose tiles open DailyResults
 * and TwoDaysResult. With the only draw an hour ahead, the TV tile shows the progress dialog and
 * then opens ActivityVideo with that draw's time.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        Api.stop();
    }

    /**
     * Resolves the launcher intent from the manifest, asserts that it targets Home, and builds
     * Home with it, so the front page is tested as it appears on launch.
     */
    private Home launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lordanix.tv");
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsFrontPageAndContactDialog() {
        Home home = launch();
        // isShown also needs every ancestor to be visible, so these views are really on screen.
        for (int id : new int[]{R.id.ly_tv, R.id.ly_draw_daily, R.id.ly_draw_2days, R.id.btn_tv, R.id.btn_home, R.id.btn_refresh}) {
            assertTrue(home.findViewById(id).isShown());
        }
        home.findViewById(R.id.btn_contact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof DailogContact && contact.isShowing());
        contact.findViewById(R.id.contact_close).performClick();
        assertFalse(contact.isShowing());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        long next = Api.now() + 3600;
        // A tv line of type file, and one draw an hour ahead with no prizes.
        Api.start("tv\tfile\t-", Api.draw("7", next, "-\t-\t-\t-\t-\t-"));
        Home home = launch();
        // Home's Home button shows the front page again: one copy, with its tiles wired.
        home.findViewById(R.id.btn_home).performClick();
        ViewGroup page = home.findViewById(R.id.page);
        // Pressing Home again must replace the page's content, not add a second copy.
        assertEquals(1, page.getChildCount());
        page.getChildAt(0).findViewById(R.id.ly_draw_daily).performClick();
        assertEquals(DailyResults.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Found from the activity, which works only because a single copy of the page exists.
        home.findViewById(R.id.ly_draw_2days).performClick();
        assertEquals(TwoDaysResult.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // No draw is current: the TV tile waits for getDrawTiming, then opens the TV screen.
        home.findViewById(R.id.ly_tv).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DialogProgress && progress.isShowing());
        Api.waitFor(() -> !progress.isShowing());
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityVideo.class.getName(), tv.getComponent().getClassName());
        // next_date carries the coming draw's epoch seconds.
        assertEquals(next, tv.getLongExtra("next_date", 0));
    }
}
