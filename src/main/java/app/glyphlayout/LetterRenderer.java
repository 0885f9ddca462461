/*
 * Renderer for a single character. measure returns a one-element array with the square em bounds
 * from GlyphMap, and getText gives the character as text.
 */
package app.glyphlayout;

import android.graphics.RectF;

import app.translit.GlyphMap;

/**
 * Measures one character at its natural size; the renderer scale is not applied.
 */
public class LetterRenderer extends SignRenderer {

    /**
     * Must be set before measure. GlyphMap.getBounds takes a char, so a null here is unboxed and
     * throws NullPointerException.
     */
    private Character character;

    public void setCharacter(Character character) {
        this.character = character;
    }

    @Override
    public RectF[] measure(float dpi, float em, float indent) {
        return new RectF[] {GlyphMap.measure(character, dpi, em, indent)};
    }

    @Override
    public StringBuilder getText() {
        return new StringBuilder().append(character);
    }
}
