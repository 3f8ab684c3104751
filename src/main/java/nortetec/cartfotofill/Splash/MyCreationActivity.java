/*
 * Shows the files stored in a folder named by NetworkUtils.folderName under the external storage
 * root as a grid, with a native ad above it when NetworkUtils.shouldShowAds allows. onCreate binds
 * the adapter to an empty path list, fills it from the folder's plain files, and then shows or
 * hides the empty-state view. Tapping a cell decodes that file and opens Fullview_Activity,
 * passing the bitmap and path through static NetworkUtils fields instead of Intent extras.
 */
package nortetec.cartfotofill.Splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import nortetec.cartfotofill.R;
import nortetec.cartfotofill.activities.Fullview_Activity;

import unnamed.NetworkUtils;
import unnamed.ImageGridAdapter;

public class MyCreationActivity extends Activity
{
    ArrayList<String> imagePaths;
    private Bitmap selectedBitmap;
    ImageGridAdapter adapter;
    private File tempFile;
    TextView emptyView;
    GridView gridView;

    @Override
    public void onBackPressed()
    {
        // Sends the custom "ACTION_CLOSE" broadcast before finishing, so any receiver registered
        // in the app for that action hears about it while this screen closes.
        Intent intent = new Intent("ACTION_CLOSE");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.adviewer);
        // When ads are off, the container is set to GONE rather than hidden, so it takes up no
        // layout space.
        if (NetworkUtils.shouldShowAds(this))
        {
            adContainer.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else
        {
            adContainer.setVisibility(View.GONE);
        }
        emptyView = (TextView) findViewById(R.id.img_mycreation);
        imagePaths = new ArrayList<String>();
        gridView = (GridView) findViewById(R.id.grv_mycreation);
        // The adapter is built over imagePaths, the same list that onItemClick indexes by grid
        // position.
        adapter = new ImageGridAdapter(this, R.layout.grid_mycreation_gridadpater, imagePaths);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else
        {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                Intent preview = new Intent(
                        getApplicationContext(), Fullview_Activity.class);
                // decodeFile returns null for an unreadable file, and that null is still stored
                // and the preview still opens.
                selectedBitmap = BitmapFactory
                        .decodeFile(imagePaths.get(position));

                NetworkUtils.sharedBitmap = selectedBitmap;
                NetworkUtils.croppedPath = imagePaths.get(position);

                // CLEAR_TOP makes an existing Fullview_Activity in the task come forward with the
                // activities above it closed, instead of a second copy being stacked.
                preview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(preview);

            }
        });
        try
        {
            String root = Environment.getExternalStorageDirectory().toString();

            File myDir = new File(root + "/" + NetworkUtils.folderName);

            // Creates the folder if it is absent, so a first run lists an empty directory; the
            // result is ignored when it already exists.
            myDir.mkdirs();
            String appFolderPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + NetworkUtils.folderName;

            File dir = new File(appFolderPath);

            // listFiles gives null when the directory can't be read, the loop then throws, and the
            // empty catch leaves the grid with whatever was added so far.
            File[] files = dir.listFiles();
            for (File file : files)
            {
                if (!file.isDirectory())
                {
                    adapter.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e)
        {
        }
        if (!imagePaths.isEmpty())
        {
            emptyView.setVisibility(View.GONE);
        } else
        {
            emptyView.setVisibility(View.VISIBLE);
        }

    }


}
