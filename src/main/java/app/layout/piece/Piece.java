/*
 * Base for drawable layout pieces: each draws itself at an offset and exposes its points as a flat
 * float array.
 */
package app.layout.piece;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Piece {

    protected boolean mirrored;

    public abstract void draw(Canvas canvas, Paint paint, Resources resources, int x, int y, float scaleX, float scaleY, int color, int shadowColor);

    public abstract float[] getPoints();
}
