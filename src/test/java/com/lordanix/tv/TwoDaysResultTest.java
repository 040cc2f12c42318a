package com.lordanix.tv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TwoDaysResult shows the latest two-day draw, other dates from its spinner, and a number search. */
@RunWith(RobolectricTestRunner.class)
public class TwoDaysResultTest {

    static final String FIELDS = "\tTwo_Digit_Suffix=47\tThree_Digit_Prefix=120,836\tThree_Digit_Suffix=509,771"
            + "\tFirst_Prize_Neighbours=582038,582040\tSecond_Prize=104592,381047,836000\tThird_Prize=220481"
            + "\tForth_Prize=033518\tFifth_Prize=147025";

    @After
    public void tearDown() {
        Api.stop();
    }

    private static String text(TwoDaysResult screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int items(TwoDaysResult screen, int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void showsLatestDrawSearchesNumbersAndLoadsOtherDates() throws Exception {
        // Before any reply (nothing listens at port 1) the search button has nothing to filter.
        RuntimeEnvironment.getApplication().getSharedPreferences(Home.MyPREFERENCES, 0).edit()
                .putString("api_url", "http://127.0.0.1:1/").commit();
        TwoDaysResult screen = Robolectric.buildActivity(TwoDaysResult.class).setup().get();
        screen.findViewById(R.id.btnSearch).performClick();
        Api.start("twoday\t2026-11-16\tFirst_Prize=111111" + FIELDS, "twoday\t2026-12-01\tFirst_Prize=582039" + FIELDS);
        screen.findViewById(R.id.btn_refresh).performClick();
        Api.waitFor(() -> screen.findViewById(R.id.scrl).getVisibility() == View.VISIBLE);
        assertEquals("582039", text(screen, R.id.first_prize));
        assertEquals("120      836", text(screen, R.id.three_digit_prefix));
        assertEquals("Three Digit Prefix (2 Prize)", text(screen, R.id.three_digit_prefix_label));
        assertEquals("Second Prize (3 Prize)", text(screen, R.id.second_prize_label));
        assertEquals(3, items(screen, R.id._sec_prize));
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("2026-12-01", spinner.getSelectedItem());

        // A search keeps only the exact matches; the tier counts still show the full sizes.
        ((EditText) screen.findViewById(R.id.editSearch)).setText("836");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals("", text(screen, R.id.first_prize));
        assertEquals("836", text(screen, R.id.three_digit_prefix));
        assertEquals(0, items(screen, R.id._sec_prize));
        assertEquals("Second Prize (3 Prize)", text(screen, R.id.second_prize_label));

        // An empty search asks for a number and shows the full results again.
        ((EditText) screen.findViewById(R.id.editSearch)).setText(" ");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertEquals("582039", text(screen, R.id.first_prize));
        assertEquals(3, items(screen, R.id._sec_prize));

        // Another date from the spinner loads that draw and leaves the search.
        spinner.setSelection(1);
        Api.waitFor(() -> text(screen, R.id.first_prize).equals("111111"));
        assertEquals(3, items(screen, R.id._sec_prize));
    }
}
