/*
 * Keeps slide shows in step with the selected page of a SlidingTabsFragment's pager. It reads the
 * fragment's pager and transMode fields directly.
 */
package app.flash.cards;

import android.support.v4.view.ViewPager;

import es.belralin.android.brabetia.flashcards.view.SlideShowLiteralCardView;

class SlideShowPageListener implements ViewPager.OnPageChangeListener
{
	final SlidingTabsFragment fragment;

	SlideShowPageListener(SlidingTabsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int position)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		for (int i = 0; i < fragment.pager.getChildCount(); i++)
		{
			SlideShowLiteralCardView literal =
				(SlideShowLiteralCardView) fragment.pager.getChildAt(i);
			// Only the page tagged "Slide" plus the selected position runs; every child must be a
			// SlideShowLiteralCardView with a non-null tag.
			literal.setSlideShowRunning(literal.getTag().equals("Slide" + position));
			literal.setTransliterationMode(fragment.transMode);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
}
