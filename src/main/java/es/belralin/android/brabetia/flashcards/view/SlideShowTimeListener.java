/*
 * Rereads the slideshow delay preference after any preference change and passes it to the running
 * task, which uses it from its next repost.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.SharedPreferences;

class SlideShowTimeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SlideShowLiteralView slideShowView;

	SlideShowTimeListener(SlideShowLiteralView slideShowView) {
		this.slideShowView = slideShowView;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (slideShowView.slideShowTask != null)
			slideShowView.slideShowTask.setDelay(Integer.valueOf(prefs.getString("prefSlideShowTime", "2000")));
	}		
}
