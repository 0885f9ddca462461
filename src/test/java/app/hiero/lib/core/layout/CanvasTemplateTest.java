/*
 * Lays out splash schemas through CanvasTemplate and checks the resulting pieces. Every glyph
 * becomes one piece with a single point, and quadrats (split by '-') follow one another along x
 * when the layout is wider than tall, otherwise along y. Inside a quadrat, ':' stacks glyphs and
 * '*' sets them side by side.
 */
package app.hiero.lib.core.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.layout.piece.Piece;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash schemas as DynamicZoomView lays them out (its paddings, spacing and text size). */
@RunWith(RobolectricTestRunner.class)
public class CanvasTemplateTest {

    /**
     * quadratSizes lists the glyphs in each quadrat in schema order. Their sum must equal the
     * piece count, and the pieces are assumed to come out in the same order.
     */
    private static List<Piece> layout(String schema, boolean rowWise, int[] quadratSizes) {
        CanvasTemplate t = new CanvasTemplate(schema, 10, 10, 12f, 48f, 160f, 160f, 48f);
        List<Piece> pieces = t.getPieces();
        // The direction is judged only from the layout's overall shape.
        assertEquals(rowWise, t.getLayoutWidth() > t.getLayoutHeight());
        int total = 0;
        for (int n : quadratSizes) total += n;
        assertEquals("one piece per glyph", total, pieces.size());
        for (Piece p : pieces) assertEquals(2, p.getPoints().length);
        // every piece of a quadrat lies before every piece of the next one along the direction
        int axis = rowWise ? 0 : 1, first = 0;
        // Only neighbouring quadrats are compared, every piece against every piece, and the order
        // then carries over the whole line. For the row schema, the first pass checks pieces 0–1
        // against pieces 2–4.
        for (int q = 0; q + 1 < quadratSizes.length; q++) {
            int next = first + quadratSizes[q];
            for (int i = first; i < next; i++)
                for (int j = next; j < next + quadratSizes[q + 1]; j++)
                    assertTrue("quadrat " + q, pt(pieces, i)[axis] < pt(pieces, j)[axis]);
            first = next;
        }
        return pieces;
    }

    private static float[] pt(List<Piece> pieces, int i) {
        return pieces.get(i).getPoints();
    }

    @Test
    public void splashSchemasLayQuadratsInARowOrAColumnStackingAndSettingSideBySide() {
        // The six quadrats: d:a, (m*i):n, ((N41:t)*B1):n, st*(ib:f), (r:q), s*(a:n). They hold 2,
        // 3, 4, 3, 2 and 3 glyphs, 17 in all.
        List<Piece> row = layout("!{H}d:a-(m*i):n-((N41:t)*B1):n-st*(ib:f)-(r:q)-s*(a:n)",
                true, new int[] {2, 3, 4, 3, 2, 3});
        // Same glyphs, but the '-' before n makes that n a quadrat of its own, so the sizes become
        // 2, 3, 3, 1, 3, 2, 3, still 17.
        layout("!{V}d:a-(m*i):n-((N41:t)*B1)-n-st*(ib:f)-r:q-s*(a:n)",
                false, new int[] {2, 3, 3, 1, 3, 2, 3});
        // "d:a": d's bottom lies above a's bottom, at the same x (equal widths, centred)
        assertTrue(pt(row, 0)[1] < pt(row, 1)[1]);
        assertEquals(pt(row, 0)[0], pt(row, 1)[0], 0.5f);
        // "m*i" (over n): i to the right of m, on the same line, both above n
        assertTrue(pt(row, 3)[0] > pt(row, 2)[0]);
        assertEquals(pt(row, 2)[1], pt(row, 3)[1], 0.5f);
        assertTrue(pt(row, 2)[1] < pt(row, 4)[1]);
    }
}
