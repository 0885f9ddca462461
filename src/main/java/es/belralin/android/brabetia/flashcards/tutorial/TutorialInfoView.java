/*
 * Full-size overlay that dims the screen except for a target rectangle and draws a rounded speech
 * bubble of wrapped text, with a triangle pointing at the target. setTutorialItem takes the target
 * from an anchor view's screen position or from fixed bounds, sets needsLayout and requests a
 * redraw. The next onDraw computes the bubble and arrow geometry once, and later draws reuse it
 * until another item is set. Sizes and colours come from display metrics and theme attributes when
 * the view is constructed.
 */
package es.belralin.android.brabetia.flashcards.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import app.core.common.hieroglyph.text.LineWrapper;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;

public class TutorialInfoView extends View {

	private Paint paint;

	private int backgroundColor, shadowColor, foregroundColor;

	private int bubbleX, bubbleY;

	private boolean arrowAbove;
	private Path arrowPath = new Path();

	private float textSize;

	private float shadowOffset;
	private float cornerRadius;
	/**
	 * Starts true, so an item must be set before the first draw, since the layout reads item.text.
	 */
	private boolean needsLayout = true;

	private RectF bubbleRect = new RectF();
	private Rect textBounds = new Rect();
	/**
	 * In screen coordinates and drawn without conversion; null when the item has neither an anchor
	 * nor bounds.
	 */
	private Rect targetRect;

	private LineWrapper lineWrapper = new LineWrapper();

	private TutorialItem item;

	public TutorialInfoView(Context context) {
		super(context);

		initFromContext(context);
	}

