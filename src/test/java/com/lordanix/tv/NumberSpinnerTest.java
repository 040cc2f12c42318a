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

/** NumberSpinner plays the number animation from the draw's offset, or skips to the live result. */
@RunWith(RobolectricTestRunner.class)
public class NumberSpinnerTest {

    private NumberSpinner open(long drawTime, long currentTime) {
        Intent intent = new Intent().putExtra("draw_time", drawTime).putExtra("current_time", currentTime)
                .putExtra("data", LiveResultTest.DATA);
        return Robolectric.buildActivity(NumberSpinner.class, intent).create().get();
    }

    @Test
    public void playsAnimationFromTheOffsetBeforeTheDraw() {
        NumberSpinner spinner = open(1000, 990);
        PlayerView view = spinner.findViewById(R.id.ply);
        assertEquals(10000, view.getPlayer().getCurrentPosition());
        assertNull(shadowOf(spinner).getNextStartedActivity());
        assertFalse(spinner.isFinishing());
    }

    @Test
    public void offsetOf27SecondsOrMoreGoesStraightToTheResult() {
        NumberSpinner spinner = open(1000, 1027);
        Intent next = shadowOf(spinner).getNextStartedActivity();
        assertEquals(activitylive_new.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, next.getLongExtra("draw_time", 0));
        assertEquals(LiveResultTest.DATA, next.getStringExtra("data"));
        assertTrue(spinner.isFinishing());
    }
}
