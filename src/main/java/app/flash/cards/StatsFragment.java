/*
 * Shows statistics from the shared LetterTally as tab pages, one for each literal kind that has
 * entries, in uni-, bi-, tri-, multiliteral order. onCreateView computes four has-flags and the
 * literalTypes list that maps page position to kind. If all four kinds are empty, it inflates a
 * no-stats layout instead. onViewCreated builds the pager and tabs only when some flag is set.
 * refreshStats pushes fresh counts into the attached pages, and onComplete picks tutorial steps
 * according to whether stats exist.
 */
package app.flash.cards;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.glyphlayout.Grapheme;
import app.glyphlayout.LetterTally;
import app.translit.FontProvider;
import app.ui.base.BaseTutorialFragment;

import es.belralin.android.brabetia.flashcards.R;
import es.belralin.android.brabetia.flashcards.activity.base.BrabetiaActivity;
import es.belralin.android.brabetia.flashcards.tutorial.TutorialManager;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralCardView;
import es.belralin.android.brabetia.flashcards.view.FlashStatsLiteralListView;
import es.belralin.android.hieroglyphs.fragments.tabs.SlidingTabLayout;
import es.belralin.android.hieroglyphs.fragments.tabs.TabView;

import java.util.ArrayList;
import java.util.List;

public class StatsFragment extends BaseTutorialFragment
{
	private SlidingTabLayout slidingTabs;

	private ViewPager viewPager;

	/**
	 * Set in onCreateView from the tally sizes; getCount counts them, so it always equals
	 * literalTypes.size().
	 */
	private boolean hasUniliterals, hasBiliterals, hasTriliterals, hasMultiliterals;

	/**
	 * Maps page position to kind. With no biliterals it holds UNILITERAL, TRILITERAL and
	 * MULTILITERAL, so page 1 shows triliterals.
	 */
	private List<Grapheme.LiteralKind> literalTypes = new ArrayList<>();

