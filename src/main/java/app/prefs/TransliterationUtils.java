/*
 * Maps the stored transliteration preference to a Scheme, then converts the text with it.
 */
package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import app.translit.Transliterator;
import app.translit.Transliterator.Scheme;

public class TransliterationUtils {	
	/**
	 * Convert the text from the computer transliteration to the scheme selected in preferences.
	 */
	public static String transliterate(Scheme from, String text, Context context) {		
		String prefDefault = "0";
		// The preference holds a string index, for example "1" picks EUROPEAN.
		String trans = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("prefTransliterationModel", prefDefault);
		
		// Any value other than "1" or "2", including a missing one, leaves BRITISH.
		Scheme to = Scheme.BRITISH;	

		if ("0".equals(trans))
			to = Scheme.BRITISH;
		else if ("1".equals(trans))
			to = Scheme.EUROPEAN;
		else if ("2".equals(trans))
			to = Scheme.COMPUTER;
		text = Transliterator.transliterate(Scheme.COMPUTER, to, text);

		return text;
	}
}
