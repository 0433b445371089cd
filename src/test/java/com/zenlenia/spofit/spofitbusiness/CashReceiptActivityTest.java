/*
 * Covers CashReceiptActivity, both when reached from a booking row's pay icon and when opened
 * empty. pickContact fills the mobile field from its suggestions and waits for the customer's
 * slots to reach the spinner. The tests then check the prefilled balance and booking id, the
 * receipt that is stored and the booking it updates, and the field errors on an empty submit.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pay from a booked booking row (the receipt for its balance), the cash receipt, and the receipt form's checks. */
public class CashReceiptActivityTest extends StandInTest {

    /** Picks a contact from the mobile field's suggestions and waits for the customer's slots. */
    static void pickContact(android.app.Activity form, String mobile, int slots) {
        AutoCompleteTextView autocomplete = form.findViewById(R.id.autoCompleteTextView);
        // Waits until both contacts are loaded, so that the item click at position 0 has a
        // suggestion to pick.
        waitFor(() -> autocomplete.getAdapter().getCount() == 2);
        autocomplete.setText(mobile);
        autocomplete.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Spinner spinner = form.findViewById(R.id.spinner);
        // The spinner holds one entry more than the customer has slots, so the slots sit at
        // positions 1 to slots; the second slot, Evening, is at position 2.
        waitFor(() -> spinner.getCount() == slots + 1);
    }

    @Test
    public void payingABookedBookingOpensTheReceiptForItsBalance() {
        signIn();
        // an unpaid booking and a partly paid one: date, balance, booking, mobile
        String[][] bookings = {{"5/1/2026", "800", "2", "9000000002"}, {"6/1/2026", "500", "4", "9000000001"}};
        CashReceiptActivity receipt = null;
        for (String[] booking : bookings) {
            BookingBySlotActivity screen = open(BookingBySlotActivity.class, "bdate", booking[0], "slotid", "2");
            ListView list = loaded(screen);
            // The pay icon must start CashReceiptActivity carrying the booking's balance, id and
            // mobile, which are read back after the form is built from that intent.
            click(list.getAdapter().getView(0, null, list).findViewById(R.id.imgpay));
            Intent intent = waitForStart();
            assertEquals(CashReceiptActivity.class.getName(), intent.getComponent().getClassName());
            receipt = Robolectric.buildActivity(CashReceiptActivity.class, intent).setup().get();
            assertEquals(booking[1], text(receipt, R.id.txtpendingamount));
            assertEquals(booking[2], text(receipt, R.id.txtbookid));
            assertEquals(booking[3], text(receipt, R.id.autoCompleteTextView));
        }
        // the contacts that arrive after the prefilled number still become its suggestions
        CashReceiptActivity prefilled = receipt;
        AutoCompleteTextView mobile = prefilled.findViewById(R.id.autoCompleteTextView);
        waitFor(() -> prefilled.listcontacts.size() == 2);
        mobile.setText("9000");
        waitFor(() -> mobile.getAdapter().getCount() == 2);
    }

    @Test
    public void storesAReceiptAgainstTheCustomersBooking() throws Exception {
        signIn();
        CashReceiptActivity receipt = open(CashReceiptActivity.class);
        // 9000000001 has two slots, so the spinner needs three entries.
        pickContact(receipt, "9000000001", 2);
        assertEquals("1", text(receipt, R.id.txtcustid));
        assertEquals("Ravi Menon", text(receipt, R.id.txtname));
        Spinner spinner = receipt.findViewById(R.id.spinner);
        assertEquals("Evening", spinner.getItemAtPosition(2));
        // Choosing Evening loads that slot's booking, id 4, with 500 pending.
        spinner.setSelection(2);
        waitFor(() -> text(receipt, R.id.txtpendingamount).equals("500"));
        assertEquals("4", text(receipt, R.id.txtbookid));

        click(receipt.findViewById(R.id.dateView));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 7);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Month 0 is January, and the field shows day/month/year without padding.
        assertEquals("7/1/2026", text(receipt, R.id.dateView));

        ((EditText) receipt.findViewById(R.id.txtamount)).setText("200");
        // with the server gone the user is told, and can submit again
        whileServerDown(() -> {
            click(receipt.findViewById(R.id.btnsubmit));
            press(DialogInterface.BUTTON_POSITIVE);
        });
        // A failed send must leave the button enabled for another try.
        assertTrue(receipt.findViewById(R.id.btnsubmit).isEnabled());
        click(receipt.findViewById(R.id.btnsubmit));
        String message = dialogMessage();
        // The confirmation dialog repeats the mobile and amount before anything is stored.
        assertTrue(message, message.contains("Mobile No: 9000000001") && message.contains("Amount :200"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(receipt::isFinishing);

        Map<String, String> booking = row("bookings", "bookid", "4");
        // Booking 4 had 300 paid and 500 owing. The 200 receipt raises paid to 500 and leaves 300,
        // so the status stays P-Paid.
        assertEquals("500", booking.get("paidamt"));
        assertEquals("300", booking.get("balance"));
        assertEquals("P-Paid", booking.get("status"));
        assertEquals("7/1/2026", rows("receipts").get(0).get("cdate"));
        // After saving, the form is cleared, including the mobile field.
        assertEquals("", text(receipt, R.id.autoCompleteTextView));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        signIn();
        CashReceiptActivity receipt = open(CashReceiptActivity.class);
        ((EditText) receipt.findViewById(R.id.txtpendingamount)).setText("");
        click(receipt.findViewById(R.id.btnsubmit));
        assertEquals("Enter Mobile Number", ((EditText) receipt.findViewById(R.id.autoCompleteTextView)).getError());
        assertEquals("Enter name", ((EditText) receipt.findViewById(R.id.txtname)).getError());
        assertEquals("Enter amount", ((EditText) receipt.findViewById(R.id.txtamount)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(rows("receipts").isEmpty());
    }
}
