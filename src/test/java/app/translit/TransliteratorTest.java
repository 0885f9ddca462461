/*
 * Checks Transliterator.transliterate between the computer, European and British schemes. The
 * three alphabet strings are parallel, 25 characters each, and converting the whole computer
 * string must give the other two position by position.
 */
package app.translit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.translit.Transliterator.Scheme;

import org.junit.Test;

/** The transliteration schemes every card, list and statistic is written in. */
public class TransliteratorTest {

    /** The whole computer alphabet, in the order of the tables. */
    static final String COMPUTER = "AiyawbpfmnrhHxXzsSqkgtTdD";
    /**
     * Same order as COMPUTER. Here i becomes j.
     */
    static final String EUROPEAN =
            "\ua722jy\ua724wbpfmnrh\u1e25\u1e2b\u1e96zs\u0161qkgt\u1e6fd\u1e0f";
    /**
     * Both z and s of the computer alphabet become s here.
     */
    static final String BRITISH =
            "\ua722\u1f30y\ua724wbpfmnrh\u1e25\u1e2b\u1e96ss\u0161\u1e33kgt\u1e6fd\u1e0f";

    @Test
    public void computerLettersBecomeEuropeanAndBritish() {
        assertEquals(EUROPEAN, Transliterator.transliterate(Scheme.COMPUTER, Scheme.EUROPEAN, COMPUTER));
        assertEquals(BRITISH, Transliterator.transliterate(Scheme.COMPUTER, Scheme.BRITISH, COMPUTER));
        // The European-to-computer direction turns j back into i.
        assertEquals("iw", Transliterator.transliterate(Scheme.EUROPEAN, Scheme.COMPUTER, "jw"));
    }

    @Test
    public void otherCharactersAreCopiedAndTheSameSchemeKeepsTheText() {
        // The digit, space, hyphen and full stop pass through unchanged, while H and w are
        // converted as in the tables.
        assertEquals("\u1e25wt-\u1e25r 1.",
                Transliterator.transliterate(Scheme.COMPUTER, Scheme.BRITISH, "Hwt-Hr 1."));
        String text = "Hwt-Hr";
        // With equal schemes the very same String object comes back, not a copy.
        assertSame(text, Transliterator.transliterate(Scheme.EUROPEAN, Scheme.EUROPEAN, text));
    }
}
