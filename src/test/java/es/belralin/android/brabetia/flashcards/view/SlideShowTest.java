/*
 * Robolectric tests of the slide show, run on the main looper's clock from a start that has
 * already idled 100 ms. Each tab's view hides a literal, reveals it half a tick later, then moves
 * to the next index. The tests probe those phases, the random order, a changed period preference,
 * which tab runs, drawing in a one-pixel-high view, and what recreation keeps. Views are reached
 * by the tag "Slide" plus the page index, and are checked through their package-visible fields.
 */
package es.belralin.android.brabetia.flashcards.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;

import app.glyphlayout.Grapheme;
import app.translit.LiteralSets;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.SlideShowLiteralsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The slide show. Timings are probed half a period off each tick (2000 ms by default), so
 * the few ms the first layout takes do not matter.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

    /**
     * The orders the uniliteral and biliteral tabs start from when not shuffled.
     */
    private static final List<Grapheme> UNI = LiteralSets.getUniliterals(0);
    private static final List<Grapheme> BI = LiteralSets.getBiliterals(0);

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static SlideShowLiteralView slide(SlideShowLiteralsActivity activity, int page) {
        return (SlideShowLiteralView) activity.findViewById(R.id.viewpager)
                .findViewWithTag("Slide" + page).findViewById(R.id.slideshowView);
    }

    private static void assertShows(SlideShowLiteralView view, List<Grapheme> order, int index,
            boolean visible) {
        assertEquals(index, view.getSlideShowIndex());
        // The same object, not just an equal one, must be at the given index of the expected
        // order.
        assertSame(order.get(index), view.brabetia);
        assertEquals(visible, view.slideVisible);
    }

    private static List<Grapheme> shuffled(SlideShowLiteralView view, List<Grapheme> literals) {
        // A shuffle keeps the same literals and the same size, only in another order. The copy is
        // returned so later ticks can be checked against it.
        assertEquals(literals.size(), view.shuffledLiterals.size());
        assertEquals(new HashSet<>(literals), new HashSet<>(view.shuffledLiterals));
        return new ArrayList<>(view.shuffledLiterals);
    }

    private static ActionMenuItemView button(SlideShowLiteralsActivity activity, int position, int id) {
        ActionMenuItemView button = activity.getActionMenuItemViews().get(position);
        assertEquals(id, button.getItemData().getItemId());
        return button;
    }

    private static ActivityController<SlideShowLiteralsActivity> start() {
        ActivityController<SlideShowLiteralsActivity> controller =
                Robolectric.buildActivity(SlideShowLiteralsActivity.class).setup();
        // The 100 ms idle lets the first layout and the first posted tick happen. Later probes
        // then fall half a tick away from each 2000 ms boundary.
        idle(100);
        return controller;
    }

    @Test
    public void hidesRevealsAndAdvancesInPlainOrRandomOrder() {
        SlideShowLiteralsActivity activity = start().get();
        SlideShowLiteralView uni = slide(activity, 0);
        assertShows(uni, UNI, 0, false);
        // Worked times from the start: at 1100 ms index 0 is hidden, at 2600 ms it is shown, and
        // at 4600 ms index 1 is hidden. So a literal is revealed 2000 ms in and replaced 4000 ms
        // in.
        idle(1000);
        assertShows(uni, UNI, 0, false);
        idle(1500);
        assertShows(uni, UNI, 0, true);
        idle(2000);
        assertShows(uni, UNI, 1, false);

        // Random order applies from index 2 on. Each further 4000 ms gives the next index of the
        // shuffled list.
        button(activity, 1, R.id.action_random).performClick();
        assertEquals(activity.getString(R.string.random), button(activity, 1, R.id.action_random).getItemData().getTitle());
        List<Grapheme> order = shuffled(uni, UNI);
        for (int i = 2; i < UNI.size(); i++) {
            idle(4000);
            assertShows(uni, order, i, false);
        }

        assertFalse(uni.transliterationMode);
        // The transliteration button switches every tab's view, not only the current one, as page
        // 2 shows.
        button(activity, 0, R.id.action_transliteration).performClick();
        assertTrue(uni.transliterationMode);
        assertTrue(slide(activity, 2).transliterationMode);
        assertEquals(activity.getString(R.string.transliteration),
                button(activity, 0, R.id.action_transliteration).getItemData().getTitle());
    }

    @Test
    public void slideTimePreferenceAppliesFromTheNextTick() {
        SlideShowLiteralView uni = slide(start().get(), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("prefSlideShowTime", "500").commit();
        // The new period is set at 100 ms. The tick already posted keeps its 2000 ms, so at 2250
        // ms index 0 is shown. After that each step takes 500 ms, giving index 1 hidden at 2750 ms
        // and shown at 3250 ms.
        idle(1000);
        assertShows(uni, UNI, 0, false);
        idle(1150); // the tick already posted keeps its 2000 ms
        assertShows(uni, UNI, 0, true);
        idle(500);
        assertShows(uni, UNI, 1, false);
        idle(500);
        assertShows(uni, UNI, 1, true);
    }

    @Test
    public void onlyTheSelectedTabRuns() {
        SlideShowLiteralsActivity activity = start().get();
        ViewGroup tabs = activity.findViewById(R.id.sliding_tabs);
        // Selecting tab 1 at 100 ms starts the biliterals from index 0. It is shown at 2600 ms and
        // has moved to index 1 by 4600 ms, while the uniliterals and triliterals stay at index 0,
        // hidden.
        tabs.getChildAt(1).performClick();
        idle(2500);
        assertShows(slide(activity, 1), BI, 0, true);
        assertShows(slide(activity, 0), UNI, 0, false);
        idle(2000);
        assertShows(slide(activity, 1), BI, 1, false);
        assertShows(slide(activity, 0), UNI, 0, false);
        assertShows(slide(activity, 2), LiteralSets.getTriliterals(0), 0, false);
    }

    @Test
    public void aOnePixelHighSlideStillDraws() throws Exception {
        SlideShowLiteralView uni = slide(start().get(), 0);
        uni.setTransliterationMode(true);
        // Measured 300 wide and only 1 high in transliteration mode, the draw must still end
        // within the watchdog time.
        uni.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        FlashCardsTest.assertDrawEnds(uni);
    }

    @Test
    public void currentTabKeepsIndexAndShuffleAcrossRecreation() {
        ActivityController<SlideShowLiteralsActivity> controller = start();
        SlideShowLiteralsActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(1).performClick();
        button(activity, 1, R.id.action_random).performClick();
        // Tab 1 is selected and shuffled at 100 ms. By 6600 ms it has revealed index 1 of the
        // shuffled order.
        idle(6500);
        SlideShowLiteralView bi = slide(activity, 1);
        List<Grapheme> order = shuffled(bi, BI);
        assertShows(bi, order, 1, true);
        // The shuffle order as letters, compared after recreation to show that the same order was
        // restored.
        char[] letters = bi.getShuffleOrder();

        activity = controller.recreate().get();
        idle(100);
        bi = slide(activity, 1);
        assertArrayEquals(letters, bi.getShuffleOrder());
        // After recreation the current index comes back but its reveal phase does not: index 1
        // starts hidden, and the other tab is still at index 0.
        assertShows(bi, shuffled(bi, BI), 1, false);
        assertEquals(0, slide(activity, 0).getSlideShowIndex());
        idle(4000);
        // Four seconds later, index 2 of the order from before recreation is shown, so the
        // restored shuffle is the one in use.
        assertShows(bi, order, 2, false);
    }
}
