/*
 * Stand-in for the native glyph library that GL drawing needs (a renderer, not rebuilt here). No
 * such library ships, so foundLibrary() says no and the app takes its non-GL paths.
 */
package es.belralin.android.brabetia.flashcards.opengl;

public class Glyphs {

    private static boolean found;

    static {
        // Runs once, on first use of the class. loadLibrary throws UnsatisfiedLinkError when no
        // library named glyphs can be found, and catching it lets the class load with found false.
        try {
            System.loadLibrary("glyphs");
            found = true;
        } catch (UnsatisfiedLinkError e) {
            found = false;
        }
    }

    public static boolean foundLibrary() {
        return found;
    }
}
