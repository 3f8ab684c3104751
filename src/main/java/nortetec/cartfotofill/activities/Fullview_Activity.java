/*
 * Shows the bitmap held in NetworkUtils.sharedBitmap full-screen, adds a banner ad only when a
 * network is available, and lets the user share an image file through the system chooser. The
 * image is read once in onCreate, but the share button checks sharedBitmap again on each click to
 * decide which file path from NetworkUtils to send.
 */
package nortetec.cartfotofill.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import nortetec.cartfotofill.R;

import unnamed.NetworkUtils;

public class Fullview_Activity extends Activity {

    ImageView fullImageView;
    ImageView shareButton;
    private Uri shareUri;
    Bundle animationOptions;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullview);

        /* Banner Ad Initialization */
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
        // The ad is built and loaded only when the network check passes; otherwise the container
        // is set to GONE so it takes no layout space.
        if (NetworkUtils.isNetworkAvailable(Fullview_Activity.this)) {
            adContainer.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this, NetworkUtils.adUnitId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        this.fullImageView = ((ImageView) findViewById(R.id.ivfull));
        this.shareButton = ((ImageView) findViewById(R.id.bshare));

        // A null bitmap leaves the image view empty and only shows a toast, and the activity stays
        // open.
        if (NetworkUtils.sharedBitmap != null) {
            this.fullImageView.setImageBitmap(NetworkUtils.sharedBitmap);
        } else {
            Toast.makeText(getApplicationContext(), "Image Not Loaded...", Toast.LENGTH_SHORT).show();
        }
        animationOptions = ActivityOptions
                .makeCustomAnimation(getApplicationContext(), R.anim.animation3, R.anim.animation4).toBundle();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // A null bitmap at click time shares the file at originalPath; otherwise the
                    // one at croppedPath, each wrapped as a file URI for EXTRA_STREAM.
                    if (NetworkUtils.sharedBitmap == null) {
                        shareUri = Uri.fromFile(new File(NetworkUtils.originalPath));
                    } else {
                        shareUri = Uri.fromFile(new File(NetworkUtils.croppedPath));
                    }

                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // Wrapping the send intent in a chooser lets the user pick the target app each
                    // time instead of using a saved default.
                    startActivity(Intent.createChooser(intent, "Share image using"));

                } catch (Exception e) {
                    // A failure while building or starting the share intent is only logged under
                    // the "Exception" tag, with no message to the user.
                    Log.i("Exception", e.getMessage().toString());
                }

            }
        });


    }
}
