/*
 * Exercises BulkBookingActivity, which books chosen slots on chosen weekdays over a date range for
 * one customer. screen() signs in and waits until the contact suggestions and the slot list have
 * both arrived. The helpers then pick dates through the date picker, tick items in multi-choice
 * dialogs, and press Search until the status text reaches the expected value. The first test books
 * eight slots, checks the server's bookings and the home grid, then repeats the search to get the
 * clash. The second test checks the weekday codes, the day and slot dialogs, the date range and
 * the submit checks.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bulk booking, and the rules it rests on. */
public class BulkBookingActivityTest extends StandInTest {

    private static BulkBookingActivity screen() {
        signIn();
        BulkBookingActivity bulk = open(BulkBookingActivity.class);
        AutoCompleteTextView autocomplete = bulk.findViewById(R.id.autoCompleteTextView);
        // The tests below rely on exactly two contacts and four slots being loaded before anything
        // is clicked.
        waitFor(() -> autocomplete.getAdapter().getCount() == 2 && bulk.listslots.size() == 4);
        return bulk;
    }

    /**
     * The month is zero-based, as in DatePickerDialog.updateDate, so 0 is January.
     */
    private static void pickDate(View card, int year, int month, int day) {
        click(card);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens a multi-choice dialog from the field, ticks the items and presses OK. */
    private static void tick(View field, int... items) {
        click(field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            // performItemClick toggles the list item at that position, with the position reused as
            // the id.
            dialog.getListView().performItemClick(null, item, item);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void search(BulkBookingActivity bulk, String expectedStatus) {
        click(bulk.findViewById(R.id.btnsearch));
        // Polls instead of asserting at once, because the status text is set after the search
        // answers.
        waitFor(() -> text(bulk, R.id.txstatus).equals(expectedStatus));
    }

    /** Mondays and Wednesdays from 12/1/2026 to 25/1/2026, Morning and Evening. */
    private static void searchTwoWeeks(BulkBookingActivity bulk, String expectedStatus) {
        // cv_calendar1 sets the start date shown in tv_date1 and cv_calendar0 sets the end date.
        // The start date is expected zero-padded as 12/01/2026.
        pickDate(bulk.findViewById(R.id.cv_calendar1), 2026, 0, 12);
        pickDate(bulk.findViewById(R.id.cv_calendar0), 2026, 0, 25);
        assertEquals("12/01/2026", text(bulk, R.id.tv_date1));
        // Positions 0 and 2 give MON and WED, so the days dialog lists the weekdays from Monday,
        // and the field joins their codes with a comma.
        tick(bulk.findViewById(R.id.txtdays), 0, 2);
        assertEquals("MON,WED", text(bulk, R.id.txtdays));
        // the slots dialog lists the slots that run on those days: Morning, Evening and Noon
        assertEquals(3, bulk.selected_slots.length);
        // Positions 0 and 1 of the slots dialog are Morning and Evening.
        tick(bulk.findViewById(R.id.txtslots), 0, 1);
        search(bulk, expectedStatus);
    }

    private static int icon(GridView grid, int position) {
        // Inflates a fresh grid cell and reads back the drawable resource its image was created
        // from.
        ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.fbimg);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void booksTwoSlotsOnTwoWeekdaysOverTwoWeeks() throws Exception {
        BulkBookingActivity bulk = screen();
        AutoCompleteTextView autocomplete = bulk.findViewById(R.id.autoCompleteTextView);
        autocomplete.setText("9000000002");
        // Choosing suggestion 0 must fill in the customer's name.
        autocomplete.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Anu Thomas", text(bulk, R.id.txtname));

        searchTwoWeeks(bulk, "Ready for booking");
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.lybooking).getVisibility());
        // two Mondays and two Wednesdays, Morning 500 and Evening 800 each
        assertEquals("5200.0", text(bulk, R.id.totalamt));
        ((EditText) bulk.findViewById(R.id.et_adv_amnt)).setText("1000");
        // The balance is the total less the advance: 5200 − 1000 = 4200.
        assertEquals("4200.0", text(bulk, R.id.et_bal_amnt));

        // with the server gone the user is told, and can submit again
        View submit = bulk.findViewById(R.id.btnsubmit);
        // A failed submit must leave the button clickable so the same booking can be sent again.
        whileServerDown(() -> {
            click(submit);
            press(DialogInterface.BUTTON_POSITIVE);
        });
        assertTrue(submit.isClickable());
        click(submit);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(bulk::isFinishing);
        List<Map<String, String>> booked = server.table("bookings");
        // the sample's own bookings are 1 to 4
        booked.removeIf(b -> Integer.parseInt(b.get("bookid")) <= 4);
        // Eight new rows are expected: four dates times two slots, each Booked for customer 2.
        assertEquals(8, booked.size());
        double paid = 0;
        for (Map<String, String> b : booked) {
            assertEquals("Booked", b.get("bkstatus"));
            assertEquals("2", b.get("custid"));
            paid += Double.parseDouble(b.get("paidamt"));
        }
        // The sum of the new rows' paidamt must equal the 1000 advance once, so the advance is
        // split across the rows and not repeated on each.
        assertEquals(1000.0, paid, 0.001);

        // the home grid shows them booked on those dates
        GridView grid = HomeActivityTest.showDay(2026, 0, 21);
        // 21 January is a Wednesday booked in both slots. Positions 0 and 1 show the same booked
        // icon, while Noon at position 2 keeps fbll4.
        assertEquals(R.drawable.fbll2, icon(grid, 0));
        assertEquals(R.drawable.fbll2, icon(grid, 1));
        assertEquals(R.drawable.fbll4, icon(grid, 2));

        // the same search now reports the clash
        bulk = screen();
        // The clash list gives all Morning dates before the Evening ones. Within each slot the
        // Mondays come before the Wednesdays, and every date is unpadded.
        searchTwoWeeks(bulk, "Already booked: Morning on 12/1/2026, Morning on 19/1/2026, Morning on 14/1/2026, Morning on 21/1/2026, "
                + "Evening on 12/1/2026, Evening on 19/1/2026, Evening on 14/1/2026, Evening on 21/1/2026");
        // A clash turns the status red and hides the booking section.
        assertEquals(Color.RED, ((TextView) bulk.findViewById(R.id.txstatus)).getCurrentTextColor());
        assertEquals(View.GONE, bulk.findViewById(R.id.lybooking).getVisibility());
    }

    @Test
    public void theRulesOfDaysDatesAmountsAndSubmit() {
        BulkBookingActivity bulk = screen();
        String[] codes = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        // getdays maps SUN to SAT onto 1 to 7, the same numbering as Calendar.DAY_OF_WEEK, and
        // maps other text such as the field's placeholder to 0.
        for (int i = 0; i < codes.length; i++) {
            assertEquals(i + 1, bulk.getdays(codes[i]));
        }
        assertEquals(0, bulk.getdays("Select Days"));

        // Clear All empties the days; with no day chosen the slots dialog is refused
        tick(bulk.findViewById(R.id.txtdays), 1);
        assertEquals("TUE", text(bulk, R.id.txtdays));
        click(bulk.findViewById(R.id.txtdays));
        // The neutral button empties the days and puts the placeholder text back in the field.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals("Select Days", text(bulk, R.id.txtdays));
        click(bulk.findViewById(R.id.txtslots));
        // The two refusals differ in case: the slots field toasts "Select days", while Search
        // toasts "Select Days".
        assertEquals("Select days", ShadowToast.getTextOfLatestToast());
        click(bulk.findViewById(R.id.btnsearch));
        assertEquals("Select Days", ShadowToast.getTextOfLatestToast());

        // the range is inclusive; a chosen day with no date in it is an error
        ((TextView) bulk.findViewById(R.id.tv_date1)).setText("12/01/2026");
        ((TextView) bulk.findViewById(R.id.tv_date0)).setText("19/01/2026");
        tick(bulk.findViewById(R.id.txtdays), 0);
        tick(bulk.findViewById(R.id.txtslots), 2);
        search(bulk, "Ready for booking");
        // Both ends of the range are included. 12 and 19 January are the two Mondays, listed as
        // date-code pairs separated by commas. With no advance, the balance equals the 800.0
        // total.
        assertEquals("12/1/2026-MON,19/1/2026-MON", text(bulk, R.id.txaldates));
        assertEquals("800.0", text(bulk, R.id.totalamt));
        assertEquals("800.0", text(bulk, R.id.et_bal_amnt));
        ((TextView) bulk.findViewById(R.id.tv_date0)).setText("13/01/2026");
        // Position 5 ticks SAT. The range now ends on 13 January, which holds Monday 12 but no
        // Saturday, so Search must refuse it.
        tick(bulk.findViewById(R.id.txtdays), 5);
        // new days drop the slots ticked for the old ones
        tick(bulk.findViewById(R.id.txtslots), 0);
        // The slots field holds the chosen slot as its name, a number and its running days joined
        // by colons, separated by slashes.
        assertEquals("Morning/1/MON:TUE:WED:THU:FRI:SAT:SUN", text(bulk, R.id.txtslots));
        click(bulk.findViewById(R.id.btnsearch));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Date and days are not matched"));

        // submit checks: mobile, name, a total, and an advance or a balance
        ((EditText) bulk.findViewById(R.id.totalamt)).setText("0");
        ((EditText) bulk.findViewById(R.id.et_adv_amnt)).setText("0");
        // A total of 0 less an advance of 0 leaves a balance of 0.0, which submit treats as
        // missing.
        assertEquals("0.0", text(bulk, R.id.et_bal_amnt));
        // Reset so that the last assertion proves submit opened no confirmation dialog.
        ShadowDialog.reset();
        click(bulk.findViewById(R.id.btnsubmit));
        assertEquals("Enter Mobile Number", ((EditText) bulk.findViewById(R.id.autoCompleteTextView)).getError());
        assertEquals("Enter name", ((EditText) bulk.findViewById(R.id.txtname)).getError());
        assertEquals("Enter total amount", ((EditText) bulk.findViewById(R.id.totalamt)).getError());
        assertEquals("Enter balance amount", ((EditText) bulk.findViewById(R.id.et_bal_amnt)).getError());
        // All four field errors are set in one pass before the single toast.
        assertEquals("Please try again..", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
