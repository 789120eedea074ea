/*
 * Lets a horizontal drag slide the activity's touchView sideways between a closed position at left
 * 0 and an open position at left queryWidth. On release it snaps the view to one of those
 * positions with a 400 ms animation and records the result in searchShown. Touch points are kept
 * in fields of the activity: sliderStartX/sliderX hold the last X/Y, sliderStartY/sliderY the
 * current X/Y, and sliderEndX/sliderEndY the X/Y where the press began. A gesture that is more
 * vertical than horizontal returns false, so the event is left to other handlers.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class BFHTouchListener implements View.OnTouchListener {
    final BFH activity;

    BFHTouchListener(BFH activity) {
        this.activity = activity;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // On press, both the last point and the press origin are set to the touch point, so
            // the first move and the release both measure from here.
            activity.sliderStartX = (int) event.getRawX();
            activity.sliderX = (int) event.getRawY();
            activity.sliderEndX = activity.sliderStartX;
            activity.sliderEndY = activity.sliderX;
            Log.v(BFH.TAG, "mOnTouchListener ACTION_DOWN startX:" + activity.sliderStartX + " startY:" + activity.sliderX);
            break;
        case MotionEvent.ACTION_MOVE:
            activity.sliderStartY = (int) event.getRawX();
            activity.sliderY = (int) event.getRawY();
            // Deltas are measured from the previous event, not from the press origin, so each move
            // shifts the view only by the distance since the last event.
            final int deltaX = activity.sliderStartY - activity.sliderStartX;
            final int deltaY = activity.sliderY - activity.sliderX;

            Log.i(BFH.TAG, "mOnTouchListener ACTION_MOVE startX:" + activity.sliderStartX + " endX:" + activity.sliderStartY + " distanceX:" + deltaX + " startY:" + activity.sliderX + " endY:" + activity.sliderY + " distanceY:" + deltaY + " l:" + activity.touchView.getLeft() + " r:" + activity.touchView.getRight());

            // A move that is at least as vertical as it is horizontal is not consumed, which
            // leaves vertical scrolling to the view beneath.
            if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                return false;
            }

            // The new left edge is clamped to [0, queryWidth], and the width stays screenWidth at
            // both clamps. Example: left 50 with deltaX -80 gives -30, which is clamped to left 0
            // and right screenWidth.
            int left = activity.touchView.getLeft() + deltaX;
            int right;
            if (left < 0) {
                left = 0;
                right = activity.screenWidth;
            } else if (left > activity.queryWidth) {
                left = activity.queryWidth;
                right = activity.queryWidth + activity.screenWidth;
            } else {
                right = deltaX + (activity.touchView.getRight());
            }

            activity.touchView.layout(left, 0, right, activity.screenHeight);
            // The current point becomes the last point, so the next move's delta starts from here.
            activity.sliderStartX = activity.sliderStartY;
            activity.sliderX = activity.sliderY;
            break;
        case MotionEvent.ACTION_UP:
            activity.sliderStartY = (int) event.getRawX();
            activity.sliderY = (int) event.getRawY();

            // The release distance is measured from the press origin, so it spans the whole drag
            // rather than the last step.
            final int distanceX = activity.sliderStartY - activity.sliderEndX;
            final int distanceY = activity.sliderY - activity.sliderEndY;
            Log.d(BFH.TAG, "mOnTouchListener ACTION_UP startX:" + activity.sliderStartX + " endX:" + activity.sliderStartY + " distanceX:" + distanceX + " startY:" + activity.sliderX + " endY:" + activity.sliderY + " distanceY:" + distanceY + " l:" + activity.touchView.getLeft() + " r:" + activity.touchView.getRight());

            final int l = activity.touchView.getLeft();
            if (Math.abs(distanceX) <= Math.abs(distanceY)) {
                return false;
            }
            Animation m = null;
            Log.w(BFH.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) > Math.abs(distanceY)");
            // A drag of more than 100 pixels picks a side by its direction: left closes and right
            // opens. A shorter drag snaps to whichever side the left edge is nearer, decided by
            // comparing it with half the screen width.
            if (distanceX < -100) {
                Log.e(BFH.TAG, "mOnTouchListener ACTION_UP distanceX < -100");
                activity.touchView.layout(0, 0, activity.screenWidth, activity.screenHeight);
                // The view is first laid out at its final spot, and the animation then starts from
                // the old offset l relative to that spot, so the view appears to slide from where
                // the finger let go. Example: closing from l = 60 translates from 60 to 0.
                m = new TranslateAnimation(l, 0, 0, 0);
                activity.searchShown = false;
            } else if (distanceX > 100) {
                Log.e(BFH.TAG, "mOnTouchListener ACTION_UP distanceX > 100");
                activity.touchView.layout(activity.queryWidth, 0, activity.queryWidth + activity.screenWidth, activity.screenHeight);
                m = new TranslateAnimation(l - activity.queryWidth, 0, 0, 0);
                activity.searchShown = true;
            } else {
                Log.w(BFH.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) < 100");
                if (l < (activity.screenWidth / 2)) {
                    activity.touchView.layout(0, 0, activity.screenWidth, activity.screenHeight);
                    m = new TranslateAnimation(l, 0, 0, 0);
                    activity.searchShown = false;
                } else {
                    activity.touchView.layout(activity.queryWidth, 0, activity.queryWidth + activity.screenWidth, activity.screenHeight);
                    m = new TranslateAnimation(l - activity.queryWidth, 0, 0, 0);
                    activity.searchShown = true;
                }
            }
            Log.w(BFH.TAG, "mOnTouchListener ACTION_UP m.setFillAfter(true);");
            m.setDuration(400);
            m.setFillAfter(true);
            activity.touchView.startAnimation(m);
        }

        // Every event not returned early above waits up to 35 ms on the activity's lock before
        // being reported as consumed.
        synchronized (activity.lock) {
            try {
                activity.lock.wait(35);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return true;
	}
}
