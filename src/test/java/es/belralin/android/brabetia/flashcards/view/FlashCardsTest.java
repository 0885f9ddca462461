/*
 * Robolectric tests of the flash-card screen and the card view it hosts. Some tests drive a full
 * FlashLiteralsActivity: they find pages by tag, tap grid cells picked by comparing each choice's
 * code with the card's current grapheme, and read the tally back through FontProvider after
 * loading it from storage. Others build a card view and its inner LiteralAdapter directly to check
 * how the choices are drawn up. Draws run on a watchdog thread, so a loop that never ends fails
 * the test instead of hanging the suite.
 */
package es.belralin.android.brabetia.flashcards.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.GridView;

import app.glyphlayout.Grapheme;
import app.glyphlayout.LetterTally.LetterCount;
import app.prefs.TransliterationUtils;
import app.translit.FontProvider;
import app.translit.LiteralSets;
import app.translit.Transliterator.Scheme;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.FlashLiteralsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The flash cards, and the card rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noTutorial() {
        // Written before each test, so any activity built in it starts with this tutorial flag
        // false.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("prefIniTutorialLit", false).commit();
    }

    private static FlashLiteralsActivity shown(ActivityController<FlashLiteralsActivity> c) {
        // One second of looper time lets the pages and any posted work settle before the activity
        // is inspected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return c.get();
    }

    private static FlashLiteralCardView card(Activity a, int tab) {
        // Pages carry the tag "Flash" plus their tab index. The search covers the whole window,
        // not only the pager.
        return (FlashLiteralCardView) a.getWindow().getDecorView().findViewWithTag("Flash" + tab);
    }

    /** The grid cell whose choice has (or, with right false, has not) the card's code. */
    private static int cell(FlashLiteralCardView card, boolean right) {
        // Scans only the children currently laid out in the grid and returns the first matching
        // index. If no child matches, the AssertionError fails the test.
        GridView grid = card.gridView;
        String code = card.brabetiaView.getBrabetia().getCode();
        for (int i = 0; i < grid.getChildCount(); i++) {
            String choice = ((BrabetiaFlashView) grid.getChildAt(i)).getBrabetia().getCode();
            if (choice.equals(code) == right) return i;
        }
        throw new AssertionError("no such cell");
    }

    private static void tap(FlashLiteralCardView card, int i) {
        // The id passed is 0. The 100 ms idle lets the click's posted work, such as moving to the
        // next card, run before the caller looks.
        card.gridView.performItemClick(card.gridView.getChildAt(i), i, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static LetterCount entry(List<LetterCount> counts, Grapheme g) {
        for (LetterCount c : counts) {
            // Entries are matched on the letter character, so an entry is found even when it is a
            // different object from the grapheme shown.
            if (c.getLetter() == g.getLetter()) return c;
        }
        throw new AssertionError("no tally for " + g.getCode());
    }

    private static CharSequence transliterationTitle(FlashLiteralsActivity a) {
        // Index 1 of the action views is the transliteration toggle, as in the other tests.
        return a.getActionMenuItemViews().get(1).getItemData().getTitle();
    }

    @Test
    public void answersAreCheckedTalliedAndSaved() {
        FlashLiteralsActivity a = shown(Robolectric.buildActivity(FlashLiteralsActivity.class).setup());
        FlashLiteralCardView card = card(a, 0);
        // Tab 0 shows six choices.
        assertEquals(6, card.gridView.getChildCount());

        Grapheme first = card.brabetiaView.getBrabetia();
        tap(card, cell(card, true));
        // A right answer moves on at once, so the shown grapheme changes.
        Grapheme second = card.brabetiaView.getBrabetia();
        assertNotSame(first, second);

        // A wrong answer leaves the card in place and shows the try_again toast.
        tap(card, cell(card, false));
        assertEquals(a.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertSame(second, card.brabetiaView.getBrabetia());

        // The saved tally, read back: right +1/+1, wrong +1 with the initial count unchanged.
        FontProvider.getInstance().load(app);
        List<LetterCount> uni = FontProvider.getInstance().getLetterTally().getUniliterals();
        assertEquals(2, uni.size());
        assertEquals(1, entry(uni, first).getCount());
        assertEquals(1, entry(uni, first).getInitialCount());
        assertEquals(1, entry(uni, second).getCount());
        assertEquals(0, entry(uni, second).getInitialCount());

        // "Don't know", through the real action bar button, marks the key's cell and tallies.
        ActionMenuItemView[] buttons = a.getActionMenuItemViews().toArray(new ActionMenuItemView[0]);
        // The first action button reveals the key's cell. It also counts as one more answer for
        // the shown grapheme, taking its saved count from 1 to 2.
        buttons[0].performClick();
        assertTrue(((BrabetiaFlashView) card.gridView.getChildAt(cell(card, true))).isReveal());
        FontProvider.getInstance().load(app);
        assertEquals(2, entry(FontProvider.getInstance().getLetterTally().getUniliterals(), second)
                .getCount());

        // The transliteration toggle flips the card's mode and the button's title.
        assertTrue(card.transliterationMode);
        // Each click flips the mode. The title reads hieroglyphs while the mode is off and
        // transliteration while it is on.
        buttons[1].performClick();
        assertFalse(card.transliterationMode);
        assertEquals(a.getString(R.string.hieroglyphs), transliterationTitle(a));
        buttons[1].performClick();
        assertTrue(card.transliterationMode);
        assertEquals(a.getString(R.string.transliteration), transliterationTitle(a));
    }

    @Test
    public void choicesAreSixDistinctWithTheKeyInTheChosenScheme() {
        // British writes both z (O34) and s (S29) as "s": they may never stand side by side.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefTransliterationModel", "0").commit();
        // The card view is built on the application context, outside any activity. LiteralAdapter
        // is an inner class, so it needs this card instance.
        FlashLiteralCardView card = new FlashLiteralCardView(app);
        FlashLiteralCardView.LiteralAdapter adapter = card.new LiteralAdapter(app, 40);
        GridView parent = new GridView(app);
        List<Grapheme> uni = LiteralSets.getUniliterals(0);
        // Forty rounds over every key, because the choices are random. Each round must give six
        // distinct codes, six distinct spellings in the computer scheme and the key among them,
        // and must never put O34 beside S29.
        for (int trial = 0; trial < 40; trial++) {
            for (Grapheme key : uni) {
                adapter.setChoices(uni, key);
                Set<String> codes = new HashSet<>();
                Set<String> written = new HashSet<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Grapheme g = ((BrabetiaFlashView) adapter.getView(i, null, parent)).getBrabetia();
                    codes.add(g.getCode());
                    // Spellings are compared in one fixed scheme, so two choices that read alike
                    // there would make the written set smaller than 6.
                    written.add(TransliterationUtils.transliterate(Scheme.COMPUTER, g.getSpelling(), app));
                }
                assertEquals(6, codes.size());
                assertEquals(6, written.size());
                assertTrue(codes.contains(key.getCode()));
                assertFalse(codes.contains("O34") && codes.contains("S29"));
            }
        }
    }

    /** Runs the step on another thread, so that a step that never ends fails instead of hanging. */
    static void assertEnds(Runnable step) throws InterruptedException {
        // A daemon thread, so a thread still stuck after the 5000 ms join does not keep the test
        // JVM from exiting.
        Thread thread = new Thread(step);
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse("never ends", thread.isAlive());
    }

    static void assertDrawEnds(View view) throws InterruptedException {
        // A 1x1 bitmap is enough, since only whether the draw ends is checked.
        assertEnds(() -> view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))));
    }

    @Test
    public void sixLiteralsFillTheSixCellsAndATinyCellStillDraws() throws Exception {
        FlashLiteralCardView card = new FlashLiteralCardView(app);
        FlashLiteralCardView.LiteralAdapter adapter = card.new LiteralAdapter(app, 40);
        // Exactly six literals leave no spares, so setChoices must still end when every one of
        // them is needed.
        List<Grapheme> six = new ArrayList<>(LiteralSets.getUniliterals(0).subList(0, 6));
        assertEnds(() -> adapter.setChoices(six, six.get(0)));

        BrabetiaFlashView cell = new BrabetiaFlashView(app);
        cell.setBrabetia(six.get(0));
        cell.setTransliterationMode(true);
        // A cell 100 wide and 15 high is too small for its content, yet it must still finish
        // drawing in transliteration mode.
        cell.layout(0, 0, 100, 15);
        assertDrawEnds(cell);
    }

    @Test
    public void aNewPassIsReshuffledAndNeverRepeatsTheLastCard() {
        FlashLiteralsActivity a = shown(Robolectric.buildActivity(FlashLiteralsActivity.class).setup());
        FlashLiteralCardView card = card(a, 2);
        Set<String> orders = new HashSet<>();
        // Runs 150 passes over the set. Every advance must show a different grapheme, including at
        // the turn from one pass to the next. More than one order of literals must be seen, which
        // shows that passes are reshuffled.
        for (int i = 0; i < 150 * card.literals.size(); i++) {
            Grapheme before = card.brabetiaView.getBrabetia();
            card.advance(true);
            assertNotSame(before, card.brabetiaView.getBrabetia());
            orders.add(card.literals.toString());
        }
        assertTrue(orders.size() > 1);
        // The finished_set toast is shown when a pass ends.
        assertEquals(a.getString(R.string.finished_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentCardAndModeSurviveRecreation() {
        ActivityController<FlashLiteralsActivity> c =
                Robolectric.buildActivity(FlashLiteralsActivity.class).setup();
        FlashLiteralsActivity a = shown(c);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        a.getActionMenuItemViews().get(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String code = card(a, 1).brabetiaView.getBrabetia().getCode();

        FlashLiteralsActivity b = shown(c.recreate());
        assertNotSame(a, b);
        assertEquals(1, ((ViewPager) b.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(code, card(b, 1).brabetiaView.getBrabetia().getCode());
        assertFalse(card(b, 1).transliterationMode);
        assertEquals(b.getString(R.string.hieroglyphs), transliterationTitle(b));

        // And back: the default mode must be kept too, not only the flipped one.
        b.getActionMenuItemViews().get(1).performClick();
        // After flipping back to on, a second recreation must restore the on mode and its
        // transliteration title.
        FlashLiteralsActivity d = shown(c.recreate());
        assertTrue(card(d, 1).transliterationMode);
        assertEquals(d.getString(R.string.transliteration), transliterationTitle(d));
    }
}
