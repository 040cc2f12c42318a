/*
 * Robolectric tests for DailyResults against the local draws server. The first test loads draws,
 * checks that page 0 holds the four newest rows with their day headers, times and prize counts,
 * and checks that empty prizes are hidden. It then restarts the server with one more draw and
 * presses refresh. The second test picks a day through the Material date picker's text mode and
 * expects the no-result view. The row and text helpers lay the list out so its view holders can be
 * read.
 */
package com.lordanix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** DailyResults lists the draws that have taken place, newest first, 4 a page. */
@RunWith(RobolectricTestRunner.class)
public class DailyResultsTest {

    @After
    public void tearDown() {
        // Stops the server so each test's data and port stay its own.
        Api.stop();
    }

    /**
     * RecyclerView binds rows only during layout, so the list is measured and laid out at
     * 1080×20000 first. That tall a list holds a page of rows, so findViewHolderForAdapterPosition
     * finds a holder for each position asked for.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDrawsWithDateHeadersAndPrizeCounts() throws Exception {
        // Five draws on fixed days, two of them on the first day, and one draw an hour from now
        // with no prizes.
        String[] draws = {"draw\t71\t2026-12-01\t10:00:00\t100001\t100002\t100003\t-\t-\t-",
                "draw\t72\t2026-12-01\t16:00:00\t200001\t-\t-\t-\t-\t-",
                "draw\t73\t2026-12-02\t10:00:00\t300001\t300002\t300003\t300004\t300005\t300006",
                "draw\t74\t2026-12-03\t10:00:00\t400001\t400002\t-\t-\t-\t-",
                "draw\t75\t2026-12-04\t10:00:00\t500001\t-\t-\t-\t-\t-",
                Api.draw("76", Api.now() + 3600, "-\t-\t-\t-\t-\t-")};
        Api.start(draws);
        DailyResults daily = Robolectric.buildActivity(DailyResults.class).setup().get();
        // The progress dialog is up while the first page loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogProgress);
        RecyclerView list = daily.findViewById(R.id._items);
        // The adapter is set only once the reply has arrived.
        Api.waitFor(() -> list.getAdapter() != null);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Page 0: the four newest draws that have taken place; the coming draw is not listed.
        assertEquals(4, list.getAdapter().getItemCount());
        // Newest first, so row 0 is draw 75.
        assertEquals("2026-12-04", text(row(list, 0), R.id.xdate));
        View third = row(list, 2);
        // Row 2 is draw 73, with all six prizes filled.
        assertEquals("(6 Prize)", text(third, R.id.total_prize));
        View fourth = row(list, 3);
        // Row 3 is draw 72, the later of the first day's two draws, with one prize. Its prize 2
        // and that prize's label are hidden.
        assertEquals("2026-12-01", text(fourth, R.id.xdate));
        assertEquals("16:00:00", text(fourth, R.id.xtime));
        assertEquals("(1 Prize)", text(fourth, R.id.total_prize));
        assertEquals(View.GONE, fourth.findViewById(R.id.prize2).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.prize_label_2).getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.nofound).getVisibility());
        // _seld shows the same day as the oldest row on the page.
        assertEquals("2026-12-01", ((TextView) daily.findViewById(R.id._seld)).getText().toString());

        // Refresh loads the first page again, with a draw that has come in since at its top; the
        // header of a row whose date is the row above's is hidden.
        Api.stop();
        // Adds draw 77, later on the newest day and with two prizes, so it sorts to the top.
        String[] more = Arrays.copyOf(draws, draws.length + 1);
        more[draws.length] = "draw\t77\t2026-12-04\t16:00:00\t600001\t600002\t-\t-\t-\t-";
        Api.start(more);
        daily.findViewById(R.id.btn_refresh).performClick();
        // Polls until row 0 shows the new draw's first prize, since refresh replaces the rows only
        // when its reply comes in.
        Api.waitFor(() -> text(row(list, 0), R.id.prize1).equals("600001"));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.prize2).getVisibility());
        // Row 1 is draw 75, on the same day as row 0, so its day header is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.xdate).getVisibility());
    }

    @Test
    public void dateWithoutDrawsShowsNoResult() throws Exception {
        Api.start("draw\t78\t2026-12-01\t10:00:00\t100001\t-\t-\t-\t-\t-");
        DailyResults daily = Robolectric.buildActivity(DailyResults.class).setup().get();
        Api.waitFor(() -> ((RecyclerView) daily.findViewById(R.id._items)).getAdapter() != null);
        // The first page has a row, so the no-result view stays hidden.
        assertEquals(View.GONE, daily.findViewById(R.id.nofound).getVisibility());

        // The date picker, typed in its text mode: 2 December has no draws.
        daily.findViewById(R.id._date).performClick();
        // The picker is a fragment shown through the support fragment manager under this tag, and
        // it appears only after the looper runs.
        Api.waitFor(() -> daily.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER") != null);
        DialogFragment picker = (DialogFragment) daily.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
        View dialog = picker.getDialog().getWindow().getDecorView();
        // The header toggle switches the picker from its calendar to text entry.
        dialog.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        Api.waitFor(() -> dialog.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date) != null);
        TextInputLayout input = dialog.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date);
        // Month first, the order the picker's text field parses under the test locale.
        input.getEditText().setText("12/02/2026");
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        Api.waitFor(() -> daily.findViewById(R.id.nofound).getVisibility() == View.VISIBLE);
        // _seld shows the picked day in year-month-day form.
        assertEquals("2026-12-02", ((TextView) daily.findViewById(R.id._seld)).getText().toString());
    }
}
