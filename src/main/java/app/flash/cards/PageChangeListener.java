/*
 * Each time a tab is selected, reapplies the fragment's transMode to every attached card page,
 * passing false as the second argument. It reads the fragment's pager and transMode fields
 * directly, and both scroll callbacks do nothing.
 */
package app.flash.cards;

import android.support.v4.view.ViewPager;

import es.belralin.android.brabetia.flashcards.view.FlashLiteralCardView;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final FlashCardsFragment fragment;

	PageChangeListener(FlashCardsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{

        for (int i = 0; i < fragment.pager.getChildCount(); i++)
        {
            FlashLiteralCardView currView = (FlashLiteralCardView)fragment.pager.getChildAt(i);

            currView.applyTransliteration(fragment.transMode,false);
        }
	}
}
