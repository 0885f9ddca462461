/*
 * A list row that draws a grapheme's glyph bitmap in the first column and its transliteration in
 * the second. With showAll set, it also draws its code in a third column and its pronunciation
 * wrapped below all columns. onMeasure computes the row height and stores contentHeight and
 * wrapTop, which onDraw uses to place everything, so a measure must precede a draw. setBrabetia
 * always requests a new layout; setShowAll does so only when the flag actually changes. One paint
 * is reused, with its typeface and size switched at each step.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import app.prefs.TransliterationUtils;
import app.glyphlayout.Grapheme;
import app.translit.FontProvider;
import app.translit.GlyphMap;
import app.translit.Transliterator;

import app.graphics.BitmapLoader;
import app.core.common.hieroglyph.text.LineWrapper;
import app.core.common.hieroglyph.view.widget.AlignedTextView;

import es.belralin.android.brabetia.flashcards.R;

import java.util.List;

public class BrabetiaLiteralInfoView extends AlignedTextView {
    protected Grapheme brabetia;

    /**
     * Size in points, converted to pixels with COMPLEX_UNIT_PT wherever it is used.
     */
    protected int textSize = 72;
    protected int textColor;
    protected float xDpi;
    protected float yDpi;

    protected DisplayMetrics displayMetrics;
    protected Paint paint;
    protected Rect textBounds = new Rect();
    protected RectF bitmapRect = new RectF();
    /**
     * Captures the paint's typeface before it is switched to the provider's font, so the code and
     * pronunciation can return to it.
     */
    protected Typeface typeface;
    protected boolean showAll = false;
    /**
     * Pixels used both as the outer margin and as the gap between columns.
     */
    protected int padding = 20;
    protected LineWrapper lineWrapper;
    /**
     * Baseline of the first pronunciation line. It is set in onMeasure only when showAll is set.
     */
    protected int wrapTop;
    /**
     * Height of the column band used for vertical centring. It is set in onMeasure.
     */
    protected int contentHeight;

    public BrabetiaLiteralInfoView(Context context) {
        super(context);
        setup();
    }

    public BrabetiaLiteralInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BrabetiaLiteralInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.list_selector_no_sel_attr, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        setFocusable(false);

        displayMetrics = getContext().getResources().getDisplayMetrics();
        paint = new Paint();
        typeface = paint.getTypeface();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, displayMetrics));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        getContext().getTheme().resolveAttribute(R.attr.text_color, typedValue, true);
        textColor = typedValue.data;

        lineWrapper = new LineWrapper();
        xDpi = displayMetrics.xdpi;
        yDpi = displayMetrics.ydpi;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // brabetia must be set before drawing, since there is no null check here.
        int width = getWidth();
        int columnWidth;
        if (showAll) {
            // Three columns take four gaps, while two columns take three. For example, a width of
            // 1000 with padding 20 gives (1000 − 80) / 3 = 306 or (1000 − 60) / 2 = 470.
            columnWidth = (width - (padding * 4)) / 3;
        } else {
            columnWidth = (width - (padding * 3)) / 2;
        }

        paint.setColor(textColor);

        // The glyph is drawn only when the letter has a map entry. Only its width is clamped to
        // the column.
        if (GlyphMap.glyphs.get(brabetia.letter) != null) {
            RectF bounds = GlyphMap.getBounds(brabetia.letter, xDpi, yDpi, textSize);
            float bitmapWidth = bounds.width();
            float bitmapHeight = bounds.height();

            if (bitmapWidth > columnWidth) {
                bitmapHeight = bitmapHeight * columnWidth / bitmapWidth;
                bitmapWidth = columnWidth;
            }
            // Centred horizontally in the first column, and vertically in the contentHeight band
            // below the top padding.
            bitmapRect.left = padding + (columnWidth - bitmapWidth) / 2;
            bitmapRect.top = padding + (contentHeight - bitmapHeight) / 2;
            bitmapRect.right = bitmapRect.left + bitmapWidth;
            bitmapRect.bottom = bitmapRect.top + bitmapHeight;

            canvas.drawBitmap(BitmapLoader.load(GlyphMap.glyphs.get(brabetia.letter), getContext().getResources()),
                    null, bitmapRect, paint);
        }
        paint.setColor(textColor);

        // draw transliteration, reduce size if necessary
        int fontSize;
        paint.setTypeface(FontProvider.getInstance().getTypeface(getContext()));
        fontSize = textSize;
        // The size is reset to the base on each draw, undoing the previous shrink.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
        String transliteration = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER, brabetia.getSpelling(), getContext());
        paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
        // Shrinks in 2pt steps. The test allows one last step at 12, so from 72 the smallest size
        // reached is 10pt.
        while (fontSize >= 12 && textBounds.width() > columnWidth) {
            fontSize -= 2;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
            paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
        }

        // The second column starts at 2 × padding + columnWidth, and the text is centred inside
        // it.
        AlignedTextView.drawAlignedText(transliteration, canvas, paint, textBounds,
                (padding * 2) + columnWidth + (columnWidth - textBounds.width()) / 2,
                (contentHeight - textBounds.height()) / 2, TextAlign.TOP);

        if (showAll) {
            paint.setTypeface(typeface);
            // size the code column so a sample code fits
            fontSize = textSize;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
            // The size is fitted to the fixed sample rather than to this row's code, so every row
            // sizes its code the same way however long the code is.
            paint.getTextBounds("Ma000", 0, 5, textBounds);
            while (fontSize >= 12 && textBounds.width() > columnWidth) {
                fontSize -= 2;
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
                paint.getTextBounds("Ma000", 0, 5, textBounds);      }

            // The actual code is measured at that size, only to centre it in the third column at 3
            // × padding + 2 × columnWidth.
            paint.getTextBounds(brabetia.code, 0, brabetia.code.length(), textBounds);
            AlignedTextView.drawAlignedText(brabetia.code, canvas, paint, textBounds,
                    (padding * 3) + (columnWidth * 2) + (columnWidth - textBounds.width()) / 2,
                    (contentHeight - textBounds.height()) / 2, TextAlign.TOP);

            // Same width and 14pt size as in onMeasure, so the line count here matches the height
            // measured there.
            int wrapWidth = width - (padding * 2);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 14, displayMetrics));
            lineWrapper.wrap(brabetia.getPronunciation(), -1, wrapWidth, paint);

            int y = wrapTop;
            List<Point> points = lineWrapper.getLines();
            for (Point point : points) {
                // point.x and point.y + 1 are passed as the start and exclusive end of the span,
                // so point.y counts as the last character drawn.
                canvas.drawText(brabetia.getPronunciation(), point.x, point.y + 1, padding, y, paint);
                // Advances one line height, which is the ascent magnitude plus the descent.
                y += -paint.ascent() + paint.descent();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec mode is ignored. Without a brabetia the spec sizes are reported unchanged.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (brabetia != null) {
            // Rounded up so that a fractional glyph height never truncates the row.
            int bitmapHeight = (int) Math.ceil(GlyphMap.getBounds(
                    brabetia.letter, xDpi, yDpi, textSize).height());
            paint.setTypeface(FontProvider.getInstance().getTypeface(getContext()));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, displayMetrics));
            String transliteration = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER, brabetia.getSpelling(), getContext());
            paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
            // column height is max of bitmap or text
            // column heights goes from padding to height - padding
            int columnHeight = Math.max(bitmapHeight, textBounds.height()) + (padding + padding);

            if (showAll) {
                // Leaves one padding below the columns before the pronunciation block.
                contentHeight = columnHeight - padding;
                paint.setTypeface(typeface);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 14, displayMetrics));
                lineWrapper.wrap(brabetia.getPronunciation(), -1, width - (padding * 2), paint);
                // First baseline sits one ascent below the content band plus padding. For example,
                // contentHeight 320 with an ascent of −30 gives 370.
                wrapTop = (int) (contentHeight + -paint.ascent()) + padding;
                // One line height per wrapped line plus padding. For example, 2 lines of 40 give
                // 100.
                int pronunciationHeight = (int) (lineWrapper.getLines().size() * (-paint.ascent() + paint.descent())) + padding;

                height = columnHeight + pronunciationHeight;
            } else {
                float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, getResources().getDisplayMetrics());
                // The row is at least the base text size in pixels. For example, a columnHeight of
                // 340 against a size of 320 gives ceil(340.5) = 341 and a contentHeight of 321.
                height = (int) Math.ceil(0.5f + Math.max(columnHeight, fontSize));
                contentHeight = height - padding;
            }

            // The result is set as both the height and the minimum height, then reported as the
            // measured size below.
            super.setHeight(height);
            super.setMinHeight(height);
        }
        setMeasuredDimension(width, height);
    }

    public void setBrabetia(Grapheme brabetia) {
        this.brabetia = brabetia;
        requestLayout();
    }

    public void setShowAll(boolean showAll) {
        // Re-layout only on a real change, because showAll changes the row height.
        boolean changed = this.showAll != showAll;
        this.showAll = showAll;
        if (changed) {
            requestLayout();
        }
    }

}
