/*
 * Parses a quadrat schema by recursive descent into a sign tree, with parseStack above parseRow
 * above parseAtom. Each parsed sign is appended to glyphs in reading order. Each quadrat is
 * measured at full size by one BrabetiaRenderer, then laid out from 0,0 by layout, which consumes
 * the measured rects in the same reading order. The quadrat is then scaled to fit the em square
 * and emitted as one BitmapGlyphPiece per glyph. The cursor pos and the glyphs list are the state
 * the parser and the constructor share.
 */
package app.hiero.lib.core.layout;

import android.graphics.RectF;

import app.brabetia.Brabetia;
import app.brabetia.Group;
import app.brabetia.Pair;
import app.brabetia.Sequence;
import app.brabetia.Sign;
import app.brabetia.SignLayout.Placement;
import app.brabetia.SignOptions;
import app.glyphlayout.BrabetiaRenderer;
import app.layout.piece.BitmapGlyphPiece;
import app.layout.piece.Piece;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out a schema such as "!{H}d:a-(m*i):n" as one glyph piece per sign, from 0,0. The prefix
 * !{H} or !{V} sets a row or a column of quadrats separated by '-'; within a quadrat ':' stacks
 * signs and binds looser than '*', which sets them side by side; brackets group. Each quadrat is
 * scaled down to fit a square of emSize points and centred across the direction.
 */
public class CanvasTemplate {

    private final List<Piece> pieces = new ArrayList<>();
    private final float layoutWidth;
    private final float layoutHeight;
    private final int paddingX;
    private final int paddingY;

    private final String schema;
    /**
     * Cursor into schema, moved only by accept and parseAtom.
     */
    private int pos;
    /**
     * Every sign parsed so far, in reading order; a sign's index is its place here.
     */
    private final List<Brabetia> glyphs = new ArrayList<>();

    /**
     * Paddings are the gaps in px between signs side by side and stacked, spacing the gap in px
     * between quadrats. Glyphs are measured at pointSize points and dpiX.
     */
    public CanvasTemplate(String schema, int paddingX, int paddingY, float spacing, float emSize,
            float dpiX, float dpiY, float pointSize) {
        this.schema = schema;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        boolean vertical = schema.startsWith("!{V}");
        // Points to px. Example: emSize 36 at 160 dpi gives 80 px.
        float emWidth = emSize * dpiX / 72f;
        float emHeight = emSize * dpiY / 72f;
        float advance = 0;
        // Starts just past the first '}'. A schema with no '}' gets -1 + 1 = 0 and is parsed from
        // its start as a row.
        pos = schema.indexOf('}') + 1;
        do {
            // This quadrat's glyphs are glyphs[first..], because parsing only appends.
            int first = glyphs.size();
            Sign quadrat = parseStack();
            // One placement per glyph of the quadrat at scale 100. layout takes one rect per leaf
            // from these sizes, so fewer rects than leaves would end the iterator early.
            RectF[] sizes = new BrabetiaRenderer(sequence(quadrat, glyphs.size() - first, 100))
                    .measure(dpiX, pointSize, 0f);
            List<RectF> rects = layout(quadrat, Arrays.asList(sizes).iterator());
            RectF box = union(rects);
            // whole percent, rounded down so the scaled quadrat still fits
            int scale = (int) Math.min(100f,
                    100f * Math.min(emWidth / box.width(), emHeight / box.height()));
            // Example: a 120x60 box in an 80x80 em gives min(0.667, 1.333), so 66. A 40x40 box
            // gives 200, capped at 100, so quadrats shrink but never grow.
            float factor = scale / 100f;
            // Centred across the direction of flow. Horizontally, 60 tall at factor 0.66 in 80
            // gives y = (80 - 39.6) / 2 = 20.2.
            float x = vertical ? (emWidth - box.width() * factor) / 2 : advance;
            float y = vertical ? advance : (emHeight - box.height() * factor) / 2;
            for (int i = 0; i < rects.size(); i++) {
                Brabetia glyph = glyphs.get(first + i);
                // Each glyph gets its own renderer at the quadrat's fitted scale, with rotation
                // taken from the parsed glyph.
                BrabetiaRenderer renderer = new BrabetiaRenderer(sequence(glyph, 1, scale));
                renderer.setRotation(glyph.rotation);
                RectF rect = rects.get(i);
                // Pieces are anchored at their bottom-left. Layout coordinates are at scale 100,
                // so they are multiplied by factor and then offset by the quadrat origin.
                float[] bottomLeft = {x + rect.left * factor, y + rect.bottom * factor};
                pieces.add(new BitmapGlyphPiece(renderer, bottomLeft, false, dpiX, pointSize, 0f));
            }
            // The next quadrat starts after this one's scaled extent plus spacing.
            advance += (vertical ? box.height() : box.width()) * factor + spacing;
        } while (accept('-'));
        // Drops the trailing spacing. Quadrats 50 and 40 wide with spacing 10 give advance 110 and
        // width 100.
        layoutWidth = vertical ? emWidth : advance - spacing;
        layoutHeight = vertical ? advance - spacing : emHeight;
    }

