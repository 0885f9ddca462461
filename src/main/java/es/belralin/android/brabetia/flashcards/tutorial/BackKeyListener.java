/*
 * Hides the tutorial overlay when Back is pressed and consumes that key; every other key returns
 * false so normal handling goes on.
 */
package es.belralin.android.brabetia.flashcards.tutorial;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {

	final View hostView;
	
	BackKeyListener(View hostView) {
		this.hostView = hostView;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			hostView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

}
