/*
 * Steps the zoom view's spring particles to the current animation time and redraws. It keeps
 * reposting itself every 50ms while any particle is still moving.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.view.animation.AnimationUtils;

import app.physics.SpringMotion;

class ZoomAnimationRunner implements Runnable {
	final DynamicZoomView zoomView;

	ZoomAnimationRunner(DynamicZoomView zoomView) {
		this.zoomView = zoomView;
	}
	@Override
	public void run() {
		final long time = AnimationUtils.currentAnimationTimeMillis();
		boolean more = false;

		for (SpringMotion s : zoomView.particles) {
			s.update(time);
			if (!s.isAtRest()) more = true;
		}

		// When all particles are at rest, the runner is not reposted, but one final invalidate
		// still draws the settled positions.
		if (more) zoomView.postDelayed(this, 50);

		zoomView.invalidate();
	}
}
