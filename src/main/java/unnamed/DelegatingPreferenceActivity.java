/*
 * Sends creation, post-create, content setting, post-resume, stop and destroy to one
 * AppCompatDelegate. setToolbar installs a support Toolbar through it, and getActionBarHelper
 * reads that action bar back.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

/**
 * A PreferenceActivity whose action bar comes from the support library: AppCompatDelegate gets
 * the activity's lifecycle and content-view calls.
 */
public class DelegatingPreferenceActivity extends PreferenceActivity
{
    /**
     * Made on first use by getDelegate and kept afterwards, so every override reaches the same
     * delegate.
     */
    private AppCompatDelegate delegate;

    private AppCompatDelegate getDelegate()
    {
        if (delegate == null)
        {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view factory must be installed before super.onCreate inflates anything, or AppCompat
        // would not substitute its widgets into the layout.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Super is not called, so the delegate owns the content frame rather than the platform.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public void setToolbar(Toolbar toolbar)
    {
        getDelegate().setSupportActionBar(toolbar);
    }

    public ActionBar getActionBarHelper()
    {
        return getDelegate().getSupportActionBar();
    }
}
