/*
 * Shows shuffled flash cards for four literal groups (uni-, bi-, tri- and multiliterals) in a
 * tabbed ViewPager, with one FlashLiteralCardView page per group. onViewCreated loads the groups
 * for the set ID stored in default preferences. It then either restores the saved card order of
 * the tab that was open or shuffles every group, and wires up the adapter, the tabs and the
 * PageChangeListener. onSaveInstanceState writes the current tab, that tab's card order as
 * letters, the card index and the mode, and onViewCreated and instantiateItem read them back.
 * Pages are looked up by the tag "Flash" + position, which instantiateItem sets.
 */
package app.flash.cards;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.glyphlayout.Grapheme;
import app.translit.LiteralSets;
import app.ui.base.BaseTutorialFragment;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager.TutorialItem;
import es.belralin.android.brabetia.flashcards.view.FlashLiteralCardView;
import es.belralin.android.hieroglyphs.fragments.tabs.SlidingTabLayout;
import es.belralin.android.hieroglyphs.fragments.tabs.TabView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashCardsFragment extends BaseTutorialFragment
{

	/**
	 * Selects between the t and h tutorial strings and is handed to each card's initViews and
	 * applyTransliteration; PageChangeListener reads it directly.
	 */
	protected boolean transMode = true;

	/**
	 * Package visible so PageChangeListener can walk its child pages.
	 */
	ViewPager pager;
	private SlidingTabLayout tabs;

	private List<Grapheme> uniliterals;
	private List<Grapheme> biliterals;
	private List<Grapheme> triliterals;
	private List<Grapheme> multiliterals;

	/**
	 * Tab that was open before recreation, or -1 for none; instantiateItem uses it once and then
	 * resets it to -1.
	 */
	private int restoredView = -1;
	/**
	 * Card index to reopen on that restored tab.
	 */
	private int restoredIndex = 0;

	/**
	 * Finds the page for the current item by its tag and does nothing if that page is not
	 * attached.
	 */
	public void refreshCurrentCard()
	{
		FlashLiteralCardView currView = (FlashLiteralCardView)pager.findViewWithTag("Flash" + pager.getCurrentItem());

		if (currView != null)
		{
			currView.markRevealed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sliding_tabs_fragment, container, false);
		return rootView;
	}

	@Override
	public void onComplete()
	{
		// Steps are added in display order: intro text, glyph area, grid area, tab strip, then the
		// action menu items.
		List<TutorialItem> tutorialItems = new ArrayList<TutorialItem>();

		tutorialItems.add(new TutorialItem(getResources().getString(transMode
				? R.string.tutorial_flash_t_1
				: R.string.tutorial_flash_h_1)));

		// Relies on the current page being attached; this runs from TutorialStarter after
		// onViewCreated has set up the pager.
		FlashLiteralCardView currView = (FlashLiteralCardView)pager.findViewWithTag("Flash" + pager.getCurrentItem());

		Rect glyphRect = currView.getBrabetiaViewRect();
		Rect gridRect = currView.getGridViewRect();


		tutorialItems.add(new TutorialItem(glyphRect,getResources().getString(transMode
                ? R.string.tutorial_flash_t_2
                : R.string.tutorial_flash_h_2)));

        tutorialItems.add(new TutorialItem(gridRect,getResources().getString(transMode
                ? R.string.tutorial_flash_t_3
                : R.string.tutorial_flash_h_3)));

        int[] tabsLoc = new int[2];
        tabs.getLocationOnScreen(tabsLoc);

        // Sums the widths of the children of every TabView, so the highlight spans the tab labels
        // rather than the whole strip; for example, three tabs with one 120 px child each give a
        // 360 px wide rectangle.
        int tabComponentsLength = 0;

        for (int i = 0; i < tabs.getChildCount(); i++)
        {
            View currComp = tabs.getChildAt(i);

            if (currComp instanceof TabView)
            {
                TabView currTab = (TabView)currComp;

                for (int j = 0; j < currTab.getChildCount(); j++)
                {
                    tabComponentsLength += currTab.getChildAt(j).getWidth();
                }
            }
        }

        // Screen coordinates: the left and top come from getLocationOnScreen, the width is the
        // summed tab width and the height is the whole layout's height.
        Rect tabsRect = new Rect(tabsLoc[0],tabsLoc[1],tabsLoc[0] + tabComponentsLength,tabsLoc[1] + tabs.getHeight());

        tutorialItems.add(new TutorialItem(tabsRect,getResources().getString(R.string.tutorial_flash_4)));

        List<ActionMenuItemView> menuItems = ((BrabetiaActivity) getActivity()).getActionMenuItemViews();

        // Indices 0, 1 and 2 are read, so this branch needs at least three item views.
        if (menuItems.size() > 2)
        {
            TextView menuItem = menuItems.get(0);

            menuItem.getDrawingRect(new Rect());

            tutorialItems.add(new TutorialItem(menuItem, getResources().getString(R.string.tutorial_flash_5)));

            menuItem = menuItems.get(1);
            Rect itemRect = new Rect();
            menuItem.getDrawingRect(itemRect);

            tutorialItems.add(new TutorialItem(menuItem, getResources().getString(R.string.tutorial_flash_6)));

            menuItem = menuItems.get(2);
            menuItem.getDrawingRect(itemRect);

            tutorialItems.add(new TutorialItem(menuItem, getResources().getString(R.string.tutorial_menu)));
        }


		TutorialManager.show((BrabetiaActivity) getActivity(),
				tutorialItems);
	}

	/**
	 * Reloads and shuffles all four groups for hSetID, then installs a fresh adapter so every page
	 * is rebuilt from the new lists.
	 */
	public void loadLiterals(int oldSet, int hSetID)
	{
		uniliterals = new ArrayList<Grapheme>(LiteralSets.getUniliterals(hSetID));
		biliterals = new ArrayList<Grapheme>(LiteralSets.getBiliterals(hSetID));
		triliterals = new ArrayList<Grapheme>(LiteralSets.getTriliterals(hSetID));
		multiliterals = new ArrayList<Grapheme>(LiteralSets.getMultiliterals(hSetID));


		Collections.shuffle(uniliterals);
		Collections.shuffle(biliterals);
		Collections.shuffle(triliterals);
		Collections.shuffle(multiliterals);

		pager.setAdapter(new FlashPagerAdapter());
		// With four pages a limit of 3, or with three pages a limit of 2, keeps every page
		// attached, so the loops over pager children in setTransMode and PageChangeListener reach
		// each card.
		pager.setOffscreenPageLimit(multiliterals.size() > 0 ? 3 : 2);
		tabs.setViewPager(pager);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		// The set ID is stored as a string and parsed here; a non-numeric value makes
		// Integer.valueOf throw.
		int hieroSetID = Integer.valueOf(defaultPrefs.getString("prefHieroSet", "0"));
		uniliterals = new ArrayList<Grapheme>(LiteralSets.getUniliterals(hieroSetID));
		biliterals = new ArrayList<Grapheme>(LiteralSets.getBiliterals(hieroSetID));
		triliterals = new ArrayList<Grapheme>(LiteralSets.getTriliterals(hieroSetID));
		multiliterals = new ArrayList<Grapheme>(LiteralSets.getMultiliterals(hieroSetID));

		// Only the group of the tab that was open gets its saved order back; the other three
		// groups are reshuffled.
		if (savedInstanceState != null)
		{
			transMode = savedInstanceState.getBoolean("transMode");
			restoredView = savedInstanceState.getInt("flashView");
			restoredIndex = savedInstanceState.getInt("flashIndex");
			char[] flashShuffle = savedInstanceState.getCharArray("flashShuffle");

			switch (restoredView)
			{
				case 0:
					// Rebuilds the order by matching each saved letter to the first grapheme with
					// that letter, so saved [b, a] against [a, b, c] gives [b, a]. Letters with no
					// match are skipped, and graphemes whose letter was not saved drop out. Cases
					// 1 to 3 repeat this for their own group.
					ArrayList<Grapheme> restoredOrder = new ArrayList<Grapheme>(uniliterals.size());

					for (int i = 0; i < flashShuffle.length; i++)
					{
						for (int j = 0; j < uniliterals.size(); j++)
						{
							if (uniliterals.get(j).letter == flashShuffle[i])
							{
								restoredOrder.add(uniliterals.get(j));
								break;
							}
						}
					}

					uniliterals = restoredOrder;
					Collections.shuffle(biliterals);
					Collections.shuffle(triliterals);
					Collections.shuffle(multiliterals);
					break;
				case 1:
					restoredOrder = new ArrayList<Grapheme>(biliterals.size());

					for (int i = 0; i < flashShuffle.length; i++)
					{
						for (int j = 0; j < biliterals.size(); j++)
						{
							if (biliterals.get(j).letter == flashShuffle[i])
							{
								restoredOrder.add(biliterals.get(j));
								break;
							}
						}
					}

					biliterals = restoredOrder;
					Collections.shuffle(uniliterals);
					Collections.shuffle(triliterals);
					Collections.shuffle(multiliterals);
					break;
				case 2:
					restoredOrder = new ArrayList<Grapheme>(triliterals.size());

					for (int i = 0; i < flashShuffle.length; i++)
					{
						for (int j = 0; j < triliterals.size(); j++)
						{
							if (triliterals.get(j).letter == flashShuffle[i])
							{
								restoredOrder.add(triliterals.get(j));
								break;
							}
						}
					}

					triliterals = restoredOrder;
					Collections.shuffle(uniliterals);
					Collections.shuffle(biliterals);
					Collections.shuffle(multiliterals);
					break;
				case 3:
					restoredOrder = new ArrayList<Grapheme>(multiliterals.size());

					for (int i = 0; i < flashShuffle.length; i++)
					{
						for (int j = 0; j < multiliterals.size(); j++)
						{
							if (multiliterals.get(j).letter == flashShuffle[i])
							{
								restoredOrder.add(multiliterals.get(j));
								break;
							}
						}
					}

					multiliterals = restoredOrder;
					Collections.shuffle(uniliterals);
					Collections.shuffle(biliterals);
					Collections.shuffle(triliterals);
					break;
				// Any other tab value leaves all four lists in their loaded order, unshuffled.
				default:
					break;
			}
		}
		else
		{
			Collections.shuffle(uniliterals);
			Collections.shuffle(biliterals);
			Collections.shuffle(triliterals);
			Collections.shuffle(multiliterals);
		}

		// pager and tabs are assigned only here, so every method that dereferences them needs
		// onViewCreated to have run first.
		pager = (ViewPager)view.findViewById(R.id.viewpager);
		pager.setAdapter(new FlashPagerAdapter());
		pager.setOffscreenPageLimit(multiliterals.size() > 0 ? 3 : 2);

		tabs = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs);
		tabs.setViewPager(pager);

		PageChangeListener pcl = new PageChangeListener(this);
		tabs.setOnPageChangeListener(pcl);

		// The flag defaults to true and is cleared at once with a synchronous commit, so the
		// tutorial is scheduled only once, 500 ms after the view is set up.
		if (defaultPrefs.getBoolean("prefIniTutorialLit",true))
		{
			new Handler().postDelayed(new TutorialStarter(this),500);

			defaultPrefs.edit().putBoolean("prefIniTutorialLit",false).commit();
		}
	}

	/**
	 * Stores the mode for pages created later and applies it to every attached page with the flag
	 * true, whereas PageChangeListener passes false.
	 */
	public void setTransMode(boolean newMode)
	{
		transMode = newMode;

		for (int i = 0; i < pager.getChildCount(); i++)
		{
			FlashLiteralCardView currView = (FlashLiteralCardView)pager.getChildAt(i);

			currView.applyTransliteration(newMode,true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The open tab decides which group's order is saved; for a position outside 0 to 3 the
		// array stays null.
		int currentView = pager.getCurrentItem();

		char[] flashShuffle = null;

		switch (currentView)
		{
			case 0:
				flashShuffle = new char[uniliterals.size()];

				for (int i = 0; i < uniliterals.size(); i++)
				{
					// Only the letters are stored, so restoring relies on each letter identifying
					// one grapheme in its group.
					flashShuffle[i] = uniliterals.get(i).letter;
				}
				break;
			case 1:
				flashShuffle = new char[biliterals.size()];

				for (int i = 0; i < biliterals.size(); i++)
				{
					flashShuffle[i] = biliterals.get(i).letter;
				}
				break;
			case 2:
				flashShuffle = new char[triliterals.size()];

				for (int i = 0; i < triliterals.size(); i++)
				{
					flashShuffle[i] = triliterals.get(i).letter;
				}
				break;
			case 3:
				flashShuffle = new char[multiliterals.size()];

				for (int i = 0; i < multiliterals.size(); i++)
				{
					flashShuffle[i] = multiliterals.get(i).letter;
				}
				break;
			default:
				break;
		}
		outState.putCharArray("flashShuffle",flashShuffle);
		outState.putInt("flashView",currentView);

		FlashLiteralCardView currView = (FlashLiteralCardView)pager.findViewWithTag("Flash" + pager.getCurrentItem());

		// Falls back to 0 when the current page is not attached.
		int currentIndex = 0;

		if (currView != null)
		{
			currentIndex = currView.getLiteralIndex();
		}
		outState.putInt("flashIndex",currentIndex);
		outState.putBoolean("transMode",transMode);
	}

	/**
	 * Each page is given the fragment's list for its group, so the order the fragment saves is the
	 * one that list holds.
	 */
	private class FlashPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			// The multiliterals tab is only shown when that set has entries
			return multiliterals.size() > 0 ? 4 : 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int titleId;

			switch (position)
			{
				case 0:
					titleId = R.string.uniliterals;
					break;
				case 1:
					titleId = R.string.biliterals;
					break;
				case 2:
					titleId = R.string.triliterals;
					break;
				case 3:
					titleId = R.string.multiliterals;
					break;
				// Positions beyond the four groups get an empty title.
				default:
					return "";
			}

			return FlashCardsFragment.this.getString(titleId);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			FlashLiteralCardView litView = (FlashLiteralCardView)getActivity().getLayoutInflater()
					.inflate(R.layout.flash_literal, collection, false);

			switch (position)
			{
				case 0:
					litView.setLiterals(uniliterals);
					litView.setLiteralType(Grapheme.LiteralKind.UNILITERAL);
					break;
				case 1:
					litView.setLiterals(biliterals);
					litView.setLiteralType(Grapheme.LiteralKind.BILITERAL);
					break;
				case 2:
					litView.setLiterals(triliterals);
					litView.setLiteralType(Grapheme.LiteralKind.TRILITERAL);
					break;
				case 3:
					litView.setLiterals(multiliterals);
					litView.setLiteralType(Grapheme.LiteralKind.MULTILITERAL);
					break;
			}

            // The saved index applies only to the first page created at the restored position;
            // other pages get -1.
            if (position == restoredView)
            {
                restoredView = -1;
                litView.initViews(transMode,restoredIndex);
            }
            else
            {
                litView.initViews(transMode,-1);
            }
			// This tag must match the "Flash" + position lookups in refreshCurrentCard, onComplete
			// and onSaveInstanceState.
			litView.setTag("Flash" + position);

			collection.addView(litView);

			return litView;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view returned by instantiateItem, so identity comparison is
			// enough.
			return object == view;
		}
	}
}
