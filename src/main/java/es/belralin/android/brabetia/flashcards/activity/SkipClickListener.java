/*
 * Tap handler for the OpenGL splash that hides the view and finishes the activity early.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.os.Handler;
import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final StartScreenActivity activity;
    final Handler handler;
    final Runnable finishTask;

    SkipClickListener(StartScreenActivity activity, Handler handler,
            Runnable finishTask) {
        this.activity = activity;
        this.handler = handler;
        this.finishTask = finishTask;
    }

    @Override
    public void onClick(final View v) {
        v.setVisibility(View.INVISIBLE);
        // Removing the pending timeout task stops it from calling finish a second time once the
        // 7.5 second delay runs out.
        handler.removeCallbacks(finishTask);
        activity.finish();
    }
}
