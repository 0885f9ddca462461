/*
 * Draws a timed slideshow of graphemes, each shown as a glyph bitmap beside its computer-scheme
 * transliteration on opposite halves of the view. SlideShowTask alternates between a hidden and a
 * visible phase. Each hidden-to-visible step moves to the next grapheme, and during the hidden
 * phase one side is left blank as the quiz answer. Callers set the literal order and index, then
 * call setUpSlideShow, which builds the paint, shows the first grapheme, registers a preference
 * listener for the delay and starts the timer.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.glyphlayout.Grapheme;
import app.graphics.BitmapLoader;
import app.prefs.TransliterationUtils;
import app.translit.FontProvider;
import app.translit.GlyphMap;
import app.translit.Transliterator;

import es.belralin.android.brabetia.flashcards.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideShowLiteralView extends TextView {
	protected int textColor;
	protected float scale;
	protected boolean randomMode;
	protected boolean transliterationMode;
	/**
	 * Toggled on every timer tick; while false, the answer side of the current grapheme is not
	 * drawn.
	 */
	protected boolean slideVisible;
	/**
	 * Starting text size in points; onDraw shrinks it per grapheme when the text does not fit.
	 */
	protected int baseTextSize = 72;
	protected int viewWidth;
	protected int viewHeight;

	protected Paint textPaint;

	protected Rect textBounds = new Rect();
	protected RectF drawRect = new RectF();

	protected int slideShowIndex = 0;
	protected float xdpi;
	protected float ydpi;

	protected List<Grapheme> literals = new ArrayList<Grapheme>();
	protected List<Grapheme> shuffledLiterals = new ArrayList<Grapheme>();
	protected Grapheme brabetia;

	protected DisplayMetrics displayMetrics;

	protected SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	protected SlideShowTask slideShowTask;

	public SlideShowLiteralView(Context context) {
		super(context);
	}

	public SlideShowLiteralView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideShowLiteralView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setBrabetia(Grapheme brabetia) {
		this.brabetia = brabetia;
		invalidate();
	}

	public void setUpSlideShow() {
		// Create the text paint
		displayMetrics = getContext().getResources().getDisplayMetrics();
		textPaint = new Paint();
		textPaint.setTypeface(FontProvider.getInstance().getTypeface(getContext()));
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT,
				baseTextSize, displayMetrics);
		textPaint.setTextSize(size);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);

		// Color
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.text_color, typedValue,
				true);
		textColor = typedValue.data;

		scale = size / baseTextSize;
		xdpi = displayMetrics.xdpi;
		ydpi = displayMetrics.ydpi;

		// The same list choice as the timer task, so the first grapheme matches the mode's
		// ordering.
		List<Grapheme> glist = randomMode ? shuffledLiterals : literals;
		setBrabetia(glist.get(slideShowIndex));

		// Register preference change listener
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		prefListener = new SlideShowTimeListener(this);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);

		// Now go
		setSlideShowRunning(true);
	}

	/**
	 * With no saved order the literals are copied and shuffled. Otherwise, for each saved char,
	 * the first literal with that letter is appended, and chars with no matching literal add
	 * nothing.
	 */
	public void setLiteralOrder(List<Grapheme> lits, char[] shuffleOrder) {
		this.literals = lits;
		shuffledLiterals = new ArrayList<Grapheme>();

		if (shuffleOrder == null) {
			shuffledLiterals.addAll(lits);
			Collections.shuffle(shuffledLiterals);
		}
		else {
			for (int i=0; i<shuffleOrder.length; i++)
				for (int j=0; j<lits.size(); j++)
					if (lits.get(j).letter == shuffleOrder[i]) {
						shuffledLiterals.add(lits.get(j));
						break;
					}
		}
	}

	/**
	 * Cancelling sets a flag on the old task, so any run of it already posted stops without
	 * reposting.
	 */
	public void setSlideShowRunning(boolean running) {
		if (slideShowTask != null) {
			slideShowTask.cancel();
			slideShowTask = null;
		}
		if (running) {
			// Each start begins in the hidden phase, so the first tick reveals the current
			// grapheme rather than advancing.
			slideVisible = false;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			// The delay in milliseconds is stored as a string preference with a default of 2000; a
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			int delay = Integer.valueOf(prefs.getString("prefSlideShowTime", "2000"));

			slideShowTask = new SlideShowTask(delay);
			removeCallbacks(slideShowTask);
			postDelayed(slideShowTask, delay);
		}
	}

	public char[] getShuffleOrder() {
		char[] result = new char[shuffledLiterals.size()];
		for (int i=0; i<shuffledLiterals.size(); i++) result[i] = shuffledLiterals.get(i).letter;
		return result;
	}
	
	public int getSlideShowIndex() {
		return slideShowIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		final float perc = 0.1f;
		// The gap is 10% of the smaller dimension and splits the width into two halves with three
		// gaps. For example, 1000x400 gives a gap of 40 and halves of (1000 - 120) / 2 = 440.
		final int verticalSpacing = (int) Math.ceil(Math.min(viewWidth * perc, viewHeight * perc));
		final int halfWidth = (viewWidth - (verticalSpacing*3))/2;

		if (brabetia == null) return;

		// Set color
		textPaint.setColor(textColor);

		// Draw brabetia
		Bitmap bitmap;
		bitmap = BitmapLoader.load(GlyphMap.glyphs.get(brabetia.letter), getContext().getResources());
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();

		// If the bitmap isn't too big, draw it at its natural size
		int drawWidth = bitmapWidth;
		int drawHeight = bitmapHeight;

		// Scaling keeps the aspect ratio. An 880x200 bitmap in a 440 half becomes 440x100, then
		// shrinks again only if taller than the height minus two gaps.
		if (drawWidth > halfWidth) {
			drawWidth = halfWidth;
			drawHeight = (halfWidth * bitmap.getHeight() / bitmap.getWidth());
		}
		if (drawHeight > viewHeight - verticalSpacing*2) {
			drawHeight = viewHeight - verticalSpacing * 2;
			drawWidth = (drawHeight * bitmap.getWidth()) / bitmap.getHeight();
		}

		// In transliteration mode the brabetia is the answer: it is drawn on the right and only
		// while revealed. Otherwise it is always drawn on the left.
		if (!transliterationMode || (transliterationMode && slideVisible)) {
			if (transliterationMode)
				drawRect.left = (verticalSpacing * 2) + halfWidth + (halfWidth - drawWidth)/2;
			else
				drawRect.left = (verticalSpacing) + (halfWidth - drawWidth)/2;

			drawRect.right = drawRect.left + drawWidth;
			drawRect.top = verticalSpacing + (viewHeight - (verticalSpacing * 2) - drawHeight) / 2;
			drawRect.bottom = drawRect.top + drawHeight;
			canvas.drawBitmap(bitmap, null, drawRect, textPaint);
		}

		// Adjust font size of transliteration
		if (transliterationMode || (!transliterationMode && slideVisible)) {
			float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT,
					baseTextSize, displayMetrics);
			textPaint.setTextSize(size);
			String text = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER, brabetia.getSpelling(), getContext());
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int fontSize=baseTextSize;

			// The size drops 2pt at a time from baseTextSize until the text fits its half and the
			// height. The check fails once the size is below 12, so the smallest size used is
			// 10pt.
			while (fontSize >= 12 && (textBounds.width() > halfWidth ||
					(textPaint.descent() - textPaint.ascent()) > (viewHeight - (verticalSpacing*2)))) {
				fontSize -= 2;
				textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
				textPaint.getTextBounds(text, 0, text.length(), textBounds);
			}

			// Now draw on the correct side
			if (transliterationMode)
				canvas.drawText(text,
						(verticalSpacing - textBounds.left) + (halfWidth - textBounds.width())/2,
						viewHeight/2 - textBounds.exactCenterY(),
						textPaint);
			else
				canvas.drawText(text,
						(verticalSpacing - textBounds.left) + (halfWidth - textBounds.width())/2 + halfWidth + verticalSpacing,
						viewHeight/2 - textBounds.exactCenterY(),
						textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are recorded here for onDraw; before the first measure they are zero.
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRandomMode(boolean randomMode) {
		this.randomMode = randomMode;
		invalidate();
	}

	public void setSlideShowIndex(int slideShowIndex) {
		// An index of -1 is treated as the start of the list.
		this.slideShowIndex = slideShowIndex == -1 ? 0 : slideShowIndex;

		List<Grapheme> glist = randomMode ? shuffledLiterals : literals;
		setBrabetia(glist.get(this.slideShowIndex));	
	}

	public void setTransliterationMode(boolean transliterationMode) {
		this.transliterationMode = transliterationMode;
		invalidate();
	}

	/**
	 * Each run flips the phase and reposts itself with the current delay, so a delay changed
	 * through setDelay applies from the next post. Leaving the visible phase advances the index;
	 * past the end it wraps to 0 and, in random mode, reshuffles for the next pass.
	 */
	class SlideShowTask implements Runnable {
		private boolean cancelled=false;
		private int delay;

		public SlideShowTask(int delay) {
			this.delay = delay;
		}

		public void cancel() {
			cancelled = true;
		}

		public void setDelay(int delay) {
			this.delay = delay;
		}

		@Override
		public void run() {
			if (!cancelled) {
				if (slideVisible) {
					slideShowIndex++;
					if (slideShowIndex >= literals.size()) {
						if (randomMode)
							Collections.shuffle(shuffledLiterals);
						slideShowIndex = 0;
					}
					List<Grapheme> glist = randomMode ? shuffledLiterals : literals;
					setBrabetia(glist.get(slideShowIndex));
				}
				// The task is reposted before the phase flips, so one tick of delay separates
				// every hidden and visible state.
				postDelayed(this, delay);
				slideVisible = !slideVisible;
				invalidate();
			}
		}
	}
}
