/*
 * Static map from glyph characters to drawable ids. It is keyed by the characters GlyphTable
 * assigns to each sign code, and it gives glyph bounds that depend only on point size and
 * resolution.
 */
package app.translit;

import android.graphics.RectF;

import app.brabetia.GlyphTable;

import es.belralin.android.brabetia.flashcards.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each glyph letter to its drawable. Every glyph is drawn on a square em tile, so its bounds
 * are one em at the given point size and resolution.
 */
public class GlyphMap {

    /**
     * Only sign codes are listed. A phonetic alias shares its code's character, so it finds the
     * same drawable.
     */
    public static final Map<Character, Integer> glyphs = new HashMap<>();

    static {
        // Reading GlyphTable.entries initializes that class first, so its characters exist here. A
        // code absent from it would become a null key.
        glyphs.put(GlyphTable.entries.get("G1"), R.drawable.sign_g1);
        glyphs.put(GlyphTable.entries.get("M17"), R.drawable.sign_m17);
        glyphs.put(GlyphTable.entries.get("Z4"), R.drawable.sign_z4);
        glyphs.put(GlyphTable.entries.get("D36"), R.drawable.sign_d36);
        glyphs.put(GlyphTable.entries.get("G43"), R.drawable.sign_g43);
        glyphs.put(GlyphTable.entries.get("D58"), R.drawable.sign_d58);
        glyphs.put(GlyphTable.entries.get("Q3"), R.drawable.sign_q3);
        glyphs.put(GlyphTable.entries.get("I9"), R.drawable.sign_i9);
        glyphs.put(GlyphTable.entries.get("G17"), R.drawable.sign_g17);
        glyphs.put(GlyphTable.entries.get("N35"), R.drawable.sign_n35);
        glyphs.put(GlyphTable.entries.get("D21"), R.drawable.sign_d21);
        glyphs.put(GlyphTable.entries.get("O4"), R.drawable.sign_o4);
        glyphs.put(GlyphTable.entries.get("V28"), R.drawable.sign_v28);
        glyphs.put(GlyphTable.entries.get("Aa1"), R.drawable.sign_aa1);
        glyphs.put(GlyphTable.entries.get("F32"), R.drawable.sign_f32);
        glyphs.put(GlyphTable.entries.get("O34"), R.drawable.sign_o34);
        glyphs.put(GlyphTable.entries.get("S29"), R.drawable.sign_s29);
        glyphs.put(GlyphTable.entries.get("N37"), R.drawable.sign_n37);
        glyphs.put(GlyphTable.entries.get("N29"), R.drawable.sign_n29);
        glyphs.put(GlyphTable.entries.get("V31"), R.drawable.sign_v31);
        glyphs.put(GlyphTable.entries.get("W11"), R.drawable.sign_w11);
        glyphs.put(GlyphTable.entries.get("X1"), R.drawable.sign_x1);
        glyphs.put(GlyphTable.entries.get("V13"), R.drawable.sign_v13);
        glyphs.put(GlyphTable.entries.get("D46"), R.drawable.sign_d46);
        glyphs.put(GlyphTable.entries.get("I10"), R.drawable.sign_i10);
        glyphs.put(GlyphTable.entries.get("G40"), R.drawable.sign_g40);
        glyphs.put(GlyphTable.entries.get("E23"), R.drawable.sign_e23);
        glyphs.put(GlyphTable.entries.get("D4"), R.drawable.sign_d4);
        glyphs.put(GlyphTable.entries.get("O1"), R.drawable.sign_o1);
        glyphs.put(GlyphTable.entries.get("D28"), R.drawable.sign_d28);
        glyphs.put(GlyphTable.entries.get("Y5"), R.drawable.sign_y5);
        glyphs.put(GlyphTable.entries.get("N41"), R.drawable.sign_n41);
        glyphs.put(GlyphTable.entries.get("F34"), R.drawable.sign_f34);
        glyphs.put(GlyphTable.entries.get("Q1"), R.drawable.sign_q1);
        glyphs.put(GlyphTable.entries.get("S34"), R.drawable.sign_s34);
        glyphs.put(GlyphTable.entries.get("F35"), R.drawable.sign_f35);
        glyphs.put(GlyphTable.entries.get("R8"), R.drawable.sign_r8);
        glyphs.put(GlyphTable.entries.get("N14"), R.drawable.sign_n14);
        glyphs.put(GlyphTable.entries.get("L1"), R.drawable.sign_l1);
        glyphs.put(GlyphTable.entries.get("R4"), R.drawable.sign_r4);
        glyphs.put(GlyphTable.entries.get("S40"), R.drawable.sign_s40);
        glyphs.put(GlyphTable.entries.get("S42"), R.drawable.sign_s42);
        glyphs.put(GlyphTable.entries.get("D10"), R.drawable.sign_d10);
        glyphs.put(GlyphTable.entries.get("G26"), R.drawable.sign_g26);
        glyphs.put(GlyphTable.entries.get("C10"), R.drawable.sign_c10);
        glyphs.put(GlyphTable.entries.get("Y1"), R.drawable.sign_y1);
        glyphs.put(GlyphTable.entries.get("E6"), R.drawable.sign_e6);
        glyphs.put(GlyphTable.entries.get("R7"), R.drawable.sign_r7);
        glyphs.put(GlyphTable.entries.get("S3"), R.drawable.sign_s3);
        glyphs.put(GlyphTable.entries.get("O10"), R.drawable.sign_o10);
        glyphs.put(GlyphTable.entries.get("B1"), R.drawable.sign_b1);
    }

    /**
     * Bounds of the glyph at pointSize points, xDpi and yDpi dots per inch.
     */
    public static RectF getBounds(char letter, float xDpi, float yDpi, float pointSize) {
        // letter does not affect the result, and the rect is anchored at 0,0. Example: 12 pt at
        // 240 dpi gives 40 px a side.
        return new RectF(0, 0, pointSize * xDpi / 72f, pointSize * yDpi / 72f);
    }

    /**
     * Bounds of the glyph at pointSize points and dpi, shifted right by indent.
     */
    public static RectF measure(Character letter, float dpi, float pointSize, float indent) {
        // Uses one dpi for both axes. Passing the Character to the char parameter unboxes it, so a
        // null letter throws NullPointerException.
        RectF bounds = getBounds(letter, dpi, dpi, pointSize);
        // Example: indent 5 on a 40 px tile gives left 5 and right 45.
        bounds.offset(indent, 0);
        return bounds;
    }
}
