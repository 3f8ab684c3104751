/*
 * Fills public static lists of app entries grouped by category and shows them in a tabbed pager,
 * taking the data from the network when one is available and otherwise from JSON cached in the
 * default SharedPreferences. Online, onCreate starts LoadDataTask: onPreExecute clears all the
 * static lists and shows a blocking progress dialog, doInBackground fetches the body with an HTTP
 * GET, and onPostExecute parses it on the UI thread. Parsing appends each category's apps to one
 * list, saves that list under its preference key, then dismisses the dialog and builds the tabs.
 * Offline, the tabs are built first, and each list is then replaced by the load method that reads
 * the same key the matching save method writes.
 */
package nortetec.cartfotofill.Splash.exitpageapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortetec.cartfotofill.R;

import unnamed.AppCollection;
import unnamed.AppInfo;
import unnamed.BaseActivity;
import unnamed.DailyApp;
import unnamed.FunApp;
import unnamed.HttpHelper;
import unnamed.MainPagerAdapter;
import unnamed.NetworkUtils;
import unnamed.NewApp;
import unnamed.PhotoApp;
import unnamed.ToolApp;
import unnamed.TopApp;
import unnamed.UsefulApp;
import unnamed.VideoApp;
import unnamed.YesterdayApp;

public class ExitMainActivity extends BaseActivity {

    /**
     * Receives one AppCollection per category object in the response, in response order; it is
     * cleared in onPreExecute and is never written to or read from preferences.
     */
    public static ArrayList<AppCollection> categoryList = new ArrayList<>();//All App list
    /**
     * Each list below is paired with one load method, one save method and one preference key, and
     * its element type follows that pairing rather than the field name; for example, topList holds
     * PhotoApp and funList holds TopApp.
     */
    public static ArrayList<PhotoApp> topList = new ArrayList<>();
    public static ArrayList<DailyApp> dailyList = new ArrayList<>();
    public static ArrayList<YesterdayApp> yesterdayList = new ArrayList<>();
    public static ArrayList<NewApp> newList = new ArrayList<>();
    public static ArrayList<UsefulApp> videoList = new ArrayList<>();
    public static ArrayList<FunApp> photoList = new ArrayList<>();
    public static ArrayList<AppInfo> bannerList = new ArrayList<>();
    public static ArrayList<TopApp> funList = new ArrayList<>();
    public static ArrayList<ToolApp> toolsList = new ArrayList<>();
    public static ArrayList<VideoApp> usefulList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * JSON field names read from every app object inside a category's "notes" array; if one is
     * missing, getString throws JSONException, which ends parsing of the rest of the response.
     */
    static String APP_NAME_KEY = "app_name";
    static String APP_LINK_KEY = "app_link";
    static String APP_ICON_KEY = "app_icon";
    // Shared Preference key
    public static String TOP_DATA_KEY = "store_TopData";
    /**
     * Each key holds a Gson JSON array written by the matching save method and read by the
     * matching load method, so renaming a key leaves data cached under the old name unread.
     */
    public static String DAILY_DATA_KEY = "store_DailyData";
    public static String YESTERDAY_DATA_KEY = "store_YesterdayData";
    public static String NEW_DATA_KEY = "store_NewData";
    public static String FUN_DATA_KEY = "store_FunData";
    public static String PHOTO_DATA_KEY = "store_PhotoData";
    public static String VIDEO_DATA_KEY = "store_VideoData";
    public static String TOOLS_DATA_KEY = "store_ToolsData";
    public static String USEFUL_DATA_KEY = "store_UsefullData";
    public static String BANNER_DATA_KEY = "store_BannerData";

