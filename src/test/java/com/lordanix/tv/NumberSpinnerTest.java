/*
 * Robolectric tests of NumberSpinner, given draw_time, current_time and prize JSON as extras. Ten
 * seconds before the draw, the player starts ten seconds in, and the animation's end opens the
 * live result after a pause and resume. At twenty-seven seconds past the draw, creating the screen
 * alone forwards the extras to the live result and finishes.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** NumberSpinner plays the number animation from the draw's offset, or skips to the live result. */
@RunWith(RobolectricTestRunner.class)
public class NumberSpinnerTest {

    /**
     * Only create runs, so the test can check what onCreate alone has done.
     */
    private ActivityController<NumberSpinner> open(long drawTime, long currentTime) {
        Intent intent = new Intent().putExtra("draw_time", drawTime).putExtra("current_time", currentTime)
                .putExtra("data", LiveResultTest.DATA);
        return Robolectric.buildActivity(NumberSpinner.class, intent).create();
    }

    @Test
    public void playsAnimationFromTheOffsetBeforeTheDraw() throws Exception {
        // The current time is ten seconds before the draw.
        ActivityController<NumberSpinner> screen = open(1000, 990);
        NumberSpinner spinner = screen.get();
        PlayerView view = spinner.findViewById(R.id.ply);
        // The player starts 10 s, that is 10000 ms, into the animation: the gap between the two
        // times.
        assertEquals(10000, view.getPlayer().getCurrentPosition());
        assertNull(shadowOf(spinner).getNextStartedActivity());
        assertFalse(spinner.isFinishing());
        // After a pause the animation plays on, and its end opens the live result.
        screen.start().resume().pause().resume();
        // Waits up to ten real seconds for the animation to end and open the next screen.
        Api.waitFor(() -> shadowOf(spinner).peekNextStartedActivity() != null);
        assertEquals(activitylive_new.class.getName(), shadowOf(spinner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offsetOf27SecondsOrMoreGoesStraightToTheResult() {
        // The current time is twenty-seven seconds after the draw.
        NumberSpinner spinner = open(1000, 1027).get();
        Intent next = shadowOf(spinner).getNextStartedActivity();
        assertEquals(activitylive_new.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getLongExtra("draw_time", 0));
        // The prize JSON is passed on unchanged.
        assertEquals(LiveResultTest.DATA, next.getStringExtra("data"));
        assertTrue(spinner.isFinishing());
    }
}
