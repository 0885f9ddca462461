/*
 * Builds one static lookup from string codes to glyph characters. The 51 sign codes each get their
 * own character, running from E000 to E032 in the order listed, so no two codes share one. The
 * phonetic keys then reuse the character of a code already entered. GlyphMap and LiteralSets read
 * it by code, and keys are case-sensitive.
 */
package app.brabetia;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each sign code to the letter that keys its glyph across the app: the Gardiner codes of the
 * literal sets, and the phonetic codes that the splash schema uses.
 */
public class GlyphTable {

    /**
     * Filled once by the static block when the class initializes. Both a code and its phonetic
     * aliases map to the same Character, so a lookup by either finds the same glyph.
     */
    public static final Map<String, Character> entries = new HashMap<>();

    static {
        entries.put("G1", '\uE000');
        entries.put("M17", '\uE001');
        entries.put("Z4", '\uE002');
        entries.put("D36", '\uE003');
        entries.put("G43", '\uE004');
        entries.put("D58", '\uE005');
        entries.put("Q3", '\uE006');
        entries.put("I9", '\uE007');
        entries.put("G17", '\uE008');
        entries.put("N35", '\uE009');
        entries.put("D21", '\uE00A');
        entries.put("O4", '\uE00B');
        entries.put("V28", '\uE00C');
        entries.put("Aa1", '\uE00D');
        entries.put("F32", '\uE00E');
        entries.put("O34", '\uE00F');
        entries.put("S29", '\uE010');
        entries.put("N37", '\uE011');
        entries.put("N29", '\uE012');
        entries.put("V31", '\uE013');
        entries.put("W11", '\uE014');
        entries.put("X1", '\uE015');
        entries.put("V13", '\uE016');
        entries.put("D46", '\uE017');
        entries.put("I10", '\uE018');
        entries.put("G40", '\uE019');
        entries.put("E23", '\uE01A');
        entries.put("D4", '\uE01B');
        entries.put("O1", '\uE01C');
        entries.put("D28", '\uE01D');
        entries.put("Y5", '\uE01E');
        entries.put("N41", '\uE01F');
        entries.put("F34", '\uE020');
        entries.put("Q1", '\uE021');
        entries.put("S34", '\uE022');
        entries.put("F35", '\uE023');
        entries.put("R8", '\uE024');
        entries.put("N14", '\uE025');
        entries.put("L1", '\uE026');
        entries.put("R4", '\uE027');
        entries.put("S40", '\uE028');
        entries.put("S42", '\uE029');
        entries.put("D10", '\uE02A');
        entries.put("G26", '\uE02B');
        entries.put("C10", '\uE02C');
        entries.put("Y1", '\uE02D');
        entries.put("E6", '\uE02E');
        entries.put("R7", '\uE02F');
        entries.put("S3", '\uE030');
        entries.put("O10", '\uE031');
        entries.put("B1", '\uE032');
        // The aliases must stay after the codes they copy. Moved above them, get would return null
        // and the alias would be stored as null. Two-letter keys such as "st" and "ib" are whole
        // keys, not pairs of aliases.
        entries.put("d", entries.get("D46"));
        entries.put("a", entries.get("D36"));
        entries.put("m", entries.get("G17"));
        entries.put("i", entries.get("M17"));
        entries.put("n", entries.get("N35"));
        entries.put("t", entries.get("X1"));
        entries.put("f", entries.get("I9"));
        entries.put("r", entries.get("D21"));
        entries.put("q", entries.get("N29"));
        entries.put("s", entries.get("S29"));
        entries.put("st", entries.get("Q1"));
        entries.put("ib", entries.get("F34"));
    }
}
