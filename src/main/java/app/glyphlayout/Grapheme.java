/*
 * Plain holder for one written sign: its letter, code, spelling and pronunciation, read through
 * getters. It also declares the LiteralKind enum that LetterTally uses to choose a tally list.
 */
package app.glyphlayout;

public class Grapheme {
    public char letter;
    public String code;
    public String spelling;
    public String pronunciation;

    public enum LiteralKind {UNILITERAL, BILITERAL, TRILITERAL, MULTILITERAL};

    public String getPronunciation() {
        return pronunciation;
    }

    public String getCode() {
        return code;
    }

    public char getLetter() {
        return letter;
    }

    public String getLetterString() {
        return String.valueOf(letter);
    }

    public String getSpelling() {
        return spelling;
    }
}
