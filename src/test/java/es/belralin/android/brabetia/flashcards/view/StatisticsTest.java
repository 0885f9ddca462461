/*
 * Robolectric tests of the statistics screen. Each test loads the stored tally into FontProvider,
 * adds answers to it in memory, and saves it before building the activity. Resets are confirmed
 * through the latest AlertDialog, and their effect is checked both in the list adapters and in the
 * stored JSON. The tests cover which tabs appear for which kinds, how rows are ordered, and resets
 * of one kind and of all kinds.
 */
package es.belralin.android.brabetia.flashcards.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.glyphlayout.Grapheme;
import app.glyphlayout.Grapheme.LiteralKind;
import app.glyphlayout.LetterTally;
import app.translit.FontProvider;
import app.translit.LiteralSets;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.FlashStatisticsActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Statistics per kind, their order, and the resets behind a confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static final List<Grapheme> UNI = LiteralSets.getUniliterals(0);
    private static final List<Grapheme> BI = LiteralSets.getBiliterals(0);

    /** Starts from the (cleared) stored tally, not from what an earlier test left in memory. */
    @Before
    public void emptyTally() {
        FontProvider.getInstance().load(RuntimeEnvironment.getApplication());
    }

    /** Tallies the literal `times` times, the first `initial` of them as initial answers. */
    private static void answer(LiteralKind kind, Grapheme literal, int times, int initial) {
        LetterTally tally = FontProvider.getInstance().getLetterTally();
        for (int i = 0; i < times; i++) {
            // True is passed for the first `initial` calls only. For example, times 3 with initial
            // 2 gives two true calls and one false.
            tally.addOccurrence(kind, literal, i < initial);
        }
    }

    private static FlashStatisticsActivity open() {
        // Saved first, so the stored JSON that storedSize reads matches the tally the screen is
        // opened on.
        FontProvider.getInstance().save(RuntimeEnvironment.getApplication());
        FlashStatisticsActivity activity =
                Robolectric.buildActivity(FlashStatisticsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static ViewGroup pager(FlashStatisticsActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /** The list of the page at pager child `page`. */
    private static FlashStatsLiteralListView list(FlashStatisticsActivity activity, int page) {
        // Pages are reached by pager child index, not by adapter position.
        return pager(activity).getChildAt(page).findViewById(R.id.statsView);
    }

    private static void confirm(View button) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Entries saved for a kind (0 uni, 1 bi) in the stored tally. */
    private static int storedSize(int kind) throws Exception {
        // Parses the saved letterTally string as an array of arrays and returns the length of the
        // inner array at the kind's index.
        return new JSONArray(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("letterTally", null))
                .getJSONArray(kind).length();
    }

    @Test
    public void resetOneKindThenAll() throws Exception {
        answer(LiteralKind.UNILITERAL, UNI.get(0), 2, 1);
        answer(LiteralKind.UNILITERAL, UNI.get(1), 1, 0);
        answer(LiteralKind.BILITERAL, BI.get(0), 3, 3);
        FlashStatisticsActivity activity = open();
        // Two tallied kinds give two tabs. Row 0 is UNI.get(0), which was answered twice with one
        // initial answer, so it shows correct 1 of total 2.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildCount());
        FlashStatsLiteralListView uni = list(activity, 0);
        FlashStatsLiteralListView bi = list(activity, 1);
        assertEquals(2, uni.getAdapter().getCount());
        FlashStatsLiteralView row = (FlashStatsLiteralView) uni.getChildAt(0);
        assertSame(UNI.get(0), row.brabetia);
        assertEquals(1, row.correct);
        assertEquals(2, row.total);
        assertEquals(1, bi.getAdapter().getCount());

        View resetUni = pager(activity).getChildAt(0).findViewById(R.id.btn_reset_stats);
        // Resetting the uniliterals empties only that kind, both on screen and in storage.
        confirm(resetUni);
        assertEquals(0, uni.getAdapter().getCount());
        assertEquals(1, bi.getAdapter().getCount());
        assertEquals(0, storedSize(0));
        assertEquals(1, storedSize(1));

        Dialog last = ShadowDialog.getLatestDialog();
        // The kind is already empty, so a second click opens no new dialog and the latest dialog
        // is still the earlier one.
        resetUni.performClick();
        assertSame(last, ShadowDialog.getLatestDialog());

        // The reset-all button is the second child of the reset button's parent on page 1.
        View resetAll = ((ViewGroup) pager(activity).getChildAt(1).findViewById(R.id.btn_reset_stats)
                .getParent()).getChildAt(1);
        confirm(resetAll);
        assertEquals(0, bi.getAdapter().getCount());
        assertEquals(0, storedSize(1));
    }

    @Test
    public void rowsOrderedByProgressThenCount() {
        answer(LiteralKind.UNILITERAL, UNI.get(0), 3, 3); // progress 0, count 3
        answer(LiteralKind.UNILITERAL, UNI.get(1), 2, 0); // progress 2
        answer(LiteralKind.UNILITERAL, UNI.get(2), 1, 0); // progress 1, count 1
        answer(LiteralKind.UNILITERAL, UNI.get(3), 3, 2); // progress 1, count 3
        FlashStatsLiteralListView uni = list(open(), 0);
        // Rows sort by progress, the count minus the initial answers, highest first, then by
        // count, highest first. That gives UNI 1 (progress 2), UNI 3 (1, count 3), UNI 2 (1, count
        // 1) and UNI 0 (0).
        int[] expected = {1, 3, 2, 0};
        assertEquals(expected.length, uni.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertSame(UNI.get(expected[i]), uni.getAdapter().getItem(i));
        }
    }

    @Test
    public void tabsFollowTheTalliedKinds() {
        FlashStatisticsActivity activity = open();
        // With nothing tallied there is no pager, and the only fragment's view is a TextView
        // showing no_stats.
        assertNull(pager(activity));
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(activity.getString(R.string.no_stats), ((TextView) page).getText().toString());

        answer(LiteralKind.TRILITERAL, LiteralSets.getTriliterals(0).get(0), 1, 1);
        activity = open();
        ViewGroup tabs = activity.findViewById(R.id.sliding_tabs);
        // One tallied triliteral gives a single tab, of kind TRILITERAL.
        assertEquals(1, tabs.getChildCount());
        assertEquals(LiteralKind.TRILITERAL, ((FlashStatsLiteralCardView) pager(activity).getChildAt(0)).getLiteralType());

        // The fragment's view rebuilt (detached and attached again) after a biliteral's tally.
        answer(LiteralKind.BILITERAL, BI.get(0), 1, 1);
        Fragment stats = activity.getSupportFragmentManager().getFragments().get(0);
        // The biliteral is added to the in-memory tally without saving. Detaching and attaching
        // the fragment rebuilds its view, which then shows two tabs with the biliterals first.
        activity.getSupportFragmentManager().beginTransaction().detach(stats).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(stats).commitNow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildCount());
        assertEquals(LiteralKind.BILITERAL, ((FlashStatsLiteralCardView) pager(activity).getChildAt(0)).getLiteralType());
    }
}
