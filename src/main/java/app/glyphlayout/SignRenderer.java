/*
 * Base for renderers that return one rectangle per measured item and the text they draw. They
 * share a percentage scale that starts at 100 and a rotation that starts null.
 */
package app.glyphlayout;

import android.graphics.RectF;

import app.brabetia.Brabetia.Rotation;

import c.b.a.n;

import java.io.Serializable;

@n
public abstract class SignRenderer implements Serializable {
    protected int scale = 100;
    protected Rotation rotation;

    public abstract RectF[] measure(float dpi, float em, float indent);

    public abstract StringBuilder getText();

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
