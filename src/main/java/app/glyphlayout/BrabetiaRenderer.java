/*
 * Measures a Sequence of signs and builds its text by flattening nested signs into brabetia signs.
 * collectHieroglyphs and buildText walk Sequence, Group, Pair and Ligature signs depth first, so
 * measure and measureAll see brabetia in the same order in which getText concatenates their glyph
 * table entries. measure pairs each flattened brabetia with the sequence placement at the same
 * index, then applies scale and offsets. measureAll sums the scaled sizes into one rectangle.
 */
package app.glyphlayout;

import android.graphics.RectF;

import app.brabetia.GlyphTable;
import app.brabetia.Group;
import app.brabetia.Brabetia;
import app.brabetia.Ligature;
import app.brabetia.Pair;
import app.brabetia.SignLayout.Placement;
import app.brabetia.Sequence;
import app.brabetia.Sign;
import app.translit.GlyphMap;

import c.b.a.n;

import java.util.ArrayList;
import java.util.List;

@n
public class BrabetiaRenderer extends SignRenderer {

    protected Sequence sequence;
    /**
     * Filled on the first getText call and returned as is afterwards, so later changes to the
     * sequence do not show in it.
     */
    private StringBuilder cachedText;

    public BrabetiaRenderer(Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Depth-first walk. A Brabetia is returned alone, and containers contribute their members in
     * list order (for a Pair, first then second). Any other kind of sign yields an empty list, so
     * it adds no rectangles.
     */
    private List<Brabetia> collectHieroglyphs(Sign sign) {
        List<Brabetia> glyphs = new ArrayList<>();
        if (sign instanceof Brabetia) {
            glyphs.add((Brabetia)sign);
        } else if (sign instanceof Sequence) {
            List<Sign> seq = ((Sequence)sign).signs;
            for (Sign s : seq) glyphs.addAll(collectHieroglyphs(s));
        } else if (sign instanceof Group) {
            List<Sign> members = ((Group) sign).members;
            for (Sign s : members) glyphs.addAll(collectHieroglyphs(s));
        } else if (sign instanceof Pair) {
            Pair pair = (Pair)sign;
            glyphs.addAll(collectHieroglyphs(pair.first));
            glyphs.addAll(collectHieroglyphs(pair.second));
        } else if (sign instanceof Ligature) {
            for (Sign s: ((Ligature) sign).members) glyphs.addAll(collectHieroglyphs(s));
        }
        return glyphs;
    }

    /**
     * Walks the signs in the same order as collectHieroglyphs and appends each brabetia's
     * GlyphTable entry for its code, so the text lines up with the measured rectangles.
     */
    private StringBuilder buildText(Sign sign) {
        StringBuilder str = new StringBuilder();
        if (sign instanceof Brabetia) {
            Brabetia brabetia = (Brabetia)sign;
            str.append(GlyphTable.entries.get(brabetia.code));
        } else if (sign instanceof Sequence) {
            List<Sign> seq = ((Sequence)sign).signs;
            for (Sign s : seq) str.append(buildText(s));
        } else if (sign instanceof Group) {
            List<Sign> members = ((Group) sign).members;
            for (Sign s : members) str.append(buildText(s));
        } else if (sign instanceof Pair) {
            Pair pair = (Pair)sign;
            str.append(buildText(pair.first));
            str.append(buildText(pair.second));
        } else if (sign instanceof Ligature) {
            for (Sign s: ((Ligature) sign).members) str.append(buildText(s));
        }
        return str;
    }

    /**
     * Placements are indexed by the flattened brabetia position, so the sequence needs at least
     * one placement per brabetia, in the same order.
     */
    @Override
    public RectF[] measure(float dpi, float emSize, float indent) {
        // collect every brabetia of the sequence
        List<Brabetia> allHieroglyphs = new ArrayList<>();
        // Each top-level sign is flattened in turn, which gives the index order that placements
        // follow.
        for (int i =0; i < sequence.signs.size(); i++)
            allHieroglyphs.addAll(collectHieroglyphs(sequence.signs.get(i)));
        RectF[] measurement = new RectF[allHieroglyphs.size()];

        // now apply shifts and scales
        float deltaY =  0;
        // deltaX and deltaY sum, for the glyphs already handled, size times offset percent. Each
        // glyph is therefore shifted by the earlier glyphs' offsets rather than by its own size.
        // For example, with width 20 and offsetX 50 on the first glyph, deltaX is 0 when it is
        // shifted and then becomes 10. A second glyph with offsetX 50 then moves 50*10/100 = 5.
        float deltaX = 0;
        float topShift = 0;
        for (int i = 0; i < allHieroglyphs.size(); i++) {
            Placement placement = sequence.placements.get(i);
            Brabetia brabetia = allHieroglyphs.get(i);
            measurement[i] = GlyphMap.measure(GlyphTable.entries.get(brabetia.code), dpi, emSize, indent);
            // Only the right and bottom edges are multiplied, so the left and top edges stay where
            // they are. For example, right 40 at placement scale 50 becomes 20, and a renderer
            // scale of 200 then brings it back to 40.
            if (placement.getScale() != 100) {
                measurement[i].right *= ((float) placement.getScale() / 100.0f);
                measurement[i].bottom *= ((float) placement.getScale() / 100.0f);
            }
            if (scale != 100) {
                measurement[i].right *= ((float) scale / 100.0f);
                measurement[i].bottom *= ((float) scale / 100.0f);
            }
            if (placement.getOffsetX() != 0) {
                measurement[i].left += (placement.getOffsetX() * deltaX / 100.0f);
                measurement[i].right += (placement.getOffsetX()* deltaX / 100.0f);
            }
            if (placement.getOffsetY() != 0) {
                measurement[i].top += (placement.getOffsetY() * deltaY / 100.0f);
                measurement[i].bottom += (placement.getOffsetY() * deltaY / 100.0f);
            }
            deltaX += (measurement[i].width() * placement.getOffsetX() / 100.0f);
            deltaY += (measurement[i].height() * placement.getOffsetY() / 100.0f);
            // Each negative vertical offset adds its share of the height. For example, height 30
            // with offsetY -20 adds 6. After the loop, every rectangle is moved down by the total.
            if (placement.getOffsetY() < 0) topShift -= (measurement[i].height() * placement.getOffsetY() / 100.0f);
        }
        if (topShift != 0) {
            for (int i = 0; i < allHieroglyphs.size(); i++) {
                measurement[i].top += topShift;
                measurement[i].bottom += topShift;
            }
        }
        return measurement;
    }

    // sums the scaled sizes of all hieroglyphs into one rectangle
    public RectF measureAll(float dpi, float em, float indent) {
        List<Brabetia> allHieroglyphs = new ArrayList<>();
        for (int i =0; i < sequence.signs.size(); i++)
            allHieroglyphs.addAll(collectHieroglyphs(sequence.signs.get(i)));
        float maxWidth = 0;
        float maxHeight = 0;
        RectF measurement = new RectF();
        // Width and height are each multiplied by the placement scale and by a ratio, both in
        // percent. For example, width 40 at scale 50 and width ratio 100 adds 20.
        for (int i = 0; i < allHieroglyphs.size(); i++) {
            Placement placement = sequence.placements.get(i);
            Brabetia brabetia = allHieroglyphs.get(i);
            measurement = GlyphMap.measure(GlyphTable.entries.get(brabetia.code), dpi, em, indent);
            maxWidth += (measurement.width() * placement.getScale() * placement.getWidthRatio() / 100.0f / 100.0f);
            maxHeight += (measurement.height() * placement.getScale() * placement.getHeightRatio() / 100.0f / 100.0f);
        }
        // The result is the last glyph's measured rectangle with right and bottom replaced by the
        // sums, so left and top come from that last measurement. With no brabetia it stays an
        // empty RectF with both sums zero.
        measurement.right = maxWidth;
        measurement.bottom = maxHeight;
        // The renderer-wide scale is applied once, to the totals, after the per-placement scales.
        if (scale != 100) {
            measurement.right *= ((float) scale / 100.0f);
            measurement.bottom *= ((float) scale / 100.0f);
        }
        return measurement;
    }

    @Override
    public StringBuilder getText() {
        // Built only once; later calls return the same builder object.
        if (cachedText == null) {
            cachedText = new StringBuilder();
            for (Sign sign : sequence.signs)
                cachedText.append(buildText(sign));
        }
        return cachedText;
    }

    @Override
    public BrabetiaRenderer clone() {
        // Only the sequence is shared. Scale returns to 100, rotation is null and the text cache
        // starts empty in the copy.
        return new BrabetiaRenderer(this.sequence);
    }
}
