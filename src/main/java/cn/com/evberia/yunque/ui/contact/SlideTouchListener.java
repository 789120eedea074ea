/*
 * Drags the activity's contact list sideways with the finger and, on release, snaps it fully
 * closed at left 0 or open at leftWidth with a 400 ms slide. The touch state is stored in
 * ContactsActivity fields: startX and lastX hold the previous raw X and Y, moveDistance and
 * touchSlop hold the press point's X and Y, and startY and lastY hold the current X and Y. A move
 * or release that is more vertical than horizontal returns false at once. Every other event waits
 * briefly on activity.lock and returns true.
 */
package cn.com.evberia.yunque.ui.contact;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideTouchListener
  implements View.OnTouchListener
{
  final ContactsActivity activity;

  SlideTouchListener(ContactsActivity contactsActivity)
  {
    activity = contactsActivity;
  }

  public final boolean onTouch(View touchedView, MotionEvent motionEvent)
  {
    boolean ret = false;
    int action = motionEvent.getAction();
    if (action == MotionEvent.ACTION_DOWN){
      // The press point is stored twice: startX/lastX move with each drag step, while
      // moveDistance/touchSlop keep the start for the release test.
      activity.startX = (int)motionEvent.getRawX();
      activity.lastX = (int)motionEvent.getRawY();
      activity.moveDistance = activity.startX;
      activity.touchSlop = activity.lastX;
      Log.v(activity.TAG, "mOnTouchListener ACTION_DOWN startX:" + 
          activity.startX + " startY:" + activity.lastX);
    }else if(action == MotionEvent.ACTION_MOVE){
      activity.startY = (int)motionEvent.getRawX();
      activity.lastY = (int)motionEvent.getRawY();
      // These are deltas since the previous event, not since the press.
      int distanceX = activity.startY - activity.startX;
      int distanceY = activity.lastY - activity.lastX;

      Log.i(activity.TAG, "mOnTouchListener ACTION_MOVE startX:" + 
          activity.startX + " endX:" + activity.startY + " distanceX:" + distanceX +
          " startY:" + activity.lastX + " endY:" + activity.lastY + 
          " distanceY:" + distanceY + " l:" + 
          activity.contactList.getLeft() + 
          " r:" + activity.contactList.getRight());

      if (Math.abs(distanceX) <= Math.abs(distanceY)){
        return ret;
      }else{
        // The left edge is clamped to 0..leftWidth. For example, with left 50 and distanceX -80
        // the new left is -30, which becomes 0 with the right edge at screenWidth.
        int newLeft = activity.contactList.getLeft() + distanceX;
        int newRight ;
        if (newLeft < 0){
          newRight = activity.screenWidth;
          newLeft = 0;
        }else if (newLeft > activity.leftWidth){
          newLeft = activity.leftWidth;
          newRight = activity.leftWidth + activity.screenWidth;
        }else{
          // Inside the range, the right edge moves by the same delta so the width is kept.
          newRight = distanceX + activity.contactList.getRight();
        }
        activity.contactList.layout(newLeft, 0, newRight, activity.screenHeight);
        // The current point becomes the previous one, so the next move measures only its own step.
        activity.startX = activity.startY;
        activity.lastX = activity.lastY;
      }
    }else if(action == MotionEvent.ACTION_UP){
      activity.startY = (int)motionEvent.getRawX();
      activity.lastY = (int)motionEvent.getRawY();
      // Total travel from the press point decides the release: more than 100 px left closes, more
      // than 100 px right opens.
      int x = activity.startY - activity.moveDistance;
      int y = activity.lastY - activity.touchSlop;
      Log.d(activity.TAG, "mOnTouchListener ACTION_UP startX:" +
          activity.startX + " endX:" + activity.startY + " distanceX:" + x + " startY:" + 
          activity.lastX + " endY:" + activity.lastY + " distanceY:" + y + " l:" + 
          activity.contactList.getLeft() + " r:" + activity.contactList.getRight());

      int left = activity.contactList.getLeft();
      Animation animation;
      if (Math.abs(x) <= Math.abs(y)){
        return ret;
      }else {
        Log.w(activity.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) > Math.abs(distanceY)");
        if(x < -100){
          Log.e(activity.TAG, "mOnTouchListener ACTION_UP distanceX < -100");
          activity.contactList.layout(0, 0, activity.screenWidth, activity.screenHeight);
          // The list is laid out at its final place first, and the animation starts from the old
          // offset back to 0, so it appears to slide from where the finger left it.
          animation = new TranslateAnimation(left, 0f, 0f, 0f);
          activity.scrolling = false;
        }else if(x > 100){
          Log.e(activity.TAG, "mOnTouchListener ACTION_UP distanceX > 100");
          activity.contactList.layout(activity.leftWidth, 0, activity.leftWidth + activity.screenWidth, activity.screenHeight);
          animation = new TranslateAnimation(left - activity.leftWidth, 0, 0, 0);
          activity.scrolling = true;
        }else{
          Log.w(activity.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) < 100");
          // Short drags snap by half the screen width: with screenWidth 1080, a left of 600 is at
          // least 540, so the list opens.
          if(left < activity.screenWidth/2){
           activity.contactList.layout(0, 0, activity.screenWidth, activity.screenHeight);
           animation = new TranslateAnimation(left, 0f, 0f, 0f);
           activity.scrolling = false;
          }else{
            activity.contactList.layout(activity.leftWidth, 0, activity.leftWidth + activity.screenWidth, activity.screenHeight);
            animation = new TranslateAnimation(left - activity.leftWidth, 0, 0, 0);
            activity.scrolling = true;
          }

        }
        Log.w(activity.TAG, "mOnTouchListener ACTION_UP m.setFillAfter(true);");
        animation.setDuration(400L);
        // setFillAfter keeps the animation's end state after it finishes.
        animation.setFillAfter(true);
        activity.contactList.startAnimation(animation);
      }
    }
    // throttle touch handling briefly
    synchronized(activity.lock){
    	// Object.wait requires holding the lock's monitor, hence the synchronized block. The 35 ms
    	// wait runs on the thread delivering touch events.
    	try{
          activity.lock.wait(35L);
    	}catch(InterruptedException interruption){
            interruption.printStackTrace();
        }
    	// Reached for presses, horizontal moves and releases, and for any other action; returning
    	// true consumes the event, so later events of the gesture keep coming to this listener.
    	ret = true;
    }

    return ret;
  }
}
