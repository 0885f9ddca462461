/*
 * Draws a run of characters as bitmap glyphs, one per character, each stretched into a box built
 * from a stored position pair and that character's measured size. The constructor measures the
 * SignRenderer's text once. draw then walks the text, maps each character to a glyph resource
 * through GlyphMap, loads its bitmap, and draws it, rotated or flipped according to the renderer's
 * rotation.
 */
package app.layout.piece;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.graphics.BitmapLoader;
import app.glyphlayout.SignRenderer;
import app.translit.GlyphMap;

public class BitmapGlyphPiece extends Piece {
    /**
     * Interleaved x,y pairs, two entries per character: x is the left edge of the character's box
     * and y its bottom edge.
     */
    private float[] positions;
    /**
     * Reused for every rotated or flipped glyph and reset before each use, so transforms never
     * pile up between characters.
     */
    private Matrix transform = new Matrix();
    private SignRenderer text;
    private RectF destRect;
    private RectF[] charBounds;

    public BitmapGlyphPiece(SignRenderer text, float[] positions, boolean mirrored,
            float dpi, float emSize, float indent) {
        this.text = text;
        this.mirrored = mirrored;
        destRect = new RectF();
        // One rectangle per character; draw reads only its width and height, indexed by character
        // position.
        charBounds = text.measure(dpi, emSize, indent);
        this.positions = positions;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Resources resources, int dx, int dy, float scaleX,
            float scaleY, int color, int shadowColor) {
        StringBuilder sb = text.getText();
        // j steps by two, so positions[j] and positions[j+1] are character i's pair and j/2 equals
        // i. For example, i=2 reads positions[4], positions[5] and charBounds[2]; positions are
        // truncated to int before dx and dy are added.
        for (int i = 0, j = 0; i < sb.length(); i++, j += 2) {
            destRect.left = dx + (int) positions[j];
            destRect.top = dy + (int) (positions[j + 1] - charBounds[j / 2].height());
            destRect.right = dx + (int) (positions[j] + charBounds[j / 2].width());
            destRect.bottom = dy + (int) positions[j + 1];

            Integer glyph = GlyphMap.glyphs.get(sb.charAt(i));
            // A character with no glyph ends the whole draw, so none of the characters after it
            // are drawn.
            if (glyph == null) {
                return;
            }
            Bitmap bm = BitmapLoader.load(glyph, resources);

            switch (text.getRotation()) {
                case NORMAL:
                    canvas.drawBitmap(bm, null, destRect, paint);
                    break;

                case R90:
                    // Each non-NORMAL case draws a new transformed copy of the bitmap, scaled into
                    // the same destRect the unrotated glyph would fill.
                    transform.reset();
                    transform.preRotate(90);
                    canvas.drawBitmap(Bitmap.createBitmap(
                        bm, 0, 0, bm.getWidth(), bm.getHeight(), transform, true), null,
                        destRect, paint);
                    break;

                case R180:
                    transform.reset();
                    transform.preRotate(180);
                    canvas.drawBitmap(Bitmap.createBitmap(
                        bm, 0, 0, bm.getWidth(), bm.getHeight(), transform, true), null,
                        destRect, paint);
                    break;

                case R270:
                    transform.reset();
                    transform.preRotate(270);
                    canvas.drawBitmap(Bitmap.createBitmap(
                        bm, 0, 0, bm.getWidth(), bm.getHeight(), transform, true), null,
                        destRect, paint);
                    break;

                case FLIP:
                    transform.reset();
                    transform.preScale(-1, 1);
                    canvas.drawBitmap(Bitmap.createBitmap(
                    bm, 0, 0, bm.getWidth(), bm.getHeight(), transform, true), null,
                    destRect, paint);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public float[] getPoints() {
        // Returns the array given to the constructor, not a copy.
        return positions;
    }
}