    /**
     * nCopies repeats one shared Placement instance for every glyph.
     */
    private static Sequence sequence(Sign sign, int glyphCount, int scale) {
        return new Sequence(Collections.singletonList(sign),
                Collections.nCopies(glyphCount, new Placement(scale)));
    }

    /**
     * Consumes c only when it is next; at the end of the schema it returns false.
     */
    private boolean accept(char c) {
        if (pos < schema.length() && schema.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    /**
     * ':' binds loosest. A stack of one row is returned bare rather than wrapped in a Group.
     */
    private Sign parseStack() {
        List<Sign> members = new ArrayList<>();
        do {
            members.add(parseRow());
        } while (accept(':'));
        return members.size() == 1 ? members.get(0) : new Group(members);
    }

    /**
     * '*' chains to the left: a*b*c becomes Pair(Pair(a,b),c).
     */
    private Sign parseRow() {
        Sign sign = parseAtom();
        while (accept('*')) {
            sign = new Pair(sign, parseAtom());
        }
        return sign;
    }

    /**
     * A missing ')' is tolerated, because accept just returns false.
     */
    private Sign parseAtom() {
        if (accept('(')) {
            Sign sign = parseStack();
            accept(')');
            return sign;
        }
        int start = pos;
        // The name is the longest run of letters and digits, and it ends at any other character.
        while (pos < schema.length() && Character.isLetterOrDigit(schema.charAt(pos))) {
            pos++;
        }
        // The index passed is the glyph's position in glyphs, as it is appended next.
        Brabetia glyph = new Brabetia(schema.substring(start, pos),
                SignOptions.Orientation.NORMAL, glyphs.size());
        glyphs.add(glyph);
        return glyph;
    }

    /**
     * Returns the glyph rectangles of the sign, in reading order, laid out from 0,0. Each glyph
     * takes the next of sizes, so sizes must follow the same order.
     */
    private List<RectF> layout(Sign sign, Iterator<RectF> sizes) {
        List<RectF> rects = new ArrayList<>();
        // Members are laid out first so the widest one is known. Each is then centred on that
        // width and stacked downward, with paddingY between members. Example: widths 40 and 20
        // shift the second by 10.
        if (sign instanceof Group) {
            List<List<RectF>> members = new ArrayList<>();
            float width = 0;
            for (Sign member : ((Group) sign).members) {
                List<RectF> memberRects = layout(member, sizes);
                members.add(memberRects);
                width = Math.max(width, union(memberRects).width());
            }
            float y = 0;
            for (List<RectF> memberRects : members) {
                RectF box = union(memberRects);
                shift(memberRects, (width - box.width()) / 2, y);
                rects.addAll(memberRects);
                y += box.height() + paddingY;
            }
        } else if (sign instanceof Pair) {
            List<RectF> first = layout(((Pair) sign).first, sizes);
            List<RectF> second = layout(((Pair) sign).second, sizes);
            RectF a = union(first);
            RectF b = union(second);
            float height = Math.max(a.height(), b.height());
            shift(first, 0, (height - a.height()) / 2);
            // The second sign starts paddingX past the first's width. Both are centred on the
            // taller height.
            shift(second, a.width() + paddingX, (height - b.height()) / 2);
            rects.addAll(first);
            rects.addAll(second);
        } else {
            // A leaf copies its size so later shifts leave the measured array unchanged.
            rects.add(new RectF(sizes.next()));
        }
        return rects;
    }

    private static RectF union(List<RectF> rects) {
        // Needs at least one rect; an empty list throws IndexOutOfBoundsException. It starts from
        // a copy so the callers' rects are not enlarged.
        RectF box = new RectF(rects.get(0));
        for (RectF rect : rects) {
            box.union(rect);
        }
        return box;
    }

    /**
     * Moves the rects in place, so the caller's list reflects the shift.
     */
    private static void shift(List<RectF> rects, float dx, float dy) {
        for (RectF rect : rects) {
            rect.offset(dx, dy);
        }
    }

    public List<Piece> getPieces() {
        return pieces;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }
}
