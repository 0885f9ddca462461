/*
 * Holds Placement, the per-glyph scale and offsets a Sequence carries.
 */
package app.brabetia;

public class SignLayout {

    /**
     * Scale and ratios are percentages, 100 nominal. Offsets are percentages of the extent of the
     * glyphs before, as BrabetiaRenderer applies them.
     */
    public static class Placement {
        /**
         * Set only by the constructor. CanvasTemplate passes 100 when measuring and the fitted
         * percentage when drawing.
         */
        private int scale;
        /**
         * Offsets start at 0 and ratios at 100, and nothing shown changes them, so a Placement
         * from the constructor is a plain uniform scale.
         */
        private int offsetX;
        private int offsetY;
        private int widthRatio = 100;
        private int heightRatio = 100;

        public Placement(int scale) {
            this.scale = scale;
        }

        public int getScale() {
            return scale;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public int getWidthRatio() {
            return widthRatio;
        }

        public int getHeightRatio() {
            return heightRatio;
        }
    }
}
