/*
 * Base TextView carrying a static drawing helper for Canvas text. The helper places text by its
 * measured ink bounds, not by the baseline and origin that drawText uses.
 */
package app.core.common.hieroglyph.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose subclasses draw text placed by its measured bounds rather than by its baseline.
 */
public class AlignedTextView extends TextView {

    public enum TextAlign {TOP}

    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draws text so that its measured bounds start at x, with their top at y for TOP.
     */
    public static void drawAlignedText(String text, Canvas canvas, Paint paint, Rect bounds,
            float x, float y, TextAlign align) {
        // The bounds are relative to a baseline origin, with top negative. Example: bounds.top -20
        // and y 10 put the baseline at 30, so the ink's top sits at 10. Subtracting bounds.left
        // likewise lines the ink up at x.
        canvas.drawText(text, x - bounds.left, y - bounds.top, paint);
    }
}
