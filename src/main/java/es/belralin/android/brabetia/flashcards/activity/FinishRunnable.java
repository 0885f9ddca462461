/*
 * Delayed task that finishes the splash activity, serving as the automatic timeout for the OpenGL
 * intro.
 */
package es.belralin.android.brabetia.flashcards.activity;

class FinishRunnable implements Runnable {
    final StartScreenActivity activity;

    FinishRunnable(StartScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
