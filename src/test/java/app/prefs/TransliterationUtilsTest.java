/*
 * Drives TransliterationUtils.transliterate through the default shared preferences. Each case
 * writes prefTransliterationModel and converts the same computer-scheme word, so only the
 * preference changes the result.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import app.translit.Transliterator.Scheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scheme shown follows prefTransliterationModel: 0 British (also absent or unknown), 1 European, 2 computer. */
@RunWith(RobolectricTestRunner.class)
public class TransliterationUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private String shown(String model) {
        // commit writes synchronously, so the transliterate call right after it sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefTransliterationModel", model).commit();
        return TransliterationUtils.transliterate(Scheme.COMPUTER, "zqiT", app);
    }

    @Test
    public void schemeFollowsThePreference() {
        // Runs before any value is written, relying on Robolectric's fresh preferences for each
        // test, so this is the absent case.
        assertEquals("s\u1e33\u1f30\u1e6f", TransliterationUtils.transliterate(Scheme.COMPUTER, "zqiT", app));
        assertEquals("s\u1e33\u1f30\u1e6f", shown("0"));
        // European keeps z and q and turns i into j, matching the tables in TransliteratorTest.
        assertEquals("zqj\u1e6f", shown("1"));
        assertEquals("zqiT", shown("2"));
        assertEquals("s\u1e33\u1f30\u1e6f", shown("9"));
    }
}
