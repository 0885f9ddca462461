/*
 * Robolectric tests of the preferences screen and of how changes to stored preferences reach the
 * flash cards, the gallery and the preferences screen itself. Each test writes the default shared
 * preferences, either directly or through a ListPreference. It then moves an activity through its
 * lifecycle or returns a result to it, and checks whether the activity finished and which activity
 * it started next. setUp turns the tutorial off and sets the theme to "0", so every test starts
 * from the same stored state.
 */
package es.belralin.android.brabetia.flashcards.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.FlashLiteralsActivity;
import es.belralin.android.brabetia.flashcards.activity.GalleryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/** Preferences, and what their changes do to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * The application's default shared preferences, the same store the activities under test read.
     * setUp writes its fixed values into it before each test.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("prefIniTutorialLit", false).putString("prefTheme", "0").commit();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        // One second of looper time lets work posted during setup run before the test inspects the
        // activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return c;
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when the activity started nothing, so tests can assert that no restart happened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void themeChangeRestartsTheScreenYouReturnTo() {
        ActivityController<FlashLiteralsActivity> c = open(FlashLiteralsActivity.class);
        // A pause and resume without a theme change must not restart the activity. Only after
        // prefTheme moves from "0" to "2" does resume finish it and start a new one of the same
        // class.
        c.pause().resume();
        assertFalse(c.get().isFinishing());
        prefs.edit().putString("prefTheme", "2").commit();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals(FlashLiteralsActivity.class.getName(), started(c.get()));
    }

    @Test
    public void setChangeReloadsOnlyWhenThePreferencesReturn() {
        FlashLiteralsActivity a = open(FlashLiteralsActivity.class).get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The pager has three pages with the set stored in setUp. After prefHieroSet becomes "1"
        // it shows four, but only once the result for request code 1 has arrived.
        assertEquals(3, pager.getAdapter().getCount());
        shadowOf(a).clickMenuItem(R.id.action_stats);
        // The stats screen is opened first so that its result can be delivered. This shows that a
        // result from another request does not reload the set.
        IntentForResult stats = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).clickMenuItem(R.id.action_prefs);
        IntentForResult preferences = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, preferences.requestCode);
        assertEquals(PreferencesActivity.class.getName(),
                preferences.intent.getComponent().getClassName());

        prefs.edit().putString("prefHieroSet", "1").commit();
        shadowOf(a).receiveResult(stats.intent, Activity.RESULT_OK, null);
        assertEquals(3, pager.getAdapter().getCount());
        // Even a cancelled result from the preferences screen triggers the reload. A looper idle
        // is needed before the count reaches 4.
        shadowOf(a).receiveResult(preferences.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void preferencesScreenRestartsItselfOnlyOnAThemeChange() {
        PreferencesActivity a = open(PreferencesActivity.class).get();
        PreferenceFragment f =
                (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) f.findPreference("prefHieroSet")).setValue("1");
        // Changing the set does not restart the preferences screen, while changing the theme
        // finishes it and starts a fresh copy.
        assertFalse(a.isFinishing());
        ((ListPreference) f.findPreference("prefTheme")).setValue("1");
        assertTrue(a.isFinishing());
        assertEquals(PreferencesActivity.class.getName(), started(a));
        // the finished screen no longer listens
        ((ListPreference) f.findPreference("prefTheme")).setValue("2");
        // A null here shows that a third change no longer starts anything once the screen is
        // finishing.
        assertNull(started(a));
    }

    @Test
    public void aPreferencesScreenRecreatedOnRotationStopsListening() {
        ActivityController<PreferencesActivity> c = Robolectric.buildActivity(PreferencesActivity.class).setup();
        PreferencesActivity old = c.get();
        // After recreate, the old instance is the one that was rotated away. A theme change must
        // then finish only the new instance, which shows the old one's listener is gone.
        c.recreate();
        prefs.edit().putString("prefTheme", "1").commit();
        assertFalse(old.isFinishing());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void retiredThemesThreeAndFourFallBackToTheDefault() {
        // Stored themes "3" and "4" are rewritten to "0" when the gallery opens. The gallery then
        // uses the default theme, with colorPrimary resolving to sand_dark, and does not restart
        // itself.
        for (String retired : new String[] {"3", "4"}) {
            prefs.edit().putString("prefTheme", retired).commit();
            GalleryActivity a = open(GalleryActivity.class).get();
            assertEquals("0", prefs.getString("prefTheme", null));
            assertFalse(a.isFinishing());
            TypedValue primary = new TypedValue();
            a.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(ContextCompat.getColor(a, R.color.sand_dark), primary.data);
        }
    }
}
