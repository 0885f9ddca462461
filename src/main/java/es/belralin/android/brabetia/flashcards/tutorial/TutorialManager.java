/*
 * Shows a sequence of tutorial items in one overlay per activity, keeping the list and current
 * position in static fields shared by all callers. show stores the list, resets to the first item,
 * finds or inflates the overlay into the window's decor view and wires its click and key
 * listeners. Each click then calls advance, which steps to the next item and wraps to the first
 * after the last, while Back hides the overlay.
 */
package es.belralin.android.brabetia.flashcards.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;

import java.util.List;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class TutorialManager {

	private static View getOrCreateTutorialView(Activity tutorialHost) {
		
		// Reuses an overlay already attached to this activity, so repeated show calls do not stack
		// views.
		View tutorialView = tutorialHost.findViewById(R.id.tutorialView);
		if (tutorialView == null) {
			Window window = tutorialHost.getWindow();
			ViewGroup contentView = (ViewGroup) window.getDecorView();
			LayoutInflater layoutInflater = tutorialHost.getLayoutInflater();
			// Inflated without a parent because it is added to the decor view below; it starts
			// hidden.
			tutorialView = layoutInflater.inflate(R.layout.tutorial, null);
			tutorialView.setVisibility(View.GONE);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Resources res = tutorialHost.getResources();
				
		        int navigationBarHeight = 0;
		        
		        // getIdentifier returns 0 when the platform has no such dimension, which leaves
		        // the height at 0.
		        int navigationBarId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		        
		        if (navigationBarId > 0) {
		        	navigationBarHeight = res.getDimensionPixelSize(navigationBarId);
		        }
		        
		        // Build a rect representing the entire usable area of the screen...
		        Rect applicationRect = new Rect();
		        // The padding below is the gap between the decor view's screen bounds and the
		        // visible display frame; for example, a 1920 px tall decor whose visible frame
		        // ends at 1794 gets 126 px of bottom padding.
		        int[] contentViewLocation = new int[2];
		        contentView.getLocationOnScreen(contentViewLocation);
		        contentView.getWindowVisibleDisplayFrame(applicationRect);
		        // A visible-frame top or left smaller than the navigation bar height counts as 0,
		        // so a top of 63 with a 126 px bar gives no top padding.
		        if (applicationRect.top < navigationBarHeight) {
		            applicationRect.top = 0;
		        }
		        if (applicationRect.left < navigationBarHeight) {
		            applicationRect.left = 0;
		        }
		        

		        // Build a rect representing the content view on screen...
		        Rect contentViewRect = new Rect(
		            contentViewLocation[0],
		            contentViewLocation[1],
		            contentViewLocation[0] + contentView.getWidth(),
		            contentViewLocation[1] + contentView.getHeight());

		        // Remove the difference
		        tutorialView.setPadding(
		            applicationRect.left - contentViewRect.left,
		            applicationRect.top - contentViewRect.top,
		            contentViewRect.right - applicationRect.right,
		            contentViewRect.bottom - applicationRect.bottom);
				
			}
			contentView.addView(tutorialView);
		}

		return tutorialView;
	}
	
	public static void hide(View anchorView) {
		anchorView.setVisibility(View.GONE);
	}

	public static void show(BrabetiaActivity tutorialHost,
			List<TutorialItem> tutorialItems) {

		// The list must not be empty, since get(0) throws otherwise; a later show replaces the
		// list and restarts at 0.
		items = tutorialItems;
		currentIndex = 0;
		TutorialItem firstItem = items.get(currentIndex);

		View tutorialView = getOrCreateTutorialView(tutorialHost);

		TutorialInfoView infoView = (TutorialInfoView) tutorialView
				.findViewById(R.id.tutorialInfoView);

		tutorialView.setVisibility(View.VISIBLE);
	
			// Focus lets the overlay receive the Back key for BackKeyListener.
			tutorialView.setFocusable(true);
			tutorialView.setFocusableInTouchMode(true);
			tutorialView.requestFocus();

		tutorialView.requestFocus();

		infoView.setTutorialItem(firstItem);

		// The listeners are replaced on every show, so a reused overlay ends up with one of each.
		tutorialView.setOnClickListener(new NextStepClickListener(tutorialView));
		tutorialView.setOnKeyListener(new BackKeyListener(tutorialView));
	}

	private static int currentIndex;
	private static List<TutorialItem> items;

	// anchorView must be the overlay root so its info view can be found, and show must have run
	// first so items is set. With three items, index 2 becomes 3 and wraps to 0.
	public static void advance(View anchorView) {
		TutorialInfoView infoView = (TutorialInfoView) anchorView
				.findViewById(R.id.tutorialInfoView);

		currentIndex++;

		if (currentIndex >= items.size())
			currentIndex = 0;
		TutorialItem item = items.get(currentIndex);

		infoView.setTutorialItem(item);
	}
	
	public static class TutorialItem {
		public View anchorView;
		public String text;
		public Rect highlightBounds;
		
		/**
		 * An item built with a Rect highlights those bounds and one built with a View highlights
		 * that view; a text-only item has no target, so the whole screen is dimmed.
		 */
		public TutorialItem(Rect highlightBounds, String text) {
			this.highlightBounds = highlightBounds;
			this.text = text;
		}
		
		public TutorialItem(View anchor, String text) {
			this.anchorView = anchor;
			this.text = text;
		}
		
		public TutorialItem(String text) {
			this.text = text;
		}
	}

}
