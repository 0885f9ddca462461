/*
 * Pairs a name and an integer size with a renderer, which is built as a LetterRenderer set to the
 * given character.
 */
package app.glyphlayout;

public class GlyphSpec {

    private String name;
    private int size;
    private SignRenderer renderer;

    public GlyphSpec(Character aChar, String name, int size) {
        LetterRenderer letterRenderer = new LetterRenderer();
        letterRenderer.setCharacter(aChar);
        this.name = name;
        this.renderer = letterRenderer;
        this.size = size;
    }
}