	public TutorialInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initFromContext(context);
	}

	private void initFromContext(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		paint = new Paint();
		// Scaled by scaledDensity, so at 2.0 the text is 36 px, the shadow offset (int)(6.5) = 6
		// px and the corner radius (int)(20.5) = 20 px.
		textSize = 18 * metrics.scaledDensity;
		shadowOffset = (int) (3 * metrics.scaledDensity + 0.5f);
		cornerRadius = (int) (10 * metrics.scaledDensity + 0.5f);
		TypedValue val = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.tutorialBackground, val,
				true);
		// val.data is used directly as an ARGB colour, so each of these attributes must resolve to
		// a colour value.
		backgroundColor = val.data;
		context.getTheme().resolveAttribute(R.attr.tutorialForegroundShadow,
				val, true);
		shadowColor = val.data;
		context.getTheme().resolveAttribute(R.attr.tutorialForeground, val,
				true);
		foregroundColor = val.data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		paint.setColor(backgroundColor);
		float currentHeight = 0;

		// Dims the areas above, left of and right of the target, then everything below it, leaving
		// the target uncovered; with no target, currentHeight stays 0 and the whole view is
		// dimmed.
		if (targetRect != null) {
			canvas.drawRect(0, 0, width, targetRect.top, paint);
			canvas.drawRect(0, targetRect.top, targetRect.left,
					targetRect.bottom, paint);
			canvas.drawRect(targetRect.right, targetRect.top, width,
					targetRect.bottom, paint);
			currentHeight += targetRect.bottom;
		}

		canvas.drawRect(0, currentHeight, width, height, paint);

		paint.setTextSize(textSize);

		if (needsLayout) {
			// The wrapper's return value is taken as the text width within a limit of getWidth() -
			// 100 px, and 20 px of padding is added.
			int bubbleWidth = 20
					+ lineWrapper.wrap(item.text, -1, getWidth() - 100, paint);
			int lineHeight = (int) (-paint.ascent() + paint.descent());
			int textHeight = lineWrapper.getLines().size() * lineHeight;
			arrowAbove = false;
			// Works out to (getWidth() - bubbleWidth) / 2, which centres the bubble: a width of
			// 1080 and a bubbleWidth of 600 give 190 + 50 = 240.
			bubbleX = (getWidth() - bubbleWidth - 100) / 2 + 100 / 2;
			bubbleY = (getHeight() - textHeight) / 2;
			// bubbleY is a baseline, so adding the negative ascent reaches the top of the first
			// line; the rect adds 10 px above and below the text block.
			bubbleRect.set(bubbleX - 10, bubbleY + paint.ascent() - 10, bubbleX
					+ bubbleWidth + 20, bubbleY + paint.ascent() + textHeight
					+ 10);

			if (targetRect != null) {
				int bubbleYOffset;
				int spaceAbove = targetRect.top;
				int spaceBelow = getHeight() - targetRect.bottom;
				int bubbleHeight = (int) bubbleRect.height();
				bubbleYOffset = 0;
				// The bubble goes above only if it fits with 25 px to spare. It is centred in that
				// space, then pulled to 100 px above the target when more than 100 px would be
				// left. Example: a target top of 800 and a bubble height of 200 give offset 287
				// and leftover 288, so the offset becomes 500.
				if (spaceAbove > bubbleHeight + 25) {
					bubbleYOffset = (spaceAbove - bubbleHeight - 25) / 2;
					int spaceLeftAbove = targetRect.top - (bubbleYOffset
							+ bubbleHeight + 25);
					if (spaceLeftAbove > 100) {
						bubbleYOffset = targetRect.top - bubbleHeight - 100;
					}
					arrowAbove = bubbleYOffset > 25;
				}
				// Below the target, the bubble sits in the middle of the remaining free space, but
				// never more than 100 px under the target's bottom.
				if (!arrowAbove) {
					spaceBelow -= bubbleHeight;
					spaceBelow /= 2;
					if (spaceBelow > 100) {
						bubbleYOffset = targetRect.bottom + 100;
					} else {
						bubbleYOffset = targetRect.bottom + spaceBelow;
					}

				}
				bubbleRect.top = bubbleYOffset;
				bubbleRect.bottom = bubbleYOffset + bubbleHeight;

				// Resets the first baseline to the moved bubble top plus the ascent plus 10 px.
				bubbleY = (int) (bubbleRect.top - paint.ascent() + 10);
			}
			needsLayout = false;

			if (targetRect != null) {
				arrowPath.reset();

				float halfCorner = 100 / 2;

				float bubbleRectWidth = bubbleRect.width();
				// A bubble lying wholly to one side of the target is moved horizontally while
				// keeping its width.
				if (bubbleRect.right < targetRect.left) {
					bubbleRect.right = targetRect.left - halfCorner;
					bubbleRect.left = bubbleRect.right - bubbleRectWidth;
					bubbleX = (int) bubbleRect.left + 10;
				} else if (bubbleRect.left > targetRect.right) {
					bubbleRect.right = targetRect.right + halfCorner;
					bubbleRect.left = bubbleRect.right - bubbleRectWidth;
					bubbleX = (int) bubbleRect.left + 10;
				}

				float arrowX = bubbleRect.left + bubbleRect.width() / 2;
				float targetX = targetRect.left + targetRect.width() / 2;

				// The arrow base normally starts at the bubble centre. If the target centre lies
				// more than 200 px to the right, the base moves to 100 px left of it, falling back
				// to 50 px inside the right edge if that would leave the bubble.
				if (arrowX < targetX && targetX - arrowX > 200) {
					arrowX = targetX - halfCorner * 2;
					if ((arrowX < bubbleRect.left + halfCorner)
							|| (arrowX > bubbleRect.right - halfCorner)) {
						arrowX = bubbleRect.right - halfCorner;
					}
				}

				// A triangle with a 50 px base on the bubble edge facing the target and its apex
				// at the target's centre on the near edge.
				arrowPath.moveTo(arrowX, arrowAbove ? bubbleRect.bottom
						: bubbleRect.top);
				arrowPath.lineTo(targetRect.left + targetRect.width() / 2,
						arrowAbove ? targetRect.top : targetRect.bottom);
				arrowPath.lineTo(arrowX + halfCorner,
						arrowAbove ? bubbleRect.bottom : bubbleRect.top);
				arrowPath.close();
			}

		}

		// The shadow is drawn shifted down and right by shadowOffset, and the translation is
		// undone before the foreground pass.
		canvas.translate(shadowOffset, shadowOffset);
		paint.setColor(shadowColor);
		canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);
		paint.setColor(foregroundColor);
		canvas.translate(-shadowOffset, -shadowOffset);
		canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);

		if (targetRect != null) {
			paint.setColor(shadowColor);
			canvas.drawPath(arrowPath, paint);
			// The arrow's foreground is shifted left instead, so its shadow shows on the right;
			// the translate after it restores the canvas.
			canvas.translate(-shadowOffset, 0);
			paint.setColor(foregroundColor);
			canvas.drawPath(arrowPath, paint);
			canvas.translate(shadowOffset, 0);
		}

		paint.setColor(Color.BLACK);
		int yPos = bubbleY;
		for (Point lineStart : lineWrapper.getLines()) {
			// Each Point holds a line's start index and inclusive end index, hence the + 1 to get
			// the exclusive end.
			paint.getTextBounds(item.text, lineStart.x, lineStart.y + 1,
					textBounds);
			canvas.drawText(item.text, lineStart.x, lineStart.y + 1,
					bubbleX + 10, yPos, paint);
			yPos += (int) (-paint.ascent() + paint.descent());
		}

	}

	public void setTutorialItem(TutorialItem item) {
		this.item = item;

		// An anchor view takes priority over highlightBounds; its screen position only means
		// something once it has been laid out.
		if (this.item.anchorView != null) {
			int location[] = new int[2];
			this.item.anchorView.getLocationOnScreen(location);
			targetRect = new Rect(location[0], location[1], location[0]
					+ this.item.anchorView.getWidth(), location[1]
					+ this.item.anchorView.getHeight());
		} else if (this.item.highlightBounds != null) {
			// Copied, so later changes to the item's Rect do not move the highlight.
			targetRect = new Rect(this.item.highlightBounds);
		} else {
			targetRect = null;
		}

		needsLayout = true;

		// postInvalidate allows this to be called from a thread other than the UI thread.
		postInvalidate();
	}

}
