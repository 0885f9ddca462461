/*
 * Shared menu code for the app's activities. One method inflates the activity-switching menu, one
 * tints its icons with a theme colour, and one turns a selected item into navigation. Callers
 * inflate first and then tint. They route unhandled selections to handleMenuItem and fall back to
 * the superclass when it returns false.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.support.v4.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.opengl.GlesCapabilities;
import es.belralin.android.brabetia.flashcards.prefs.PreferencesActivity;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialCallback;

/**
 * Common Activity menu building code
 */
public class MenuHelper {

    public static void inflateActivitiesMenu(final Context context, final MenuInflater inflater,
            final Menu menu) {

        inflater.inflate(R.menu.activities, menu);

        if (!GlesCapabilities.isGlesSupported(context))
            menu.removeItem(R.id.action_gallery);
    }

    /**
     * Fill out resources for activity menu icons
     */
    public static void tintMenuIcons(final Menu menu, final Activity activity, final int color) {
        // Each item with a known id gets a fresh drawable tinted with SRC_ATOP, which paints the
        // colour over the icon's opaque pixels and keeps its transparency. Items with other ids
        // keep whatever icon they already had.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            int iconId;
            switch (item.getItemId()) {
                case R.id.action_hieroglyphs:
                    iconId = R.drawable.ic_action_brabetia;
                    break;
                case R.id.action_flash:
                    iconId = R.drawable.ic_action_flash;
                    break;
                case R.id.action_slideshow:
                    iconId = R.drawable.ic_action_slideshow;
                    break;
                case R.id.action_gallery:
                    iconId = R.drawable.ic_action_gallery;
                    break;
                case R.id.action_stats:
                    iconId = R.drawable.ic_action_stats;
                    break;
                case R.id.action_prefs:
                    iconId = R.drawable.ic_action_settings;
                    break;
                case R.id.action_help:
                    iconId = R.drawable.ic_action_help;
                    break;
                default:
                    continue;
            }
            final Drawable icon = ContextCompat.getDrawable(activity, iconId);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    public static boolean handleMenuItem(final MenuItem item, final int currentActivity,
            final BrabetiaActivity activity, final TutorialCallback callback) {
        // Selecting the entry for the screen already showing is swallowed without starting
        // anything. For example, choosing the slideshow item inside the slideshow activity returns
        // true at once.
        if (item.getItemId() == currentActivity)
            // Already there!
            return true;

        switch (item.getItemId()) {
            // The three main screens replace the caller: the new activity starts and the current
            // one finishes, so these screens do not pile up on the back stack.
            case R.id.action_hieroglyphs:
                activity.startActivity(new Intent(activity, BrabetiaLiteralsListActivity.class));
                activity.finish();
                return true;
            case R.id.action_flash:
                activity.startActivity(new Intent(activity, FlashLiteralsActivity.class));
                activity.finish();
                return true;
            case R.id.action_slideshow:
                activity
                        .startActivity(new Intent(activity, SlideShowLiteralsActivity.class));
                activity.finish();
                return true;
            // The gallery is opened on top without finishing the caller, so going back returns to
            // it.
            case R.id.action_gallery:
                activity.startActivity(new Intent(activity, GalleryActivity.class));
                return true;
            // Statistics and preferences are started for a result, with request codes 0 and
            // PREFERENCES_REQUEST, so the caller's result handling can react when they close.
            case R.id.action_stats:
                activity.startActivityForResult(new Intent(activity,
                        FlashStatisticsActivity.class), 0);
                return true;
            case R.id.action_prefs:
                activity.startActivityForResult(new Intent(activity, PreferencesActivity.class),
                        BrabetiaActivity.PREFERENCES_REQUEST);
                return true;
            // Help is delegated to the callback. A null callback makes the item a no-op that still
            // counts as handled.
            case R.id.action_help:
                if (callback != null) callback.onComplete();
                return true;
        }
        // Unknown ids return false so the caller can pass the item on.
        return false;
    }
}
