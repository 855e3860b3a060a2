/*
 * Turns gestures on a campaign item into actions. A mostly horizontal fling asks the item view's
 * event listener to apply the left or right side, and a single tap opens the item's target URL.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.side.Side;

/**
 * Gesture listener of a campaign item: a swipe changes the side,
 * a tap opens the item's target
 */
final class CampaignItemGestureListener implements
		GestureDetector.OnGestureListener {

	private CampaignItemView itemView;

	CampaignItemGestureListener(CampaignItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true from onDown is needed, or GestureDetector stops tracking and never
		// reports the later fling or tap.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// More than 250 px of vertical travel counts as a non-horizontal fling and is ignored. For
		// example, a drag from y=100 to y=400 is ignored.
		if (Math.abs(e1.getY() - e2.getY()) > 250)
			return false;

		// right to left swipe
		if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
			itemView.onEventListener.applySide(Side.LEFT);
		} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
			itemView.onEventListener.applySide(Side.RIGHT);
		} 

		// The fling is reported as not consumed even after a side was applied.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Returning true marks the tap as handled once the target has been opened.
		itemView.openTargetURL();
		return true;
	}
}
