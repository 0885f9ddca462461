/*
 * Robolectric test of the literals list screen. It finds the uniliterals list by tag in the pager,
 * checks every laid-out row against the adapter and the show-all flag, and uses the first row's
 * height to compare the reduced and full layouts. The toggle is clicked through the real action
 * bar button. The activity is then recreated to check that both the flag and the button title come
 * back.
 */
package es.belralin.android.brabetia.flashcards.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.ActionMenuItemView;
import android.widget.ListView;

import app.glyphlayout.Grapheme;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.BrabetiaLiteralsListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The literals list, its "show all" toggle, and the toggle across recreation. */
@RunWith(RobolectricTestRunner.class)
public class LiteralsListTest {

    private static BrabetiaLiteralCardView uniliterals(BrabetiaLiteralsListActivity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The list is found by the tag "Hiero0" after a one-second idle lets the pager lay it out.
        return (BrabetiaLiteralCardView) activity.findViewById(R.id.viewpager).findViewWithTag("Hiero0");
    }

    /** Asserts every laid-out row shows the flag and returns the first row's height. */
    private static int rows(ListView list, boolean showAll) {
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            BrabetiaLiteralInfoView row = (BrabetiaLiteralInfoView) list.getChildAt(i);
            assertEquals(showAll, row.showAll);
            // Child i is compared with adapter item i, which holds only while the list starts from
            // its first item.
            assertEquals(list.getAdapter().getItem(i), row.brabetia);
        }
        return list.getChildAt(0).getHeight();
    }

    private static ActionMenuItemView showAllButton(BrabetiaLiteralsListActivity activity) {
        ActionMenuItemView button = activity.getActionMenuItemViews().get(0);
        assertEquals(R.id.action_show_all, button.getItemData().getItemId());
        return button;
    }

    @Test
    public void showAllAddsCodeAndPronunciationAndSurvivesRecreation() {
        ActivityController<BrabetiaLiteralsListActivity> controller =
                Robolectric.buildActivity(BrabetiaLiteralsListActivity.class).setup();
        BrabetiaLiteralsListActivity activity = controller.get();
        BrabetiaLiteralCardView list = uniliterals(activity);
        // There are 25 uniliterals, with G1 first.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("G1", ((Grapheme) list.getAdapter().getItem(0)).code);
        int reduced = rows(list, false);
        // The button's title is show_reduced while rows are reduced and show_all while they are
        // full.
        assertEquals(activity.getString(R.string.show_reduced), showAllButton(activity).getItemData().getTitle());

        showAllButton(activity).performClick();
        list = uniliterals(activity);
        // Full rows are taller than reduced ones. The list is looked up again after the click.
        assertTrue(rows(list, true) > reduced);
        assertEquals(activity.getString(R.string.show_all), showAllButton(activity).getItemData().getTitle());

        activity = controller.recreate().get();
        list = uniliterals(activity);
        assertTrue(rows(list, true) > reduced);
        assertEquals(activity.getString(R.string.show_all), showAllButton(activity).getItemData().getTitle());

        showAllButton(activity).performClick();
        // Toggling back restores exactly the reduced row height.
        assertEquals(reduced, rows(uniliterals(activity), false));
    }
}
