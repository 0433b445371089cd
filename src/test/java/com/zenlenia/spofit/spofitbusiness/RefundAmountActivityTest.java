/*
 * Covers refunds of money paid on bookings. Two tests reach RefundAmountActivity from the booking
 * list of slot 2 on 6/1/2026. payFromPaidRow cancels that partly paid booking and declines the
 * refund offered then. It then taps pay on the now cancelled row, which asks about a refund again.
 * The other tests open the refund form directly, pick the customer and slot there, and check the
 * live balance and the empty-field errors. Each outcome is read back from GroundServer's bookings
 * and refunds tables.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pay from a cancelled booking row with money paid (the refund prompt), the refund, and the refund form's rules. */
public class RefundAmountActivityTest extends StandInTest {

    /**
     * Opens the booking list anew on each call and builds its first row from the adapter, so a
     * second call sees the data as it stands after the cancel.
     */
    private static View paidRow() {
        BookingBySlotActivity screen = open(BookingBySlotActivity.class, "bdate", "6/1/2026", "slotid", "2");
        ListView list = loaded(screen);
        return list.getAdapter().getView(0, null, list);
    }

    /** Cancels the partly paid booking 4, declining the refund then, and taps pay on its row. */
    private void payFromPaidRow() {
        signIn();
        click(paidRow().findViewById(R.id.imgcancel));
        // The cancel dialog is kept so that the wait below can tell when a second dialog has
        // replaced it.
        Dialog cancel = ShadowDialog.getLatestDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != cancel);
        // Declining the refund offer starts another screen. waitForStart takes that start off the
        // queue, so later waits see only the next one.
        press(DialogInterface.BUTTON_NEGATIVE);
        waitForStart();
        // Pay on the cancelled row leaves a refund question open, which each test then answers.
        click(paidRow().findViewById(R.id.imgpay));
    }

    @Test
    public void declineTheRefundPromptGoesHome() {
        payFromPaidRow();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void refundsPartOfThePaidAmountAndGoesHome() {
        payFromPaidRow();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = waitForStart();
        RefundAmountActivity refund = Robolectric.buildActivity(RefundAmountActivity.class, intent).setup().get();
        // The pending amount is the booking's paid 300 and the mobile is the customer's. Refunding
        // 100 leaves 300 - 100, shown as 200.0 because the form formats a double.
        assertEquals("300", text(refund, R.id.txtpendingamount));
        assertEquals("9000000001", text(refund, R.id.autoCompleteTextView));
        ((EditText) refund.findViewById(R.id.txtname)).setText("Ravi Menon");
        ((EditText) refund.findViewById(R.id.txtrefund)).setText("100");
        assertEquals("200.0", text(refund, R.id.txtbalance));
        click(refund.findViewById(R.id.btnsubmit));
        assertEquals(HomeActivity.class.getName(), waitForStart().getComponent().getClassName());
        // The server subtracts the posted amount from paidamt and writes whole numbers without
        // decimals, so 300 - 100 is stored as "200". The refund row keeps the amount as posted,
        // "100.0".
        assertEquals("200", row("bookings", "bookid", "4").get("paidamt"));
        assertEquals("100.0", rows("refunds").get(0).get("amount"));
    }

    @Test
    public void refundsTheSlotPickedForTheCustomer() {
        signIn();
        RefundAmountActivity refund = open(RefundAmountActivity.class);
        // Picks the customer by mobile with CashReceiptActivityTest's helper. After that, spinner
        // item 2 is Evening.
        CashReceiptActivityTest.pickContact(refund, "9000000001", 2);
        Spinner spinner = refund.findViewById(R.id.spinner);
        assertEquals("Evening", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        // Choosing the slot fills the booking id asynchronously, so the test waits for 4 before
        // submitting.
        waitFor(() -> text(refund, R.id.txtbookid).equals("4"));
        ((EditText) refund.findViewById(R.id.txtrefund)).setText("100");
        click(refund.findViewById(R.id.btnsubmit));
        waitForStart();
        assertEquals("200", row("bookings", "bookid", "4").get("paidamt"));
        // Booking 1 still holds 500, showing that only the chosen slot's booking was refunded.
        assertEquals("500", row("bookings", "bookid", "1").get("paidamt"));
    }

    @Test
    public void theBalanceFollowsTheRefundAndEmptyFieldsAreMarked() {
        signIn();
        RefundAmountActivity refund = open(RefundAmountActivity.class);
        EditText amount = refund.findViewById(R.id.txtrefund);
        ((EditText) refund.findViewById(R.id.txtpendingamount)).setText("500");
        amount.setText("200");
        // The balance follows every edit of the refund as pending minus refund: 500 - 200 gives
        // 300.0.
        assertEquals("300.0", text(refund, R.id.txtbalance));
        // a refund that is not a number puts the pending amount back
        amount.setText("abc");
        assertEquals("500", text(refund, R.id.txtrefund));
        // With the refund reset to the whole 500, the balance reads "0", not a computed "0.0".
        assertEquals("0", text(refund, R.id.txtbalance));

        amount.setText("");
        ((EditText) refund.findViewById(R.id.txtpendingamount)).setText("");
        // Mobile, name and amount are all empty, so submit marks each of them and no refund
        // reaches the server.
        click(refund.findViewById(R.id.btnsubmit));
        assertEquals("Enter Mobile Number", ((EditText) refund.findViewById(R.id.autoCompleteTextView)).getError());
        assertEquals("Enter name", ((EditText) refund.findViewById(R.id.txtname)).getError());
        assertEquals("Enter amount", amount.getError());
        assertEquals(0, rows("refunds").size());
    }
}
