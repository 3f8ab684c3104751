package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * An AppCompat activity whose action bar is a Toolbar of its own layout.
 */
public class BaseActivity extends AppCompatActivity
{
    public void setupToolbar(Toolbar toolbar)
    {
        // The activity's theme must have no window action bar, or AppCompat throws here.
        setSupportActionBar(toolbar);
    }
}
