package nortetec.cartfotofill;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import nortetec.cartfotofill.Splash.Splash;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import promo.StubServer;

/**
 * Starts the stub server once on a copy of stubs/data (target/stub-data, which tests may edit)
 * and points the app at it; each test then starts the app from Splash, online by default.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Relative to the working directory; tests rewrite flags.properties here, so stubs/data itself
     * stays unchanged.
     */
    static final File DATA = new File("target/stub-data");

    static {
        // A server already given as a system property is used as it is: nothing is copied and no
        // stub server starts.
        if (System.getProperty("cartfotofill.server") == null) {
            try {
                Path from = Paths.get("stubs/data");
                try (java.util.stream.Stream<Path> files = Files.walk(from)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = DATA.toPath().resolve(from.relativize(p).toString());
                        if (Files.isDirectory(p)) Files.createDirectories(to);
                        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // Port 0 lets the system pick a free port. The property must be set before
                // NetworkUtils first loads, since that class reads it only once.
                int port = StubServer.start(DATA, 0).getAddress().getPort();
                System.setProperty("cartfotofill.server", "http://localhost:" + port + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void resetApp() throws IOException {
        // Background work runs at once, its results reach the main looper on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists are static and would otherwise carry over from one test to the next.
        Splash.appList.clear();
        Splash.moreAppList.clear();
        // Every test starts with the flag "true", which makes back open the exit page.
        flag("true");
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the exit flag that the stub server keeps for this app. */
    static void flag(String value) throws IOException {
        Files.write(new File(DATA, "flags.properties").toPath(),
                ("nortetec.cartfotofill=" + value + "\n").getBytes());
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Splash startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle();
        // Drops the permission request, which starts the system's permission activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return splash;
    }

    static void waitFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
