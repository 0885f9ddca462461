/*
 * Restarts the preferences screen when the stored theme differs from the one it was built with, so
 * its fresh onCreate applies the new theme.
 */
package es.belralin.android.brabetia.flashcards.prefs;

import android.content.Intent;
import android.content.SharedPreferences;

class PreferenceThemeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final PreferencesActivity activity;
	
	PreferenceThemeListener(PreferencesActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	
		// Runs on a change to any key and rereads prefTheme each time; a non-numeric stored value
		// makes Integer.valueOf throw.
		int newTheme = Integer.valueOf(sharedPreferences.getString("prefTheme", "0"));
		
		if(activity.themeMode != newTheme) {
			activity.finish();
			Intent preferencesIntent = new Intent(activity, PreferencesActivity.class);
			activity.startActivity(preferencesIntent);
		}
	}

}
