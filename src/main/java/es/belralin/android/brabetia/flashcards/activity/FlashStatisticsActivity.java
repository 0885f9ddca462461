/*
 * Statistics screen hosting a StatsFragment, with two reset actions that each ask for confirmation
 * in a themed AlertDialog before passing control to a listener built with the FontProvider
 * singleton. resetStats works out which literal group the tapped card belongs to and offers a
 * reset only when that group's letter tally is non-empty, while resetStatsAll always asks. The
 * action bar holds only the overflow submenu built by MenuHelper, and onResume restarts the
 * activity when the theme preference differs from themeId.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.translit.FontProvider;
import app.flash.cards.StatsFragment;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralCardView;

public class FlashStatisticsActivity extends BrabetiaActivity {
	protected boolean transMode = true;
	protected int themeId;

	protected StatsFragment statsFragment;

	/**
	 * No-op: this screen does nothing when the brabetia set preference changes.
	 */
	@Override
	protected void updateBrabetiaSet(SharedPreferences sharedPrefs){
	}

	@Override
   protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it is in place when the views are
		// inflated.
		themeId = ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs);

		setupActionBar(false);

		if (savedInstanceState == null) {
			// Create the content fragment
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			statsFragment =  new StatsFragment();
			fm.add(R.id.flash_content_fragment,statsFragment);
			fm.commit();
		} else {
			// After recreation the fragment manager has already re-added the fragment, so the
			// first one is fetched instead of a new one being added.
			statsFragment = (StatsFragment) getSupportFragmentManager().getFragments().get(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stats, menu);
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);

		// The only top-level item is the overflow, whose submenu MenuHelper fills and tints.
		MenuItem item = menu.getItem(0);
		Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_more);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		SubMenu sub = item.getSubMenu();
    	MenuHelper.inflateActivitiesMenu(this, getMenuInflater(), sub);
    	MenuHelper.tintMenuIcons(sub, this, typedValue.data);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item goes to MenuHelper with this screen's own id and its fragment; unhandled ones
		// fall through to the superclass.
		if(MenuHelper.handleMenuItem(item, R.id.action_stats, this, statsFragment)){
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume(){
		super.onResume();

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		restartOnThemeChange(themeId, sharedPrefs, FlashStatisticsActivity.class);
	}

	/**
	 * Takes the tapped view, whose grandparent must be a FlashStatsLiteralCardView or the cast
	 * throws ClassCastException. The message defaults to the uniliteral text and enableReset to
	 * false, so an unmatched type opens no dialog; for example, a BILITERAL card with an empty
	 * biliteral tally also opens nothing.
	 */
	public void resetStats(View view) {
		final FlashStatsLiteralCardView card = (FlashStatsLiteralCardView)view.getParent().getParent();
		final FontProvider fp = FontProvider.getInstance();

		int message = R.string.reset_stats_uniliterals;
		boolean enableReset = false;
		switch(card.getLiteralType()){
		case UNILITERAL:
			message = R.string.reset_stats_uniliterals;
			enableReset = fp.getLetterTally().getUniliterals().size() > 0;
			break;
		case BILITERAL:
			message = R.string.reset_stats_biliterals;
			enableReset = fp.getLetterTally().getBiliterals().size() > 0;
			break;
		case TRILITERAL:
			message = R.string.reset_stats_triliterals;
			enableReset = fp.getLetterTally().getTriliterals().size() > 0;
			break;
		case MULTILITERAL:
			message = R.string.reset_stats_multiliterals;
			enableReset = fp.getLetterTally().getMultiliterals().size() > 0;
			break;
		default:
			enableReset = false;
			break;
		}

		if(enableReset){
			TypedValue typedValue = new TypedValue();
			// The dialog style comes from the alertDialogHieroglyphs attribute; its resourceId
			// wraps this context, so the builder uses that style.
			getTheme().resolveAttribute(R.attr.alertDialogHieroglyphs, typedValue, true);
			ContextThemeWrapper ctw = new ContextThemeWrapper(this, typedValue.resourceId);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.setTitle(message);
			alertDialogBuilder.setMessage(R.string.confirm_reset_stats);
			// The listener receives this card and the FontProvider, which ties the confirmed reset
			// to the tapped card; a null negative listener only closes the dialog.
			alertDialogBuilder.setPositiveButton(android.R.string.ok,
					new ClearLiteralStatsListener(this, card, fp));
			alertDialogBuilder.setNegativeButton(android.R.string.cancel,null);

			alertDialogBuilder.show();
		}
	}

	/**
	 * Unlike resetStats, no tally is checked, so the confirmation dialog always appears.
	 */
	public void resetStatsAll(View view) {
		final FontProvider fp = FontProvider.getInstance();

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.alertDialogHieroglyphs, typedValue, true);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, typedValue.resourceId);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setTitle(R.string.reset_stats_all);
		alertDialogBuilder.setMessage(R.string.confirm_reset_stats);
		alertDialogBuilder.setPositiveButton(android.R.string.ok,
				new ClearAllStatsListener(this, fp));
		alertDialogBuilder.setNegativeButton(android.R.string.cancel,null);

		alertDialogBuilder.show();

	}

}
