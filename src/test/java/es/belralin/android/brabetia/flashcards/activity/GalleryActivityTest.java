/*
 * Opens GalleryActivity through its Intent and checks its action bar buttons, state saving and
 * help overlay. The renderer's index, rotation, lighting and angle are read back from the Bundle
 * that saveInstanceState fills, under the keys galeryIndex, galeryRotating, galeryLighting and
 * galeryAngle. The button order the tests rely on is: lighting, rotation, previous, next, and help
 * last.
 */
package es.belralin.android.brabetia.flashcards.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;

import app.translit.GlyphMap;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The gallery, opened by its Intent; the renderer's state is read from the saved state. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * A null Bundle starts fresh. Otherwise the Bundle is handed to creation and restore as after
     * a process restart.
     */
    private static ActivityController<GalleryActivity> open(Bundle saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class, intent);
        if (saved == null) c.setup(); else c.setup(saved);
        // One second of looper time lets the menu and layout settle before buttons are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return c;
    }

    /**
     * A fresh Bundle each time, so no value is left over from an earlier save.
     */
    private static Bundle state(ActivityController<GalleryActivity> c) {
        Bundle b = new Bundle();
        c.saveInstanceState(b);
        return b;
    }

    private static int rotateIcon(GalleryActivity a) {
        // The second action bar button is the rotation toggle. Its icon shows what a tap will do
        // next.
        ActionMenuItemView rotate = a.getActionMenuItemViews().get(1);
        return shadowOf(rotate.getItemData().getIcon()).getCreatedFromResId();
    }

    @Test
    public void buttonsStepWrapRotateAndLight() {
        ActivityController<GalleryActivity> c = open(null);
        GalleryActivity a = c.get();
        List<ActionMenuItemView> buttons = a.getActionMenuItemViews();
        // Five buttons, in the order given above.
        assertEquals(5, buttons.size());
        buttons.get(2).performClick(); // previous, from the first item
        // From index 0, previous wraps to the last item: with n glyphs, (0 + n - 1) % n = n - 1.
        assertEquals(GlyphMap.glyphs.size() - 1, state(c).getInt("galeryIndex"));
        buttons.get(3).performClick(); // next, from the last item
        buttons.get(3).performClick();
        // Two taps of next from n - 1 give 0, then 1.
        assertEquals(1, state(c).getInt("galeryIndex"));

        // Rotation starts on, so the pause icon shows. Each tap flips both the saved flag and the
        // icon.
        assertEquals(R.drawable.ic_action_pause, rotateIcon(a));
        buttons.get(1).performClick();
        assertFalse(state(c).getBoolean("galeryRotating"));
        assertEquals(R.drawable.ic_action_play, rotateIcon(a));
        buttons.get(1).performClick();
        assertTrue(state(c).getBoolean("galeryRotating"));
        assertEquals(R.drawable.ic_action_pause, rotateIcon(a));

        // Lighting starts on, and one tap turns it off.
        buttons.get(0).performClick();
        assertFalse(state(c).getBoolean("galeryLighting"));
    }

    @Test
    public void itemRotationLightingAndAngleSurviveRecreation() {
        // Every value differs from the fresh defaults, so a value lost on restore would show.
        Bundle saved = new Bundle();
        saved.putInt("galeryIndex", 2);
        saved.putBoolean("galeryRotating", false);
        saved.putBoolean("galeryLighting", false);
        saved.putFloat("galeryAngle", 42.5f);
        ActivityController<GalleryActivity> c = open(saved);
        // once restored (an even number of restores would hide a negated angle)
        assertEquals(42.5f, state(c).getFloat("galeryAngle"), 0f);
        // The menu item is clicked directly, without going through the action bar views.
        shadowOf(c.get()).clickMenuItem(R.id.action_next);
        // recreate saves the state, destroys the activity and restores a new instance, so the
        // index moved by next must come through as well.
        c.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bundle kept = state(c);
        assertEquals(3, kept.getInt("galeryIndex"));
        assertFalse(kept.getBoolean("galeryRotating"));
        assertFalse(kept.getBoolean("galeryLighting"));
        assertEquals(42.5f, kept.getFloat("galeryAngle"), 0f);
        // Rotation restored as off shows the play icon, so the icon is set from restored state and
        // not only from taps.
        assertEquals(R.drawable.ic_action_play, rotateIcon(c.get()));
    }

    @Test
    public void helpStepsThroughTheFiveButtons() {
        GalleryActivity a = open(null).get();
        List<ActionMenuItemView> buttons = a.getActionMenuItemViews();
        // Help opens the overlay on a first step that has no anchor, then one step per button.
        shadowOf(a).clickMenuItem(R.id.action_help);
        View overlay = a.findViewById(R.id.tutorialView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        View info = overlay.findViewById(R.id.tutorialInfoView);
        // item is a private field of the info view, read by reflection.
        assertNull(((TutorialItem) ReflectionHelpers.getField(info, "item")).anchorView);
        // Each tap on the overlay advances one step. The anchors are the same view objects as the
        // buttons, in bar order.
        for (ActionMenuItemView button : buttons) {
            overlay.performClick();
            assertSame(button, ((TutorialItem) ReflectionHelpers.getField(info, "item")).anchorView);
        }
    }
}
