/*
 * Declares one no-argument onComplete method through which implementers supply a completion
 * action.
 */
package es.belralin.android.brabetia.flashcards.tutorial;

public interface TutorialCallback {
	public void onComplete();
}
