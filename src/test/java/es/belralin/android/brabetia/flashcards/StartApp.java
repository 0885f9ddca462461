/*
 * Runs the app's start under Robolectric's native graphics. It drives the looper and view
 * animations in 25 ms steps until StartScreenActivity finishes, then builds the activity it
 * started from the recorded Intent and saves PNGs of both screens. advanceAnimations must run
 * before each draw, since nothing else in this host steps view animations.
 */
package es.belralin.android.brabetia.flashcards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import es.belralin.android.brabetia.flashcards.activity.StartScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, with Robolectric as the host: launches StartScreenActivity as Android would, draws
 * its window frame by frame until the splash ends, follows the activity it starts, and writes a
 * PNG of each screen shown to target/screens/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Relative to the working directory. mkdirs returning false when the folder already exists
        // is ignored.
        File dir = new File("target/screens");
        dir.mkdirs();
        // setup runs create, start and resume, as a launch on a device would.
        Activity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        int frame = 0;
        // At most 400 steps of 25 ms, ten seconds of looper time. The loop stops as soon as the
        // splash finishes itself.
        for (; frame < 400 && !activity.isFinishing(); frame++) {
            // Advances the paused main looper's clock and runs the messages that fall due, which
            // also moves the animation clock read in advanceAnimations.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            advanceAnimations(activity.getWindow().getDecorView());
            Bitmap screen = draw(activity);
            // Step 80 falls after 81 idles, about two seconds into the splash.
            if (frame == 80) {
                save(screen, new File(dir, "1-splash.png"));
            }
        }
        System.out.println("splash ended at frame " + frame);
        // The Intent the splash started. If it started none, next is null and the test ends with
        // an exception on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The activity is built from the class named in the Intent and given that Intent, so it
        // sees any extras the splash put there.
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // One more second lets posted work and short animations settle before the screenshot.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(draw(shown), new File(dir, "2-" + shown.getClass().getSimpleName() + ".png"));
    }

    /**
     * Steps each running view animation to the current frame, as a draw pass on a device does.
     */
    private static void advanceAnimations(View view) {
        // getTransformation at the current time advances the animation and, when its time is up,
        // ends it and calls its listeners. The Transformation is a throwaway, because only those
        // effects matter.
        if (view.getAnimation() != null) {
            view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                    new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                advanceAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out window. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, File png) throws Exception {
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png);
    }
}
