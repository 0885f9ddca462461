/*
 * Converts text between three transliteration schemes through parallel letter tables, where the
 * same index names the same letter in every table. transliterate picks the source and destination
 * tables, then replaces each character that matches a source entry with the destination entry at
 * that index. Characters that match no entry pass through unchanged.
 */
package app.translit;

public class Transliterator {

    public static String transliterate(Transliterator.Scheme sourceScheme, Transliterator.Scheme destScheme, String text) {
        // Equal schemes return the input object itself. A null source scheme throws
        // NullPointerException here.
        if (sourceScheme.equals(destScheme))
            return text; // nothing required

        String result = "";
        String[] sourceLetters = null;
        String[] destLetters = null;

        //determine source scheme table
        switch (sourceScheme) {
            case COMPUTER:
                sourceLetters = computerLetters;
                break;
            case EUROPEAN:
                sourceLetters = europeanLetters;
                break;
            case BRITISH:
                sourceLetters = britishLetters;
                break;
        }

        //determine destination scheme table
        switch (destScheme) {
            case COMPUTER:
                destLetters = computerLetters;
                break;
            case EUROPEAN:
                destLetters = europeanLetters;
                break;
            case BRITISH:
                destLetters = britishLetters;
                break;
        }

        // do the transformation
        for (int textIndex = 0; textIndex < text.length(); textIndex++) {
            boolean foundOne = false;
            // Only the first char of each source entry is compared, and the scan starts at index
            // 0, so when a letter appears twice the earlier index wins. For example, computer 'H'
            // is found at index 12 and is replaced by the destination table's entry 12.
            for (int sLetterIndex = 0; sLetterIndex < sourceLetters.length; sLetterIndex++) {
                String sLetter = sourceLetters[sLetterIndex];
                if (sLetter.charAt(0) == text.charAt(textIndex)) {
                    //have one! substitute letter
                    result += destLetters[sLetterIndex];
                    foundOne = true;
                    break;
                }
            }
            if (!foundOne)
                result += text.charAt(textIndex); // letter not defined in source table is copied unchanged
        }
        return result;
    }

    /**
     * Each value selects one of the three letter tables below.
     */
    public enum Scheme {
        COMPUTER,
        EUROPEAN,
        BRITISH
    }

    /**
     * All three tables have 25 entries in matching order. The source index is used directly on the
     * destination table, so they must stay the same length and aligned.
     */
    public static final String[] britishLetters = new String[] {"\ua722","\u1f30","y","\ua724","w","b","p","f","m","n","r","h","\u1e25","\u1e2b","\u1e96","s","s","\u0161","\u1e33","k","g","t","\u1e6f","d","\u1e0f"};
    public static final String[] europeanLetters = new String[] {"\ua722","j","y","\ua724","w","b","p","f","m","n","r","h","\u1e25","\u1e2b","\u1e96","z","s","\u0161","q","k","g","t","\u1e6f","d","\u1e0f"};
    public static final String[] computerLetters = new String[] {"A","i","y","a","w","b","p","f","m","n","r","h","H","x","X","z","s","S","q","k","g","t","T","d","D"};

}
