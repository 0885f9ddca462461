/*
 * Preference screen that picks a light or dark style from the theme mode and listens for
 * preference changes through PreferenceThemeListener while it lives. It fills itself from the
 * preferences XML or from a PreferencesFragment, depending on the platform version.
 */
package es.belralin.android.brabetia.flashcards.prefs;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;

public class PreferencesActivity extends android.preference.PreferenceActivity {

	/**
	 * The mode applied in onCreate; PreferenceThemeListener compares the stored theme against it.
	 */
	int themeMode;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; finish
	 * sets it back to null after unregistering.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	@Override
	public void finish() {
		super.finish();
		
		// The null check stops a second unregister when finish runs more than once.
		if(preferenceListener != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
			preferenceListener = null;
		}
	}

	/**
	 * A screen destroyed without finishing (on rotation) stops listening too.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(preferenceListener != null)
			PreferenceManager.getDefaultSharedPreferences(this)
					.unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		themeMode = ThemeUtils.applyTheme(this);
		
		// Set before super.onCreate so the style covers every view built afterwards; mode 2 gives
		// dark, any other value gives light.
		setTheme(themeMode == 2 ? R.style.AppTheme_Preference_Dark : R.style.AppTheme_Preference_Light);
		
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		preferenceListener = new PreferenceThemeListener(this);
		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
		
		// Before Honeycomb there are no preference fragments, so the XML is added directly.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			addPreferencesFromResource(R.xml.preferences);
		else
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
	}
	
}
