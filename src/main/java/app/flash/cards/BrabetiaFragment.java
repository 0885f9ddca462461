/*
 * Shows the hieroglyph literals of one card set as swipeable tab pages, one per literal kind, with
 * a fourth page only when the set has multiliterals. onViewCreated reads the set number from the
 * "prefHieroSet" preference, copies the four lists and wires the pager to the tab strip, and
 * loadHieroglyphs repeats this for another set. The inner adapter builds each page from the
 * current lists and the shared showAll flag. It tags each page "Hiero" plus its position so that
 * onComplete can find the page on screen for the tutorial. showAll survives recreation through the
 * saved-state bundle.
 */
package app.flash.cards;

import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.glyphlayout.Grapheme;
import app.translit.LiteralSets;
import app.ui.base.BaseTutorialFragment;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager;
import es.belralin.android.brabetia.flashcards.view.BrabetiaLiteralCardView;
import es.belralin.android.hieroglyphs.fragments.tabs.SlidingTabLayout;
import es.belralin.android.hieroglyphs.fragments.tabs.TabView;

import java.util.ArrayList;
import java.util.List;

public class BrabetiaFragment extends BaseTutorialFragment
{

	/**
	 * Set in onViewCreated, and onComplete, loadHieroglyphs and setShowAll all dereference it, so
	 * they expect the view to exist already.
	 */
	private ViewPager viewPager;

	private SlidingTabLayout slidingTabs;

	/**
	 * Each list is a fresh copy of a LiteralSets result and is replaced as a whole on every load;
	 * the adapter reads these fields when it builds a page, not when it is created.
	 */
	private List<Grapheme> uniliterals;

	private List<Grapheme> biliterals;

	private List<Grapheme> triliterals;

	private List<Grapheme> multiliterals;

