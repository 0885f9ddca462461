/*
 * Drives a FlashCardsFragment from the action bar. One item refreshes the current card, another
 * flips transliterationMode and pushes it to the fragment, and the overflow item opens
 * MenuHelper's activity submenu. onCreate applies the theme before super.onCreate, then creates or
 * recovers the fragment. updateBrabetiaSet hands the old and new set to loadLiterals, and onResume
 * restarts the screen when the theme preference no longer matches themeId.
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

import app.flash.cards.FlashCardsFragment;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;

/**
 * Flash-card screen for literals. Transliteration mode survives recreation, and the fragment
 * reloads when the brabetia set preference changes.
 */
public class FlashLiteralsActivity extends BrabetiaActivity {
	protected int themeId;
	/**
	 * Last set loaded; a change is detected by comparing it with the preference.
	 */
	protected int brabetiaSet;

	protected boolean transliterationMode = true;
	protected FlashCardsFragment literalsFragment;

	@Override
	protected void updateBrabetiaSet(SharedPreferences sharedPrefs){
		// Parsed from a string preference that defaults to "0"; a non-numeric value throws
		// NumberFormatException.
		int newSet = Integer.valueOf(sharedPrefs.getString("prefHieroSet", "0"));
		if(brabetiaSet!=newSet){
			literalsFragment.loadLiterals(brabetiaSet, newSet);
			brabetiaSet = newSet;			
		}
	}

	@Override
   protected void onCreate(Bundle savedInstanceState) {
		// The one-argument form reads the preferences itself; it runs before super.onCreate so the
		// theme is in place when the views are inflated.
		themeId = ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs);

		setupActionBar(false);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		brabetiaSet = Integer.valueOf(sharedPrefs.getString("prefHieroSet", "0"));

		if (savedInstanceState == null) {
			// Create the content fragment
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			literalsFragment =  new FlashCardsFragment();
			fm.add(R.id.flash_content_fragment,literalsFragment);
			fm.commit();
		} else {
			// The mode flag comes back from the bundle; the fragment was re-added by the fragment
			// manager, so the first fragment is fetched rather than created.
			transliterationMode = savedInstanceState.getBoolean("transMode");
			literalsFragment = (FlashCardsFragment) getSupportFragmentManager().getFragments().get(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.flash, menu);
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);

		// Items are read by position: 0 is the don't-know action, 1 the mode toggle and 2 the
		// overflow, so the order in R.menu.flash must stay the same.
		MenuItem item = menu.getItem(0);
		Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_dont_know);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		item = menu.getItem(1);
		int title;
		// Icon and title follow the restored mode, so they are correct after recreation.
		if(transliterationMode){
			title = R.string.transliteration;
			d = ContextCompat.getDrawable(this, R.drawable.ic_action_brabetia);
			d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
		} else {
			title = R.string.hieroglyphs;
			d = ContextCompat.getDrawable(this, R.drawable.ic_action_transliteration);
			d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
		}
		item.setTitle(title);

		item = menu.getItem(2);
		d = ContextCompat.getDrawable(this, R.drawable.ic_action_more);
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
		int mode;
		// Handled items return at once; only unmatched ids reach MenuHelper and then the
		// superclass.
		switch(item.getItemId()){
		case R.id.action_transliteration:
			transliterationMode = !transliterationMode;
			if(transliterationMode){
				mode = R.string.transliteration;
				Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_brabetia);
				d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
				item.setIcon(d);
			} else {
				mode = R.string.hieroglyphs;
				Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_transliteration);
				d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
				item.setIcon(d);
			}
			item.setTitle(mode);
			// The fragment gets the new mode right after the icon flips, keeping the two in step.
			literalsFragment.setTransMode(transliterationMode);
			return true;
		case R.id.action_dont_know:
			literalsFragment.refreshCurrentCard();
			return true;
		default:
			if(MenuHelper.handleMenuItem(item, R.id.action_flash, this, literalsFragment)){
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
	}
	

	@Override
	public void onResume(){
		super.onResume();

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		restartOnThemeChange(themeId, sharedPrefs, FlashLiteralsActivity.class);
	}

	@Override
	public void onSaveInstanceState(Bundle toStore) {
		super.onSaveInstanceState(toStore);

		// Only the mode flag is stored; onCreate reads it back under the same key.
		toStore.putBoolean("transMode", transliterationMode);

	}

}