	/**
	 * For each attached page, finds the stats card and its list by id and gives the list the
	 * tally's current counts for that card's kind. viewPager is only set when some kind has stats,
	 * so this expects that case.
	 */
	public void refreshStats()
	{
		FontProvider fontProvider = FontProvider.getInstance();

		for (int i = 0; i < viewPager.getChildCount(); i++)
		{
			ViewGroup parent = (ViewGroup) viewPager.getChildAt(i);
			FlashStatsLiteralCardView statsView = (FlashStatsLiteralCardView) parent.findViewById(
				R.id.flashStatsView);

			FlashStatsLiteralListView listView = (FlashStatsLiteralListView) statsView
				.findViewById(R.id.statsView);

			List<LetterTally.LetterCount> literals;

			switch (statsView.getLiteralType())
			{
				case UNILITERAL:
					literals = fontProvider.getLetterTally().getUniliterals();
					break;
				case BILITERAL:
					literals = fontProvider.getLetterTally().getBiliterals();
					break;
				case TRILITERAL:
					literals = fontProvider.getLetterTally().getTriliterals();
					break;
				case MULTILITERAL:
					literals = fontProvider.getLetterTally().getMultiliterals();
					break;

				default:
					// A kind outside the four cases leaves this page as it is and moves on to the
					// next child.
					continue;
			}

			listView.updateStats(literals);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Computed here because onCreateView runs before onViewCreated and onComplete, which both
		// read these flags.
		LetterTally tally = FontProvider.getInstance().getLetterTally();

		hasUniliterals = tally.getUniliterals().size() > 0;
		hasBiliterals = tally.getBiliterals().size() > 0;
		hasTriliterals = tally.getTriliterals().size() > 0;
		hasMultiliterals = tally.getMultiliterals().size() > 0;

		// Cleared before refilling, so a recreated view does not append the kinds a second time.
		literalTypes.clear();
		if (hasUniliterals)
		{
			literalTypes.add(Grapheme.LiteralKind.UNILITERAL);
		}

		if (hasBiliterals)
		{
			literalTypes.add(Grapheme.LiteralKind.BILITERAL);
		}

		if (hasTriliterals)
		{
			literalTypes.add(Grapheme.LiteralKind.TRILITERAL);
		}

		if (hasMultiliterals)
		{
			literalTypes.add(Grapheme.LiteralKind.MULTILITERAL);
		}

		// The no-stats layout has no pager or tabs; onViewCreated and onComplete test the same
		// condition so they do not look for them.
		if ( ! hasUniliterals && !hasBiliterals && !hasTriliterals && !hasMultiliterals)
			return inflater.inflate(R.layout.stats_no_stats, container, false);

		return inflater.inflate(R.layout.sliding_tabs_fragment, container, false);
	}

	@Override
	public void onComplete()
	{
		List<TutorialManager.TutorialItem> tutorialItems = new ArrayList<TutorialManager.TutorialItem>();
		tutorialItems.add(new TutorialManager.TutorialItem(getResources().getString(R.string.tutorial_stats_1)));

		// With no stats there is no tab row to highlight, so a second text-only step is shown
		// instead.
		if ( ! hasUniliterals && !hasBiliterals && !hasTriliterals && !hasMultiliterals)
		{
			tutorialItems.add(new TutorialManager.TutorialItem(getResources().getString(R.string.tutorial_stats_2)));
		}
		else
		{
			int[] pos = new int[2];
			slidingTabs.getLocationOnScreen(pos);
			// Sum the widths of the individual tabs to highlight the whole tab row
			int width = 0;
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
			Rect r = new Rect(pos[0], pos[1], pos[0] + width, pos[1] + slidingTabs.getHeight());
			tutorialItems.add(new TutorialManager.TutorialItem(r,
				getResources().getString(R.string.tutorial_stats_3)));

			List<ActionMenuItemView> btns = ((BrabetiaActivity) getActivity()).getActionMenuItemViews();
			// Unlike the card screen, here one action item is enough, and the first one is
			// highlighted as the menu.
			if (btns.size() > 0)
			{
				ActionMenuItemView more = btns.get(0);
				more.getDrawingRect(new Rect());
				tutorialItems.add(new TutorialManager.TutorialItem(more,
					getResources().getString(R.string.tutorial_menu))
				);
			}
		}

		TutorialManager.show((BrabetiaActivity) getActivity(),
			tutorialItems);
	}


	@Override
	public void onViewCreated(final View view, Bundle state)
	{
		if (hasUniliterals || hasBiliterals || hasTriliterals || hasMultiliterals)
		{
			viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			viewPager.setAdapter(new StatsPagerAdapter());

			// A limit of 3 keeps up to four pages attached, so refreshStats reaches every page.
			viewPager.setOffscreenPageLimit(3);

			slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
			slidingTabs.setViewPager(viewPager);
		}
	}

	private class StatsPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			int count = 0;
			if (hasUniliterals)
				count++;
			if (hasBiliterals)
				count++;
			if (hasTriliterals)
				count++;
			if (hasMultiliterals)
				count++;
			return count;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Position is turned into a kind through literalTypes, so titles skip the empty kinds.
			switch (literalTypes.get(position))
			{
				case UNILITERAL:
					return StatsFragment.this.getString(R.string.uniliterals);
				case BILITERAL:
					return StatsFragment.this.getString(R.string.biliterals);
				case TRILITERAL:
					return StatsFragment.this.getString(R.string.triliterals);
				case MULTILITERAL:
					return StatsFragment.this.getString(R.string.multiliterals);
				default:
					return "";
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ViewGroup v =
				(ViewGroup) StatsFragment.this.getActivity().getLayoutInflater().inflate(R.layout.stats_list, container, false);
			FlashStatsLiteralCardView statsView =
				(FlashStatsLiteralCardView) v.findViewById(R.id.flashStatsView);
			// Sets the card's kind, which refreshStats later switches on, and labels the reset
			// button for that kind.
			switch (literalTypes.get(position))
			{
				case UNILITERAL:
					statsView.setLiteralType(Grapheme.LiteralKind.UNILITERAL);
					((Button) statsView.findViewById(R.id.btn_reset_stats))
						.setText(R.string.reset_stats_uniliterals);
					break;
				case BILITERAL:
					statsView.setLiteralType(Grapheme.LiteralKind.BILITERAL);
					((Button) statsView.findViewById(R.id.btn_reset_stats))
						.setText(R.string.reset_stats_biliterals);
					break;
				case TRILITERAL:
					statsView.setLiteralType(Grapheme.LiteralKind.TRILITERAL);
					((Button) statsView.findViewById(R.id.btn_reset_stats))
						.setText(R.string.reset_stats_triliterals);
					break;
				case MULTILITERAL:
					statsView.setLiteralType(Grapheme.LiteralKind.MULTILITERAL);
					((Button) statsView.findViewById(R.id.btn_reset_stats))
						.setText(R.string.reset_stats_multiliterals);
					break;
			}
			// Fills the page from the tally at build time; later changes arrive through
			// refreshStats.
			statsView.populateStats(FontProvider.getInstance().getLetterTally());
			
			// The same view is added and returned, so the identity check in isViewFromObject
			// matches.
			container.addView(statsView);
			return statsView;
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
