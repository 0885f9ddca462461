/*
 * Flip-book screen that hosts a tabbed sliding fragment and drives it from the action bar. The
 * activity owns two toggles, transliteration and random order, and pushes each change into the
 * fragment. Both flags survive recreation through the saved-state bundle, while the theme id and
 * the glyph set come from shared preferences. The options menu shows each toggle's current state
 * as a tinted icon and title, and every other item is handed to MenuHelper.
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

import app.flash.cards.SlidingTabsFragment;
import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;

/**
 * Activity for flip-book view.
 */
public class SlideShowLiteralsActivity extends BrabetiaActivity {

    /**
     * Whether or not this instance should show transliteration rather than hieroglyphs
     */
    protected boolean transMode = false;
    /**
     * Whether cards should be shuffled randomly or not (default false)
     */
    protected boolean randomMode = false;
    /**
     * Current theme type
     */
    protected int themeId;
    /**
     * Tabbed display used for this activity
     */
    protected SlidingTabsFragment slideShowFragment;
    /**
     * The glyph set currently loaded, read from the prefHieroSet preference and kept so that a
     * later preference value can be compared against it.
     */
    protected int hieroSet;

    @Override
    protected void updateBrabetiaSet(SharedPreferences sharedPref) {
        int newSet = Integer.valueOf(sharedPref.getString("prefHieroSet", "0"));
        if (hieroSet != newSet) {
            slideShowFragment.loadLiterals(hieroSet, newSet);
            hieroSet = newSet;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // The theme is applied before super.onCreate and setContentView, because Android fixes the
        // theme when the window's views are created. The returned id is kept for the check in
        // onResume.
        themeId = ThemeUtils.applyTheme(this, settings);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tabs);

        setupActionBar(true);

        hieroSet = Integer.valueOf(settings.getString("prefHieroSet", "0"));

        // A fresh start adds a new fragment. On recreation the fragment manager has already
        // restored the fragment, so the first restored one is reused instead of adding a second,
        // and the two flags come back from the bundle.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            slideShowFragment = new SlidingTabsFragment();
            transaction.add(R.id.flash_content_fragment, slideShowFragment);
            transaction.commit();
        } else {

            transMode = savedInstanceState.getBoolean("transMode");
            randomMode = savedInstanceState.getBoolean("randomMode");
            slideShowFragment = (SlidingTabsFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.slideshow, menu);

        // Resolves the theme's icon_color attribute once; its data field is the colour used to
        // tint every icon below.
        final TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, tv, true);

        // Items are taken by position, so the slideshow menu resource must list the
        // transliteration, random and more items in that order. Each icon and title reflects the
        // current mode, so after recreation the bar matches the restored flags.
        final MenuItem transItem = menu.getItem(0);
        if (transMode) {
            final Drawable transIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_transliteration);
            transIcon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

            transItem.setIcon(transIcon);
            transItem.setTitle(R.string.transliteration);
        } else {
            final Drawable hieroIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_brabetia);
            hieroIcon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

            transItem.setIcon(hieroIcon);
            transItem.setTitle(R.string.hieroglyphs);
        }

        final MenuItem randomItem = menu.getItem(1);
        if (randomMode) {
            final Drawable randomOnIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_unshuffle);
            randomOnIcon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

            randomItem.setIcon(randomOnIcon);
            randomItem.setTitle(R.string.random);
        } else {
            final Drawable randomOffIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_shuffle);
            randomOffIcon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

            randomItem.setIcon(randomOffIcon);
            randomItem.setTitle(R.string.inorder);
        }

        final MenuItem moreItem = menu.getItem(2);
        final Drawable moreIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_more);
        moreIcon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

        moreItem.setIcon(moreIcon);

        // The activity-switching entries live in the more item's submenu, which MenuHelper builds
        // and tints.
        final SubMenu subMenu = moreItem.getSubMenu();
        MenuHelper.inflateActivitiesMenu(this, getMenuInflater(), subMenu);
        MenuHelper.tintMenuIcons(subMenu, this, tv.data);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, tv, true);

        Drawable icon;
        switch (item.getItemId()) {
            // Flips the flag first, shows the icon and title for the new state, and only then
            // tells the fragment, so the bar and the fragment stay in step.
            case R.id.action_transliteration:
                transMode = !transMode;
                if (transMode) {
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_action_transliteration);
                    icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

                    item.setIcon(icon);
                    item.setTitle(R.string.transliteration);
                } else {
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_action_brabetia);
                    icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

                    item.setIcon(icon);
                    item.setTitle(R.string.hieroglyphs);
                }
                slideShowFragment.setTransliterationMode(transMode);
                return true;
            case R.id.action_random:
                randomMode = !randomMode;
                if (randomMode) {
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_action_unshuffle);
                    icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

                    item.setIcon(icon);
                    item.setTitle(R.string.random);
                } else {
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_action_shuffle);
                    icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP);

                    item.setIcon(icon);
                    item.setTitle(R.string.inorder);
                }
                slideShowFragment.setRandomMode(randomMode);
                return true;
            default:
                // Passing the fragment as the callback makes the help entry call its onComplete.
                // Items that MenuHelper does not handle go to the superclass.
                if (!MenuHelper.handleMenuItem(item, R.id.action_slideshow, this, slideShowFragment)) {
                    return super.onOptionsItemSelected(item);
                }
                return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // On every resume, passes the theme id recorded in onCreate, the current preferences and
        // this class to the base activity's theme check.
        restartOnThemeChange(themeId, settings, SlideShowLiteralsActivity.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate. The fragment writes its own state into
        // the same bundle.
        outState.putBoolean("transMode", transMode);
        outState.putBoolean("randomMode", randomMode);
        slideShowFragment.onSaveInstanceState(outState);
    }
}