    /**
     * The tab and pager views are looked up before either branch runs because setupTabs uses both
     * fields. Online, the tabs are built only after the task has parsed its result; offline, they
     * are built right away from cached data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity_main);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // This check only chooses between fetching and cached data. If the request yields null,
        // parseContent skips parsing but still dismisses the dialog and builds tabs, and the lists
        // stay empty because onPreExecute cleared them.
        if(NetworkUtils.isNetworkAvailable(this)) {
            try {
                // The task uses this activity for its progress dialog and its save calls. execute
                // gets an empty String array, which fetchContent ignores because it reads the url
                // field instead.
                new LoadDataTask(NetworkUtils.BASE_URL, this).execute(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            //Fetching data from Shared Preference
            try{
               // In this branch the adapter is created before the static fields are reassigned,
               // which is the reverse of the online path, where setupTabs runs after parsing has
               // filled the lists.
               setupTabs();
                // Each load returns an empty list when nothing was saved under its key.
                topList = loadTopList(this,TOP_DATA_KEY);
                dailyList = loadDailyList(this,DAILY_DATA_KEY);
                yesterdayList = loadYesterdayList(this,YESTERDAY_DATA_KEY);
                newList = loadNewList(this,NEW_DATA_KEY);
                // Each field is assigned a new list rather than filled in place, and each key is
                // read back with the element type its save method wrote, such as UsefulApp for
                // VIDEO_DATA_KEY.
                videoList = loadVideoList(this,VIDEO_DATA_KEY);
                photoList = loadPhotoList(this,PHOTO_DATA_KEY);
                bannerList = loadBannerList(this,BANNER_DATA_KEY);
                funList = loadFunList(this,FUN_DATA_KEY);
                toolsList = loadToolsList(this,TOOLS_DATA_KEY);
                usefulList = loadUsefulList(this,USEFUL_DATA_KEY);
            }catch (Exception e){
                // If stored JSON is malformed, Gson throws JsonSyntaxException, and the fields
                // assigned before that load keep their new lists while the later ones keep
                // whatever they held before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the JSON saved under the key and turns it into a list of PhotoApp. A missing key gives
     * an empty list.
     */
    public static ArrayList<PhotoApp> loadTopList(Context context,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, "[]");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds PhotoApp objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<PhotoApp>>() {}.getType();
        ArrayList<PhotoApp> topList = gson.fromJson(json, type);
        return topList;
    }
    /**
     * Same steps as loadTopList with DailyApp elements; the "[]" default turns a missing key into
     * an empty list.
     */
    public static ArrayList<DailyApp> loadDailyList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<DailyApp>>() {}.getType();
                ArrayList<DailyApp> dailyList = gson.fromJson(json, type);
                return dailyList;
    }
    /**
     * Reads YesterdayApp elements back from the JSON that saveYesterdayList stores.
     */
    public static ArrayList<YesterdayApp> loadYesterdayList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<YesterdayApp>>() {}.getType();
                ArrayList<YesterdayApp> yesterdayList = gson.fromJson(json, type);
                return yesterdayList;
    }
    /**
     * Reads NewApp elements; onCreate passes NEW_DATA_KEY, the key that saveNewList writes.
     */
    public static ArrayList<NewApp> loadNewList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<NewApp>>() {}.getType();
                ArrayList<NewApp> newList = gson.fromJson(json, type);
                return newList;
    }
    /**
     * Reads ToolApp elements; a stored "[]" and a missing key both give an empty list.
     */
    public static ArrayList<ToolApp> loadToolsList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<ToolApp>>() {}.getType();
                ArrayList<ToolApp> toolsList = gson.fromJson(json, type);
                return toolsList;
    }

    /**
     * Reads whatever key is passed in; onCreate passes FUN_DATA_KEY and gets TopApp elements, the
     * same type that saveFunList writes under that key.
     */
    public static ArrayList<TopApp> loadFunList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<TopApp>>() {}.getType();
                ArrayList<TopApp> funList = gson.fromJson(json, type);
                return funList;
    }
    /**
     * Pairs USEFUL_DATA_KEY with VideoApp elements, matching saveUsefulList.
     */
    public static ArrayList<VideoApp> loadUsefulList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<VideoApp>>() {}.getType();
                ArrayList<VideoApp> usefulList = gson.fromJson(json, type);
                return usefulList;
    }
    /**
     * Pairs PHOTO_DATA_KEY with FunApp elements, matching savePhotoList.
     */
    public static ArrayList<FunApp> loadPhotoList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<FunApp>>() {}.getType();
                ArrayList<FunApp> photoList = gson.fromJson(json, type);
                return photoList;
    }
    /**
     * Pairs VIDEO_DATA_KEY with UsefulApp elements, matching saveVideoList.
     */
    public static ArrayList<UsefulApp> loadVideoList(Context context,String key) {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                Gson gson = new Gson();
                String json = mPrefs.getString(key, "[]");
                Type type = new TypeToken<ArrayList<UsefulApp>>() {}.getType();
                ArrayList<UsefulApp> videoList = gson.fromJson(json, type);
                return videoList;
    }

    /**
     * Reads the banner entries as AppInfo, the only list whose element type is not one of the
     * category app classes.
     */
    public static ArrayList<AppInfo> loadBannerList(Context context,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, "[]");
        Type type = new TypeToken<ArrayList<AppInfo>>() {}.getType();
        ArrayList<AppInfo> bannerList = gson.fromJson(json, type);
        return bannerList;
    }

    /**
     * Serializes the whole list with Gson and replaces the string under the key. apply() updates
     * the in-memory preferences at once and writes to disk in the background, so a later load in
     * the same process sees the new value.
     */
    void saveTopList(Context context, ArrayList<PhotoApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * An empty list is stored as "[]", which loads back as an empty list, the same result as a
     * missing key.
     */
    void saveBannerList(Context context, ArrayList<AppInfo> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Writes VideoApp elements under the key it is given; parseContent passes USEFUL_DATA_KEY.
     */
    void saveUsefulList(Context context, ArrayList<VideoApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Called after each appended daily item, so each call stores every item appended so far.
     */
    void saveDailyList(Context context, ArrayList<DailyApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Same serialize-and-apply steps for YesterdayApp lists.
     */
    void saveYesterdayList(Context context, ArrayList<YesterdayApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Same serialize-and-apply steps for NewApp lists.
     */
    void saveNewList(Context context, ArrayList<NewApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Same serialize-and-apply steps for ToolApp lists.
     */
    void saveToolsList(Context context, ArrayList<ToolApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Writes TopApp elements; parseContent passes FUN_DATA_KEY and funList.
     */
    void saveFunList(Context context, ArrayList<TopApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Writes FunApp elements; parseContent passes PHOTO_DATA_KEY and photoList.
     */
    void savePhotoList(Context context, ArrayList<FunApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Writes UsefulApp elements; parseContent passes VIDEO_DATA_KEY and videoList.
     */
    void saveVideoList(Context context, ArrayList<UsefulApp> list,String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * A raw AsyncTask, so its parameters and result are plain Objects: doInBackground casts params
     * to String[] and onPostExecute casts the result to String. As an inner class it uses the
     * enclosing activity for its dialog, its save calls and setupTabs.
     */
    class LoadDataTask extends AsyncTask {

        /**
         * Holds the most recently parsed response; it is replaced each time parseContent gets a
         * body that parses as a JSON array.
         */
        JSONArray categoryArray = new JSONArray();
        Context context;
        String url;
        /**
         * Created and shown in onPreExecute and dismissed at the end of parseContent; AsyncTask
         * always runs onPreExecute before onPostExecute, so the dialog exists by the time it is
         * dismissed.
         */
        private ProgressDialog progressDialog;

        LoadDataTask(String url, Context context) {
            this.url = url;
            this.context = context;

        }


        /**
         * Runs on the background thread and ignores args; it sends a GET to the url field through
         * HttpHelper and returns that call's result.
         */
        protected String fetchContent(String... args) {
            return new HttpHelper().request(url, HttpHelper.GET);
        }

        /**
         * Runs on the UI thread from onPostExecute. It expects a JSON array of category objects,
         * each with "category_name" and a "notes" array of app objects; the name, compared
         * ignoring case, decides which static list gets the apps.
         */
        protected void parseContent(String result) {
            if (result != null) {
                try {
                    // A body that is not a JSON array throws here, so nothing is parsed, but the
                    // dialog is still dismissed and the tabs still built after the catch.
                    categoryArray = new JSONArray(result);

                    for (int x = 0; x < categoryArray.length(); x++) {
                        JSONObject category = categoryArray.getJSONObject(x);
                        // A category without "category_name" throws, which stops processing of
                        // that category and of every later one.
                        String categoryName = category.getString("category_name");

                        // A new collection is made for every category and added at the end of this
                        // iteration, whether or not the name matched any block below.
                        AppCollection appCollection = new AppCollection();

                        //Store Daily data
                        if (categoryName.equalsIgnoreCase("Daily 3")) {
                            // A matching category must have a "notes" array; without one,
                            // JSONException ends the whole parse.
                            JSONArray dailyApps = category.getJSONArray("notes");
                            for (int i = 0; i < dailyApps.length(); i++) {
                                DailyApp dailyApp = new DailyApp();
                                JSONObject appObject = dailyApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                dailyApp.setTitle(title);
                                dailyApp.setUrl(url);
                                dailyApp.setIcon(icon);
                                // After each append the whole list is saved, so with three daily
                                // apps the key is written with 1, 2 and then 3 items and ends up
                                // holding all three.
                                dailyList.add(dailyApp);
                                saveDailyList(ExitMainActivity.this,dailyList,DAILY_DATA_KEY);

                            }
                        }


                        //Store All Top data
                        if (categoryName.equalsIgnoreCase("Top Apps")) {
                            // If two category objects share a name, the second one appends to the
                            // same list, since nothing clears the lists during a parse.
                            JSONArray topApps = category.getJSONArray("notes");
                            for (int i = 0; i < topApps.length(); i++) {
                                PhotoApp topApp = new PhotoApp();
                                JSONObject appObject = topApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                topApp.setTitle(title);
                                topApp.setUrl(url);
                                topApp.setIcon(icon);
                                topList.add(topApp);
                                saveTopList(ExitMainActivity.this,topList,TOP_DATA_KEY);
                            }
                        }
                        //Store All New data
                        if (categoryName.equalsIgnoreCase("New Apps")) {
                            // The blocks are separate if statements, but their names differ even
                            // ignoring case, so each category matches at most one block.
                            JSONArray newApps = category.getJSONArray("notes");
                            for (int i = 0; i < newApps.length(); i++) {
                                NewApp newApp = new NewApp();
                                JSONObject appObject = newApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                newApp.setTitle(title);
                                newApp.setUrl(url);
                                newApp.setIcon(icon);
                                newList.add(newApp);
                                saveNewList(ExitMainActivity.this,newList,NEW_DATA_KEY);
                            }
                        }
                        //Store All Fun data
                        if (categoryName.equalsIgnoreCase("Apps For Fun")) {
                            // Entries named "Apps For Fun" are built as TopApp and go to funList
                            // under FUN_DATA_KEY.
                            JSONArray funApps = category.getJSONArray("notes");
                            for (int i = 0; i < funApps.length(); i++) {
                                TopApp funApp = new TopApp();
                                JSONObject appObject = funApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                funApp.setTitle(title);
                                funApp.setUrl(url);
                                funApp.setIcon(icon);
                                funList.add(funApp);
                                saveFunList(ExitMainActivity.this,funList,FUN_DATA_KEY);
                            }
                        }

                        //Store All Tools data
                        if (categoryName.equalsIgnoreCase("Tools")) {
                            // Tools entries are also printed to standard output after parsing,
                            // together with the top entries.
                            JSONArray toolsApps = category.getJSONArray("notes");
                            for (int i = 0; i < toolsApps.length(); i++) {
                                ToolApp toolApp = new ToolApp();
                                JSONObject appObject = toolsApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                toolApp.setTitle(title);
                                toolApp.setUrl(url);
                                toolApp.setIcon(icon);
                                toolsList.add(toolApp);
                                saveToolsList(ExitMainActivity.this,toolsList,TOOLS_DATA_KEY);
                            }
                        }
                        //Store All Photo data
                        if (categoryName.equalsIgnoreCase("Photography")) {
                            // Entries named "Photography" are built as FunApp and go to photoList
                            // under PHOTO_DATA_KEY.
                            JSONArray photoApps = category.getJSONArray("notes");
                            for (int i = 0; i < photoApps.length(); i++) {
                                FunApp photoApp = new FunApp();
                                JSONObject appObject = photoApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                photoApp.setTitle(title);
                                photoApp.setUrl(url);
                                photoApp.setIcon(icon);
                                photoList.add(photoApp);
                                savePhotoList(ExitMainActivity.this,photoList,PHOTO_DATA_KEY);
                            }
                        }
                        //Store All Video data
                        if (categoryName.equalsIgnoreCase("Video Collect")) {
                            // Entries named "Video Collect" are built as UsefulApp and go to
                            // videoList under VIDEO_DATA_KEY.
                            JSONArray videoCollect = category.getJSONArray("notes");
                            for (int i = 0; i < videoCollect.length(); i++) {
                                UsefulApp videoApp = new UsefulApp();
                                JSONObject appObject = videoCollect.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                videoApp.setTitle(title);
                                videoApp.setUrl(url);
                                videoApp.setIcon(icon);
                                videoList.add(videoApp);
                                saveVideoList(ExitMainActivity.this,videoList,VIDEO_DATA_KEY);
                            }
                        }

                        //Store All Useful data
                        if (categoryName.equalsIgnoreCase("Usefull Apps")) {
                            // The name compared here is "Usefull Apps", spelled as shown, though
                            // the comparison ignores case.
                            JSONArray usefulApps = category.getJSONArray("notes");
                            for (int i = 0; i < usefulApps.length(); i++) {
                                VideoApp usefulApp = new VideoApp();
                                JSONObject appObject = usefulApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                usefulApp.setTitle(title);
                                usefulApp.setUrl(url);
                                usefulApp.setIcon(icon);
                                usefulList.add(usefulApp);
                                saveUsefulList(ExitMainActivity.this,usefulList,USEFUL_DATA_KEY);
                            }
                        }

                        //Store All Yesterday data
                        if (categoryName.equalsIgnoreCase("Yesterday Ones More")) {
                            // Entries named "Yesterday Ones More" are built as YesterdayApp and
                            // saved under YESTERDAY_DATA_KEY.
                            JSONArray yesterdayApps = category.getJSONArray("notes");
                            for (int i = 0; i < yesterdayApps.length(); i++) {
                                YesterdayApp yesterdayApp = new YesterdayApp();
                                JSONObject appObject = yesterdayApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                yesterdayApp.setTitle(title);
                                yesterdayApp.setUrl(url);
                                yesterdayApp.setIcon(icon);
                                yesterdayList.add(yesterdayApp);
                                saveYesterdayList(ExitMainActivity.this,yesterdayList,YESTERDAY_DATA_KEY);
                            }
                        }
                        //Store All Banner data
                        if (categoryName.equalsIgnoreCase("Banner")) {
                            // Banner entries are plain AppInfo objects saved under
                            // BANNER_DATA_KEY.
                            JSONArray bannerApps = category.getJSONArray("notes");
                            for (int i = 0; i < bannerApps.length(); i++) {
                                AppInfo bannerApp = new AppInfo();
                                JSONObject appObject = bannerApps.getJSONObject(i);
                                String title = appObject.getString(APP_NAME_KEY);
                                String url = appObject.getString(APP_LINK_KEY);
                                String icon = appObject.getString(APP_ICON_KEY);
                                bannerApp.setTitle(title);
                                bannerApp.setUrl(url);
                                bannerApp.setIcon(icon);
                                bannerList.add(bannerApp);
                                saveBannerList(ExitMainActivity.this,bannerList,BANNER_DATA_KEY);
                            }
                        }

                        //Add To list
                        appCollection.setItems(topList);
                        // Each collection is given topList as its items before it is added,
                        // whatever its category name.
                        categoryList.add(appCollection);

                    }


                } catch (JSONException e) {
                    // Only JSONException is caught: items appended and saved before the failure
                    // stay in the lists and in preferences.
                    e.printStackTrace();
                }

            }

            // Logging only: prints the title, url and icon of every top and tools item to standard
            // output.
            for (int i = 0; i < topList.size(); i++) {
                System.out.println("Top--" + topList.get(i).getTitle());
                System.out.println("Top--" + topList.get(i).getUrl());
                System.out.println("Top--" + topList.get(i).getIcon());
            }
            for (int i = 0; i < toolsList.size(); i++) {
                System.out.println("Tools--" + toolsList.get(i).getTitle());
                System.out.println("Tools--" + toolsList.get(i).getUrl());
                System.out.println("Tools--" + toolsList.get(i).getIcon());
            }

            // The loop stops at the first i where categoryList runs out or collection i has no
            // more than i items, and prints item i of collection i. With three collections of two
            // items each, it prints item 0 of collection 0 and item 1 of collection 1, then stops
            // at i = 2. An empty categoryList ends the loop before get is called.
            for (int i = 0; i < categoryList.size() && i < categoryList.get(i).getItems().size(); i++) {

                System.out.println("My Top--" + categoryList.get(i).getItems().get(i).getTitle());
            }
            // This runs after both the parse and the null path, so the dialog is dismissed and the
            // tabs are built from whatever the lists hold.
            progressDialog.dismiss();
            setupTabs();
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // Because execute was passed a String[], the varargs array is that same String[], so
            // this cast succeeds.
            return fetchContent((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result passes the cast, and parseContent then skips parsing.
            parseContent((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //clear old data
            categoryList.clear();
            topList.clear();
            bannerList.clear();
            funList.clear();
            newList.clear();
            photoList.clear();
            videoList.clear();
            dailyList.clear();
            yesterdayList.clear();
            toolsList.clear();
            usefulList.clear();

            this.progressDialog = new ProgressDialog(ExitMainActivity.this);
            // Not cancelable and indeterminate: the user waits until parseContent dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage("Loading..");
            this.progressDialog.show();

        }


    }

    /**
     * Attaches a new MainPagerAdapter to the pager and links the tabs and pages in both
     * directions; each load path calls it once.
     */
    private void setupTabs() {

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);




        // Page swipes update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Creates the tabs from the adapter set above, so the adapter must be in place before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tapping a tab moves the pager to that page; unselect and reselect events do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
