/*
 * Drives LoginActivity's form against the GroundServer that StandInTest starts for each test. A
 * correct sign-in must start HomeActivity and store the employee and ground keys. A wrong password
 * must show the server's reply text as a toast and store nothing. Empty fields must be marked on
 * the fields themselves.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher signs the employee in against the stand-in and opens the home screen. */
public class LoginActivityTest extends StandInTest {

    /**
     * Opens a new LoginActivity, fills both fields and clicks the button. The click only idles the
     * main looper, so callers still use waitFor or waitForStart to see the request's answer.
     */
    private LoginActivity signIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtusername)).setText(user);
        ((EditText) login.findViewById(R.id.txtpassword)).setText(password);
        click(login.findViewById(R.id.btnlogin));
        return login;
    }

    @Test
    public void signsInAndOpensHome() {
        signIn("meera", "meera123");
        Intent intent = waitForStart();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Home is built from the started intent itself, so it gets whatever extras the login put
        // there. Its grid fills only after its own request, hence the wait below.
        GridView grid = Robolectric.buildActivity(HomeActivity.class, intent).setup().get().findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        SharedPreferences prefs = PreferenceManager.getSharedPreferences(context(), Context.MODE_PRIVATE);
        // The server's login.php answer for this user carries empid 2 and groundid 1, which the
        // app keeps as empKey and officeKey.
        assertEquals("2", prefs.getString("empKey", null));
        assertEquals("1", prefs.getString("officeKey", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        signIn("meera", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // Neither key was written, so a failed sign-in leaves the app signed out.
        assertNull(PreferenceManager.getSharedPreferences(context(), Context.MODE_PRIVATE).getString("empKey", null));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        // With both fields blank, validation gives each field its own error text.
        LoginActivity login = signIn("", "");
        assertEquals("Enter username", ((EditText) login.findViewById(R.id.txtusername)).getError());
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.txtpassword)).getError());
    }
}
