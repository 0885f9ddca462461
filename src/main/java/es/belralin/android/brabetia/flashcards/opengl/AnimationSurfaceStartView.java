/*
 * Stand-in for the start screen's GL surface (a renderer, not rebuilt here): a plain
 * GLSurfaceView.
 */
package es.belralin.android.brabetia.flashcards.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GLSurfaceView subclass with only the attribute constructor, so it is built by layout inflation.
 */
public class AnimationSurfaceStartView extends GLSurfaceView {

    public AnimationSurfaceStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
