/*
 * Posted task that builds a preload job for the chosen glyph set and runs it on a new background
 * thread.
 */
package es.belralin.android.brabetia.flashcards.activity;

class PreloadStarter implements Runnable {
    final StartScreenActivity activity;
    final int hieroSet;

    PreloadStarter(StartScreenActivity activity, int hieroSet) {
        this.activity = activity;
        this.hieroSet = hieroSet;
    }

    @Override
    public void run() {
        // Stored on the activity so that its finish override can cancel the job.
        activity.preloadTask =
                new StartScreenActivity.PreloadTask(activity.getResources(), hieroSet);
        new Thread(activity.preloadTask).start();
    }
}
