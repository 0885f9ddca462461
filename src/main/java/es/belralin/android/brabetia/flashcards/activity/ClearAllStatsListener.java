/*
 * Dialog click handler that wipes every statistics list at once. It replaces the uniliteral,
 * biliteral, triliteral and multiliteral lists in the letter tally with new empty lists, saves
 * through the provider with the activity as argument, then asks the activity's stats fragment to
 * redraw.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.content.DialogInterface;

import app.translit.FontProvider;

import java.util.ArrayList;

class ClearAllStatsListener implements DialogInterface.OnClickListener {
    final FlashStatisticsActivity activity;
    final FontProvider stats;

    ClearAllStatsListener(FlashStatisticsActivity activity,
            FontProvider statsProvider) {
        this.activity = activity;
        this.stats = statsProvider;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        stats.getLetterTally().setUniliterals(new ArrayList<>());
        stats.getLetterTally().setBiliterals(new ArrayList<>());
        stats.getLetterTally().setTriliterals(new ArrayList<>());
        stats.getLetterTally().setMultiliterals(new ArrayList<>());
        stats.save(activity);
        activity.statsFragment.refreshStats();
    }

}
