/*
 * Builds its content in code: a four-column HorizontalListView bound to Splash's in-memory
 * more-apps list. When that list is empty, it uses the list saved under Splash.gridBackKey
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

import nortetec.cartfotofill.Splash.Splash;
import nortetec.cartfotofill.Splash.exitpageapp.HorizontalListView;

/**
 * The account page: the more-apps list that the home screen keeps beside its grid.
 */
public class AccountActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ArrayList<AppItem> apps = Splash.moreAppList;
        if (apps.isEmpty())
        {
            // The stored fallback may be null; that case is checked below.
            apps = Splash.loadAppList(this, Splash.gridBackKey);
        }
        GridView grid = new HorizontalListView(this);
        grid.setNumColumns(4);
        // With no list at all, the grid stays empty instead of failing.
        if (apps != null)
        {
            grid.setAdapter(new AppGridAdapter(this, apps));
        }
        setContentView(grid);
    }
}
