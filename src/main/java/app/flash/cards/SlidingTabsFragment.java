package app.flash.cards;

import app.ui.base.BaseTutorialFragment;
import app.translit.LiteralSets;
import app.glyphlayout.Grapheme;
import app.glyphlayout.Grapheme.LiteralKind;

import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.view.SlideShowLiteralCardView;
import es.belralin.android.hieroglyphs.fragments.tabs.SlidingTabLayout;
import es.belralin.android.hieroglyphs.fragments.tabs.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the uni-, bi-, tri- and multi-literal slide shows as pages under a tab strip, and keeps
 * the position inside one slide show across a saved state.
 */
public class SlidingTabsFragment extends BaseTutorialFragment {
	ViewPager pager;
	private SlidingTabLayout tabs;
	protected boolean transMode = false;
	protected boolean randomMode = false;
	/**
	 * Pager position whose slide show resumes from saved state; -1 means none is pending. The
	 * first instantiateItem for that position consumes it.
	 */
	private int slideLiteralIndex = -1;
	private int slideIndex = 0;
	/**
	 * Shuffle order handed back to the resumed slide show; null when no slide was found at save
	 * time.
	 */
	private char[] shuffleOrder;

	private List<Grapheme> uniLiterals;
	private List<Grapheme> biLiterals;
	private List<Grapheme> triLiterals;
	private List<Grapheme> multiLiterals;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout holding the tab strip and the pager.
		View rootView = inflater.inflate(es.belralin.android.brabetia.flashcards.R.layout.sliding_tabs_fragment,container, false);

