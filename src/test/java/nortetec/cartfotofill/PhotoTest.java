/*
 * Robolectric tests follow a photo from the Splash screen into UploadActivity, then through
 * saving, a bad image and the high-quality setting. Gallery picks go through a registered pick
 * resolver and a content stream. Camera shots go through shoot(), which writes the JPEG at the
 * camera's output path and returns the intent that Splash starts. upload() builds the screen from
 * that intent and shown() reads back the bitmap it displays. After a save, the tests read the
 * static fields of NetworkUtils and the files in its folder.
 */
package nortetec.cartfotofill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nortetec.cartfotofill.Splash.Splash;
import nortetec.cartfotofill.activities.Fullview_Activity;
import nortetec.cartfotofill.activities.SettingsActivity;
import nortetec.cartfotofill.activities.UploadActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.NetworkUtils;

/**
 * Native graphics make Bitmap encoding and decoding real, so the checks on JPEG bytes, mime type
 * and pixel widths see actual image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppHarness {
    /**
     * Fills a bitmap of the given size with red and encodes it as a JPEG at quality 90, so that
     * decoding jpeg(200, 100) gives a 200x100 image.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The device's media provider: Android hands a file Uri to the camera through it, as the
     * content Uri that scanning the file gives (here the file Uri again).
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Ignores method and extras, treats arg as a file path and returns that file's Uri under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true reports the provider as loaded; the remaining operations hold no data and
         * change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Shoots a 200x100 photo with the camera button and returns what Splash opens with it. */
    static Intent shoot() throws IOException {
        // The provider is registered under the media store authority before Splash starts, so
        // calls made into the media store from the camera click reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Splash splash = startSplash();
        splash.findViewById(R.id.image_camera).performClick();
        Intent camera = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri must be a file Uri, because its path is opened directly to write the
        // photo.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg(200, 100));
        }
        // The result carries no data, so Splash can only use the output Uri it chose for the
        // request; the next assertion checks that it passes that Uri on unchanged.
        shadowOf(splash).receiveResult(camera, Activity.RESULT_OK, null);
        Intent upload = next();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(output.toString(), upload.getStringExtra("imageUri"));
        return upload;
    }

    /**
     * setup() runs create, start and resume, so the photo has been loaded and shown by the time
     * the activity is returned.
     */
    static UploadActivity upload(Intent intent) {
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the photo view holds anything other than a BitmapDrawable.
     */
    static Bitmap shown(UploadActivity upload) {
        return ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) upload.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPickReachesUploadActivity() {
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new 200x100 JPEG stream each time the picked Uri is opened.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(jpeg(200, 100)));

        Splash splash = startSplash();
        splash.findViewById(R.id.gallery).performClick();
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        Intent intent = next();
        assertEquals(picked.toString(), intent.getStringExtra("imageUri"));
        // With high quality off, a 200-pixel-wide source is shown 100 pixels wide; the settings
        // test expects the full 200 once it is on.
        assertEquals(100, shown(upload(intent)).getWidth());
    }

    @Test
    public void cameraCaptureReachesUploadActivity() throws IOException {
        assertEquals(100, shown(upload(shoot())).getWidth());
    }

    @Test
    public void savingWritesANewJpegAndOpensTheFullView() throws IOException {
        UploadActivity upload = upload(shoot());
        upload.findViewById(R.id.save).performClick();
        // The saved files are counted in the folder named by NetworkUtils.folderName under
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), NetworkUtils.folderName);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), NetworkUtils.croppedPath);
        // Decoding only the bounds gives the mime type and width without loading any pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(100, size.outWidth);
        assertEquals(Fullview_Activity.class.getName(), next().getComponent().getClassName());
        assertNotNull(NetworkUtils.sharedBitmap);

        // A second save adds a second file instead of overwriting, so each save gets a new name.
        upload.findViewById(R.id.save).performClick();
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void anUndecodableImageToastsAndCloses() throws IOException {
        // A plain text file in the app's files folder yields a valid file Uri that cannot decode
        // as an image.
        File text = new File(context().getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        UploadActivity upload = upload(new Intent(context(), UploadActivity.class)
                .putExtra("imageUri", Uri.fromFile(text).toString()));
        assertEquals("Image Not Loaded...", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void settingsOpenFromUploadAndHighQualitySavesFullSize() throws IOException {
        org.robolectric.android.controller.ActivityController<UploadActivity> controller =
                Robolectric.buildActivity(UploadActivity.class, shoot()).setup();
        controller.get().findViewById(R.id.settings).performClick();
        Intent intent = next();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        CheckBoxPreference highQuality = highQuality(settings);
        // With the default memory class, the high-quality option is disabled.
        assertFalse(highQuality.isEnabled());
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryClass(512);
        // A new SettingsActivity is built so its setup runs again and sees the memory class of
        // 512.
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        highQuality = highQuality(settings);
        assertTrue(highQuality.isEnabled());
        highQuality.setChecked(true);
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes its navigation button, to leave
        // the settings screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(settings.isFinishing());

        // Pausing and resuming UploadActivity makes it show the photo again under the new setting:
        // 200 pixels wide instead of 100, and saved at that width.
        controller.pause().resume();
        assertEquals(200, shown(controller.get()).getWidth());
        controller.get().findViewById(R.id.save).performClick();
        assertEquals(200, BitmapFactory.decodeFile(NetworkUtils.croppedPath).getWidth());
    }

    /**
     * Looks up the preference fragment in content_frame and casts the pref_high_quality
     * preference; a different fragment or key fails with an exception.
     */
    static CheckBoxPreference highQuality(SettingsActivity settings) {
        idle();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.getFragmentManager().findFragmentById(R.id.content_frame);
        return (CheckBoxPreference) fragment.findPreference("pref_high_quality");
    }
}
