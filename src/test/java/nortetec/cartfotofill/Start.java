/*
 * Launches Splash through its full lifecycle and lets background loading run for about five
 * seconds. It then prints the visible text of the home screen and the number of promoted apps, and
 * draws the laid-out window into a PNG.
 */
package nortetec.cartfotofill;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import nortetec.cartfotofill.Splash.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, from its launcher activity Splash, against the promoted-apps
 * server named by -Dcartfotofill.server (default http://localhost:8080/). Prints what the home
 * screen shows and saves its picture as target/home.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        GridView grid = splash.findViewById(R.id.gridview);
        // Fifty rounds of 100 ms give about five seconds in all: the real sleep lets background
        // threads do their network work, and idleFor advances the paused main looper by the same
        // amount so their posted results and delayed tasks run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = splash.getWindow().getDecorView();
        System.out.println("Home screen:");
        print(screen);
        // A grid with no adapter yet is counted as 0 apps.
        System.out.println("Promoted apps: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getCount()));
        // The bitmap takes the size of the decor view after setup; a zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working folder, and target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }

    /**
     * Walks the view tree depth first and prints only TextViews that are shown. Buttons are
     * TextViews too, so they are tagged within the same branch.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println((view instanceof Button ? "  [button] " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
