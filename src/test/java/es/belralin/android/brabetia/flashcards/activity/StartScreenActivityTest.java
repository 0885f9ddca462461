package es.belralin.android.brabetia.flashcards.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import es.belralin.android.brabetia.flashcards.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the splash runs out (or is skipped) and opens the flash cards. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    private static void assertOpenedFlashCards(StartScreenActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(FlashLiteralsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFadesOutThenOpensFlashCards() {
        StartScreenActivity splash = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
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
        tapped.findViewById(R.id.dynamicZoomView).performClick();
        assertOpenedFlashCards(tapped);

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("prefSplashScreen", false).commit();
        assertOpenedFlashCards(Robolectric.buildActivity(StartScreenActivity.class).setup().get());
    }
}
