/*
 * Splash screen that shows an intro and finishes by handing over to the flashcards activity. Its
 * finish override is the single exit: it cancels any background glyph preload, starts
 * FlashLiteralsActivity and then finishes the splash. With OpenGL ES support the intro is a GL
 * renderer that closes after 7.5 seconds or on a tap. Without it, a zoom view closes when its
 * fade-out ends or on a tap. On multi-core devices, glyph bitmaps are preloaded on a background
 * thread in the meantime.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hieroglyphs.android.lib.core.app.activity.BaseActivity;
import app.graphics.BitmapLoader;
import app.translit.GlyphMap;
import app.translit.LiteralSets;
import app.glyphlayout.Grapheme;
import app.brabetia.GlyphTable;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.opengl.AnimationSurfaceStartView;
import es.belralin.android.brabetia.flashcards.opengl.GalleryRenderer;
import es.belralin.android.brabetia.flashcards.opengl.GlRuntime;
import es.belralin.android.brabetia.flashcards.opengl.GlesCapabilities;
import es.belralin.android.brabetia.flashcards.view.DynamicZoomView;

/**
 * Splash screen with start animation.
 */
public class StartScreenActivity extends BaseActivity {

    /**
     * Set by PreloadStarter and null until then, which is why finish checks it before cancelling.
     */
    PreloadTask preloadTask;

    @Override
    public void finish() {
        if (preloadTask != null) preloadTask.cancel();

        final Intent intent = new Intent(this, FlashLiteralsActivity.class);
        startActivity(intent);

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActionBarVisible(false);

        // A recreated splash skips the intro and goes straight on. super.onCreate still runs
        // first, as Android requires, before finishing.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // With readAgain set to false, the XML defaults are written only if they were never set,
        // so user choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        final boolean showStartUpDelay = settings.getBoolean("prefSplashScreen", true);
        final int hieroSet = Integer.valueOf(settings.getString("prefHieroSet", "0"));
        final boolean glesSupported = GlesCapabilities.isGlesSupported(this);

        // we need to set a theme before calling super.onCreate
        if (showStartUpDelay && !glesSupported) {
            // Only the non-GL zoom layout is themed here; the GL path keeps the activity's own
            // theme.
            ThemeUtils.applyTheme(this, settings);
        }

        super.onCreate(savedInstanceState);
        try {
            if (showStartUpDelay) {
                if (glesSupported) {
                    GlRuntime.getInstance().initialize();

                    setContentView(R.layout.start_animation);
                    final AnimationSurfaceStartView glView =
                            (AnimationSurfaceStartView) findViewById(R.id.gl_surface_view);
                    // Requests an OpenGL ES 2 context. The six config values come from the first
                    // column of each eglConfigAttributes row and are the red, green, blue, alpha,
                    // depth and stencil sizes, in that argument order.
                    glView.setEGLContextClientVersion(2);
                    glView.setEGLConfigChooser(GlesCapabilities.eglConfigAttributes[0][0],
                            GlesCapabilities.eglConfigAttributes[1][0],
                            GlesCapabilities.eglConfigAttributes[2][0],
                            GlesCapabilities.eglConfigAttributes[3][0],
                            GlesCapabilities.eglConfigAttributes[4][0],
                            GlesCapabilities.eglConfigAttributes[5][0]);
                    final GalleryRenderer renderer =
                            new GalleryRenderer(getResources(), false, false);
                    renderer.setIntroMode(true);
                    glView.setRenderer(renderer);

                    // Wait for 7.5 seconds, then finish
                    final Handler h = new Handler();
                    final Runnable finishTask = new FinishRunnable(this);
                    h.postDelayed(finishTask, 7500);

                    // The skip listener receives the same handler and task, so a tap can cancel
                    // the pending timeout.
                    glView.setOnClickListener(new SkipClickListener(this, h, finishTask));
                } else {
                    setContentView(R.layout.dynamic_zoom);
                    final DynamicZoomView zoom = (DynamicZoomView) findViewById(R.id.dynamicZoomView);
                    final Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);

                    // The listener finishes the activity when the fade-out ends, while a tap on
                    // the zoom view finishes it at once.
                    fadeout.setAnimationListener(new FadeOutListener(this, zoom));

                    zoom.setFadeAnimation(fadeout);
                    zoom.setOnClickListener(new DismissClickListener(this));
                }
            } else {
                finish();
            }
        } catch (Throwable t) {
            finish();
        }

        // Preloading runs only when more than one processor is available, and it starts 250 ms
        // later from a main-thread handler.
        final boolean isSMP = Runtime.getRuntime().availableProcessors() > 1;
        if (isSMP) {
            new Handler().postDelayed(new PreloadStarter(this, hieroSet), 250L);
        }
    }

    /**
     * Background job that loads the bitmap for each grapheme of the chosen set, in the order
     * uniliterals, biliterals, triliterals, multiliterals, pausing 25 ms before each load. With n
     * graphemes it takes at least n × 25 ms.
     */
    static class PreloadTask implements Runnable {

        private boolean cancelled = false;
        private int hieroSet;

        private Resources resources;

        public PreloadTask(Resources resources, int hieroSet) {
            this.resources = resources;
            this.hieroSet = hieroSet;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // Once the job is cancelled, each loop breaks at its next check, so the remaining
            // loops exit on their first element. An interrupt during the pause sets the flag, but
            // the current glyph is still loaded before the loop stops.
            for (Grapheme g : LiteralSets.getUniliterals(hieroSet)) {
                if (cancelled)
                    break;
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    cancelled = true;
                }

                // The grapheme code is mapped through GlyphTable.entries and then GlyphMap.glyphs,
                // and the result is passed with the resources to BitmapLoader.load.
                BitmapLoader.load(GlyphMap.glyphs.get(GlyphTable.entries.get(g.getCode())), resources);
            }
            for (Grapheme g : LiteralSets.getBiliterals(hieroSet)) {
                if (cancelled)
                    break;
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    cancelled = true;
                }

                BitmapLoader.load(GlyphMap.glyphs.get(GlyphTable.entries.get(g.getCode())), resources);
            }
            for (Grapheme g : LiteralSets.getTriliterals(hieroSet)) {
                if (cancelled)
                    break;
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    cancelled = true;
                }

                BitmapLoader.load(GlyphMap.glyphs.get(GlyphTable.entries.get(g.getCode())), resources);
            }
            for (Grapheme g : LiteralSets.getMultiliterals(hieroSet)) {
                if (cancelled)
                    break;
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    cancelled = true;
                }

                BitmapLoader.load(GlyphMap.glyphs.get(GlyphTable.entries.get(g.getCode())), resources);
            }
        }
    }
}
