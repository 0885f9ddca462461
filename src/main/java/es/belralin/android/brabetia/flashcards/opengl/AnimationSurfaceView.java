/*
 * Stand-in for the gallery's GL surface (a renderer, not rebuilt here): a plain GLSurfaceView
 * that keeps the screen density it is given with its renderer.
 */
package es.belralin.android.brabetia.flashcards.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Constructor taking XML attributes, so the view can be inflated from a layout.
 */
public class AnimationSurfaceView extends GLSurfaceView {

    private float density;

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the density before passing the renderer on, because GLSurfaceView accepts only one
     * setRenderer call per view and throws on a second.
     */
    public void setRenderer(Renderer renderer, float density) {
        this.density = density;
        setRenderer(renderer);
    }
}
