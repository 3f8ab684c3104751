/*
 * Starts Splash through the harness and checks the home screen. The cases cover the permission
 * request, the grid of promoted apps and the more-apps overflow, the offline copy and the timed
 * reload. They also cover back under each server flag, the account page and the rate button. Flags
 * are written into the stub server's data before Splash starts. Network loss is simulated through
 * Robolectric's ConnectivityManager shadow.
 */
package nortetec.cartfotofill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.GridView;

import java.time.Duration;

import nortetec.cartfotofill.Splash.Splash;
import nortetec.cartfotofill.Splash.exitpageapp.ExitMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountActivity;

public class HomeScreenTest extends AppHarness {
    @Test
    public void asksForPermissionsAndToastsTheAnswer() {
        Splash splash = startSplash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Request code 1 is also the code that onRequestPermissionsResult is then called with.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{granted, granted, granted});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        // One denial among three answers is enough for the denied toast.
        splash.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsFourteenAppsKeepsTheRestAndOpensALink() {
        Splash splash = startSplash();
        GridView grid = splash.findViewById(R.id.gridview);
        // The grid shows 14 apps. The other 2 the server sent go to moreAppList and to storage
        // under gridBackKey.
        assertEquals(14, grid.getAdapter().getCount());
        assertEquals(2, Splash.moreAppList.size());
        assertEquals(2, Splash.loadAppList(splash, Splash.gridBackKey).size());
        unnamed.AppItem first = (unnamed.AppItem) grid.getAdapter().getItem(0);
        // Icon links are absolute and sit under the server's icons/ path.
        assertTrue(first.getIcon().startsWith(System.getProperty("cartfotofill.server") + "icons/"));
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(first.getLink(), view.getDataString());
    }

    @Test
    public void showsTheSavedAppsOfflineAndReloadsFourSecondsAfterTheNetworkReturns() {
        // A first online run, destroyed at once, leaves behind the saved list that the offline
        // start then shows.
        Robolectric.buildActivity(Splash.class).setup().destroy();
        idle();
        // Clearing the static list means any later count of 14 comes from a fresh load, not
        // leftover state.
        Splash.appList.clear();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        Splash splash = startSplash();
        GridView grid = splash.findViewById(R.id.gridview);
        assertEquals(14, grid.getAdapter().getCount());
        // The saved copy fills the grid while appList stays empty, so no load from the server
        // happened.
        assertEquals(0, Splash.appList.size());

        // A Wi-Fi-only device with its Wi-Fi off has no mobile network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Just under four seconds after the network returns, the list is still empty.
        waitFor(Duration.ofMillis(3900));
        assertEquals(0, Splash.appList.size());
        waitFor(Duration.ofMillis(200));
        // At 4100 ms in total the delay has passed, and the reload fills both appList and the
        // existing grid.
        assertEquals(14, Splash.appList.size());
        assertEquals(14, grid.getAdapter().getCount());
    }

    @Test
    public void theServersFlagForThisPackageDecidesBack() throws Exception {
        flag("account");
        Splash splash = startSplash();
        splash.onBackPressed();
        Intent account = next();
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        // The account page opens on top, so Splash is not finishing.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backOpensTheExitPageOrAsksAgainOrExits() throws Exception {
        Splash splash = startSplash();
        splash.onBackPressed();
        assertEquals(ExitMainActivity.class.getName(), next().getComponent().getClassName());
        // With "true" and a network, Splash finishes as the exit page starts.
        assertTrue(splash.isFinishing());

        // "true" without a network exits at once.
        splash = startSplash();
        offline();
        splash.onBackPressed();
        // Without a network, no activity starts; Splash only finishes.
        assertNull(next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void falseAsksForASecondBackWithinTwoSeconds() throws Exception {
        flag("false");
        Splash splash = startSplash();
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // 2100 ms lets the two-second window lapse, so the next back counts as a first press
        // again.
        waitFor(Duration.ofMillis(2100));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // A third back within the window finishes Splash.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anyOtherFlagExits() throws Exception {
        // A value such as "no", which is none of true, false or account, exits at once.
        flag("no");
        Splash splash = startSplash();
        splash.onBackPressed();
        assertNull(next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void accountPageShowsTheMoreAppsListOrTheSavedOne() throws Exception {
        flag("account");
        Splash splash = startSplash();
        splash.onBackPressed();
        Intent intent = next();
        assertEquals(2, accountGrid(intent).getAdapter().getCount());
        // With the in-memory list gone, AccountActivity falls back to the stored copy, which also
        // holds 2.
        Splash.moreAppList.clear();
        assertEquals(2, accountGrid(intent).getAdapter().getCount());
    }

    static GridView accountGrid(Intent intent) {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // AccountActivity sets the grid itself as its content, so the grid is the content frame's
        // first child.
        return (GridView) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rateOpensTheStorePageOrToasts() {
        Splash splash = startSplash();
        splash.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=nortetec.cartfotofill", next().getDataString());

        // checkActivities makes startActivity throw when no activity resolves the intent, and the
        // rate button turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        splash.findViewById(R.id.rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        offline();
        splash.findViewById(R.id.rate).performClick();
        // Offline, the network message appears instead of the store attempt's toast.
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }
}
