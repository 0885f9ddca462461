/*
 * Draws one grapheme as a flashcard face: either its glyph bitmap, scaled to fit the padded area,
 * or, in transliteration mode, its transliterated spelling as text that shrinks until it fits.
 * setup builds the shared paint and reads the theme colours and display density once. The setters
 * only store flags, so a change shows on the next draw. onDraw leaves behind the text bounds or
 * bitmap rectangle it used, and getDrawRect reads those back, so its result reflects the most
 * recent draw.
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
import android.widget.TextView;

import app.prefs.TransliterationUtils;
import app.glyphlayout.Grapheme;
import app.translit.FontProvider;
import app.translit.GlyphMap;
import app.translit.Transliterator;

import app.graphics.BitmapLoader;

import es.belralin.android.brabetia.flashcards.R;

public class BrabetiaFlashView extends TextView {
    protected Grapheme brabetia;

    /**
     * Size in points. Every use converts it to pixels with COMPLEX_UNIT_PT.
     */
    protected float textSize = 72;
    protected float textScale;
    protected int textColor;
    protected float xDpi;
    protected float yDpi;

    private int revealColor;

    protected Paint paint;
    protected Rect textBounds = new Rect();
    protected RectF bitmapRect = new RectF();

    private boolean transliterationMode = false;
    private boolean drawBorder = false;
    /**
     * Inset in pixels on every side of the drawing area.
     */
    private int padding = 10;
    private boolean reveal = false;

    public BrabetiaFlashView(Context context) {
        super(context);
        setup();
    }

    public BrabetiaFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BrabetiaFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setTypeface(FontProvider.getInstance().getTypeface(getContext()));
        // A point is 1/72 inch, so 72pt converts to xdpi pixels. For example, 320 pixels at an
        // xdpi of 320.
        float textSizePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, displayMetrics);
        paint.setTextSize(textSizePixels);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, typedValue.data holds the resolved value, used here as a
        // colour int. The same TypedValue is reused for the reveal colour below.
        getContext().getTheme().resolveAttribute(R.attr.text_color, typedValue, true);
        textColor = typedValue.data;

        // Pixels per point. With the 320-pixel example, 320 / 72 ≈ 4.44.
        textScale = textSizePixels / textSize;

        getContext().getTheme().resolveAttribute(R.attr.revealBackground, typedValue, true);
        revealColor = typedValue.data;
        xDpi = displayMetrics.xdpi;
        yDpi = displayMetrics.ydpi;
    }

    public boolean isReveal() {
        return reveal;
    }

    /**
     * Returns the drawn area in screen coordinates. Before the first draw, textBounds is empty and
     * bitmapRect is all zero. In transliteration mode the box is rebuilt from textBounds. For
     * example, with width 300, padding 10 and a 100px-wide text, x is screen x + 90, and the box
     * spans from screen x + 70 to screen x + 220 horizontally, and from y to y + height − 20
     * vertically.
     */
    public Rect getDrawRect() {
        int x, y;
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        if (transliterationMode) {
            int width = getWidth();
            int height = getHeight();
            // mirrors the text placement in onDraw
            x = xy[0] + (width - (2 * padding) - textBounds.width()) / 2;
            y = xy[1] + padding;
            return new Rect(x - (2 * padding), y,
                    x + textBounds.width() + (3 * padding), height - (2 * padding) + y);
        } else
        return new Rect(xy[0] + (int) bitmapRect.left, xy[1] + (int) bitmapRect.top,
                xy[0] + (int) bitmapRect.right, xy[1] + (int) bitmapRect.bottom);
    }

    public Grapheme getBrabetia() {
        return brabetia;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a brabetia is set nothing is drawn, not even the reveal fill or border.
        if (brabetia == null) return;

        int columnWidth;
        // Inner area left once padding is removed from both sides. Both the text and the bitmap
        // are fitted to it.
        columnWidth = getWidth() - (2 * padding);
        int height = getHeight() - (2 * padding);

        // The fill is drawn first so that the text or bitmap lands on top of it.
        if (reveal) {
            paint.setColor(revealColor);
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
        }

        if (transliterationMode) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            float fontSize = textSize;
            String transliteration = TransliterationUtils.transliterate(Transliterator.Scheme.COMPUTER,
                    brabetia.getSpelling(), getContext());

            // The size is reset to the base on every draw because the shrink loop leaves the paint
            // at whatever size the previous draw reached.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);

            // reduce font size if necessary to fit on canvas
            paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
            // Shrinks in 1pt steps. Both tests stop below 12, so from 72 the smallest it
            // reaches is 11pt.
            while ((fontSize >= 12) && ((textBounds.width() > columnWidth) ||
                    paint.descent() + -paint.ascent() > height)) {
                fontSize -= 1;
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fontSize, displayMetrics));
                paint.getTextBounds(transliteration, 0, transliteration.length(), textBounds);
            }

            // Baseline that centres one line height vertically. For example, with an inner height
            // of 200 and a line height of 100 whose ascent is −80, yPos is 50 + 80 = 130.
            float yPos = ((height - (paint.descent() + -paint.ascent())) / 2) +
                    -paint.ascent();

            // Centres the measured text within the column, after the left padding.
            canvas.drawText(transliteration, padding + ((columnWidth - textBounds.width()) / 2),
                    yPos,
                    paint);
        } else {
            Bitmap bitmap = BitmapLoader.load(
                    GlyphMap.glyphs.get(brabetia.letter), getContext().getResources());
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Fits the width first while keeping the aspect ratio, then fits the height using the
            // original dimensions. For example, a 400×200 bitmap in a 280×180 area becomes
            // 280×140. A 200×400 bitmap becomes 90×180.
            if (bitmap.getWidth() > columnWidth) {
                bitmapHeight = bitmap.getHeight() * columnWidth / bitmap.getWidth();
                bitmapWidth = columnWidth;
            }
            if (bitmapHeight > height) {
                bitmapWidth = (bitmap.getWidth() * height) / bitmap.getHeight();
                bitmapHeight = height;
            }
            // Equal margins on both sides. Because the halving uses integer division, right − left
            // can exceed the scaled width by one pixel when the spare width is odd.
            bitmapRect.left = padding + (columnWidth - bitmapWidth) / 2;
            bitmapRect.right = (getWidth() - padding) - (columnWidth - bitmapWidth) / 2;
            bitmapRect.top = padding + (height - bitmapHeight) / 2;
            bitmapRect.bottom = (getHeight() - padding) - (height - bitmapHeight) / 2;

            // A null source rectangle means the whole bitmap is drawn. filterBitmap, set in setup,
            // smooths the scaling.
            canvas.drawBitmap(bitmap, null, bitmapRect, paint);
        }
        // The border is drawn last, so its 2px black lines sit over the content on all four edges.
        if (drawBorder) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);

            canvas.drawLine(0, 0, getWidth(), 0, paint);
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
            canvas.drawLine(0, 0, 0, getHeight(), paint);
        }
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setBrabetia(Grapheme brabetia) {
        this.brabetia = brabetia;
    }

    public void setReveal(boolean reveal) {
        this.reveal = reveal;
    }

    public void setTransliterationMode(boolean transliterationMode) {
        this.transliterationMode = transliterationMode;
    }
}
