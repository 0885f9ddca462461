/*
 * Greedy word wrap. Each line grows one space-delimited word at a time until the measured run from
 * its first index would exceed the width. It records the line as an index range and then restarts
 * after the breaking space. The one list of lines is cleared and refilled on every call.
 */
package app.core.common.hieroglyph.text;

import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks text at spaces into lines that fit a width. Each line is a Point holding its first index
 * in x and its last index in y.
 */
public class LineWrapper {

    private final List<Point> lines = new ArrayList<>();

    /**
     * Wraps text from start (-1 for the beginning) to fit width with the paint's text size, and
     * returns the width of the widest line. A word wider than width gets a line of its own.
     */
    public int wrap(String text, int start, int width, Paint paint) {
        // getLines returns this same list, so a caller holding it sees it replaced on the next
        // wrap.
        lines.clear();
        int first = Math.max(start, 0);
        int widest = 0;
        while (first < text.length()) {
            int end = text.indexOf(' ', first);
            end = end < 0 ? text.length() : end;
            int next = end;
            while (next < text.length()) {
                int after = text.indexOf(' ', next + 1);
                after = after < 0 ? text.length() : after;
                // Example for "ab cd ef" where only "ab cd" fits: the lines are (0,4) and (6,7).
                // Empty text returns 0 with no lines.
                if (paint.measureText(text, first, after) > width) {
                    break;
                }
                end = after;
                next = after;
            }
            widest = Math.max(widest, (int) Math.ceil(paint.measureText(text, first, end)));
            lines.add(new Point(first, end - 1));
            // Skips exactly one space. A second consecutive space starts a line whose y is x - 1.
            first = end + 1;
        }
        return widest;
    }

    public List<Point> getLines() {
        return lines;
    }
}
