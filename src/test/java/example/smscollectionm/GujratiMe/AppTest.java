/*
 * Shared base for the Robolectric tests. It starts the stub HTTP server once per JVM and routes
 * the app's HTTP through it with the JVM proxy properties. It launches MainActivity from the
 * package's launcher intent. It also gives helpers to select tabs, pop started or chooser intents,
 * click list rows, and pump the main looper until asynchronous loads finish.
 */
package example.smscollectionm.GujratiMe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Starts the app as the launcher does, against the stand-in server, and follows its joins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This path is relative to the working directory, so the tests must run from the folder that
     * holds stubs/.
     */
    static final Path DATA = Paths.get("stubs/server/data");
    /**
     * Static, so one server answers every test class in the JVM; nothing here stops it.
     */
    static HttpServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0, DATA);
        }
        // The proxy is reset before every test because some tests point it at port 1 or at a
        // silent socket; without this, a later test would inherit that broken proxy.
        proxy(server.getAddress().getPort());
    }

    /**
     * Sets the standard JVM proxy properties, which HttpURLConnection honours. Tests pass port 1
     * to make connections fail.
     */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("example.smscollectionm.GujratiMe");
        // Checks the manifest's launcher entry, so a test fails if MainActivity stops being the
        // activity that is launched.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Selects the tab, then idles so the pager's fragment transaction commits. It returns the
     * first attached fragment of the wanted type, or throws AssertionError if the pager has not
     * attached one.
     */
    static <T extends Fragment> T tab(MainActivity main, int position, Class<T> type) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Pops the next started intent, so each call consumes one and a second call sees the activity
     * started after it. The assertion checks that intent's target class.
     */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent that a chooser with this title was started for. */
    static Intent chooser(Activity from, String title) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // EXTRA_INTENT holds the intent that was given to createChooser, which is what the tests
        // assert on.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void click(ListView list, int position) {
        // performItemClick needs a row view, so one is built through the adapter; the position is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where Volley, Glide and Picasso deliver, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with 20 ms sleeps, at least about ten seconds, before failing. The
        // sleep gives background threads time to post their results between idles.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static List<String> lines(String file) throws IOException {
        return Files.readAllLines(DATA.resolve(file), UTF_8);
    }
}
