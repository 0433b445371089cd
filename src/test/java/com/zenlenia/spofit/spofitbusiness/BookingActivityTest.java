/*
 * Runs the booking flow from start to end with Robolectric. From a slot's bookings screen it opens
 * BookingActivity and checks the listed slot and its fare. It then checks that an emptied list is
 * refused, books the slot, and checks the stored customer and booking rows and the reopened list.
 * Last, it checks that a second booking of the same slot and date is refused.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Book a free slot from its bookings screen. */
public class BookingActivityTest extends StandInTest {

    private BookingActivity bookingScreen(Intent intent) {
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        ListView list = booking.findViewById(R.id.listslotinfo);
        // Slots arrive asynchronously, so the helper waits until the one matching slot is listed.
        waitFor(() -> list.getAdapter().getCount() == 1);
        return booking;
    }

    private void submit(BookingActivity booking, String mobile, String name) {
        ((EditText) booking.findViewById(R.id.txtmobile)).setText(mobile);
        ((EditText) booking.findViewById(R.id.txtname)).setText(name);
        click(booking.findViewById(R.id.btnsubmit));
    }

    @Test
    public void booksTheSlotAndTheSlotThenListsIt() {
        signIn();
        BookingBySlotActivity slot = open(BookingBySlotActivity.class, "bdate", "05/01/2026", "slotid", "4");
        click(slot.findViewById(R.id.imgbook));
        // The book icon must pass the same date and slot id on.
        Intent intent = waitForStart();
        assertEquals("05/01/2026", intent.getStringExtra("bdate"));
        assertEquals("4", intent.getStringExtra("slotid"));

        // the slot is listed with its fare; deleting it leaves nothing to submit
        BookingActivity booking = bookingScreen(intent);
        ListView list = booking.findViewById(R.id.listslotinfo);
        assertEquals("400", text(list.getAdapter().getView(0, null, list), R.id.tv_fare));
        // The delete icon must empty both the rows shown and the list that submit reads.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete));
        assertEquals(0, list.getAdapter().getCount());
        submit(booking, "9000000003", "Kiran");
        assertEquals("Add slot", ShadowToast.getTextOfLatestToast());

        // A fresh screen from the same intent lists the slot again for the real booking.
        submit(bookingScreen(intent), "9000000003", "Kiran");
        Intent reopened = waitForStart();
        assertEquals(BookingBySlotActivity.class.getName(), reopened.getComponent().getClassName());
        // The customer is found by mobile number, and the booking by that customer's id.
        Map<String, String> customer = row("customers", "mobileno", "9000000003");
        Map<String, String> stored = row("bookings", "custid", customer.get("custid"));
        assertEquals("4", stored.get("slotid"));
        assertEquals("Booked", stored.get("bkstatus"));
        ListView rows = loaded(Robolectric.buildActivity(BookingBySlotActivity.class, reopened).setup().get());
        assertEquals("Kiran", text(rows.getAdapter().getView(0, null, rows), R.id.txtname));

        // a second booking of the same slot and date is refused
        submit(bookingScreen(intent), "9000000004", "Lena");
        // The refusal comes back as a reply other than "success" and is shown as a toast, so the
        // customer is not stored.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Already booked"));
        assertTrue(row("customers", "mobileno", "9000000004") == null);
    }
}
