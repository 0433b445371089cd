/*
 * Checks the booking list of one slot on one date. Each test signs in, opens BookingBySlotActivity
 * with the date and slot id as extras, waits for its list and reads the first row. A booked slot
 * must show its booking and hide the free panel. A slot with no booking must show one placeholder
 * row and show the free panel.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The bookings of one slot on one date, and the free panel. */
public class BookingBySlotActivityTest extends StandInTest {

    @Test
    public void listsTheBookingsAndHidesTheFreePanel() {
        signIn();
        // The date is zero-padded here and unpadded in the next test, so the screen must load both
        // forms.
        BookingBySlotActivity screen = open(BookingBySlotActivity.class, "bdate", "05/01/2026", "slotid", "2");
        ListView list = loaded(screen);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anu Thomas", text(row, R.id.txtname));
        assertEquals("Booked", text(row, R.id.txtbookstatus));
        assertEquals("800", text(row, R.id.txtbalance));
        assertEquals(View.GONE, screen.findViewById(R.id.listfree).getVisibility());
    }

    @Test
    public void aSlotWithNoBookingShowsTheFreePanel() {
        signIn();
        BookingBySlotActivity screen = open(BookingBySlotActivity.class, "bdate", "5/1/2026", "slotid", "4");
        ListView list = loaded(screen);
        assertEquals(1, list.getAdapter().getCount());
        // The placeholder row carries "Available Slot/" in its mobile field instead of a number.
        assertEquals("Available Slot/", text(list.getAdapter().getView(0, null, list), R.id.txtmobile));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listfree).getVisibility());
    }
}
