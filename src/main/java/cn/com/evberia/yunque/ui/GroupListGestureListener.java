/*
 * Gesture listener for GroupListView that ends a drag on a fast rightward fling over the right
 * part of the dragged row. It reads the list's dragView and hitRect, and on a qualifying fling it
 * calls clearDragView and then resetChildLayout(true).
 */
package cn.com.evberia.yunque.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GroupListGestureListener extends GestureDetector.SimpleOnGestureListener
{
    GroupListGestureListener(GroupListView listView)
    {
      this.list = listView;
    }
    
    private final GroupListView list;

    @Override
	public final boolean onFling(MotionEvent downEvent, 
                                MotionEvent upEvent,
                                float vx, 
                                float vy)
    {
      boolean ret = false;
      // While a drag view exists the fling is always consumed: it returns true even when nothing
      // is reset. Without a drag view it returns false.
      if (this.list.dragView != null)
      {
        // vx is in pixels per second and positive to the right, so slower or leftward flings are
        // ignored.
        if (vx > 1000)
        {
          // hitRect is reused as a scratch rectangle, which getDrawingRect fills with the drag
          // view's own bounds.
          Rect dragviewrect = this.list.hitRect;
          this.list.dragView.getDrawingRect(dragviewrect);
          // Get up event's x position, only when the x-position is in right part of dragView
          // can the fling made effect.
          if (upEvent.getX() > dragviewrect.right * 2 / 3)
          {
            this.list.clearDragView();
            GroupListCallback listener = this.list.flingListener;
            int position = this.list.originPosition;
            this.list.resetChildLayout(true);
          }
        }
        ret = true;
      }
      return ret;
    }
  }
