/*
 * A Robolectric test of NextDraw, run with the default zone set to Bangkok. It loads a past draw
 * and two coming Sunday draws a week apart, reads the D/H/M/S timer, and checks that it counts
 * down to the nearer Sunday within five seconds. After the screen is destroyed it checks that the
 * timer no longer changes.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** NextDraw counts down to the next Sunday draw that the "home" reply names. */
@RunWith(RobolectricTestRunner.class)
public class NextDrawTest {

    @After
    public void tearDown() {
        // Stops the server started by the test.
        Api.stop();
    }

    @Test
    public void countsDownToNextSundayDraw() throws Exception {
        // A phone in Thailand: the countdown reads s_next_date in the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Bangkok"));
        // Sunday at 16:00 on or after the day after tomorrow: from a Friday that is two days on,
        // and from a Saturday eight days on.
        long sunday = now.plusDays(1).with(TemporalAdjusters.next(DayOfWeek.SUNDAY))
                .withHour(16).withMinute(0).withSecond(0).toEpochSecond();
        // Yesterday's draw is already over, and the Sunday a week later is further away, so only
        // draw 62 fits.
        Api.start(Api.draw("61", Api.now() - 86400, "111111\t-\t-\t-\t-\t-"),
                Api.draw("62", sunday, "-\t-\t-\t-\t-\t-"), Api.draw("63", sunday + 7 * 86400, "-\t-\t-\t-\t-\t-"));
        ActivityController<NextDraw> screen = Robolectric.buildActivity(NextDraw.class).setup();
        NextDraw next = screen.get();
        TextView timer = next.findViewById(R.id._timer);
        // The timer stays empty until the reply arrives and the countdown starts.
        Api.waitFor(() -> timer.getText().length() > 0);
        Matcher m = Pattern.compile("(\\d+)D : (\\d\\d)H : (\\d\\d)M : (\\d\\d)S").matcher(timer.getText());
        assertTrue(timer.getText().toString(), m.matches());
        // Turns the timer into seconds. For example, 2D : 03H : 04M : 05S gives
        // ((2×24+3)×60+4)×60+5 = 183845.
        long left = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
        assertTrue(left + " vs " + (sunday - Api.now()), Math.abs(left - (sunday - Api.now())) <= 5);

        // Once the screen is gone, its countdown stops.
        screen.pause().stop().destroy();
        String last = timer.getText().toString();
        // A real second passes as well, in case the countdown runs on the wall clock rather than
        // the looper's.
        Thread.sleep(1100);
        Api.pass(2);
        // Unchanged text shows that nothing has updated the timer since destroy.
        assertEquals(last, timer.getText().toString());
    }
}
