/*
 * Handles a tap on an answer cell of a flash card grid by comparing the tapped cell's grapheme
 * code with the grapheme shown in the card's brabetiaView. A match records a correct occurrence in
 * the shared letter tally, unless the cell is a reveal, then cancels any pending toast and
 * advances the card. A mismatch records a wrong occurrence and shows a "try again" toast. After
 * either outcome the tally is saved through the FontProvider singleton.
 */
package es.belralin.android.brabetia.flashcards.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.glyphlayout.Grapheme;
import app.translit.FontProvider;

import es.belralin.android.brabetia.flashcards.R;

class BrabetiaClickListener implements AdapterView.OnItemClickListener {
	final FlashLiteralCardView cardView;

	BrabetiaClickListener(FlashLiteralCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		FontProvider fp = FontProvider.getInstance();

		// The cast assumes every grid item view is a BrabetiaFlashView; any other item view throws
		// ClassCastException here.
		BrabetiaFlashView choice = (BrabetiaFlashView) view; 
		Grapheme answer = choice.getBrabetia();
		Grapheme question = cardView.brabetiaView.getBrabetia();

		// Update UI
		view.setSelected(true);

		// Compare graphemes
		if (question.getCode().equals(answer.getCode())) {
			// Update tally if its not a reveal
			if (!choice.isReveal())
				fp.getLetterTally().addOccurrence(cardView.literalType, question, true);

			// Correct, advance
			if (cardView.toast != null) cardView.toast.cancel();
			cardView.advance(true);
		} 
		else {
			// Update tally
			fp.getLetterTally().addOccurrence(cardView.literalType, question, false);

			// Show try again message
			if (cardView.toast == null) {
				final Context cxt = cardView.getContext();
				TypedValue t = new TypedValue();
				cxt.getTheme().resolveAttribute(R.attr.text_color, t, true);
				// Any theme text color other than opaque black gets the inflated custom layout;
				// opaque black falls back to the platform's standard toast.
				boolean isCustomColor = (t.data != 0xFF000000);

				if (isCustomColor) {
					// Use a custom toast
					LayoutInflater inflater = (LayoutInflater) cxt
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View layout = inflater.inflate(R.layout.toast,
							(ViewGroup)cardView.findViewById(R.id.toast_layout));

					// Use custom Toast
					TextView text = (TextView) layout.findViewById(R.id.toast_text);
					text.setText(R.string.try_again);

					cardView.toast = new Toast(cardView.getContext());
					cardView.toast.setDuration(Toast.LENGTH_SHORT);
					cardView.toast.setView(layout);
				}
				else
					cardView.toast = Toast.makeText(cardView.getContext(), R.string.try_again, Toast.LENGTH_SHORT);
			}

			cardView.toast.setGravity(Gravity.CENTER, 0, -100);
			cardView.toast.show();
		}

		// Update preferences
		fp.save(cardView.getContext());
	}
}
