/*
 * Drives the action icons of a booking row, and the colouring rules of the two slot adapters. The
 * first four tests open a booking list through bookingRow and click an icon on its first row. They
 * answer the dialogs with press, then check the row in the server's bookings table and the screen
 * started next. The last two tests build the adapters directly on a LoginActivity and pass one
 * recycled row view through a table of states. A view left visible or coloured by an earlier case
 * would therefore fail a later one.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Confirm, cancel and call from a booking row, and the rules of the rows. */
public class BookingSlotAdapterTest extends StandInTest {

    /**
     * Returns the first row of the list for that date and slot, inflated with no recycled view.
     */
    private View bookingRow(String date, String slotid) {
        BookingBySlotActivity screen = open(BookingBySlotActivity.class, "bdate", date, "slotid", slotid);
        ListView list = loaded(screen);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void confirmsAnEnquiryOnYesOnly() {
        signIn();
        // The first click is answered No and must leave the enquiry as it is. Only the second
        // click's Yes is expected to change bookid 3 to Booked and restart the list, which is
        // rebuilt below from the reopened intent.
        View row = bookingRow("6/1/2026", "1");
        click(row.findViewById(R.id.imgconfirm));
        press(DialogInterface.BUTTON_NEGATIVE);
        click(row.findViewById(R.id.imgconfirm));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent reopened = waitForStart();
        assertEquals("Booked", row("bookings", "bookid", "3").get("bkstatus"));
        ListView list = loaded(Robolectric.buildActivity(BookingBySlotActivity.class, reopened).setup().get());
        assertEquals("Booked", text(list.getAdapter().getView(0, null, list), R.id.txtbookstatus));
    }

    @Test
    public void cancelsAnUnpaidBookingAndGoesHome() {
        signIn();
        // Booking 2 has nothing paid, so Yes is expected to go straight to HomeActivity with no
        // refund step.
        click(bookingRow("5/1/2026", "2").findViewById(R.id.imgcancel));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals("Cancelled", row("bookings", "bookid", "2").get("bkstatus"));
    }

    @Test
    public void cancelsAPaidBookingAndOffersTheRefund() {
        signIn();
        click(bookingRow("6/1/2026", "2").findViewById(R.id.imgcancel));
        // The cancel dialog is kept so that the wait below can tell when a second dialog, the
        // refund offer, has replaced it.
        Dialog cancel = ShadowDialog.getLatestDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != cancel);
        assertEquals("Cancelled", row("bookings", "bookid", "4").get("bkstatus"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent refund = waitForStart();
        assertEquals(RefundAmountActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen must receive the customer's mobile, the slot name, date and id, the
        // paid amount and both booking ids. The first argument of assertEquals names the extra
        // that failed.
        String[][] extras = {{"mob", "9000000001"}, {"slot", "Evening"}, {"bdate", "6/1/2026"}, {"slotid", "2"},
                {"pamt", "300"}, {"bookid", "4"}, {"bookno", "4"}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], refund.getStringExtra(extra[0]));
        }
    }

    @Test
    public void callsTheCustomer() {
        signIn();
        click(bookingRow("5/1/2026", "2").findViewById(R.id.imgcall));
        Intent call = waitForStart();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9000000002"), call.getData());
    }

    /**
     * Builds a row with only the four fields the adapter's action rules read.
     */
    private static BookingBySlot booking(String bkstatus, String status, String paid, String mobile) {
        BookingBySlot b = new BookingBySlot();
        b.setBkstatus(bkstatus);
        b.setStatus(status);
        b.setPaidamt(paid);
        b.setMobile(mobile);
        return b;
    }

    /**
     * Encodes confirm, pay and cancel as three digits. An icon counts only if it and the listbook
     * strip holding it are both visible, so a hidden strip reads 000 whatever its icons say.
     */
    private static String shown(View row) {
        boolean strip = row.findViewById(R.id.listbook).getVisibility() == View.VISIBLE;
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.imgconfirm, R.id.imgpay, R.id.imgcancel}) {
            s.append(strip && row.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return s.toString();
    }

    @Test
    public void rowActionsFollowTheBookingAndPaymentState() {
        BookingSlotAdapter adapter = new BookingSlotAdapter(Robolectric.setupActivity(LoginActivity.class), R.layout.slotinfo);
        // In these cases confirm appears only on the Enquiry, and cancel appears on the Booked and
        // Enquiry rows. Pay appears on Booked rows that are not fully Paid and on the partly paid
        // cancelled row, but not on the unpaid cancelled one.
        Object[][] cases = {
                // confirm, pay, cancel as the user sees them, all on one recycled row view
                {booking("Available", "", "0", "Available Slot"), "000"},
                {booking("Booked", "Unpaid", "0", "1"), "011"},
                {booking("Booked", "P-Paid", "200", "1"), "011"},
                {booking("Booked", "Paid", "500", "1"), "001"},
                {booking("Cancelled", "P-Paid", "200", "1"), "010"},
                {booking("Enquiry", "Unpaid", "0", "1"), "101"},
                {booking("Cancelled", "Unpaid", "0", "1"), "000"},
        };
        View row = null;
        for (int i = 0; i < cases.length; i++) {
            // Each case is appended so that position i is the newest item, and the previous case's
            // view is passed back in as convertView.
            adapter.add((BookingBySlot) cases[i][0]);
            row = adapter.getView(i, row, null);
            assertEquals("case " + i, cases[i][1], shown(row));
        }
    }

    @Test
    public void bookedSlotRowsAreColouredByPayment() {
        BookSlotsAdapter adapter = new BookSlotsAdapter(Robolectric.setupActivity(LoginActivity.class), R.layout.row_slot_listview);
        // bulk booking's rows have empty states; one row view is recycled throughout
        String[][] states = {{null, null}, {"Booked", "Paid"}, {"Booked", "Unpaid"}, {"Booked", "P-Paid"}, {"", ""}};
        int[] colours = {R.color.white, R.color.paidSlot, R.color.bookedSlot, R.color.ppaidSlot, R.color.white};
        View row = null;
        for (int i = 0; i < states.length; i++) {
            BookSlots slot = new BookSlots();
            slot.setBkstatus(states[i][0]);
            slot.setStatus(states[i][1]);
            adapter.add(slot);
            row = adapter.getView(i, row, null);
            ColorDrawable background = (ColorDrawable) row.findViewById(R.id.linear).getBackground();
            // context().getColor resolves the colour resource to the int that the ColorDrawable
            // background holds.
            assertEquals(context().getColor(colours[i]), background.getColor());
        }
    }
}
