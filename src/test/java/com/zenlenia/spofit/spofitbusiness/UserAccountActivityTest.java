/*
 * Exercises UserAccountActivity against GroundServer. A valid form is posted to
 * newuseraccount.php, and the new employee can then sign in through LoginActivity. A username that
 * another employee already holds is refused with the server's text. An empty form is stopped
 * inside the app. Both failing cases check that the employees table still holds only two rows.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A new user account, which can then sign in, and the form's checks. */
public class UserAccountActivityTest extends StandInTest {

    /**
     * Signs in first so the form finds the stored keys. It then waits until the user type spinner
     * holds three entries, which arrive from a request.
     */
    private static UserAccountActivity form() {
        signIn();
        UserAccountActivity form = open(UserAccountActivity.class);
        Spinner spinner = form.findViewById(R.id.spinner);
        waitFor(() -> spinner.getCount() == 3);
        return form;
    }

    private static void fill(UserAccountActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Fills every required field and selects spinner position 2, which the server stores as the
     * new employee's emptpid.
     */
    private static void fillAndSubmit(UserAccountActivity form, String username) {
        fill(form, R.id.txtname, "Joseph K");
        fill(form, R.id.txtmobile, "9800000003");
        fill(form, R.id.txtusername, username);
        fill(form, R.id.txtpassword, "joseph123");
        fill(form, R.id.txtdesignation, "Coach");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
        click(form.findViewById(R.id.btnsubmit));
    }

    @Test
    public void storesTheUserWhoCanThenSignIn() throws Exception {
        UserAccountActivity form = form();
        // with the server gone the user is told, and can submit again
        whileServerDown(() -> fillAndSubmit(form, "joseph"));
        // The fields keep their values after the failed request, so a bare click submits them
        // again.
        click(form.findViewById(R.id.btnsubmit));
        waitFor(() -> row("employees", "username", "joseph") != null);
        Map<String, String> stored = row("employees", "username", "joseph");
        // emptpid 2 is the chosen spinner position, and ground 1 matches the officeKey that signIn
        // stored.
        assertEquals("2", stored.get("emptpid"));
        assertEquals("1", stored.get("ground"));
        // The name field empties once the app has handled the success reply, so waiting for that
        // avoids checking the spinner too early.
        waitFor(() -> text(form, R.id.txtname).isEmpty());
        // the form is ready for the next user, its type to be chosen again
        Spinner spinner = form.findViewById(R.id.spinner);
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("User Type", spinner.getSelectedItem());

        // Signing in with the posted username and password shows the stored row holds those
        // credentials.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtusername)).setText("joseph");
        ((EditText) login.findViewById(R.id.txtpassword)).setText("joseph123");
        click(login.findViewById(R.id.btnlogin));
        assertEquals(HomeActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void aTakenUsernameGetsTheServersMessage() {
        // meera already exists, so newuseraccount.php answers with its duplicate message, which
        // the app shows as a toast.
        fillAndSubmit(form(), "meera");
        waitFor(() -> "Username already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows("employees").size());
    }

    @Test
    public void emptyFieldsAndNoUserTypeAreMarked() {
        UserAccountActivity form = form();
        click(form.findViewById(R.id.btnsubmit));
        for (int id : new int[]{R.id.txtname, R.id.txtmobile, R.id.txtusername, R.id.txtpassword, R.id.txtdesignation}) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        // An unselected user type is reported by toast, not by a field error.
        assertEquals("Select user type", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("employees").size());
    }
}
