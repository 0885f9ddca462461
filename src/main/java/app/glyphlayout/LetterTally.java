/*
 * Tallies occurrences of graphemes in four lists, one per literal kind, and records how many of
 * those occurrences were flagged initial. addOccurrence picks the list for the given LiteralKind
 * and looks up an entry that matches both letter and spelling. It then increments that entry or
 * appends a new one. The lists and total are read and replaced through getters and setters, and
 * the total is set from outside.
 */
package app.glyphlayout;

import c.b.a.a_2;
import c.b.a.n;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@n
public class LetterTally implements Serializable {
    /**
     * One list per LiteralKind. Entries stay unique by letter and form as long as only
     * addOccurrence adds to them.
     */
    private List<LetterCount> uniliterals;
    private List<LetterCount> biliterals;
    private List<LetterCount> triliterals;
    private List<LetterCount> multiliterals;
    /**
     * Boxed, so it stays null until setTotal is called.
     */
    private Integer total;

    public LetterTally() {
        uniliterals = new ArrayList<>();
        biliterals = new ArrayList<>();
        triliterals = new ArrayList<>();
        multiliterals = new ArrayList<>();
    }

    /**
     * Linear search that returns the first entry whose letter and form both match. The == compares
     * a Character with a char, which unboxes the entry's letter, so an entry with a null letter
     * throws NullPointerException, and so does a grapheme with a null spelling.
     */
    private LetterCount findEntry (List<LetterCount> where, Grapheme glyph) {
        for (LetterCount entry : where) {
            if ((entry.getLetter() == glyph.getLetter()) && (glyph.getSpelling().equals(entry.getForm())))
                return entry;
        }
        return null;
    }

    public List<LetterCount> getBiliterals() {
        return biliterals;
    }

    public void setBiliterals(List<LetterCount> biliterals) {
        this.biliterals = biliterals;
    }

    public List<LetterCount> getMultiliterals() {
        return multiliterals;
    }

    public void setMultiliterals(List<LetterCount> multiliterals) {
        this.multiliterals = multiliterals;
    }

    public List<LetterCount> getTriliterals() {
        return triliterals;
    }

    public void setTriliterals(List<LetterCount> triliterals) {
        this.triliterals = triliterals;
    }

    public List<LetterCount> getUniliterals() {
        return uniliterals;
    }

    public void setUniliterals(List<LetterCount> uniliterals) {
        this.uniliterals = uniliterals;
    }

    public void addOccurrence(Grapheme.LiteralKind type, Grapheme glyph, boolean initial) {
        List<LetterCount> where = null;
        // A null type makes this switch throw NullPointerException. Each of the four kinds selects
        // its own list.
        switch (type) {
            case BILITERAL: where = biliterals; break;
            case MULTILITERAL: where = multiliterals; break;
            case TRILITERAL: where = triliterals; break;
            case UNILITERAL: where = uniliterals; break;
        }

        LetterCount entry = findEntry(where, glyph); // see if a perfect match (letter and form) exists

        // A first occurrence flagged initial gives count 1 and initialCount 1. A second occurrence
        // that is not initial then makes count 2 with initialCount still 1.
        if (entry == null) {
            // new entry
            entry = new LetterCount();
            entry.setLetter(glyph.getLetter());
            entry.setForm(glyph.getSpelling());
            entry.setCount(1);
            entry.setInitialCount(initial ? 1 : 0);
            where.add(entry);
        } else {
            // existing entry
            entry.setCount(entry.getCount() + 1);
            if (initial) entry.setInitialCount(entry.getInitialCount() + 1);
        }
    }


    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotal() {
        return total;

    }

    @n
    public static class LetterCount implements Serializable {
        @a_2
        private Character letter;
        private String form;
        @a_2
        private int count;
        @a_2
        private int initialCount;

        public int getInitialCount() {
            return initialCount;
        }

        public void setInitialCount(int initialCount) {
            this.initialCount = initialCount;
        }

        public void setLetter(Character letter) {
            this.letter = letter;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public Character getLetter() {
            return letter;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getForm() {
            return form;
        }
    }
}
