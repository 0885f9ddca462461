/*
 * Tap handler for the non-OpenGL splash: it hides the tapped view, then calls finish, which the
 * splash activity overrides to open the flashcards screen.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final StartScreenActivity activity;

    DismissClickListener(StartScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        v.setVisibility(View.INVISIBLE);
        activity.finish();
    }
}
