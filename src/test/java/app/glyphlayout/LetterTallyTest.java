/*
 * Checks LetterTally's counting and persistence. addOccurrence files each grapheme under its
 * literal kind, one entry per letter-and-spelling pair in insertion order, counting every
 * occurrence and, separately, those flagged true. The second test round-trips a filled tally
 * through Java serialization.
 */
package app.glyphlayout;

import static org.junit.Assert.assertEquals;

import app.glyphlayout.Grapheme.LiteralKind;
import app.glyphlayout.LetterTally.LetterCount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;

/** The tally the flash cards and statistics rest on. */
public class LetterTallyTest {

    /**
     * Sets the two fields directly, so each grapheme differs only in letter and spelling.
     */
    private static Grapheme grapheme(char letter, String spelling) {
        Grapheme g = new Grapheme();
        g.letter = letter;
        g.spelling = spelling;
        return g;
    }

    private static void assertCounts(int count, int initial, LetterCount entry) {
        assertEquals(count, entry.getCount());
        assertEquals(initial, entry.getInitialCount());
    }

    @Test
    public void oneEntryPerLetterAndSpellingInEachKind() {
        LetterTally tally = new LetterTally();
        Grapheme a = grapheme('a', "A");
        tally.addOccurrence(LiteralKind.UNILITERAL, a, true);
        tally.addOccurrence(LiteralKind.UNILITERAL, a, false);
        // A fresh Grapheme with the same letter and spelling joins the first entry, so entries are
        // matched by value, not by object.
        tally.addOccurrence(LiteralKind.UNILITERAL, grapheme('a', "A"), true);
        // Same letter with another spelling, another letter with the same spelling: new entries.
        tally.addOccurrence(LiteralKind.UNILITERAL, grapheme('a', "i"), false);
        tally.addOccurrence(LiteralKind.UNILITERAL, grapheme('b', "A"), true);
        // The same letter in another kind is counted there only.
        tally.addOccurrence(LiteralKind.BILITERAL, a, false);

        List<LetterCount> uni = tally.getUniliterals();
        assertEquals(3, uni.size());
        // The first entry took three occurrences, two of them flagged true: count 3, initial count
        // 2.
        assertCounts(3, 2, uni.get(0));
        assertEquals("A", uni.get(0).getForm());
        assertEquals('a', (char) uni.get(0).getLetter());
        // ('a', "i") came once flagged false, giving 1 and 0. ('b', "A") came once flagged true,
        // giving 1 and 1.
        assertCounts(1, 0, uni.get(1));
        assertCounts(1, 1, uni.get(2));
        assertEquals(1, tally.getBiliterals().size());
        assertCounts(1, 0, tally.getBiliterals().get(0));
        assertEquals(0, tally.getTriliterals().size());
        assertEquals(0, tally.getMultiliterals().size());
    }

    @Test
    public void aTallyWithEntriesSerializes() throws Exception {
        LetterTally tally = new LetterTally();
        tally.addOccurrence(LiteralKind.TRILITERAL, grapheme('x', "nfr"), true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(tally);
        }
        LetterTally read = (LetterTally) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertCounts(1, 1, read.getTriliterals().get(0));
    }
}
