/*
 * Sign of the CARTOUCHE kind that wraps a list of glyph signs, with reversed and bordered flags
 * and start and end positions.
 */
package app.brabetia;

import java.util.List;

public class Cartouche extends Sign {
    public boolean reversed;
    public boolean bordered;
    public int start;
    public int end;
    public List<Sign> glyphs;


    public Cartouche(List<Sign> glyphs) {
        this.glyphs = glyphs;
    }

    @Override
    public Kind getType() {
        return Kind.CARTOUCHE;
    }
}
