/*
 * Acts as the home screen: it asks for camera and storage permissions, wires the gallery, camera,
 * album and rate buttons, and fills a grid with a list of apps fetched as JSON from
 * NetworkUtils.appListUrl. The list lives in static fields so later instances in the same process
 * reuse it. AppListLoadTask fetches, splits and saves it as JSON in default shared preferences,
 * and showSavedGrid falls back to that copy when offline. A NetworkChangeReceiver schedules a
 * delayed reload when connectivity appears. Picked or captured images go to UploadActivity as a
 * Uri string, and a flag fetched from NetworkUtils.flagUrl decides what Back does.
 */
package nortetec.cartfotofill.Splash;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortetec.cartfotofill.R;
import nortetec.cartfotofill.Splash.exitpageapp.ExitMainActivity;
import nortetec.cartfotofill.activities.UploadActivity;

import unnamed.NetworkUtils;
import unnamed.AppItem;
import unnamed.AppGridAdapter;
import unnamed.JsonFetcher;
import unnamed.AccountActivity;

public class Splash extends Activity
{
    private TwoWayGridView gridView;
    /**
     * Static, so it outlives this activity; onCreate and scheduleLoad fetch only while it is
     * empty. After a parse it holds the items at indices 0 to 13 of the response.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();
    /**
     * Receives every item from index 14 onward; with 20 items in the response, 14 go to appList
     * and 6 land here.
     */
    public static ArrayList<AppItem> moreAppList = new ArrayList<>();
    /**
     * A named preferences file, separate from the default preferences that saveAppList and
     * loadAppList use.
     */
    static SharedPreferences prefs;
    BroadcastReceiver networkReceiver;
    /**
     * Field names each JSON item must carry; getString throws JSONException if any is missing,
     * which ends that parse.
     */
    static String dataKey = "data";
    static String appNameKey = "app_name";
    static String appLinkKey = "app_link";
    static String appIconKey = "app_icon";
    static String accountLinkKey = "account_link";
    String appListKey = "applistmain";
    public static String gridBackKey = "appgridback";
    boolean networkReady = false;
    /**
     * Set by parseApps on a non-null response. The receiver clears it right after scheduling, so
     * the delayed check skips only when a parse finishes within those 4 seconds.
     */
    boolean listLoaded = false;
    /**
     * Nothing shown changes this, so initPreferences always takes its seeding branch.
     */
    int gmState = 0;
    String gmValue;
    private AppGridAdapter gridAdapter;
    private File tempFile;
    private Uri cameraImageUri;

    int counter = 0;
    /**
     * Holds a string so onBackPressed can switch on it; it stays "false" unless a flag fetch
     * succeeds.
     */
    private String flagValue = String.valueOf(false);
    /**
     * Marks the 2-second window in which a second Back press exits.
     */
    boolean exitPending = false;
    String storageMessage = "Storage Permission required for this app";


    /**
     * Returns null when the key was never saved, because Gson maps a null JSON string to null. The
     * anonymous TypeToken subclass keeps the generic element type, so Gson builds AppItem objects
     * rather than maps.
     */
    public static ArrayList<AppItem> loadAppList(Context context, String key)
    {
        SharedPreferences settings;
        List<AppItem> appList;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String jsonString = settings.getString(key, null);
        Type type = new TypeToken<ArrayList<AppItem>>()
        {
        }.getType();
        appList = gson.fromJson(jsonString, type);
        return (ArrayList<AppItem>) appList;
    }

