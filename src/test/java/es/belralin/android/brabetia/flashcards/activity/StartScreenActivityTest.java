/*
 * Robolectric tests that build the splash activity and drive it either by moving the main looper's
 * clock or by a click, then check through the activity's shadow that it is finishing and has
 * started the flash-cards activity. The layout test measures the zoom view at two fixed sizes and
 * reads its private scale and offsets by reflection, so it depends on those field names staying as
 * they are.
 */
package es.belralin.android.brabetia.flashcards.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;

import app.hiero.lib.core.layout.CanvasTemplate;
import es.belralin.android.brabetia.flashcards.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The splash runs out (or is skipped) and opens the flash cards. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    /**
     * Both checks are needed: finishing alone would also pass if the splash closed without opening
     * anything, and the class name of the next started intent proves which screen comes next.
     */
    private static void assertOpenedFlashCards(StartScreenActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(FlashLiteralsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFadesOutThenOpensFlashCards() {
        StartScreenActivity splash = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        // Three seconds in, the fade is still running. Six seconds in, after the second idle, it
        // has ended. So the splash lasts between 3 and 6 seconds of looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Still showing the zoom view while the fade has not ended.
        assertFalse(splash.isFinishing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.dynamicZoomView).getVisibility());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertOpenedFlashCards(splash);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.dynamicZoomView).getVisibility());
    }

    @Test
    public void tapOrSplashOffGoesStraightOn() {
        StartScreenActivity tapped = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        // A click on the zoom view skips the wait, since no looper time passes before the check.
        tapped.findViewById(R.id.dynamicZoomView).performClick();
        assertOpenedFlashCards(tapped);

        // With the splash preference false, the activity opens the flash cards straight from
        // setup. commit writes at once, so the next build sees the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("prefSplashScreen", false).commit();
        assertOpenedFlashCards(Robolectric.buildActivity(StartScreenActivity.class).setup().get());
    }

    /** Scaled to fit, the schema's layout (with its padding of 10) has even margins both ways. */
    @Test
    public void splashLayoutIsCentredInTallAndWideViews() {
        StartScreenActivity splash = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        View zoom = splash.findViewById(R.id.dynamicZoomView);
        DisplayMetrics dm = splash.getResources().getDisplayMetrics();
        String[] schemas = {"!{V}d:a-(m*i):n-((N41:t)*B1)-n-st*(ib:f)-r:q-s*(a:n)",
                "!{H}d:a-(m*i):n-((N41:t)*B1):n-st*(ib:f)-(r:q)-s*(a:n)"};
        // Width and height pairs, matched to the schemas by index: the tall 320x470 view gets the
        // vertical schema and the wide 470x320 one gets the horizontal schema.
        int[][] sizes = {{320, 470}, {470, 320}};
        for (int i = 0; i < 2; i++) {
            zoom.measure(MeasureSpec.makeMeasureSpec(sizes[i][0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizes[i][1], MeasureSpec.EXACTLY));
            CanvasTemplate layout = new CanvasTemplate(schemas[i], 10, 10, 12f, 48f, dm.xdpi, dm.ydpi, 48f);
            float scale = ReflectionHelpers.getField(zoom, "scale");
            float offsetX = ReflectionHelpers.getField(zoom, "offsetX");
            float offsetY = ReflectionHelpers.getField(zoom, "offsetY");
            // The 20 is the padding of 10 on both sides. With the offset added on each side, the
            // scaled total must equal the view's size within 1 pixel. For example, the 320 wide
            // view needs (2*offsetX + width + 20) * scale ≈ 320.
            assertEquals(sizes[i][0], (2 * offsetX + layout.getLayoutWidth() + 20) * scale, 1f);
            assertEquals(sizes[i][1], (2 * offsetY + layout.getLayoutHeight() + 20) * scale, 1f);
        }
    }
}
