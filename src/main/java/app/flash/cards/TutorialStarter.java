/*
 * Runnable that calls the fragment's onComplete, posted with a delay to start the tutorial.
 */
package app.flash.cards;

class TutorialStarter implements Runnable
{
	final FlashCardsFragment fragment;

	TutorialStarter(FlashCardsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.onComplete();
	}
}
