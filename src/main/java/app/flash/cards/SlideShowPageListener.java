package app.flash.cards;

import android.support.v4.view.ViewPager;

import es.belralin.android.brabetia.flashcards.view.SlideShowLiteralCardView;

class SlideShowPageListener implements ViewPager.e
{
	final SlidingTabsFragment fragment;

	SlideShowPageListener(SlidingTabsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a(int position)
	{
	}

	/**
	 * Marks as current only the child tagged "Slide" + position, and re-applies the
	 * transliteration mode to every child. Each child needs a tag.
	 */
	@Override
	public void b(int position)
	{
		for (int i = 0; i < fragment.pager.getChildCount(); i++)
		{
			SlideShowLiteralCardView literal =
				(SlideShowLiteralCardView) fragment.pager.getChildAt(i);
			literal.setCurrent(literal.getTag().equals("Slide" + position));
			literal.setTransliterationMode(fragment.transMode);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels)
	{
	}
}
