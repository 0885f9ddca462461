/*
 * Top-level SEQUENCE node pairing signs with per-glyph placements. CanvasTemplate wraps a single
 * sign this way before handing it to BrabetiaRenderer.
 */
package app.brabetia;

import java.util.List;

public class Sequence extends Sign {
    public List<Sign> signs;
    /**
     * One per brabetia, in the flattened reading order that BrabetiaRenderer walks.
     */
    public List<SignLayout.Placement> placements;

    public Sequence(List<Sign> signs, List<SignLayout.Placement> placements) {
        this.signs = signs;
        this.placements = placements;
    }

    @Override
    public Kind getType() {
        return Kind.SEQUENCE;
    }
}
