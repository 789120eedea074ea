/*
 * Removes the dragged row when a fling during the drag moves right faster than 1000 px per second
 * and ends past two thirds of the floating image's width. onRemove then gets the origin position,
 * and the rows are reset while keeping the scroll position. Any fling during a drag counts as
 * handled.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener {
	FlingDismissListener(DraggableListView draggableListView)
	{
		this.owner = draggableListView;
	}

	public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		boolean flingHandled = false;

		if (this.owner.dragImage != null)
		{
			if (velocityX > 1000)
			{
				Rect r = this.owner.hitRect;
				this.owner.dragImage.getDrawingRect(r);

				if (event2.getX() > r.right * 2 / 3)
				{
					this.owner.recycleDragViews();

					this.owner.removeListener.onRemove(this.owner.originPosition);
					this.owner.resetItemHeights(true);
				}
			}

			flingHandled = true;
		}

		return flingHandled;
	}

	final DraggableListView owner;
}
