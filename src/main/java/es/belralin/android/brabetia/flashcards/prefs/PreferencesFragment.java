/*
 * Fills a framework PreferenceFragment from the R.xml.preferences resource when it is created. The
 * preferences it declares are read and written through the fragment's default shared preferences.
 */
package es.belralin.android.brabetia.flashcards.prefs;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import es.belralin.android.brabetia.flashcards.R;

/**
 * Shows the app's preferences inside PreferencesActivity.
 */
public class PreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the PreferenceManager that this call fills.
        addPreferencesFromResource(R.xml.preferences);
    }
}
