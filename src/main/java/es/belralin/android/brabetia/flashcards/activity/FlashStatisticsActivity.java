package es.belralin.android.brabetia.flashcards.activity;

import a.a.b.a.H;
import a.a.b.b.b_2;
import a.a.c.a.n;

import android.content.DialogInterface;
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
import core.hieroglyph.cards.data.stats.Stats;
import app.flash.cards.StatsFragment;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralCardView;
import es.belralin.android.brabetia.flashcards.view.LiteralCardView;

/**
 * Statistics screen. Offers a per-type reset and a full reset of stored stats, each behind a
 * confirmation dialog.
 */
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
		themeId = ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs);

		setupActionBar(false);

		if (savedInstanceState == null) {
			// Create the content fragment
			H fm = d().a();

			statsFragment =  new StatsFragment();
			fm.a(R.id.flash_content_fragment,statsFragment);
			fm.a();
		} else {
			// After recreation the restored fragment is reused rather than a new one being added.
			statsFragment = (StatsFragment) d().b().get(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stats, menu);
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);

		// The only top-level item is the overflow, which holds the shared activities submenu.
		MenuItem item = menu.getItem(0);
		Drawable d = b_2.b(this, R.drawable.ic_action_more);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		SubMenu sub = item.getSubMenu();
    	MenuHelper.inflateActivitiesMenu(this, getMenuInflater(), sub);
    	MenuHelper.tintMenuIcons(sub, this, typedValue.data);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	 * The clicked view's grandparent is cast to the card. The button must sit exactly two levels
	 * below a FlashStatsLiteralCardView, or the cast fails.
	 */
	public void resetStats(View view) {
		final FlashStatsLiteralCardView card = (FlashStatsLiteralCardView)view.getParent().getParent();
		final FontProvider fp = FontProvider.getInstance();

		// Set here so the variable is always assigned. Each named case overwrites it.
		int message = R.string.reset_stats_uniliterals;
		boolean enableReset = false;
		switch(card.getLiteralType()){
		case UNILITERAL:
			message = R.string.reset_stats_uniliterals;
			enableReset = fp.getStats().getUniliteralStats().size() > 0;
			break;
		case BILITERAL:
			message = R.string.reset_stats_biliterals;
			enableReset = fp.getStats().getBiliteralStats().size() > 0;
			break;
		case TRILITERAL:
			message = R.string.reset_stats_triliterals;
			enableReset = fp.getStats().getTriliteralStats().size() > 0;
			break;
		case MULTILITERAL:
			message = R.string.reset_stats_multiliterals;
			enableReset = fp.getStats().getMultiliteralStats().size() > 0;
			break;
		// An unknown literal type shows no dialog.
		default:
			enableReset = false;
			break;
		}

		// The dialog appears only when the chosen type has at least one stats entry. With none,
		// the click does nothing.
		if(enableReset){
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.alertDialogHieroglyphs, typedValue, true);
			// The dialog is wrapped in the style resolved from the theme attribute, so it matches
			// the current theme.
			ContextThemeWrapper ctw = new ContextThemeWrapper(this, typedValue.resourceId);
			n.a_2 alertDialogBuilder = new n.a_2(ctw);

			alertDialogBuilder.a(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.c(message);
			alertDialogBuilder.b(R.string.confirm_reset_stats);
			alertDialogBuilder.b(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							// Stats are fetched again at click time. The card then reloads from
							// the cleared object.
							Stats stats = fp.getStats();
							// Passes false with a type here, whereas resetStatsAll passes true
							// with null.
							stats.clearStats(false, card.getLiteralType());
							card.loadStats(stats);
						}
					});
			alertDialogBuilder.a(android.R.string.cancel,null);

			alertDialogBuilder.c();
		}
	}

	/**
	 * No emptiness check here, so the confirmation dialog is always shown.
	 */
	public void resetStatsAll(View view) {
		final FontProvider fp = FontProvider.getInstance();

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.alertDialogHieroglyphs, typedValue, true);
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, typedValue.resourceId);
		n.a_2 alertDialogBuilder = new n.a_2(ctw);

		alertDialogBuilder.a(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.c(R.string.reset_stats_all);
		alertDialogBuilder.b(R.string.confirm_reset_stats);
		alertDialogBuilder.b(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						Stats stats = fp.getStats();
						stats.clearStats(true, null);
						// Every card in the fragment is refreshed. The cast assumes all of them
						// are FlashStatsLiteralCardView.
						for(LiteralCardView card : statsFragment.cards) {
							FlashStatsLiteralCardView fcard = (FlashStatsLiteralCardView)card;
							fcard.loadStats(stats);
						}
					}
				});
		alertDialogBuilder.a(android.R.string.cancel,null);

		alertDialogBuilder.c();

	}

}
