/*
 * Applies the theme chosen in preferences to an activity and returns the theme index actually
 * used.
 */
package app.prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemeUtils {

	
	
	public static int applyTheme(Activity activity) {
		return applyTheme(activity, PreferenceManager.getDefaultSharedPreferences(activity));
	}
	public static int applyTheme(Activity activity, SharedPreferences preferences) {
		
		// Integer.valueOf throws NumberFormatException if the stored string is not a number.
		int theme = Integer.valueOf(preferences.getString("prefTheme", "0"));
		
		int themeId;
		
		switch (theme) {
		case 1:
			themeId = es.belralin.android.brabetia.flashcards.R.style.AppAlabasterTheme;
			break;
		case 2:
			themeId = es.belralin.android.brabetia.flashcards.R.style.AppKaTheme;
			break;
		case 3:
		// Writes 0 back to the default preferences, not to the passed ones, then falls through to
		// the default style, so an input of 4 returns 0.
		case 4: // reset to the default theme
			theme = 0;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			editor.putString("prefTheme", "0");
			editor.commit();
		case 0:
		default:
			themeId = es.belralin.android.brabetia.flashcards.R.style.AppSaqqaraTheme;
			break;
		}
		
		activity.setTheme(themeId);
		return theme;
	}

}
