/*
 * Drives the last action bar button's "more" submenu and the help overlay across the screens.
 * Every submenu must have six items and no gallery item, and a choice must start the right screen,
 * finishing the current one or, for statistics, starting it for a result. Help must show a
 * tutorial that a tap steps through and Back hides.
 */
package es.belralin.android.brabetia.flashcards.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The "more" submenu of every screen, and the help overlay. */
@RunWith(RobolectricTestRunner.class)
public class MenuHelperTest {

    /**
     * Written false and committed before each test, so every screen opens with this preference
     * off.
     */
    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefIniTutorialLit", false).commit();
    }

    private static <T extends BrabetiaActivity> T open(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        // One second of looper time lets the action bar be built before its buttons are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return a;
    }

    /** The submenu behind the last action bar button ("more"). */
    private static Menu more(BrabetiaActivity a) {
        List<ActionMenuItemView> buttons = a.getActionMenuItemViews();
        // The last button carries the submenu. Every helper call also checks the item count and
        // the missing gallery item, so each screen visited is checked.
        Menu sub = buttons.get(buttons.size() - 1).getItemData().getSubMenu();
        assertEquals(6, sub.size());
        assertNull("no gallery without GLES", sub.findItem(R.id.action_gallery));
        return sub;
    }

    private static void choose(BrabetiaActivity from, int id, Class<?> to, boolean finishes) {
        // performIdentifierAction returns true only when the item exists and was handled.
        assertTrue(more(from).performIdentifierAction(id, 0));
        assertEquals(to.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // Whether the screen left should finish differs per target, so the caller states it.
        assertEquals(finishes, from.isFinishing());
    }

    @Test
    public void moreMenuOfEveryScreenMovesToTheChosenScreen() {
        FlashLiteralsActivity flash = open(FlashLiteralsActivity.class);
        // Choosing the screen already shown starts nothing and keeps it open.
        more(flash).performIdentifierAction(R.id.action_flash, 0); // the screen itself: stays
        assertNull(shadowOf(flash).getNextStartedActivity());
        assertFalse(flash.isFinishing());
        choose(flash, R.id.action_hieroglyphs, BrabetiaLiteralsListActivity.class, true);
        choose(open(BrabetiaLiteralsListActivity.class), R.id.action_slideshow,
                SlideShowLiteralsActivity.class, true);
        SlideShowLiteralsActivity slides = open(SlideShowLiteralsActivity.class);
        more(slides).performIdentifierAction(R.id.action_stats, 0);
        // Statistics is started for a result with request code 0, and the slideshow stays open to
        // receive it.
        IntentForResult stats = shadowOf(slides).getNextStartedActivityForResult();
        assertEquals(0, stats.requestCode);
        assertEquals(FlashStatisticsActivity.class.getName(),
                stats.intent.getComponent().getClassName());
        assertFalse(slides.isFinishing());
        choose(open(FlashStatisticsActivity.class), R.id.action_flash,
                FlashLiteralsActivity.class, true);
        // The gallery is opened only to check its submenu's shape.
        more(open(GalleryActivity.class));
    }

    private static TutorialItem step(View overlay) {
        return ReflectionHelpers.getField(overlay.findViewById(R.id.tutorialInfoView), "item");
    }

    @Test
    public void helpShowsTheTutorialATapStepsAndBackHidesIt() {
        FlashLiteralsActivity a = open(FlashLiteralsActivity.class);
        more(a).performIdentifierAction(R.id.action_help, 0);
        // One hundred ms of looper time lays the overlay out, so the key event below reaches it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lays the overlay out: keys reach it
        View overlay = a.findViewById(R.id.tutorialView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(a.getString(R.string.tutorial_flash_t_1), step(overlay).text);
        overlay.performClick();
        assertEquals(a.getString(R.string.tutorial_flash_t_2), step(overlay).text);
        // From the second step on, a highlight area is set.
        assertNotNull(step(overlay).highlightBounds);

        // Back is consumed (true), hides the overlay and leaves the screen open, instead of
        // closing the activity.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(a.isFinishing());
        // help again starts over from the first step
        more(a).performIdentifierAction(R.id.action_help, 0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Opening help again starts from the first step, not where it was hidden.
        assertEquals(a.getString(R.string.tutorial_flash_t_1), step(overlay).text);
    }

    @Test
    public void helpRunsWithAButtonFewerInTheActionBar() {
        // Each screen with help in its bar gets one button hidden, to show the tutorial does not
        // depend on a fixed button count.
        for (Class<? extends BrabetiaActivity> type : Arrays.asList(FlashLiteralsActivity.class,
                BrabetiaLiteralsListActivity.class, SlideShowLiteralsActivity.class,
                GalleryActivity.class)) {
            BrabetiaActivity a = open(type);
            int buttons = a.getActionMenuItemViews().size();
            a.getActionMenuItemViews().get(0).getItemData().setVisible(false);
            // The list of buttons is read again after the hide and is one shorter, so it reflects
            // the bar as it now stands.
            assertEquals(buttons - 1, a.getActionMenuItemViews().size());
            // Help must still open with the shorter bar.
            more(a).performIdentifierAction(R.id.action_help, 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.tutorialView).getVisibility());
        }
    }
}
