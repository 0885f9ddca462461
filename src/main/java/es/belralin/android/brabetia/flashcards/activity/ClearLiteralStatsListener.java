/*
 * Dialog click handler that clears the statistics of only one literal type, then saves and redraws
 * that card's list. The card view it was built with supplies the literal type, and that type
 * drives two matching switches. The first swaps that type's list in the tally for an empty one.
 * The second reads the same type's list back for display.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.content.DialogInterface;

import app.translit.FontProvider;
import app.glyphlayout.LetterTally;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralCardView;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralListView;

import java.util.ArrayList;
import java.util.List;

class ClearLiteralStatsListener implements DialogInterface.OnClickListener {
    final FlashStatisticsActivity activity;
    final FlashStatsLiteralCardView view;
    final FontProvider stats;

    ClearLiteralStatsListener(FlashStatisticsActivity activity,
            FlashStatsLiteralCardView view, FontProvider statsProvider) {
        this.activity = activity;
        this.view = view;
        this.stats = statsProvider;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        switch (view.getLiteralType()) {
            case UNILITERAL:
                stats.getLetterTally().setUniliterals(new ArrayList<>());
                break;
            case BILITERAL:
                stats.getLetterTally().setBiliterals(new ArrayList<>());
                break;
            case TRILITERAL:
                stats.getLetterTally().setTriliterals(new ArrayList<>());
                break;
            case MULTILITERAL:
                stats.getLetterTally().setMultiliterals(new ArrayList<>());
                break;
        }
        // Saved once, after the clear and before the list is read back, so the stored state
        // matches what the view is about to show.
        stats.save(activity);
        // The list view is looked up inside the card view, so the card's layout must contain a
        // child with the statsView id.
        final FlashStatsLiteralListView statsView =
                (FlashStatsLiteralListView) view.findViewById(R.id.statsView);
        List<LetterTally.LetterCount> literalStats = null;
        switch (view.getLiteralType()) {
            case UNILITERAL:
                literalStats = stats.getLetterTally().getUniliterals();
                break;
            case BILITERAL:
                literalStats = stats.getLetterTally().getBiliterals();
                break;
            case TRILITERAL:
                literalStats = stats.getLetterTally().getTriliterals();
                break;
            case MULTILITERAL:
                literalStats = stats.getLetterTally().getMultiliterals();
                break;
            // A type outside the four cases leaves the view as it is. The first switch has no
            // default, so such a type clears nothing but is still saved.
            default:
                return;
        }
        statsView.updateStats(literalStats);
    }

}
