/*
 * Each click passes the stored overlay view to TutorialManager.advance, which shows the next
 * tutorial item.
 */
package es.belralin.android.brabetia.flashcards.tutorial;

import android.view.View;

final class NextStepClickListener implements View.OnClickListener {

	final View targetView;
	
	NextStepClickListener(View view) {
		this.targetView = view;
	}
	
	@Override
	public void onClick(View v) {
		TutorialManager.advance(targetView);
	}

}