		return rootView;
	}

	/**
	 * Builds the tutorial slides for the tab strip and the action bar items and shows them.
	 */
	@Override
	public void onComplete() {
		List<TutorialItem> items = new ArrayList<TutorialManager.TutorialItem>();
		items.add(new TutorialItem(getResources().getString(transMode ? es.belralin.android.brabetia.flashcards.R.string.tutorial_slide_t_1 : es.belralin.android.brabetia.flashcards.R.string.tutorial_slide_h_1)));

		// The highlight starts at the strip's screen origin and is as wide as the summed widths of
		// the tab views' children. Example: strip at (0,100), children 120+90+110 = 320 wide,
		// height 48, gives Rect(0,100,320,148).
		int[] loc = new int[2];
		tabs.getLocationOnScreen(loc);
		int width = 0;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View child = tabs.getChildAt(i);
			if (child instanceof TabView) {
				for (int j = 0; j < ((TabView)child).getChildCount(); j++) {
					width += ((TabView)child).getChildAt(j).getWidth();
				}				
			}
		}

		Rect r = new Rect(loc[0], loc[1], loc[0] + width, loc[1] + tabs.getHeight());
		items.add(new TutorialItem(r, getResources().getString(es.belralin.android.brabetia.flashcards.R.string.tutorial_slide_2)));

		List<ActionMenuItemView> menuItems = ((BrabetiaActivity) getActivity()).getActionMenuItemViews();
		// The action bar slides are added only when the activity reports the three items that
		// this branch reads.
		if (menuItems.size() > 2) {
			ActionMenuItemView view = menuItems.get(0);
			Rect viewRect = new Rect();
			view.getDrawingRect(viewRect);
			items.add(new TutorialItem(view, getResources().getString(es.belralin.android.brabetia.flashcards.R.string.tutorial_slide_3)));
			view = menuItems.get(1);
			view.getDrawingRect(viewRect);
			items.add(new TutorialItem(view, getResources().getString(es.belralin.android.brabetia.flashcards.R.string.tutorial_slide_4)));
			view = menuItems.get(2);
			view.getDrawingRect(viewRect);
			items.add(new TutorialItem(view, getResources().getString(es.belralin.android.brabetia.flashcards.R.string.tutorial_menu)));
		}

		TutorialManager.show((BrabetiaActivity) getActivity(), items);
	}

	/**
	 * Rebuilds the four lists for the set and attaches a new adapter so every page is recreated.
	 * refreshTabs redraws the titles, since the page count can change between 3 and 4.
	 */
	public void loadLiterals(int oldSet, int set) {

		uniLiterals = new ArrayList<Grapheme>(LiteralSets.getUniliterals(set));

		biLiterals = new ArrayList<Grapheme>(LiteralSets.getBiliterals(set));

		triLiterals = new ArrayList<Grapheme>(LiteralSets.getTriliterals(set));

		multiLiterals = new ArrayList<Grapheme>(LiteralSets.getMultiliterals(set));

		pager.setAdapter(new SlidePagerAdapter());
		// A limit of one less than the page count keeps every page attached, so the mode setters
		// below reach all slides through the pager's children.
		pager.setOffscreenPageLimit((multiLiterals.size() > 0) ? 3 : 2);
		tabs.setViewPager(pager);


	}

	/**
	 * Here we can pick out the {@link android.view.View}s we need to configure from the content view.
	 *
	 * We set the {@link ViewPager}'s adapter to be an instance of
	 * {@link SlidePagerAdapter}. The {@link SlidingTabLayout} is then given the
	 * {@link ViewPager}.
	 *
	 * @param view View created in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The preference is stored as a string and defaults to "0"; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		int set = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("prefHieroSet", "0"));

		uniLiterals = new ArrayList<Grapheme>(LiteralSets.getUniliterals(set));

		biLiterals = new ArrayList<Grapheme>(LiteralSets.getBiliterals(set));

		triLiterals = new ArrayList<Grapheme>(LiteralSets.getTriliterals(set));

		multiLiterals = new ArrayList<Grapheme>(LiteralSets.getMultiliterals(set));

		pager = (ViewPager)view.findViewById(es.belralin.android.brabetia.flashcards.R.id.viewpager);
		pager.setAdapter(new SlidePagerAdapter());
		pager.setOffscreenPageLimit((multiLiterals.size() > 0) ? 3 : 2);

	    // Assiging the Sliding Tab Strip View
        tabs = (SlidingTabLayout) view.findViewById(es.belralin.android.brabetia.flashcards.R.id.sliding_tabs);

		// Assigning the ViewPager
		tabs.setViewPager(pager);

		tabs.setOnPageChangeListener(new SlideShowPageListener(this));
		
		// instantiateItem reads these fields, so they must be set before the pages are created.
		if (savedInstanceState != null) {
			transMode = savedInstanceState.getBoolean("transMode");
			randomMode = savedInstanceState.getBoolean("randomMode");
			slideLiteralIndex = savedInstanceState.getInt("slideLiteralIndex");
			slideIndex = savedInstanceState.getInt("slideIndex");
			shuffleOrder = savedInstanceState.getCharArray("slideShuffle");
		}
		
	}

	private class SlidePagerAdapter extends PagerAdapter {

		/**
		 * @return the number of pages to display
		 */
		@Override
		public int getCount() {
			
			// The multi-literal tab exists only when the set has multi-literals. The offscreen
			// limit and the two position switches must agree with this count.
			return (multiLiterals.size() > 0) ? 4 : 3;
		}

		/**
		 * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
		 * same object as the {@link View} added to the {@link ViewPager}.
		 */
		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page object is its own view.
			return o == view;
		}

		/**
		 * Return the title of the item at {@code position}. This is important as what this method
		 * returns is what is displayed in the {@link SlidingTabLayout}.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			
			switch (position) {
			case 0:
				return SlidingTabsFragment.this.getString(es.belralin.android.brabetia.flashcards.R.string.uniliterals);
			case 1:
				return SlidingTabsFragment.this.getString(es.belralin.android.brabetia.flashcards.R.string.biliterals);
			case 2:
				return SlidingTabsFragment.this.getString(es.belralin.android.brabetia.flashcards.R.string.triliterals);
			case 3:
				return SlidingTabsFragment.this.getString(es.belralin.android.brabetia.flashcards.R.string.multiliterals);
			default:
				return "";
			}
		}

		/**
		 * Instantiate the {@link View} which should be displayed at {@code position}. Here we
		 * inflate a layout from the apps resources and then assign the literals for the position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final SlideShowLiteralCardView slide = (SlideShowLiteralCardView) getActivity().getLayoutInflater()
					.inflate(es.belralin.android.brabetia.flashcards.R.layout.slide_show_literal, container, false);
			

			switch (position) {
			case 0:
				slide.setLiterals(uniLiterals);
				slide.setLiteralType(LiteralKind.UNILITERAL);
				break;
			case 1:
				slide.setLiterals(biLiterals);
				slide.setLiteralType(LiteralKind.BILITERAL);
				break;
			case 2:
				slide.setLiterals(triLiterals);
				slide.setLiteralType(LiteralKind.TRILITERAL);
				break;
			case 3:
				slide.setLiterals(multiLiterals);
				slide.setLiteralType(LiteralKind.MULTILITERAL);
				break;
			}
			
			// Only the page that was current at save time gets the saved index and shuffle order.
			// Clearing the index makes later recreations of that page start at 0.
			if (position == slideLiteralIndex) {
				slideLiteralIndex = -1;
				slide.initSlideShow(transMode, randomMode, slideIndex, shuffleOrder);
			} else {
				slide.initSlideShow(transMode, randomMode, 0, null);
			}
			
			
			
			
			// onSaveInstanceState finds the current slide by this tag, so the two formats must match.
			slide.setTag("Slide" + position);

			// Add the view to the ViewPager
			container.addView(slide);

			// Return the View
			return slide;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Stores the mode for slides created later and pushes it to attached ones; any pager child
	 * that is not a SlideShowLiteralCardView makes the cast throw.
	 */
	public void setRandomMode(boolean randomMode) {
		this.randomMode = randomMode;
		if (pager != null) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				SlideShowLiteralCardView slide = (SlideShowLiteralCardView) pager.getChildAt(i);
				slide.setRandomMode(randomMode);
			}
		}
	}
	
	/**
	 * Same rule as setRandomMode, for transliteration.
	 */
	public void setTransliterationMode(boolean transMode) {
		this.transMode = transMode;
		if (pager != null) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				SlideShowLiteralCardView slide = (SlideShowLiteralCardView) pager.getChildAt(i);
				slide.setTransliterationMode(transMode);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		int literalIndex = pager.getCurrentItem();
		SlideShowLiteralCardView slide = (SlideShowLiteralCardView) pager.findViewWithTag("Slide" + pager.getCurrentItem());
		// With no slide found under the tag, index 0 is saved and no shuffle order is written, so
		// restoring gives null.
		int slideIndex = (slide == null) ? 0 : slide.getSlideShowIndex();
		
		outState.putBoolean("transMode", transMode);
		outState.putBoolean("randomMode", randomMode);
		outState.putInt("slideLiteralIndex", literalIndex);
		outState.putInt("slideIndex", slideIndex);
		
		if (slide != null) {
			outState.putCharArray("slideShuffle", slide.getShuffleOrder());
		}
	}
}
