package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Values and small helpers shared by the app's screens. The promoted-apps server is named once,
 * by the system property "cartfotofill.server", and points at this machine when it is not set.
 */
public class NetworkUtils
{
    public static String serverUrl = System.getProperty("cartfotofill.server", "http://localhost:8080/");
    public static String appListUrl = serverUrl + "apps";
    public static String flagUrl = serverUrl + "flag";
    public static String BASE_URL = serverUrl + "categories";

    public static String prefsName = "cartfotofill";
    /**
     * The app folder on external storage: UploadActivity saves into it and My Creations lists it.
     */
    public static String folderName = "Cartfotofill";
    /**
     * Opens the app's own store page; it needs a store app that handles the market scheme.
     */
    public static String marketUrl = "market://details?id=nortetec.cartfotofill";
    public static String adUnitId = "cartfotofill_banner";

    public static String cameraEvent = "camera";
    public static String albumEvent = "album";
    public static String imageSelectedEvent = "image_selected";

    /**
     * The picture that Fullview_Activity shows, with the files that its share sends: croppedPath
     * when the picture is set, else originalPath.
     */
    public static Bitmap sharedBitmap;
    public static String originalPath;
    public static String croppedPath;

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline; a network that is still connecting counts as
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Ads, and the server's exit flag with them, are only used with a network.
     */
    public static boolean shouldShowAds(Context context)
    {
        return isNetworkAvailable(context);
    }

    /**
     * Analytics is a service of its own; the events go to the Android log.
     */
    public static void logEvent(Context context, String event)
    {
        Log.i("Analytics", context.getPackageName() + ": " + event);
    }

    public static void onImageSelected(Context context)
    {
        logEvent(context, imageSelectedEvent);
    }
}
