/*
 * Animation listener for the non-OpenGL splash that acts only when the fade-out ends. It then
 * hides the zoom view and finishes the splash activity, whose finish override opens the flashcards
 * screen. Start and repeat events are ignored.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.view.View;
import android.view.animation.Animation;

import es.belralin.android.brabetia.flashcards.view.DynamicZoomView;

class FadeOutListener implements Animation.AnimationListener {
    final StartScreenActivity activity;
    final DynamicZoomView view;

    FadeOutListener(StartScreenActivity activity, DynamicZoomView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {}

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.INVISIBLE);
        activity.finish();
    }
}
