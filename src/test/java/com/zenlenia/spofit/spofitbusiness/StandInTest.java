package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.zenlenia.spofit.spofitbusiness.api.Vconnection;

import groundserver.GroundServer;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the app runs in Robolectric against the ground's stand-in, started afresh from
 * stubs/sample-data.json for each test; the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected GroundServer server;

    @Before
    public void startServer() throws Exception {
        server = new GroundServer(Path.of("stubs/sample-data.json"));
        Vconnection.server = server.url();
    }

    @After
    public void stopServer() {
        Vconnection.server = null;
        server.stop();
    }

    /** Runs the step with the server gone, so its request fails and the user is told; then the server is back. */
    protected void whileServerDown(Runnable step) throws Exception {
        GroundServer gone = new GroundServer(Path.of("stubs/sample-data.json"));
        gone.stop();
        Vconnection.server = gone.url();
        step.run();
        waitFor(() -> context().getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        Vconnection.server = server.url();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the sample ground's manager, as LoginActivity would. */
    protected static void signIn() {
        PreferenceManager.getSharedPreferences(context(), Context.MODE_PRIVATE).edit()
                .putString("empKey", "1").putString("officeKey", "1").commit();
    }

    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper and the app's background requests run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen's list, R.id.listslotinfo on every list screen, once its load has set an adapter. */
    protected static ListView loaded(Activity screen) {
        ListView list = screen.findViewById(R.id.listslotinfo);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    protected static Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the newest dialog, a support AlertDialog as the app's confirmations are. */
    protected static void press(int which) {
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected Map<String, String> row(String table, String key, String value) {
        for (Map<String, String> row : server.table(table)) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    protected List<Map<String, String>> rows(String table) {
        return server.table(table);
    }
}