	/**
	 * Applied to each page as it is built, and pushed to already attached pages by setShowAll.
	 */
	protected boolean showAll = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.sliding_tabs_fragment, container, false);
	}

	/**
	 * Builds the tutorial steps in order: a text-only intro, the first child of the current page,
	 * the whole tab row, and then two action menu buttons when they exist.
	 */
	@Override
	public void onComplete()
	{
		List<TutorialManager.TutorialItem> tutorialItems = new ArrayList<TutorialManager.TutorialItem>();
		tutorialItems.add(new TutorialManager.TutorialItem(getResources().getString(R.string.tutorial_hiero_1)));

		// The current page is looked up by the tag that instantiateItem gives it, and the
		// highlight covers only its first child.
		View literal = ((BrabetiaLiteralCardView) viewPager.findViewWithTag(
			"Hiero" + viewPager.getCurrentItem())).getChildAt(0);
		int[] pos = new int[2];
		literal.getLocationOnScreen(pos);
		// Screen position plus size, e.g. location (40, 300) and a 200x150 child give Rect(40,
		// 300, 240, 450).
		Rect r = new Rect(
			pos[0],
			pos[1],
			pos[0] + literal.getWidth(),
			pos[1] + literal.getHeight());
		tutorialItems.add(new TutorialManager.TutorialItem(r,
			getResources().getString(R.string.tutorial_hiero_2))
		);

		pos = new int[2];
		slidingTabs.getLocationOnScreen(pos);
		// Sum the widths of the individual tabs to highlight the whole tab row
		int width = 0;
		// Only TabView children count, and within each one the widths of its own children are
		// added; tabs whose children are 120, 90 and 110 px wide give 320.
		for (int i = 0; i < slidingTabs.getChildCount(); i++)
		{
			if (slidingTabs.getChildAt(i) instanceof TabView)
			{
				for (int j = 0; j < ((TabView) slidingTabs.getChildAt(i)).getChildCount(); j++)
				{
					width += ((TabView) slidingTabs.getChildAt(i)).getChildAt(j).getWidth();
				}
			}
		}
		r = new Rect(pos[0], pos[1], pos[0] + width, pos[1] + slidingTabs.getHeight());
		tutorialItems.add(new TutorialManager.TutorialItem(r,
			getResources().getString(R.string.tutorial_hiero_3))
		);

		List<ActionMenuItemView> btns = ((BrabetiaActivity) getActivity()).getActionMenuItemViews();
		// Both menu steps need two buttons, so with zero or one action item both are left out.
		if (btns.size() > 1)
		{
			ActionMenuItemView show = btns.get(0);
			show.getDrawingRect(new Rect());
			tutorialItems.add(new TutorialManager.TutorialItem(show,
				getResources().getString(R.string.tutorial_hiero_4))
			);

			ActionMenuItemView more = btns.get(1);
			more.getDrawingRect(new Rect());
			tutorialItems.add(new TutorialManager.TutorialItem(more,
				getResources().getString(R.string.tutorial_menu))
			);
		}

		TutorialManager.show((BrabetiaActivity) getActivity(),
			tutorialItems);
	}

	/**
	 * Reloads all four lists for cardSet and installs a new adapter, so every page is inflated
	 * again from the new lists.
	 */
	public void loadHieroglyphs(int oldSet, int cardSet)
	{
		uniliterals = new ArrayList<>(LiteralSets.getUniliterals(cardSet));
		biliterals = new ArrayList<>(LiteralSets.getBiliterals(cardSet));
		triliterals = new ArrayList<>(LiteralSets.getTriliterals(cardSet));
		multiliterals = new ArrayList<>(LiteralSets.getMultiliterals(cardSet));
		viewPager.setAdapter(new BrabetiaPagerAdapter());
		// The limit is one less than the tab count, so every page stays attached and setShowAll
		// reaches all of them.
		viewPager.setOffscreenPageLimit(multiliterals.size() > 0 ? 3 : 2);
		// Rebinding the tab strip picks up the new page count and titles.
		slidingTabs.setViewPager(viewPager);
	}

	@Override
	public void onViewCreated(final View view, Bundle state)
	{
		// The set number is stored as a string and defaults to "0"; a non-numeric stored value
		// would make Integer.valueOf throw NumberFormatException.
		String hieroSet = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
			"prefHieroSet", "0");

		uniliterals = new ArrayList<>(LiteralSets.getUniliterals(Integer.valueOf(hieroSet)));
		biliterals = new ArrayList<>(LiteralSets.getBiliterals(Integer.valueOf(hieroSet)));
		triliterals = new ArrayList<>(LiteralSets.getTriliterals(Integer.valueOf(hieroSet)));
		multiliterals = new ArrayList<>(LiteralSets.getMultiliterals(Integer.valueOf(hieroSet)));

		// Restores the flag saved under the same key in onSaveInstanceState(). The two keys must match.
		if (state != null)
		{
			showAll = state.getBoolean("HieroShowAll");
		}

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(new BrabetiaPagerAdapter());
		// 3 or 2, one less than the 4 or 3 pages that getCount reports.
		viewPager.setOffscreenPageLimit(multiliterals.size() > 0 ? 3 : 2);

		slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		slidingTabs.setViewPager(viewPager);
	}

	/**
	 * Stores the flag for pages built later and pushes it to every child the pager currently
	 * holds. It relies on every child being a BrabetiaLiteralCardView.
	 */
	public void setShowAll(boolean showAll)
	{
		this.showAll = showAll;

		for (int i = 0; i < viewPager.getChildCount(); i++)
		{
			((BrabetiaLiteralCardView) viewPager.getChildAt(i)).setShowAll(showAll);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		// The key must match the one read in onViewCreated.
		state.putBoolean("HieroShowAll", showAll);
	}

	/**
	 * Each page object is its own view: instantiateItem returns the inflated view,
	 * isViewFromObject compares by identity, and destroyItem removes it.
	 */
	private class BrabetiaPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			// The uni-, bi- and triliteral tabs are always present, even if their lists are empty;
			// only the multiliteral tab depends on content.
			return multiliterals.size() > 0 ? 4 : 3;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Titles follow fixed positions, so position 3 is always multiliterals, and any other
			// position gets an empty title.
			switch (position)
			{
				case 0:
					return BrabetiaFragment.this.getString(R.string.uniliterals);
				case 1:
					return BrabetiaFragment.this.getString(R.string.biliterals);
				case 2:
					return BrabetiaFragment.this.getString(R.string.triliterals);
				case 3:
					return BrabetiaFragment.this.getString(R.string.multiliterals);
				default:
					return "";
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inflated without attaching, then added to the container further down, so the same
			// instance can be returned as the page object.
			BrabetiaLiteralCardView hieroView =
				(BrabetiaLiteralCardView) BrabetiaFragment.this.getActivity().getLayoutInflater().inflate(R.layout.brabetia_literal, container, false);

			// getCount keeps positions within 0 to 3, so each page matches exactly one case.
			switch (position)
			{
				case 0:
					hieroView.setLiterals(uniliterals);
					hieroView.setLiteralType(Grapheme.LiteralKind.UNILITERAL);
					break;
				case 1:
					hieroView.setLiterals(biliterals);
					hieroView.setLiteralType(Grapheme.LiteralKind.BILITERAL);
					break;
				case 2:
					hieroView.setLiterals(triliterals);
					hieroView.setLiteralType(Grapheme.LiteralKind.TRILITERAL);
					break;
				case 3:
					hieroView.setLiterals(multiliterals);
					hieroView.setLiteralType(Grapheme.LiteralKind.MULTILITERAL);
					break;

			}

			// onComplete finds the current page by this tag.
			hieroView.setTag("Hiero" + position);

			// Pages built after a setShowAll call still get the current flag.
			hieroView.setShowAll(showAll);

			container.addView(hieroView);

			return hieroView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return object == view;
		}
	}
}
