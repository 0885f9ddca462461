/*
 * Support Fragment whose subclasses must supply the TutorialCallback methods.
 */
package app.ui.base;

import android.support.v4.app.Fragment;

import es.belralin.android.brabetia.flashcards.tutorial.TutorialCallback;

public abstract class BaseTutorialFragment extends Fragment implements TutorialCallback {

}
