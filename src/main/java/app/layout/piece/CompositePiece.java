/*
 * Draws a frame around a group of child pieces, then draws the children inside it. The outlined
 * flag chooses the frame. One kind is a line grid, drawn first blurred in the shadow colour and
 * offset, then sharp on top. The other is two rounded rectangles with a paint shadow layer. The
 * mirrored flag switches the grid and corner rounding between a horizontal and a vertical
 * arrangement. getPoints joins the children's point arrays in list order.
 */
package app.layout.piece;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class CompositePiece extends Piece {
    private List<Piece> pieces;
    private boolean outlined;
    private float strokeWidth;
    private RectF innerBounds;
    private RectF outerBounds;
    private RectF scratchBounds = new RectF();
    /**
     * Anti-aliased paint with a normal blur of radius 2, used only for the offset shadow copy of
     * the grid.
     */
    private Paint blurPaint;

    public CompositePiece(List<Piece> pieces, float strokeWidth, RectF innerBounds,
            RectF outerBounds, boolean outlined, boolean mirrored) {
        this.pieces = pieces;
        this.strokeWidth = strokeWidth;
        this.innerBounds = innerBounds;
        this.outerBounds = outerBounds;
        this.outlined = outlined;
        this.mirrored = mirrored;
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Every line is an edge or fraction of the inner or outer bounds, shifted by dx, dy.
     * Non-mirrored draws the inner top and side edges, the outer top edge, the outer horizontal
     * and vertical midlines, and verticals at a quarter and three quarters of the outer width
     * across the lower half. For outer (0,0,100,60) those quarter lines are at x=25 and x=75, from
     * y=30 to y=60. Mirrored uses the matching vertical edges and puts the quarter lines
     * horizontally across the right half.
     */
    private void drawGrid(Canvas canvas, Paint paint, float dx, float dy) {
        float outerWidth = outerBounds.width();
        float outerHeight = outerBounds.height();

        if (mirrored) {
            canvas.drawLine(innerBounds.left + dx, innerBounds.top + dy,
                    innerBounds.left + dx, innerBounds.bottom + dy, paint);
            canvas.drawLine(outerBounds.left + dx, outerBounds.top + dy,
                    outerBounds.left + dx, outerBounds.bottom + dy, paint);
            canvas.drawLine(outerBounds.left + dx + outerWidth / 2, outerBounds.top + dy,
                    outerBounds.left + dx + outerWidth /2, outerBounds.bottom + dy, paint);
            // These horizontals start half a stroke left of the inner left edge, reaching the
            // outer side of the vertical line stroked there.
            canvas.drawLine(innerBounds.left - strokeWidth / 2 + dx, innerBounds.top + dy,
                    outerBounds.right + dx, innerBounds.top + dy, paint);
            canvas.drawLine(innerBounds.left - strokeWidth / 2 + dx, innerBounds.bottom + dy,
                    outerBounds.right + dx, innerBounds.bottom + dy, paint);
            canvas.drawLine(outerBounds.left + dx, outerBounds.top + dy + outerHeight / 2,
                    outerBounds.right + dx, outerBounds.top + dy + outerHeight / 2, paint);
            canvas.drawLine(
                    outerBounds.left + dx + outerWidth / 2, outerBounds.top + dy + outerHeight / 4,
                    outerBounds.right + dx, outerBounds.top + dy + outerHeight /4, paint);
            canvas.drawLine(outerBounds.left + dx + outerWidth / 2,
                    outerBounds.top + dy + outerHeight * 3 / 4,
                    outerBounds.right + dx, outerBounds.top + dy + outerHeight * 3 /4, paint);
            canvas.drawLine(outerBounds.left + dx, outerBounds.bottom + dy,
                    outerBounds.right + dx, outerBounds.bottom + dy, paint);
        } else {
            canvas.drawLine(innerBounds.left + dx, innerBounds.top + dy,
                    innerBounds.right + dx, innerBounds.top + dy,
                    paint);
            canvas.drawLine(innerBounds.left + dx, innerBounds.top + dy,
                    innerBounds.left + dx, outerBounds.bottom + dy, paint);
            canvas.drawLine(innerBounds.right + dx, innerBounds.top + dy,
                    innerBounds.right + dx, outerBounds.bottom + dy, paint);
            canvas.drawLine(outerBounds.left + dx, outerBounds.top + dy,
                    outerBounds.right + dx, outerBounds.top + dy, paint);
            canvas.drawLine(outerBounds.left + dx, outerBounds.top + dy + outerHeight / 2,
                    outerBounds.right + dx, outerBounds.top + dy + outerHeight / 2, paint);
            canvas.drawLine(
                    outerBounds.left + dx + outerWidth / 2, outerBounds.top + dy,
                    outerBounds.left + dx + outerWidth /2, outerBounds.bottom + dy, paint);
            canvas.drawLine(
                    outerBounds.left + dx + outerWidth / 4, outerBounds.top + dy + outerHeight / 2,
                    outerBounds.left + dx + outerWidth /4, outerBounds.bottom + dy, paint);
            canvas.drawLine(
                    outerBounds.left + dx + outerWidth * 3 / 4,
                    outerBounds.top + dy + outerHeight / 2,
                    outerBounds.left + dx + outerWidth * 3 /4, outerBounds.bottom + dy, paint);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Resources resources,
            int dx, int dy, float scaleX, float scaleY,
            int color, int shadowColor) {
        // Both paints get the same stroke width and differ only in colour: the main paint uses
        // color, the blur paint uses shadowColor.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(strokeWidth);
        blurPaint.setColor(shadowColor);

        if (outlined) {
            // The shadow grid is drawn first, shifted down and right by a fifth of the stroke
            // width (stroke 10 gives 2 px), so the sharp grid drawn after it covers it except
            // along the offset edges.
            drawGrid(canvas, blurPaint, dx + strokeWidth / 5, dy + strokeWidth / 5);
            drawGrid(canvas, paint, dx, dy);
        } else {
            // The shadow radius is a fifth of the stroke and its offset a third; for example,
            // stroke 9 gives radius 1.8 and an offset of 3 on each axis.
            paint.setShadowLayer(strokeWidth / 5, strokeWidth / 3, strokeWidth / 3, shadowColor);

            // The inner rectangle's corners round by a third of its width, or of its height when
            // mirrored; the outer rectangle's corners round only by a third of the stroke width.
            float radius = (mirrored ? innerBounds.height() : innerBounds.width()) / 3.0f;
            // The bounds are copied into scratchBounds before offsetting, so the stored bounds
            // stay in place for the next draw.
            scratchBounds.set(innerBounds);
            scratchBounds.offset(dx, dy);
            canvas.drawRoundRect(scratchBounds, radius, radius, paint);
            scratchBounds.set(outerBounds);
            scratchBounds.offset(dx, dy);
            canvas.drawRoundRect(scratchBounds, strokeWidth / 3.0f, strokeWidth / 3.0f, paint);
        }

        // Children get the shared paint already set to shadowColor, width 5 and no shadow layer,
        // so the frame's shadow does not carry onto them; the paint keeps these settings after
        // return.
        paint.setColor(shadowColor);
        paint.setStrokeWidth(5);
        paint.clearShadowLayer();
        for (Piece piece : pieces) {
            piece.draw(canvas, paint, resources, dx, dy, scaleX, scaleY, color, shadowColor);
        }
    }

    @Override
    public float[] getPoints() {
        // Works in two passes: the first sums the child lengths to size the result, the second
        // copies each child's array in list order. An empty list yields an empty array, and a
        // HatchOverlayPiece child adds its two zeros.
        int count = 0;
        for (Piece piece : pieces) {
            count += piece.getPoints().length;
        }

        float[] points = new float[count];
        int i = 0;
        for (Piece piece : pieces) {
            float[] pp = piece.getPoints();
            for (int j = 0; j < pp.length; j++) {
                points[i++] = pp[j];
            }
        }

        return points;
    }

    public List<Piece> getPieces() {
        // Returns the live list, so changes made through it alter what draw and getPoints use.
        return pieces;
    }
}
