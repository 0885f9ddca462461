package app.ui.base;

import a.a.b.a.r;

import es.belralin.android.brabetia.flashcards.tutorial.TutorialCallback;

/**
 * Joins the base fragment type with TutorialCallback, so subclasses supply onComplete.
 */
public abstract class BaseTutorialFragment extends r implements TutorialCallback {

}
