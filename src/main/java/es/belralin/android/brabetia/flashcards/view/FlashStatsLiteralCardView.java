/*
 * Builds the statistics card for one literal kind. populateStats reads the chosen set number from
 * the default shared preferences, picks the tally list and the literal list that match
 * literalType, keeps only literals with a non-zero count, and hands them with the full stats to
 * the child list view with id statsView. setLiteralType must be called before populateStats, since
 * a switch on a null literalType throws a NullPointerException.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.glyphlayout.Grapheme;
import app.glyphlayout.Grapheme.LiteralKind;
import app.glyphlayout.LetterTally;
import app.glyphlayout.LetterTally.LetterCount;
import app.translit.LiteralSets;

import es.belralin.android.brabetia.flashcards.R;

import java.util.ArrayList;
import java.util.List;

public class FlashStatsLiteralCardView extends LinearLayout {
	
	protected LiteralKind literalType;

	public FlashStatsLiteralCardView(Context context) {
		super(context);
	}
	public FlashStatsLiteralCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void populateStats(LetterTally letterTally) {
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(getContext());
		// The set number is stored as a string; when the key is absent, set 0 is used.
		String sHieroSet = preferences.getString("prefHieroSet", "0");
		List<Grapheme> literals = null;
		List<LetterCount> stats = null;
		// Integer.valueOf throws NumberFormatException if the stored value is not a decimal
		// integer.
		int hieroSet = Integer.valueOf(sHieroSet);
		switch (this.literalType) {
		case UNILITERAL:
			stats = letterTally.getUniliterals();
			literals = LiteralSets.getUniliterals(hieroSet);
			break;
		case BILITERAL:
			stats = letterTally.getBiliterals();
			literals = LiteralSets.getBiliterals(hieroSet);
			break;
		case TRILITERAL:
			stats = letterTally.getTriliterals();
			literals = LiteralSets.getTriliterals(hieroSet);
			break;
		case MULTILITERAL:
			stats = letterTally.getMultiliterals();
			literals = LiteralSets.getMultiliterals(hieroSet);
			break;
		default:
			literals = null;
			break;
		}
		List<Grapheme> statLiterals = new ArrayList<Grapheme>();
		for (Grapheme literal : literals) {
			boolean found = false;
			for (LetterCount stat : stats) {
				// A stat matches on its letter plus a form equal to the literal's spelling. The
				// first match ends the search, so a matching entry with count 0 leaves the literal
				// out even if a later entry would also match.
				if (stat.getLetter() == literal.letter &&
					literal.getSpelling().equals(stat.getForm())) {
					found = stat.getCount() != 0;
					break;
				}
			}
			if (found) {
				// The literal is in the statistics with a non-zero count
				statLiterals.add(literal);
			}
		}
		final FlashStatsLiteralListView statsView = (FlashStatsLiteralListView) findViewById(R.id.statsView);
		statsView.setStats(statLiterals, stats);
	}

	public LiteralKind getLiteralType() {
		return literalType;
	}

	public void setLiteralType(LiteralKind literalType) {
		this.literalType = literalType;
	}
}
