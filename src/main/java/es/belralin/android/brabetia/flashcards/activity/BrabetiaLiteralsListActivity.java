/*
 * Screen that hosts a BrabetiaFragment and lets the user switch between a full and a reduced view
 * from the action bar. onCreate applies the theme, creates or recovers the fragment and reads the
 * current set. The options handlers keep the toggle's icon and title in step with showAll and pass
 * the flag to the fragment. updateBrabetiaSet reloads the fragment when the set preference
 * changes, and onResume restarts the activity if the theme preference no longer matches themeId.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.flash.cards.BrabetiaFragment;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;

public class BrabetiaLiteralsListActivity extends BrabetiaActivity {
	protected int themeId;
	/**
	 * Set last handed to the fragment; updateBrabetiaSet compares it with the preference so an
	 * unchanged set causes no reload.
	 */
	protected int brabetiaSet;
	protected boolean showAll = false;

	protected BrabetiaFragment literalsListFragment;

	@Override
	protected void updateBrabetiaSet(SharedPreferences sharedPrefs){
		// The preference is stored as a string and parsed here; a non-numeric value throws
		// NumberFormatException.
		int newSet = Integer.valueOf(sharedPrefs.getString("prefHieroSet", "0"));
		if(brabetiaSet!=newSet){
			// The fragment receives both the old and the new set before the field is overwritten.
			literalsListFragment.loadHieroglyphs(brabetiaSet, newSet);
			brabetiaSet = newSet;
		}
	}

	@Override
   protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Preferences are read once and reused for the theme and for the brabetia set. The theme
		// is applied before super.onCreate.
		themeId = ThemeUtils.applyTheme(this, sharedPrefs);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs);

		setupActionBar(false);

		brabetiaSet = Integer.valueOf(sharedPrefs.getString("prefHieroSet", "0"));

		if (savedInstanceState == null) {
			// Create the content fragment
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			literalsListFragment =  new BrabetiaFragment();
			fm.add(R.id.flash_content_fragment,literalsListFragment);
			fm.commit();
		} else {
			showAll = savedInstanceState.getBoolean("HieroShowAll");
			// After recreation the fragment manager has already re-added the fragment, so it is
			// looked up instead of created; the first fragment in the list is taken as the content
			// fragment.
			literalsListFragment = (BrabetiaFragment) getSupportFragmentManager().getFragments().get(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hieroglyphs, menu);
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);

		// Item 0 is the show-all toggle; its icon and title follow the restored showAll, so they
		// stay correct after recreation.
		MenuItem item = menu.getItem(0);
		int title;
		if(showAll){
			title = R.string.show_all;
			Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_show_less);
			d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
		} else {
			title = R.string.show_reduced;
			Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_show_more);
			d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
		}
		item.setTitle(title);

		// Item 1 holds the submenu that MenuHelper fills with the other activities and tints with
		// the same icon colour.
		item = menu.getItem(1);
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
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);
		if(item.getItemId() == R.id.action_show_all){
			// The flag is flipped first, so the icon and title set below describe the new state.
			showAll = !showAll;
			int title;
			if(showAll){
				title = R.string.show_all;
				Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_show_less);
				d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
				item.setIcon(d);
			} else {
				title = R.string.show_reduced;
				Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_show_more);
				d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
				item.setIcon(d);
			}
			item.setTitle(title);
			// The fragment is told the new flag right after the icon changes, keeping the view and
			// the menu in step.
			literalsListFragment.setShowAll(showAll);
		}
		// Every item reaches this call, including the show-all toggle, so MenuHelper's result
		// alone decides whether the event counts as handled.
		if(MenuHelper.handleMenuItem(item, R.id.action_hieroglyphs, this, literalsListFragment)){
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume(){
		super.onResume();

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		restartOnThemeChange(themeId, sharedPrefs, BrabetiaLiteralsListActivity.class);
	}

	@Override
	public void onSaveInstanceState(Bundle toStore) {
		super.onSaveInstanceState(toStore);

		toStore.putBoolean("HieroShowAll", showAll);
		// The fragment's state is written into the same bundle as the activity's own flag.
		literalsListFragment.onSaveInstanceState(toStore);
	}
}
