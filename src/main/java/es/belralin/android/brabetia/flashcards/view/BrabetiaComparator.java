/*
 * Orders graphemes for the statistics list by how much their tally count has grown, largest first.
 * Each compare finds the matching LetterCount by letter and spelling with a linear scan of the
 * adapter's stats. A grapheme with no entry counts as zero.
 */
package es.belralin.android.brabetia.flashcards.view;

import app.glyphlayout.Grapheme;
import app.glyphlayout.LetterTally.LetterCount;

import java.util.Comparator;
import java.util.Iterator;

class BrabetiaComparator implements Comparator<Grapheme> {
	final FlashStatsLiteralListView.StatsAdapter statsAdapter;

	BrabetiaComparator(FlashStatsLiteralListView.StatsAdapter statsAdapter) {
		this.statsAdapter = statsAdapter;
	}
	
	@Override
	public int compare(Grapheme first, Grapheme second) {
		LetterCount lc1 = null, lc2 = null;

		Iterator<LetterCount> it = statsAdapter.stats.iterator();
		while (it.hasNext()) {
			final LetterCount lc = it.next();
			// A LetterCount matches only when both the letter and the spelling agree, so two forms
			// of the same letter keep separate entries.
			if (lc.getLetter().charValue() == first.letter && first.getSpelling().equals(lc.getForm()))
				lc1 = lc;
			if (lc.getLetter().charValue() == second.letter && second.getSpelling().equals(lc.getForm()))
				lc2 = lc;
			if (lc1 != null && lc2 != null)
				break;
		}

		final int delta1 = lc1 == null ? 0 : lc1.getCount() - lc1.getInitialCount();
		final int delta2 = lc2 == null ? 0 : lc2.getCount() - lc2.getInitialCount();

		final int value1 = lc1 == null ? 0 : lc1.getCount();
		final int value2 = lc2 == null ? 0 : lc2.getCount();

		// Growth since the initial count decides first, and the current count breaks ties, both
		// descending. For example, deltas 3 and 1 return -1, so the first grapheme sorts ahead.
		if (delta1 == delta2)
			return value1 == value2 ? 0 : (value1 >= value2 ? -1 : 1);
		else
			return delta1 >= delta2 ? -1 : 1;
	}
}
