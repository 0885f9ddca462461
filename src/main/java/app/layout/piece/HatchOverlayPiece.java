/*
 * Shades a rectangle with semi-transparent black diagonal lines clipped to its bounds, skipping
 * space characters and null bounds. The canvas and the paint's style, colour and stroke width are
 * saved before drawing and restored after, so the shared paint goes back to how it was.
 */
package app.layout.piece;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.brabetia.CharStyle;

public class HatchOverlayPiece extends Piece {
    private RectF bounds;
    private RectF clipBounds = new RectF();
    private CharStyle.CharType charType;

    public HatchOverlayPiece(CharStyle.CharType type, RectF bounds) {
        charType = type;
        this.bounds = bounds;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Resources resources, int dx, int dy, float scaleX,
            float scaleY, int color, int shadowColor) {

        if (bounds == null || CharStyle.CharType.SPACE.equals(charType)) {
            return;
        }

        canvas.save();
        Paint.Style savedStyle = paint.getStyle();
        int savedColor = paint.getColor();
        float savedWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0x7f000000);
        paint.setStrokeWidth(2);
        clipBounds.set(bounds);
        clipBounds.offset(dx, dy);
        canvas.clipRect(clipBounds);
        // s is the gap between lines. Each line climbs at 45 degrees, moving one bounds-height to
        // the left, so the range is widened by that height on both sides and the clip trims the
        // overhang. For example, width 33 and height 22 need i*11 < 77, which gives 7 lines.
        float s = 11.0f;
        float startX = bounds.left + dx - bounds.height();
        float endY = bounds.bottom + dy;
        float endX = bounds.right + dx + bounds.height();
        float startY = bounds.top + dy;
        // Diagonal hatch lines, drawn from the right edge leftwards
        for (int i = 0; startX + i * s < endX; i++) {
            canvas.drawLine(endX - i * s, endY, endX - i * s - bounds.height(), startY, paint);
        }
        paint.setStyle(savedStyle);
        paint.setColor(savedColor);
        paint.setStrokeWidth(savedWidth);
        canvas.restore();
    }

    public void setBounds(RectF newBounds) {
        // Copies the rectangle, whereas the constructor keeps the caller's reference.
        bounds = new RectF(newBounds);
    }

    @Override
    public float[] getPoints() {
        // A new two-zero array each call; this piece has no real points.
        return new float[] {0, 0};
    }

    public CharStyle.CharType getCharType() {
        return charType;
    }
}
