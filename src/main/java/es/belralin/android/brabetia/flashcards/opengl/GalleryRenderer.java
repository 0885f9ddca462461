/*
 * Stand-in for the gallery's GL renderer (a renderer, not rebuilt here): it keeps every state the
 * screens set and read, turns the angle frame by frame while rotating, and draws plainly, clearing
 * the surface in a lit or an unlit colour.
 */
package es.belralin.android.brabetia.flashcards.opengl;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.translit.GlyphMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GalleryRenderer implements GLSurfaceView.Renderer {

    private final Resources resources;
    /**
     * Read once, when the renderer is built, from GlyphMap.glyphs. previousItem and nextItem wrap
     * within it, and with zero glyphs their integer modulo throws ArithmeticException.
     */
    private final int itemCount = GlyphMap.glyphs.size();
    private int index;
    private boolean lighting;
    private boolean rotating;
    private float angle;
    private boolean introMode;

    public GalleryRenderer(Resources resources, boolean lighting, boolean rotating) {
        this.resources = resources;
        this.lighting = lighting;
        this.rotating = rotating;
    }

    public void previousItem() {
        // itemCount is added before subtracting because Java's % keeps the sign of the left
        // operand. With 5 items, index 0 gives (0 + 5 - 1) % 5 = 4 rather than -1.
        index = (index + itemCount - 1) % itemCount;
    }

    public void nextItem() {
        // Wraps the last item to the first: with 5 items, index 4 gives 5 % 5 = 0.
        index = (index + 1) % itemCount;
    }

    public void toggleRotation() {
        rotating = !rotating;
    }

    public void toggleLighting() {
        lighting = !lighting;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Not range-checked. previousItem and nextItem fold a larger value back into range, for
     * example 7 with 5 items steps next to 8 % 5 = 3.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isRotating() {
        return rotating;
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    public boolean isLighting() {
        return lighting;
    }

    public void setLighting(boolean lighting) {
        this.lighting = lighting;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setIntroMode(boolean introMode) {
        this.introMode = introMode;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (rotating) {
            // The angle grows one degree per drawn frame, so the turning speed follows the frame
            // rate. The % keeps it below 360: a restored 400 becomes 41 on the next frame.
            angle = (angle + 1) % 360;
        }
        // The clear colour is grey, 0.9 when lit and 0.3 when unlit. In intro mode the blue
        // channel is zeroed, leaving equal red and green only.
        float light = lighting ? 0.9f : 0.3f;
        GLES20.glClearColor(light, light, introMode ? 0f : light, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
