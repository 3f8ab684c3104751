/*
 * Takes a content Uri string from the launching intent and decodes it again on every onResume,
 * with a sample size chosen from a preference. The save button writes the current bitmap to a new
 * timestamped file in the app folder. After a successful write, save places the source path, the
 * new file and the bitmap in NetworkUtils statics and then starts Fullview_Activity, which reads
 * them. The settings button opens SettingsActivity, and the decode that runs when this screen
 * resumes applies any change made there.
 */
package nortetec.cartfotofill.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nortetec.cartfotofill.R;

import unnamed.NetworkUtils;

/**
 * Shows the photo picked or shot on the home screen ("imageUri") and saves it as a new JPEG into
 * the app folder, at full size with the high-quality setting and at half size without it.
 */
public class UploadActivity extends Activity {

    /**
     * JPEG quality on the 0–100 scale that Bitmap.compress takes.
     */
    static final int JPEG_QUALITY = 90;
    private Uri imageUri;
    /**
     * Set by each onResume and read by save; once onResume returns without finishing, it is not
     * null.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload);
        imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadActivity.this, SettingsActivity.class));
            }
        });
    }

    /**
     * Decodes the photo on each return, so a setting changed meanwhile applies to the next save.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each dimension: a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels. A value of 1 keeps full size.
        options.inSampleSize = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_high_quality", false) ? 1 : 2;
        try {
            InputStream in = getContentResolver().openInputStream(imageUri);
            photo = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException | RuntimeException e) {
            photo = null;
        }
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();
            // Finishing here means no save button can run without a bitmap.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
    }

    void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), NetworkUtils.folderName);
        // mkdirs returns false when the folder already exists, and its result is ignored here. A
        // folder that could not be made shows up as the FileOutputStream failure below.
        folder.mkdirs();
        // Each save makes a new file and never overwrites the source at imageUri.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.close();
        } catch (IOException e) {
            // When the write fails, nothing is published and the screen stays open for another
            // try.
            Toast.makeText(getApplicationContext(), "Image Not Saved...", Toast.LENGTH_SHORT).show();
            return;
        }
        // These statics are set only after the write succeeded, so the paths handed to
        // Fullview_Activity point at a written file.
        NetworkUtils.originalPath = imageUri.getPath();
        NetworkUtils.croppedPath = file.getAbsolutePath();
        NetworkUtils.sharedBitmap = photo;
        startActivity(new Intent(this, Fullview_Activity.class));
    }
}
