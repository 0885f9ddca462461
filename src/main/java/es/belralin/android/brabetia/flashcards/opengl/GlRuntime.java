/*
 * Stand-in for the GL runtime that the renderers draw with (a renderer, not rebuilt here): it
 * only records that it was initialized.
 */
package es.belralin.android.brabetia.flashcards.opengl;

public class GlRuntime {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final GlRuntime instance = new GlRuntime();

    private boolean initialized;

    public static GlRuntime getInstance() {
        return instance;
    }

    public void initialize() {
        // Only sets the flag, so calling it again changes nothing.
        initialized = true;
    }
}
