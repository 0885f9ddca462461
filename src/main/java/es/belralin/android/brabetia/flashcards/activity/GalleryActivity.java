/*
 * Screen that renders a gallery in an OpenGL ES 2 context through a GalleryRenderer on an
 * AnimationSurfaceView. onCreate sets up the GL runtime and the surface, builds the renderer and
 * restores its index, rotation, lighting and angle from the bundle. The action bar buttons call
 * the renderer's navigation and toggle methods, and onSaveInstanceState writes the same four
 * values back. As a TutorialCallback, onComplete builds tutorial steps anchored to the action bar
 * views and hands them to TutorialManager.
 */
package es.belralin.android.brabetia.flashcards.activity;

import android.support.v4.content.ContextCompat;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import app.prefs.ThemeUtils;
import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.opengl.AnimationSurfaceView;
import es.belralin.android.brabetia.flashcards.opengl.GalleryRenderer;
import es.belralin.android.brabetia.flashcards.opengl.GlRuntime;
import es.belralin.android.brabetia.flashcards.opengl.GlesCapabilities;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialCallback;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BrabetiaActivity implements TutorialCallback {
	/**
	 * Created in onCreate and used by the menu handlers and state saving, so those calls rely on
	 * onCreate having run.
	 */
	private GalleryRenderer renderer;
	protected int themeId;

	/**
	 * Left empty, so this screen ignores brabetia set changes.
	 */
	@Override
	protected void updateBrabetiaSet(SharedPreferences sharedPrefs){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		themeId = ThemeUtils.applyTheme(this);

		setupActionBar(false);

		super.onCreate(savedInstanceState);

		// The GL runtime is initialised before the layout inflates the surface view and before any
		// renderer exists.
		GlRuntime.getInstance().initialize();

		setContentView(R.layout.gallery);

		AnimationSurfaceView glView = (AnimationSurfaceView)findViewById(R.id.gl_surface_view);
		// The client version and the config chooser are both set before setRenderer; the chooser
		// takes six values, the first column of each of the first six rows of
		// GlesCapabilities.eglConfigAttributes.
		glView.setEGLContextClientVersion(2);
		 // Set appropriate EGL attributes
        glView.setEGLConfigChooser(
        		GlesCapabilities.eglConfigAttributes[0][0],
        		GlesCapabilities.eglConfigAttributes[1][0],
        		GlesCapabilities.eglConfigAttributes[2][0],
        		GlesCapabilities.eglConfigAttributes[3][0],
        		GlesCapabilities.eglConfigAttributes[4][0],
        		GlesCapabilities.eglConfigAttributes[5][0]);

		// Screen density is passed to the view together with the renderer.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		renderer = new GalleryRenderer(getResources(), true, true);
		glView.setRenderer(renderer, displayMetrics.density);

		// Saved state is applied only after the renderer exists; the keys, including the spelling
		// galeryIndex, must match onSaveInstanceState.
		if(savedInstanceState != null){
			renderer.setIndex(savedInstanceState.getInt("galeryIndex"));
			renderer.setRotating(savedInstanceState.getBoolean("galeryRotating"));
			renderer.setLighting(savedInstanceState.getBoolean("galeryLighting"));
			renderer.setAngle(savedInstanceState.getFloat("galeryAngle"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gallery, menu);
		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.icon_color, typedValue, true);

		// Items are read by position 0 to 4 (lighting, rotate, previous, next, overflow), so the
		// order in R.menu.gallery must stay the same.
		MenuItem item = menu.getItem(0);
		Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_lighting);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		item = menu.getItem(1);
		// The rotate button shows pause while rotating and play while stopped, matching the
		// renderer's state, including a restored one.
		d = ContextCompat.getDrawable(this, renderer.isRotating() ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		item = menu.getItem(2);
		d = ContextCompat.getDrawable(this, R.drawable.ic_action_prev);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		item = menu.getItem(3);
		d = ContextCompat.getDrawable(this, R.drawable.ic_action_next);
		d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
		item.setIcon(d);

		item = menu.getItem(4);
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

		switch(item.getItemId()) {
		case R.id.action_prev:
			renderer.previousItem();
			return true;
		case R.id.action_next:
			renderer.nextItem();
			return true;
		case R.id.action_rotate:
			renderer.toggleRotation();
			// The icon is read from the renderer after toggling, so it shows the new state.
			Drawable d = ContextCompat.getDrawable(this, renderer.isRotating() ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
			d.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
			item.setIcon(d);
			return true;
		case R.id.action_lighting:
			// Lighting has no state icon, so only the renderer changes.
			renderer.toggleLighting();
			return true;
		default:
			// With no content fragment, the activity itself is passed as the last argument.
			if(MenuHelper.handleMenuItem(item, R.id.action_gallery, this, this)){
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
		restartOnThemeChange(themeId, sharedPrefs, GalleryActivity.class);
	}

	@Override
	public void onSaveInstanceState(Bundle toStore) {
		super.onSaveInstanceState(toStore);

		// The four renderer values are saved under the keys onCreate reads back.
		toStore.putInt("galeryIndex", renderer.getIndex());
		toStore.putBoolean("galeryRotating", renderer.isRotating());
		toStore.putBoolean("galeryLighting", renderer.isLighting());
		toStore.putFloat("galeryAngle", renderer.getAngle());
	}

	@Override
	public void onComplete(){
		List<TutorialItem> items = new ArrayList<TutorialItem>();
		TextView view;
		Rect rect;
		String text;
		text = getResources().getString(R.string.tutorial_gallery_1);
		// The first step has no anchor view, so the tutorial still has one step when the menu
		// steps are skipped.
		items.add(new TutorialItem(text));

		List<ActionMenuItemView> menuItemViews = this.getActionMenuItemViews();
		// Positions 0 through 4 are read, so the menu steps need all five menu views shown.
		if(menuItemViews.size() > 4){
			// Views are taken by position, so the texts tutorial_gallery_2 to tutorial_gallery_5
			// and tutorial_menu map to views 0 to 4 in turn.
			view = menuItemViews.get(0);
			rect = new Rect();
			view.getDrawingRect(rect);
			text = getResources().getString(R.string.tutorial_gallery_2);
			items.add(new TutorialItem(view, text));

			view = menuItemViews.get(1);
			rect = new Rect();
			view.getDrawingRect(rect);
			text = getResources().getString(R.string.tutorial_gallery_3);
			items.add(new TutorialItem(view, text));

			view = menuItemViews.get(2);
			rect = new Rect();
			view.getDrawingRect(rect);
			text = getResources().getString(R.string.tutorial_gallery_4);
			items.add(new TutorialItem(view, text));

			view = menuItemViews.get(3);
			rect = new Rect();
			view.getDrawingRect(rect);
			text = getResources().getString(R.string.tutorial_gallery_5);
			items.add(new TutorialItem(view, text));

			view = menuItemViews.get(4);
			rect = new Rect();
			view.getDrawingRect(rect);
			text = getResources().getString(R.string.tutorial_menu);
			items.add(new TutorialItem(view, text));
		}

		// TutorialManager receives this activity and the assembled steps, one text step plus five
		// anchored ones when the menu views are present.
		TutorialManager.show(this, items);
	}
}
