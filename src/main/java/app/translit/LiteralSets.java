/*
 * Static tables of signs, each row a Gardiner code, a spelling and a reading aid. These are turned
 * once, at class load, into unmodifiable Grapheme lists. Each grapheme's glyph character is looked
 * up in GlyphTable by its code. The getters choose which lists a given set number sees.
 */
package app.translit;

import app.brabetia.GlyphTable;
import app.glyphlayout.Grapheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The literal sets chosen by prefHieroSet: set 0 holds the uniliterals, biliterals and
 * triliterals, set 1 adds the multiliterals. Each sign is its Gardiner code, its spelling in the
 * computer transliteration and a short reading aid.
 */
public class LiteralSets {

    /**
     * Spellings are case-sensitive: "h" and "H", or "s" and "S", are different signs.
     */
    private static final String[][] UNILITERALS = {
            {"G1", "A", "ah, a glottal stop (vulture)"},
            {"M17", "i", "i as in 'ink' (reed leaf)"},
            {"Z4", "y", "y as in 'yes' (two strokes)"},
            {"D36", "a", "a deep 'ah' from the throat (arm)"},
            {"G43", "w", "w or oo (quail chick)"},
            {"D58", "b", "b (foot)"},
            {"Q3", "p", "p (stool)"},
            {"I9", "f", "f (horned viper)"},
            {"G17", "m", "m (owl)"},
            {"N35", "n", "n (water)"},
            {"D21", "r", "r (mouth)"},
            {"O4", "h", "h as in 'hat' (shelter)"},
            {"V28", "H", "a strong breathy h (wick)"},
            {"Aa1", "x", "kh as in Scottish 'loch' (placenta)"},
            {"F32", "X", "a softer kh (belly and udder)"},
            {"O34", "z", "z (door bolt)"},
            {"S29", "s", "s (folded cloth)"},
            {"N37", "S", "sh (pool)"},
            {"N29", "q", "q, a k far back in the throat (hill)"},
            {"V31", "k", "k (basket)"},
            {"W11", "g", "g as in 'go' (jar stand)"},
            {"X1", "t", "t (bread loaf)"},
            {"V13", "T", "tj, like 'ch' (tethering rope)"},
            {"D46", "d", "d (hand)"},
            {"I10", "D", "dj, like 'j' in 'jam' (cobra)"}
    };

    private static final String[][] BILITERALS = {
            {"G40", "pA", "pa (pintail in flight)"},
            {"E23", "rw", "ru (lion)"},
            {"D4", "ir", "ir (eye)"},
            {"O1", "pr", "per (house)"},
            {"D28", "kA", "ka (raised arms)"},
            {"Y5", "mn", "men (game board)"},
            {"N41", "Hm", "hem (well)"},
            {"F34", "ib", "ib (heart)"},
            {"Q1", "st", "set (seat)"}
    };

    private static final String[][] TRILITERALS = {
            {"S34", "anx", "ankh (sandal strap)"},
            {"F35", "nfr", "nefer (heart and windpipe)"},
            {"R8", "nTr", "netjer (flag on a pole)"},
            {"N14", "sbA", "seba (star)"},
            {"L1", "xpr", "kheper (scarab beetle)"},
            {"R4", "Htp", "hetep (loaf on a mat)"},
            {"S40", "wAs", "was (sceptre)"},
            {"S42", "sxm", "sekhem (sceptre of power)"}
    };

    private static final String[][] MULTILITERALS = {
            {"D10", "wDAt", "wedjat (eye of Horus)"},
            {"G26", "DHwty", "djehuty, Thoth (ibis on a standard)"},
            {"C10", "mAat", "maat (goddess with feather)"},
            {"Y1", "mDAt", "medjat (papyrus roll)"},
            {"E6", "ssmt", "sesemet (horse)"},
            {"R7", "snTr", "senetjer (bowl of incense)"},
            {"S3", "dSrt", "desheret (red crown)"},
            {"O10", "Hwt-Hr", "hut-hor, Hathor (falcon in an enclosure)"}
    };

    /**
     * These must stay below the arrays. Static fields initialize in text order, so declaring them
     * earlier would pass null to graphemes and throw NullPointerException.
     */
    private static final List<Grapheme> uniliterals = graphemes(UNILITERALS);
    private static final List<Grapheme> biliterals = graphemes(BILITERALS);
    private static final List<Grapheme> triliterals = graphemes(TRILITERALS);
    private static final List<Grapheme> multiliterals = graphemes(MULTILITERALS);

    /**
     * Every code here must be a key in GlyphTable, or the grapheme's letter is null. Callers
     * cannot change the returned list.
     */
    private static List<Grapheme> graphemes(String[][] signs) {
        List<Grapheme> list = new ArrayList<>();
        for (String[] sign : signs) {
            Grapheme grapheme = new Grapheme();
            grapheme.letter = GlyphTable.entries.get(sign[0]);
            grapheme.code = sign[0];
            grapheme.spelling = sign[1];
            grapheme.pronunciation = sign[2];
            list.add(grapheme);
        }
        return Collections.unmodifiableList(list);
    }

    public static List<Grapheme> getUniliterals(int set) {
        // The same list is returned for every set value.
        return uniliterals;
    }

    public static List<Grapheme> getBiliterals(int set) {
        return biliterals;
    }

    public static List<Grapheme> getTriliterals(int set) {
        return triliterals;
    }

    public static List<Grapheme> getMultiliterals(int set) {
        // Only set 1 gets the multiliterals. Set 0 and any other value get an immutable empty
        // list.
        return set == 1 ? multiliterals : Collections.<Grapheme>emptyList();
    }
}
