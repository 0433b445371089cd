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

/** J2 (slots of a day) and J15 (the screens the home menu opens). */
public class HomeActivityTest extends StandInTest {

    @Test
    public void showsTheSlotsOfThePickedDayWithTheirStateAndOpensOne() {
        signIn();
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.cv_calendar));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05/01/2026", text(home, R.id.tv_date));

        GridView grid = home.findViewById(R.id.gridview);
        // Monday: Morning (booked, paid), Evening (booked, unpaid) and Noon (free); Weekend does not run.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ListAdapter slots = grid.getAdapter();
        int[] icons = {R.drawable.fbll1, R.drawable.fbll2, R.drawable.fbll4};
        String[] names = {"Morning", "Evening", "Noon"};
        View card = null;
        for (int i = 0; i < 3; i++) {
            card = slots.getView(i, null, grid);
            assertEquals(names[i], text(card, R.id.tv_slot));
            ImageView icon = card.findViewById(R.id.fbimg);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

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
            shadowOf(home).clickMenuItem(i);
            Intent intent = waitForStart();
            assertEquals(HomeActivity.SCREENS[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(HomeActivity.SCREENS[i].asSubclass(Activity.class), intent).setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            assertNotNull(content.getChildAt(0));
        }
    }
}
