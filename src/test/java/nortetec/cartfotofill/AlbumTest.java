/*
 * Drives My Creations from the home screen's album button, using pictures written straight into
 * the app folder. It then follows a tap into Fullview_Activity and checks its share. A second case
 * checks the empty view, and a third opens the full view with no shared picture.
 */
package nortetec.cartfotofill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nortetec.cartfotofill.Splash.MyCreationActivity;
import nortetec.cartfotofill.Splash.Splash;
import nortetec.cartfotofill.activities.Fullview_Activity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.NetworkUtils;

/**
 * Native graphics make BitmapFactory decode the written JPEG bytes into real pixels, so sizes can
 * be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends AppHarness {
    /**
     * The same folder that UploadActivity saves into.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), NetworkUtils.folderName);
    }

    static MyCreationActivity openAlbum() {
        Splash splash = startSplash();
        splash.findViewById(R.id.album).performClick();
        // The album button only records a start intent, so the activity is built from that intent
        // here.
        return Robolectric.buildActivity(MyCreationActivity.class, next()).setup().get();
    }

    @Test
    public void myCreationsShowsEachSavedPictureAndOpensItFull() throws IOException {
        folder().mkdirs();
        // A subdirectory sits beside the two pictures, yet the grid below must count only 2.
        new File(folder(), "sub").mkdir();
        File second = null;
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            second = new File(folder(), name);
            try (FileOutputStream out = new FileOutputStream(second)) {
                out.write(PhotoTest.jpeg(40, 20));
            }
        }
        MyCreationActivity album = openAlbum();
        GridView grid = album.findViewById(R.id.grv_mycreation);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.img_mycreation).getVisibility());

        // The adapter's order is not fixed, so the position of b.jpg is looked up rather than
        // assumed.
        int position = grid.getAdapter().getItem(0).equals(second.getAbsolutePath()) ? 0 : 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent full = next();
        assertEquals(Fullview_Activity.class.getName(), full.getComponent().getClassName());
        // The tapped picture reaches the full view through NetworkUtils.sharedBitmap; its width is
        // checked here.
        assertEquals(40, NetworkUtils.sharedBitmap.getWidth());

        // The full view shares the tapped file.
        Fullview_Activity view = Robolectric.buildActivity(Fullview_Activity.class, full).setup().get();
        view.findViewById(R.id.bshare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream is the tapped file itself, as a file Uri.
        assertEquals(Uri.fromFile(second), share.getParcelableExtra(Intent.EXTRA_STREAM));

        album.onBackPressed();
        // Back sends an ACTION_CLOSE broadcast first and then finishes the album.
        assertEquals("ACTION_CLOSE",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(album.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        MyCreationActivity album = openAlbum();
        assertEquals(0, ((GridView) album.findViewById(R.id.grv_mycreation)).getAdapter().getCount());
        // With no files in the folder, the empty-state image is shown.
        assertEquals(View.VISIBLE, album.findViewById(R.id.img_mycreation).getVisibility());
    }

    @Test
    public void theFullViewWithoutAPictureToasts() {
        NetworkUtils.sharedBitmap = null;
        Robolectric.buildActivity(Fullview_Activity.class).setup();
        assertEquals("Image Not Loaded...", ShadowToast.getTextOfLatestToast());
    }
}
