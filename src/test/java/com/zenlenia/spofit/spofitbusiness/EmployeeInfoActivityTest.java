/*
 * Lists the ground's employees and uses the call and delete icons on the second row. Calling must
 * start an ACTION_CALL to the employee's number. Deleting, after Yes in the dialog, must remove
 * empid 2 from the server's employees table and restart the list. The list is rebuilt here from
 * that intent, with one employee left.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The ground's employees, calling one and deleting one. */
public class EmployeeInfoActivityTest extends StandInTest {

    @Test
    public void callsAndDeletesAnEmployee() {
        signIn();
        ListView list = loaded(open(EmployeeInfoActivity.class));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second employee, so after the delete the remaining one appears at position
        // 0.
        View meera = list.getAdapter().getView(1, null, list);
        assertEquals("Meera Nair", text(meera, R.id.txtname));
        assertEquals("Cashier", text(meera, R.id.txtdesgnation));

        click(meera.findViewById(R.id.imgcall));
        Intent call = waitForStart();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9800000002"), call.getData());

        click(meera.findViewById(R.id.imgcancel));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent reopened = waitForStart();
        // Once no employee has that id, row returns null.
        assertEquals(null, row("employees", "empid", "2"));
        ListView after = loaded(Robolectric.buildActivity(EmployeeInfoActivity.class, reopened).setup().get());
        assertEquals(1, after.getAdapter().getCount());
        assertEquals("Arun Kumar", text(after.getAdapter().getView(0, null, after), R.id.txtname));
    }
}
