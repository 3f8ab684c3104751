/*
 * Reaches the exit page the way the app does: back on the home screen with the default "true"
 * flag. It then checks the tabs, one category page and the offline fallback. Pages are found by
 * the position each fragment keeps in its arguments.
 */
package nortetec.cartfotofill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import nortetec.cartfotofill.Splash.Splash;
import nortetec.cartfotofill.Splash.exitpageapp.ExitMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import unnamed.AppItem;

public class ExitPageTest extends AppHarness {
    /** From the home screen with the flag "true", back opens the exit page. */
    static Intent exitIntent() {
        Splash splash = startSplash();
        splash.onBackPressed();
        // The returned intent is reused to open the exit page several times under different
        // network states.
        return next();
    }

    static ExitMainActivity open(Intent intent) {
        ExitMainActivity exit = Robolectric.buildActivity(ExitMainActivity.class, intent).setup().get();
        // Loaded results reach the main looper, so idle delivers the server's lists before any
        // page is read.
        idle();
        return exit;
    }

    /** The grid of the page at the position, once the pager has made it. */
    static GridView page(ExitMainActivity exit, int position) {
        ((ViewPager) exit.findViewById(R.id.pager)).setCurrentItem(position);
        // Idle lets the pager attach the fragment for the new position before the search.
        idle();
        // A FragmentPagerAdapter also keeps neighbouring pages, so the match uses the stored
        // position, not the list order.
        for (Fragment page : exit.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == position) return (GridView) page.getView();
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void showsOneTabPerCategoryAndOpensAnApp() {
        ExitMainActivity exit = open(exitIntent());
        TabLayout tabs = (TabLayout) exit.findViewById(R.id.tabLayout);
        // Ten tabs, one per MainPagerAdapter.TITLES entry.
        assertEquals(10, tabs.getTabCount());
        assertEquals("Top Apps", tabs.getTabAt(1).getText());
        assertEquals("Banner", tabs.getTabAt(9).getText());
        tabs.getTabAt(4).select();
        // Selecting a tab moves the pager to the same index.
        assertEquals(4, ((ViewPager) exit.findViewById(R.id.pager)).getCurrentItem());

        // The server's Top Apps are fewer than its categories.
        GridView top = page(exit, 1);
        assertEquals(2, top.getAdapter().getCount());
        AppItem app = (AppItem) top.getAdapter().getItem(0);
        assertEquals("Top Apps 1", app.getName());
        top.getAdapter().getView(0, null, top).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getLink(), view.getDataString());
    }

    @Test
    public void showsTheSavedCategoriesOffline() {
        Intent intent = exitIntent();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline before anything was saved, then online again.
        offline();
        // With no saved copy yet, the offline Top Apps page is empty.
        assertEquals(0, page(open(intent), 1).getAdapter().getCount());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(2, page(open(intent), 1).getAdapter().getCount());
        // With toolsList emptied, the 3 Tools apps expected offline have to come from what the
        // earlier online open stored.
        ExitMainActivity.toolsList.clear();
        offline();
        ExitMainActivity exit = open(intent);
        assertEquals(3, page(exit, 4).getAdapter().getCount());
        assertEquals(2, page(exit, 1).getAdapter().getCount());
    }
}
