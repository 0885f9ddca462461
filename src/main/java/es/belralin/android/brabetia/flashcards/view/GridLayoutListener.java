/*
 * Performs a one-time layout of the card's answer grid on the first pre-draw, when the grid's real
 * size is known. It picks a square cell size that fits both the column and row counts and pads the
 * grid to centre it. It then installs the adapter, records the grid's drawable bounds in gridRect
 * and advances the card.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final FlashLiteralCardView cardView;
	final int selectedPosition;

	GridLayoutListener(FlashLiteralCardView cardView, int selectedPosition) {
		this.cardView = cardView;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public boolean onPreDraw() {
		// The listener removes itself first, so the sizing runs at most once per registration.
		cardView.getViewTreeObserver().removeOnPreDrawListener(this);

		if (cardView.gridView.getAdapter() == null) {
			// The spacing is 10dp rounded up, plus one pixel; at a density of 2 this gives 21px.
			final int horizontalSpacing = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					10, cardView.getResources().getDisplayMetrics())) + 1;

			final int availableWidth = cardView.gridView.getWidth()
					- cardView.gridView.getPaddingLeft()
					- cardView.gridView.getPaddingRight();
			// For example, with 4 columns, 500px of usable width and 21px spacing, each column is
			// (500 - 84) / 4 = 104px.
			final int columnWidth = ((availableWidth - (horizontalSpacing * FlashLiteralCardView.columnCount))) / FlashLiteralCardView.columnCount;

			final int availableHeight = cardView.gridView.getHeight()
					- cardView.gridView.getPaddingTop()
					- cardView.gridView.getPaddingBottom();
			final int rowHeight = (availableHeight - (horizontalSpacing * FlashLiteralCardView.rowCount)) / FlashLiteralCardView.rowCount;

			// Use the narrowest dimension as the column width
			final int minWidth = Math.min(columnWidth, rowHeight);
			cardView.gridView.setColumnWidth(minWidth);

			// When rows are the tighter limit, the leftover width is split evenly as left padding;
			// otherwise half the spacing is used.
			if (columnWidth > rowHeight)	// height-limited: centre the columns horizontally
				cardView.gridView.setPadding((cardView.gridView.getWidth()-cardView.gridView.getPaddingLeft()-cardView.gridView.getPaddingRight()-((minWidth+horizontalSpacing)*FlashLiteralCardView.columnCount))/2, 0, 0, 0);
			else
				cardView.gridView.setPadding(horizontalSpacing/2, 0, 0, 0);

			cardView.gridView.setAdapter(cardView.new LiteralAdapter(cardView.getContext(), Math.min(columnWidth, minWidth)));
			cardView.gridView.requestLayout();

			// Get bounds of the grid
			final int cellHeight = minWidth + 15;
			final int height = cardView.gridView.getHeight()
					- cardView.gridView.getPaddingTop()
					- cardView.gridView.getPaddingBottom() + 15;
			cardView.gridRect = new Rect(cardView.gridView
					.getPaddingLeft(), cardView.gridView.getPaddingTop(),
					cardView.gridView.getWidth()
							- cardView.gridView.getPaddingLeft(),
					cardView.gridView.getPaddingTop()
							+ Math.min(cellHeight, height) * FlashLiteralCardView.rowCount);
			// A selectedPosition of -1 means no cell was chosen yet, which is passed to advance as
			// true.
			cardView.advance(selectedPosition == -1);
			cardView.postInvalidate();

			// Returning false cancels this frame's draw, because the adapter and padding were just
			// changed and a relayout was requested.
			return false;
		}

		return true;
	}
}
