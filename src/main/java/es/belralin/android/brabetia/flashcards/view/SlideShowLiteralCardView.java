/*
 * Hosts a SlideShowLiteralView and forwards the list of literals, the display modes and the saved
 * position to it. Callers set the literals and type, then call initSlideShow, which looks up the
 * child view by id and configures it. Later mode changes and the getters forward to that same
 * child, so they need initSlideShow to have run first.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.glyphlayout.Grapheme;

import es.belralin.android.brabetia.flashcards.R;

import java.util.List;

public class SlideShowLiteralCardView extends LinearLayout {

	protected List<Grapheme> literals;

	protected Grapheme.LiteralKind literalType;

	protected boolean transliterationMode = false;
	protected boolean randomMode = false;

	protected SlideShowLiteralView slideShowView;

	public SlideShowLiteralCardView(Context context) {
		super(context);
	}

	public SlideShowLiteralCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideShowRunning(boolean running) {
		slideShowView.setSlideShowRunning(running);
	}

	/**
	 * Order matters here: the literal order must be set before the index, because
	 * setSlideShowIndex picks its grapheme from those lists. setUpSlideShow comes last because it
	 * reads both and starts the timer. A null shuffleOrder makes a fresh random order.
	 */
	public void initSlideShow(boolean transliterationMode, boolean randomMode, int slideShowIndex, char[] shuffleOrder) {
		this.transliterationMode = transliterationMode;
		this.randomMode = randomMode;
		slideShowView = (SlideShowLiteralView) findViewById(R.id.slideshowView);

		// Set defaults
		slideShowView.setTransliterationMode(transliterationMode);
		slideShowView.setRandomMode(randomMode);
		slideShowView.setLiteralOrder(literals, shuffleOrder);
		slideShowView.setSlideShowIndex(slideShowIndex);
		slideShowView.setUpSlideShow();
	}

	/**
	 * The returned letters can be passed back as shuffleOrder to initSlideShow to restore the same
	 * random sequence.
	 */
	public char[] getShuffleOrder() {
		return slideShowView.getShuffleOrder();
	}
	
	public int getSlideShowIndex() {
		return slideShowView.getSlideShowIndex();
	}

	public void setLiteralType(Grapheme.LiteralKind literalType) {
		this.literalType = literalType;
	}

	public void setLiterals(List<Grapheme> lits) {
		this.literals = lits;
	}

	public void setRandomMode(boolean randomMode) {
		this.randomMode = randomMode;
		slideShowView.setRandomMode(randomMode);
	}

	public void setTransliterationMode(boolean transliterationMode) {
		this.transliterationMode = transliterationMode;
		slideShowView.setTransliterationMode(transliterationMode);
	}	
}
