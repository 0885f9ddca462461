/*
 * A statistics row that draws a grapheme's glyph, its transliteration, and a red bar overlaid with
 * a green share for correct answers, with a "correct/total" label on top. setStats picks the
 * matching count entry and fixes the row height. onDraw then lays out three columns inside 10px
 * margins, using that stored data.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.prefs.TransliterationUtils;
import app.glyphlayout.Grapheme;
import app.glyphlayout.LetterTally;
import app.translit.FontProvider;
import app.translit.GlyphMap;
import app.translit.Transliterator;

import app.graphics.BitmapLoader;
import app.core.common.hieroglyph.view.widget.AlignedTextView;

import es.belralin.android.brabetia.flashcards.R;

import java.util.List;

public class FlashStatsLiteralView extends AlignedTextView {
    protected Grapheme brabetia;
    protected int correct;
    protected int total;

    /**
     * Size in points. The count label uses a third of it, which is 16pt.
     */
    protected int textSize = 48;
    protected int textColor;
    protected float xDpi;
    protected float yDpi;

    protected DisplayMetrics displayMetrics;
    protected Paint paint;
    protected Rect textBounds = new Rect();
    protected RectF bitmapRect = new RectF();

    public FlashStatsLiteralView(Context context) {
        super(context);
        setup();
    }

    public FlashStatsLiteralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FlashStatsLiteralView(Context context, AttributeSet attrs, int defStyle) {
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
        paint.setTypeface(FontProvider.getInstance().getTypeface(getContext()));
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, displayMetrics);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        getContext().getTheme().resolveAttribute(R.attr.text_color, typedValue, true);
        textColor = typedValue.data;

        xDpi = displayMetrics.xdpi;
        yDpi = displayMetrics.ydpi;
    }

    /**
     * Must be called before the first draw, since onDraw reads brabetia without a null check.
     * The first count matching both letter and spelling wins. With no match, correct and total
     * stay 0 and no bar is drawn.
     */
    public void setStats(Grapheme literal, List<LetterTally.LetterCount> counts) {
        brabetia = literal;
        correct = 0;
        total = 0;
        for(LetterTally.LetterCount count : counts) {
            // Letters are compared with ==, while spellings use equals against the count's form.
            if ((count.getLetter() == brabetia.letter)
                    && brabetia.getSpelling().equals(count.getForm())) {
                correct= count.getInitialCount();
                total = count.getCount();
                break;
            }
        }
        Rect bounds = new Rect();
        // The base text size in pixels, which acts as a floor for the row height.
        float fontSize =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, getResources().getDisplayMetrics());

        int bitmapHeight = (int) Math.ceil(GlyphMap.getBounds(
                brabetia.letter, xDpi, yDpi, textSize).height());
        // Only the first character of the letter string is measured.
        paint.getTextBounds(brabetia.getLetterString(), 0, 1, bounds);
        int height = Math.max(bitmapHeight, bounds.height());
        paint.getTextBounds(brabetia.code, 0, brabetia.code.length(), bounds);
        height = Math.max(height, bounds.height());

        String transliteration = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER, brabetia.getSpelling(), getContext());
        paint.getTextBounds(transliteration, 0, transliteration.length(), bounds);
        // The tallest of the glyph, letter and code heights plus 10, the transliteration height
        // plus 10, and the font size, rounded up after adding 0.5. For example, 200, 150 and 213
        // give max(210, 160, 213) = 213, and ceil(213.5) = 214.
        height = (int) Math.ceil(0.5f + Math.max (height + 10, Math.max(bounds.height() + 10, fontSize)));

        super.setHeight(height);
        super.setMinHeight(height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Three equal columns inside a 10px margin on each side. For example, a width of 620 gives
        // 200.
        int columnWidth = (width - 20) / 3;
        paint.setColor(textColor);

        paint.getTextBounds(brabetia.getLetterString(), 0, 1, textBounds);
        if (GlyphMap.glyphs.get(brabetia.letter) != null) {
            RectF bounds = GlyphMap.getBounds(brabetia.letter, xDpi, yDpi, textSize);
            float bitmapWidth = bounds.width();
            float bitmapHeight = bounds.height();

            if (bitmapWidth > columnWidth) {
                bitmapHeight = bitmapHeight * columnWidth / bitmapWidth;
                bitmapWidth = columnWidth;
            }
            // The glyph starts after the left margin and is centred in the first column and over
            // the full height.
            bitmapRect.left = 10 + (columnWidth - bitmapWidth) / 2;
            bitmapRect.top = (height - bitmapHeight) / 2;
            bitmapRect.right = bitmapRect.left + bitmapWidth;
            bitmapRect.bottom = bitmapRect.top + bitmapHeight;

            Bitmap source = BitmapLoader.load(GlyphMap.glyphs.get(brabetia.letter), getContext().getResources());
            canvas.drawBitmap(source, null, bitmapRect, paint);
        }
        paint.setColor(textColor);

        // draw transliteration, reduce size if necessary
        int fontSize;
        fontSize = textSize;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
        String transliteration = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER, brabetia.getSpelling(), getContext());
        paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
        // Because && binds tighter than ||, the loop continues while the text is too wide at 12pt
        // or more, or while the line height exceeds the view height at any size.
        while ((fontSize >= 12) && (textBounds.width() > columnWidth)
                || (-paint.ascent() + paint.descent() > height)) {
            fontSize -= 2;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
            paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
        }

        // Centred within the second column narrowed by 20px, starting after the margin.
        AlignedTextView.drawAlignedText(transliteration, canvas, paint, textBounds,
                10 + columnWidth + (columnWidth - 20 - textBounds.width()) / 2,
                (height - textBounds.height()) / 2, TextAlign.TOP);

        // textBounds is reused as the bar rectangle: the third column up to the right margin, over
        // the middle third of the height. For example, a width of 620 and a height of 214 give
        // left 430, right 610, top 71 and bottom 142.
        textBounds.left = 20 + (columnWidth * 2) + 10;
        textBounds.right = width - 10;
        textBounds.top = height / 3;
        textBounds.bottom = height * 2 / 3;
        int boxWidth = textBounds.right - textBounds.left;

        // With no attempts, neither the bar nor the label is drawn.
        if (total != 0) {
            paint.setColor(Color.RED);
            canvas.drawRect(textBounds, paint);

            if (correct != 0) {
                // For example, 3 correct of 4 in a 180px box gives a green width of 135 over the
                // red.
                int correctWidth = (boxWidth) * correct / total;
                textBounds.right = textBounds.left + correctWidth;
                paint.setColor(Color.GREEN);
                canvas.drawRect(textBounds, paint);
            }
        }
        paint.setColor(textColor);
        fontSize = textSize / 3;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
        if (total != 0) {
            // The label is centred over the bar at a third of the base size.
            String countText = correct + "/" + total;
            paint.getTextBounds(countText, 0, countText.length(), textBounds);
            AlignedTextView.drawAlignedText(countText, canvas, paint, textBounds,
                    20 + (columnWidth * 2) + 10 + (boxWidth - textBounds.width()) / 2,
                    (height - textBounds.height()) / 2,
                    TextAlign.TOP);
        }
    }
}
