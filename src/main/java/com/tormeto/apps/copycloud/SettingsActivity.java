/*
 * Hosts a single preference fragment. onCreate forces that fragment in when the caller names none,
 * and isValidFragment refuses any other fragment name.
 */
package com.tormeto.apps.copycloud;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The app's settings: the general preferences, whose switch ClipboardService reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The add and edit screens open this activity without naming a fragment.
        if (!getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            // The extras go in before super.onCreate because PreferenceActivity reads them there
            // to pick the fragment and to hide the header list.
            getIntent().putExtra(EXTRA_SHOW_FRAGMENT, GeneralPreferenceFragment.class.getName());
            getIntent().putExtra(EXTRA_NO_HEADERS, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Any name other than this fragment's returns false, which makes PreferenceActivity refuse
        // to load it.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
        }
    }
}
