/*
 * Abstract activity base that coordinates the menu screens with the preferences. Subclasses call
 * setupActionBar during creation, and onPostCreate then applies it to the support action bar. When
 * the preferences screen returns under PREFERENCES_REQUEST, the subclass reloads its literal set.
 * restartOnThemeChange rebuilds the screen when the stored theme differs. The view-tree walk
 * collects the action bar buttons.
 */
package es.belralin.android.brabetia.flashcards.activity.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;

import hieroglyphs.android.lib.core.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens with a menu: reloads the literal set when the preferences return, restarts
 * on a theme change, and finds the action bar buttons the tutorials point at.
 */
public abstract class BrabetiaActivity extends BaseActivity {

    /**
     * Request code MenuHelper starts the preferences with.
     */
    public static final int PREFERENCES_REQUEST = 1;

    /**
     * Defaults to false. It is read only in onPostCreate, so it must be set before that, for
     * example in onCreate; later calls leave the bar as it is.
     */
    private boolean homeAsUp;

    /**
     * Applies the literal set chosen in the preferences.
     */
    protected abstract void updateBrabetiaSet(SharedPreferences sharedPrefs);

    /**
     * Shows the action bar's up arrow or not; applied once onCreate has built the bar.
     */
    public void setupActionBar(boolean homeAsUp) {
        this.homeAsUp = homeAsUp;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    /**
     * Finishes and starts the screen again when the theme in the preferences is not the one it
     * was built with.
     */
    protected void restartOnThemeChange(int themeId, SharedPreferences sharedPrefs,
            Class<?> activityClass) {
        // prefTheme is stored as a string, defaulting to "0". A non-numeric value throws
        // NumberFormatException. Example: built with theme 1 while the preference holds "0", the
        // screen restarts.
        if (themeId != Integer.valueOf(sharedPrefs.getString("prefTheme", "0"))) {
            finish();
            // Starts a fresh instance, which reads the new theme as it is built.
            startActivity(new Intent(this, activityClass));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the set is reloaded on every return from the preferences,
        // including back.
        if (requestCode == PREFERENCES_REQUEST) {
            updateBrabetiaSet(PreferenceManager.getDefaultSharedPreferences(this));
        }
    }

    /**
     * The action bar's buttons, in their order on screen.
     */
    public List<ActionMenuItemView> getActionMenuItemViews() {
        List<ActionMenuItemView> views = new ArrayList<>();
        // Walks the whole window from the decor view. Before the bar is laid out, or with no
        // buttons, the list is empty.
        collectActionMenuItemViews(getWindow().getDecorView(), views);
        return views;
    }

    /**
     * Depth-first in child order. A matched button is added without searching its children.
     */
    private static void collectActionMenuItemViews(View view, List<ActionMenuItemView> views) {
        if (view instanceof ActionMenuItemView) {
            views.add((ActionMenuItemView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectActionMenuItemViews(group.getChildAt(i), views);
            }
        }
    }
}