    /**
     * Every listener looks up its view by id, so setContentView must already have run.
     */
    private void setClickListeners()
    {
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent galleryIntent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_PICK);
                // Without a matching app the tap does nothing, which avoids an
                // ActivityNotFoundException.
                if (galleryIntent.resolveActivity(getPackageManager()) != null)
                {
                    startActivityForResult(galleryIntent, 101);
                }
            }
        });

        findViewById(R.id.image_camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NetworkUtils.logEvent(Splash.this, NetworkUtils.cameraEvent);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try
                {
                    // The Uri goes into a field because a camera given EXTRA_OUTPUT usually
                    // returns no data Intent, and onActivityResult then falls back to it. If
                    // creating the file fails, the camera is not launched.
                    cameraImageUri =
                            Uri.fromFile(File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, 100);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NetworkUtils.logEvent(Splash.this, NetworkUtils.albumEvent);
                Intent intent = new Intent(Splash.this, MyCreationActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Checks connectivity before opening the store link, and reports a missing store
                // app as a toast instead of crashing.
                if (isNetworkAvailable(Splash.this))
                {
                    String url = NetworkUtils.marketUrl;
                    Uri uri = Uri.parse(url);

                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    try
                    {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), " unable to find market app",
                                Toast.LENGTH_SHORT).show();
                    }

                } else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection Available",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void checkPermissions()
    {
        // Runtime permissions exist only from API 23, so older devices skip the check.
        if (Build.VERSION.SDK_INT > 22)
        {
            if (!hasPermissions())
            {

                requestPermissions();

            }

        }
    }

    /**
     * Initializing the GridView.
     */
    private void initGridView()
    {
        gridView = (TwoWayGridView) findViewById(R.id.gridview);
    }

    /**
     * Initializing the SharedPreference.
     */
    private void initPreferences()
    {
        // If "gm" is unset, this writes "0" with a synchronous commit and reads it back, so
        // gmValue ends up "0" rather than empty.
        prefs = getSharedPreferences(NetworkUtils.prefsName, MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if (gmState == 0)
        {
            if (gmValue.equals(""))
            {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("gm", "0");
                prefsEditor.commit();
                gmValue = prefs.getString("gm", "");
            }
        }
    }

    private void requestPermissions()
    {
        // Request code 1 matches the case in onRequestPermissionsResult, and the order CAMERA,
        // READ, WRITE sets the order of grantResults there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

    }

    void showAppGrid(Context context)
    {
        // Binds the static appList itself, so the grid shows whatever it holds at that moment.
        gridAdapter = new AppGridAdapter(context, appList);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Serialises the whole list each time and commits synchronously; parseApps calls this once per
     * item.
     */
    void saveAppList(Context context, ArrayList<AppItem> list, String key)
    {
        SharedPreferences.Editor editor;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonstring = gson.toJson(list);
        editor.putString(key, jsonstring);
        editor.commit();
    }

    public boolean hasPermissions()
    {
        int res = 0;
        //string array of permissions
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        for (String perms : permissions)
        {
            res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);
            // Returns false at the first missing permission, so true means all three are granted.
            if (!(res == PackageManager.PERMISSION_GRANTED))
            {
                return false;
            }
        }
        return true;

    }

    /**
     * Check for network connectivity.
     */
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no active network, and a network that is still
        // connecting counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Inflate from the saved data if network is not available.
     */
    void showSavedGrid(Context context)
    {

        // Reads the saved copy again from default preferences; onCreate only calls this after
        // checking that the copy is non-null.
        AppGridAdapter savedAdapter = new AppGridAdapter(context, loadAppList(this, appListKey));

        gridView.setAdapter(savedAdapter);

    }

    /**
     * A broadcast receiver for detecting network changes.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver
    {
        /**
         * Per receiver instance, so only the first broadcast after registration takes this branch.
         */
        boolean firstRun = true;

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            Log.d("Network Available ", "Flag No 11");
            if (firstRun)
            {
                firstRun = false;
                networkReady = true;
                Log.d("Network Available ", "Flag No 22");
            }

            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mob = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // On a device without WiFi or mobile hardware, getNetworkInfo returns null for that type.
            if ((wifi != null && wifi.isAvailable()) || (mob != null && mob.isAvailable()))
            {
                Log.d("Network Available ", "Flag No 1");
                if (isNetworkAvailable(context))
                {
                    Log.d("Network Available ", "Flag No 2");
                    // Each qualifying broadcast queues another delayed runnable, so several quick
                    // network changes can queue several loads.
                    scheduleLoad(context);
                    networkReady = false;
                    listLoaded = false;
                }

            }

        }
    }

    public void scheduleLoad(final Context context)
    {
        System.out.println("DD-okok");

        // Created on the thread running onReceive, so the runnable and the task it starts are
        // launched from that same looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Checks again after the 4000 ms delay, because the network may have dropped or a
                // parse may have finished in the meantime.
                if (!listLoaded)
                {
                    if (isNetworkAvailable(context))
                    {
                        try
                        {
                            // A fresh fetch only when the static list is empty; otherwise the
                            // existing list is simply rebound.
                            if (appList.size() == 0)
                            {
                                AppListLoadTask loadTask = new AppListLoadTask(NetworkUtils.appListUrl, context);
                                loadTask.execute(new String[0]);
                            } else
                            {
                                showAppGrid(context);
                            }
                        } catch (Exception e)
                        {

                        }

                    }
                }
            }

        }, 4000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {

            // The gallery case falls through to the camera case; both hand a Uri to
            // UploadActivity.
            case 101: // gallery pick
            case 100: // camera capture
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri;
                    // A gallery pick returns its Uri in data; a camera capture usually returns
                    // none, so the Uri saved before launch is used.
                    if (data != null && data.getData() != null)
                        uri = data.getData();
                    else
                        uri = cameraImageUri;

                    if (uri != null)
                    {


                        Intent intent = new Intent(Splash.this,
                                UploadActivity.class);
                        intent.putExtra("imageUri", uri.toString());
                        NetworkUtils.onImageSelected(Splash.this);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * A raw AsyncTask: doInBackground's cast to String[] works because execute receives a
     * String[], which is passed on unchanged as the varargs array.
     */
    class FlagFetchTask extends AsyncTask
    {


        JSONObject result;
        InputStream is;
        Context context;
        int statusCode;

        FlagFetchTask(Context context)
        {
            this.context = context;
        }

        /**
         * Posts the package name as the form field package_name to NetworkUtils.flagUrl, joins the
         * response lines with no separator, and parses the text as a JSONObject. Any failure
         * leaves result null.
         */
        protected JSONObject fetchFlag(String... param)
        {
            String pkg = param[0];
            Log.i("Name", pkg);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(NetworkUtils.flagUrl);

            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("package_name", pkg));
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();

                try
                {
                    is = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append(line);
                        System.out.println(sb);
                    }
                    is.close();
                    result = new JSONObject(sb.toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            } catch (Exception e)
            {

                Log.e("Fail 1", e.toString());
            }

            return result;

        }

        /**
         * Expects a body shaped like {"data":[{"flag":...}]} and reads only the first element. A
         * null result or a JSONException leaves flagValue unchanged.
         */
        protected void applyFlag(JSONObject result)
        {
            super.onPostExecute(result);

            if (result != null)
            {
                System.out.println("DD-" + result);
                try
                {

                    JSONArray jsonArray = result.getJSONArray("data");

                    JSONObject object = jsonArray.getJSONObject(0);
                    flagValue = object.getString("flag");
                    System.out.println("DD-" + flagValue);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Object doInBackground(Object[] url)
        {
            return fetchFlag((String[]) url);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            applyFlag((JSONObject) result);
        }


    }
//fetch apps

    class AppListLoadTask extends AsyncTask
    {
        String url;
        Context context;
        /**
         * fetchJson ignores its arguments and uses the url field, which is why callers execute
         * with an empty String array.
         */
        JSONArray items = new JSONArray();

        AppListLoadTask(String url, Context context)
        {
            this.url = url;
            this.context = context;
        }

        protected JSONObject fetchJson(String... param)
        {
            JsonFetcher fetcher = new JsonFetcher();
            return fetcher.fetch(this.url);
        }

        /**
         * Runs on the UI thread after the fetch, so the static lists and the grid are updated
         * there.
         */
        protected void parseApps(JSONObject result)
        {

            if (result != null)
            {
                listLoaded = true;
                // An earlier load may have filled the lists since this one cleared them.
                appList.clear();
                moreAppList.clear();
                try
                {
                    items = result.getJSONArray(dataKey);

                    for (int i = 0; i < items.length(); i++)
                    {
                        AppItem item = new AppItem();
                        JSONObject obj = items.getJSONObject(i);

                        String name = obj.getString(appNameKey);
                        String link = obj.getString(appLinkKey);
                        String accountLink = obj.getString(accountLinkKey);
                        String appIcon = obj.getString(appIconKey);

                        item.setName(name);
                        item.setLink(link);
                        item.setAccountLink(accountLink);
                        item.setIcon(appIcon);
                        // Indices 0 to 13 go to appList and the rest to moreAppList. Each add
                        // reshuffles that list and rewrites it to preferences, so the saved copy
                        // ends up as the full list in random order.
                        if (i < 14)
                        {
                            appList.add(item);
                            Collections.shuffle(appList);
                            saveAppList(context, appList, appListKey);
                        } else if (i > 13)
                        {
                            moreAppList.add(item);
                            Collections.shuffle(moreAppList);
                            saveAppList(context, moreAppList, gridBackKey);
                        }
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Runs even for a null result; the grid then binds the appList that onPreExecute
            // emptied.
            showAppGrid(context);


        }

        @Override
        protected Object doInBackground(Object[] url)
        {
            return fetchJson((String[]) url);
        }

        @Override
        protected void onPostExecute(Object result)
        {

            parseApps((JSONObject) result);


        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Clearing on the UI thread before the fetch starts is what makes scheduleLoad's size
            // check trigger only one fresh load at a time.
            appList.clear();
            moreAppList.clear();
        }
    }

    @Override
    public void onBackPressed()
    {
        // "true" leads to the exit page when ads are on, "account" opens AccountActivity without
        // finishing this screen, and any value other than "false" falls back to normal Back.
        switch (flagValue)
        {
            case "true":
                if (NetworkUtils.shouldShowAds(this))
                {
                    Intent intent1 = new Intent(this, ExitMainActivity.class);
                    startActivity(intent1);
                    finish();
                } else
                {
                    finish();
                }
                break;
            case "account":
                final Intent intent = new Intent(this, AccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case "false":
                // Double-press exit: the first press sets exitPending and shows a toast; a second
                // press within 2000 ms calls super, and after that the runnable clears the flag
                // again.
                if (exitPending)
                {
                    super.onBackPressed();
                } else
                {
                    exitPending = true;
                    Toast.makeText(Splash.this, "Please click BACK again to exit",
                            Toast.LENGTH_SHORT).show();

                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            exitPending = false;
                        }
                    }, 2000);

                }
                break;
            default:
                super.onBackPressed();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The flag is fetched only when ads are on; otherwise flagValue stays "false" and Back
        // uses the double-press rule.
        if (NetworkUtils.shouldShowAds(this)){
            try
            {
                FlagFetchTask task = new FlagFetchTask(this);
                task.execute(new String[]{getPackageName()});
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        networkReady = true;
        initGridView();
        // The static list may already be filled by an earlier instance in this process, in which
        // case it is rebound without a fetch.
        if (appList.size() == 0)
        {
            if (isNetworkAvailable(this))
            {
                AppListLoadTask loadTask = new AppListLoadTask(NetworkUtils.appListUrl, this);
                loadTask.execute(new String[0]);
            } else
            {
                listLoaded = false;

                // Offline with no saved copy, the grid is left without an adapter.
                if (loadAppList(this, appListKey) != null)
                {
                    System.out.println("DD-" + loadAppList(this, appListKey));
                    showSavedGrid(this);
                }

            }

        } else
        {
            showAppGrid(this);
        }
        checkPermissions();
        // Listens for Wi-Fi state and connectivity changes; the receiver is unregistered in
        // onDestroy, so the two calls stay paired.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        setClickListeners();
        initPreferences();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else
        {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }

    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Indices 0 to 2 follow the CAMERA, READ, WRITE order used in requestPermissions.
            case 1:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0)
                {
                    boolean perm1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean perm2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean perm3 = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (perm1 && perm2 && perm3)
                    {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();

                    } else
                    {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
