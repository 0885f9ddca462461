/*
 * Process-wide singleton owning the current LetterTally. save writes it to the default
 * SharedPreferences as nested JSON, and load parses that back into a fresh tally that then
 * replaces the field. The row layout in toJson and the index reads in fromJson must stay in step,
 * as must the order of the four kinds in save and load.
 */
package app.translit;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import app.glyphlayout.LetterTally;
import app.glyphlayout.LetterTally.LetterCount;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the transliteration typeface and the one letter tally, which it keeps in the default
 * SharedPreferences.
 */
public class FontProvider {

    private static final String TALLY_KEY = "letterTally";

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static FontProvider instance;

    /**
     * load replaces this object, so a reference taken earlier from getLetterTally keeps the old
     * tally.
     */
    private LetterTally letterTally = new LetterTally();

    public static synchronized FontProvider getInstance() {
        if (instance == null) {
            instance = new FontProvider();
        }
        return instance;
    }

    public Typeface getTypeface(Context context) {
        // The same Typeface.SERIF for every context.
        return Typeface.SERIF;
    }

    public LetterTally getLetterTally() {
        return letterTally;
    }

    /**
     * Stores the tally as four JSON arrays (uni, bi, tri, multi) of [letter, form, count,
     * initialCount] rows.
     */
    public void save(Context context) {
        JSONArray kinds = new JSONArray();
        kinds.put(toJson(letterTally.getUniliterals()));
        kinds.put(toJson(letterTally.getBiliterals()));
        kinds.put(toJson(letterTally.getTriliterals()));
        kinds.put(toJson(letterTally.getMultiliterals()));
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(TALLY_KEY, kinds.toString()).commit();
    }

    /**
     * Reads back what save stored; with nothing stored the tally is empty.
     */
    public void load(Context context) {
        String stored = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(TALLY_KEY, "[[],[],[],[]]");
        LetterTally tally = new LetterTally();
        try {
            JSONArray kinds = new JSONArray(stored);
            tally.setUniliterals(fromJson(kinds.getJSONArray(0)));
            tally.setBiliterals(fromJson(kinds.getJSONArray(1)));
            tally.setTriliterals(fromJson(kinds.getJSONArray(2)));
            tally.setMultiliterals(fromJson(kinds.getJSONArray(3)));
        } catch (JSONException e) {
            // Malformed stored JSON becomes an unchecked exception. letterTally is untouched,
            // because the assignment below runs only after a full parse.
            throw new IllegalStateException(e);
        }
        letterTally = tally;
    }

    private static JSONArray toJson(List<LetterCount> counts) {
        JSONArray rows = new JSONArray();
        for (LetterCount count : counts) {
            JSONArray row = new JSONArray();
            // The letter is stored as a one-character string. fromJson reads charAt(0), which
            // throws on an empty string.
            row.put(String.valueOf(count.getLetter()));
            row.put(count.getForm());
            row.put(count.getCount());
            row.put(count.getInitialCount());
            rows.put(row);
        }
        return rows;
    }

    private static List<LetterCount> fromJson(JSONArray rows) throws JSONException {
        List<LetterCount> counts = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            LetterCount count = new LetterCount();
            // Indexes 0 to 3 must match the put order in toJson.
            count.setLetter(row.getString(0).charAt(0));
            count.setForm(row.getString(1));
            count.setCount(row.getInt(2));
            count.setInitialCount(row.getInt(3));
            counts.add(count);
        }
        return counts;
    }
}
