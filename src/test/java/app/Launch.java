/*
 * A manual run that asserts nothing: it starts the web service stub and prints the log lines
 * recorded so far, then streams new log lines to standard output while the app starts three times.
 * The second and third runs call the application's onCreate again first, because Robolectric
 * created the application only once. After each start, the queued services run and their intents
 * are printed.
 */
package app;

import app.activities.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import webservice.WebServiceStub;

/** Starts the app three times as a device would, with the web service stub; prints the app's log. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        final var server = WebServiceStub.start(8765, Paths.get("stubs/webservice"));
        // Prints what was logged before streaming was turned on, such as the application's first
        // start.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
        ShadowLog.stream = System.out;
        for (int i = 1; i <= 3; i++) {
            if (i > 1) RuntimeEnvironment.getApplication().onCreate();
            Robolectric.buildActivity(MainActivity.class).setup();
            System.out.println("== Start " + i + ", services started: " + AppTest.startedServices());
        }
        server.stop(0);
    }
}
