/*
 * Tests EditSlotActivity as reached from SlotReportActivity. editEvening signs in, clicks the
 * second slot in the report and builds the edit form from the intent that click starts. The first
 * test edits every field, then checks the server's slots table and the rebuilt report row. The
 * second test checks how the "all" box and the day boxes drive each other, the errors on a bad
 * submit, and the order in which the days are stored.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The slot list and a slot's edit, and the edit form's rules. */
public class EditSlotActivityTest extends StandInTest {
    /**
     * The day boxes in Monday-to-Sunday order, which is also the order expected in the stored
     * slotdays.
     */
    static final int[] DAYS = {R.id.ckboxmon, R.id.ckboxtue, R.id.ckboxwed, R.id.ckboxthe, R.id.ckboxfri, R.id.ckboxsat, R.id.ckboxsun};

    private static EditSlotActivity editEvening() {
        signIn();
        ListView list = loaded(open(SlotReportActivity.class));
        // Position 1 of the report is Evening, slot id 2.
        list.performItemClick(null, 1, 1);
        return Robolectric.buildActivity(EditSlotActivity.class, waitForStart()).setup().get();
    }

    private static CheckBox box(EditSlotActivity edit, int id) {
        return edit.findViewById(id);
    }

    @Test
    public void editsASlotAndTheListShowsIt() {
        EditSlotActivity edit = editEvening();
        assertEquals("2", text(edit, R.id.txtslotid));
        assertEquals("Evening", text(edit, R.id.txtname));
        assertEquals("18:00", text(edit, R.id.timefrom));
        assertEquals("800", text(edit, R.id.txtfare));
        for (int i = 0; i < DAYS.length; i++) {
            // Evening runs Monday to Friday, so only the first five boxes start ticked.
            assertEquals(i < 5, box(edit, DAYS[i]).isChecked());
        }

        click(edit.findViewById(R.id.timeto));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(20, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The minutes are written without padding, so 20 and 5 become 20:5.
        assertEquals("20:5", text(edit, R.id.timeto));
        ((EditText) edit.findViewById(R.id.txtname)).setText("Late Evening");
        ((EditText) edit.findViewById(R.id.txtfare)).setText("850");
        box(edit, R.id.ckboxsat).setChecked(true);
        click(edit.findViewById(R.id.btnsubmit));

        Intent report = waitForStart();
        assertEquals(SlotReportActivity.class.getName(), report.getComponent().getClassName());
        Map<String, String> slot = row("slots", "slotid", "2");
        assertEquals("Late Evening", slot.get("slot"));
        assertEquals("MON,TUE,WED,THU,FRI,SAT", slot.get("slotdays"));
        ListView list = loaded(Robolectric.buildActivity(SlotReportActivity.class, report).setup().get());
        // A report row joins the name, the from and to times, the days and the fare with double
        // spaces.
        assertEquals("Late Evening  18:00 - 20:5  MON,TUE,WED,THU,FRI,SAT  850",
                ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void theDayBoxesAndTheFormChecks() {
        EditSlotActivity edit = editEvening();
        CheckBox all = box(edit, R.id.ckboxall);
        // Ticking "all" ticks every day box, and unticking it clears every day box.
        all.setChecked(true);
        for (int id : DAYS) {
            assertTrue(box(edit, id).isChecked());
        }
        all.setChecked(false);
        for (int id : DAYS) {
            assertFalse(box(edit, id).isChecked());
        }
        for (int id : DAYS) {
            box(edit, id).setChecked(true);
        }
        // Ticking the seven days one by one must tick "all" as well.
        assertTrue(all.isChecked());
        // unticking one day unticks "all" and leaves the other days
        box(edit, R.id.ckboxsun).setChecked(false);
        assertFalse(all.isChecked());
        assertTrue(box(edit, R.id.ckboxmon).isChecked());
        box(edit, R.id.ckboxsun).setChecked(true);
        // Sunday is ticked back so that all seven are ticked, and unticking "all" then clears
        // them, leaving no day chosen.
        all.setChecked(false);

        // no day, no name and an amount that is not a number: each is marked and nothing is sent
        ((EditText) edit.findViewById(R.id.txtname)).setText("");
        ((EditText) edit.findViewById(R.id.txtfare)).setText("abc");
        click(edit.findViewById(R.id.btnsubmit));
        assertEquals("Selecr days", ((TextView) edit.findViewById(R.id.txtdays)).getError());
        assertEquals("Enter slot name", ((EditText) edit.findViewById(R.id.txtname)).getError());
        assertEquals("Enter amount in numeric", ((EditText) edit.findViewById(R.id.txtfare)).getError());
        assertEquals("Fill in the blank!", ShadowToast.getTextOfLatestToast());
        // Each bad field is marked in one pass, and the stored slot keeps its old name.
        assertEquals("Evening", row("slots", "slotid", "2").get("slot"));

        // the days go out in MON..SUN order whatever the order they were ticked in
        box(edit, R.id.ckboxsun).setChecked(true);
        box(edit, R.id.ckboxmon).setChecked(true);
        ((EditText) edit.findViewById(R.id.txtname)).setText("Evening");
        ((EditText) edit.findViewById(R.id.txtfare)).setText("800");
        click(edit.findViewById(R.id.btnsubmit));
        waitForStart();
        // Sunday was ticked before Monday, yet the stored days read MON,SUN.
        assertEquals("MON,SUN", row("slots", "slotid", "2").get("slotdays"));
    }
}
