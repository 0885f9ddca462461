/*
 * Carries the layout settings for one sign entry: a marker command, writing direction, alignment,
 * orientation, percentage scale, spacing before and after, indent and a label. The enums that
 * these fields take are declared alongside them.
 */
package app.brabetia;

public class SignOptions {

    public Marker marker;                   // command for entry
    public Direction direction;             // writing direction
    public Alignment alignment;             // alignment
    public Orientation orientation;         // orientation: rotation and reflection
    public int scale;                       // scale as percentage, 100 is nominal size
    public int spacingBefore;               // space before sign
    public int spacingAfter;                // space after sign
    public String label;

    public enum Direction {VERTICAL, HORIZONTAL};
    public enum Alignment {TOP,BOTTOM,CENTER,JUSTIFIED};
    public enum Orientation {NORMAL, FLIP, R90, R180, R270};

    public enum Marker {NONE, RESET, GARDINER, OVER, BESIDE,
            GROUP_START, GROUP_END, LIGATURE, CARTOUCHE_START, CARTOUCHE_END, SPACE,
            SHADING_BEGIN, SHADING_END, SHADING_VERT, SHADING_HORIZ,
            SHADING_Q1, SHADING_Q2, SHADING_Q3, SHADING_Q4,
            SHADING_Q12, SHADING_Q13, SHADING_Q24, SHADING_Q34,
            SHADING_ALL, SEREKH_START, SEREKH_END, NEW_SECTION};

    public int indent;

    /**
     * Only the marker comes from the caller. Every other setting starts at a neutral default:
     * horizontal, top-aligned, normal orientation, scale 100, zero spacing and indent, and a null
     * label.
     */
    public SignOptions(Marker marker) {
        this.direction = Direction.HORIZONTAL;
        this.alignment = Alignment.TOP;
        this.scale = 100;
        this.spacingBefore = 0;
        this.spacingAfter = 0;
        this.indent = 0;
        this.marker = marker;
        this.orientation = Orientation.NORMAL;
        this.label = null;
    }
}
