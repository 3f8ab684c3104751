/*
 * Settings screen: the activity sets its layout and toolbar, turns on the Up arrow, and places a
 * SettingsFragment in content_frame. The fragment loads the preferences from XML and then enables
 * "pref_high_quality" when PreferenceHelper allows high quality.
 */
package nortetec.cartfotofill.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nortetec.cartfotofill.R;

import unnamed.DelegatingPreferenceActivity;
import unnamed.PreferenceHelper;

public class SettingsActivity extends DelegatingPreferenceActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getActionBarHelper().setDisplayHomeAsUpEnabled(true);

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's Up arrow acts like Back; every other item returns false so it stays
        // unhandled here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

            // This check can only enable the preference and never disables it, so when it fails
            // the enabled state set in the XML stays.
            if (new PreferenceHelper(getActivity()).isHighQualityAllowed()) {
                findPreference("pref_high_quality").setEnabled(true);
            }
        }
    }
}
