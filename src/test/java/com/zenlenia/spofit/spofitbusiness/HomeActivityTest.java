/*
 * Covers HomeActivity's day grid and its menu. showDay, which the bulk booking test also uses,
 * opens the home screen and waits for today's adapter. It then picks a date and waits until the
 * grid's adapter is replaced; comparing the adapter instances is what tells the new day's slots
 * apart from today's. The menu test clicks each entry of HomeActivity.SCREENS in turn and builds
 * the screen that entry starts, to confirm that it inflates a layout.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The slots of a day, and the screens the home menu opens. */
public class HomeActivityTest extends StandInTest {

    /** Opens the home screen, waits for today's slots, then picks the day and waits for its slots. */
    static GridView showDay(int year, int month, int day) {
        HomeActivity home = open(HomeActivity.class);
        GridView grid = home.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        ListAdapter today = grid.getAdapter();
        click(home.findViewById(R.id.cv_calendar));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The date is shown as dd/MM/yyyy with zero-padding, and the zero-based month is raised by
        // one: 2026, 0, 5 shows 05/01/2026.
        assertEquals(String.format("%02d/%02d/%d", day, month + 1, year), text(home, R.id.tv_date));
        waitFor(() -> grid.getAdapter() != today);
        return grid;
    }

    @Test
    public void showsTheSlotsOfThePickedDayWithTheirStateAndOpensOne() {
        signIn();
        GridView grid = showDay(2026, 0, 5);
        // Monday: Morning (booked, paid), Evening (booked, unpaid) and Noon (free); Weekend does not run.
        ListAdapter slots = grid.getAdapter();
        // Only the three slots that run that day are in the grid.
        assertEquals(3, slots.getCount());
        int[] icons = {R.drawable.fbll1, R.drawable.fbll2, R.drawable.fbll4};
        String[] names = {"Morning", "Evening", "Noon"};
        View card = null;
        for (int i = 0; i < 3; i++) {
            card = slots.getView(i, null, grid);
            assertEquals(names[i], text(card, R.id.tv_slot));
            ImageView icon = card.findViewById(R.id.fbimg);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // The loop leaves card on Noon, the free slot, so the click opens slot id 4 on that date.
        click(card.findViewById(R.id.cv_gridview));
        Intent intent = waitForStart();
        assertEquals(BookingBySlotActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("05/01/2026", intent.getStringExtra("bdate"));
        assertEquals("4", intent.getStringExtra("slotid"));
    }

    @Test
    public void theMenuOpensEveryOtherScreenWithItsLayout() {
        signIn();
        HomeActivity home = open(HomeActivity.class);
        for (int i = 0; i < HomeActivity.SCREENS.length; i++) {
            // Menu item i is expected to open SCREENS[i], so the menu and the array must keep the
            // same order.
            shadowOf(home).clickMenuItem(i);
            Intent intent = waitForStart();
            assertEquals(HomeActivity.SCREENS[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(HomeActivity.SCREENS[i].asSubclass(Activity.class), intent).setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            // A screen that set no layout would leave its content frame with no child.
            assertNotNull(content.getChildAt(0));
        }
    }
}
