/*
 * Lets the user drag the contact screen's listContainer sideways between left offset 0 and
 * queryWidth. On a press it records the start point in the shared Contact fields. While moving, it
 * shifts the container by each step's horizontal distance, clamped to that range. On release it
 * snaps the container fully to one end and animates from where it was. Mostly vertical move and
 * release events return false so they go on to other handling. Every event that is handled ends
 * with a short wait on the Contact's lock.
 */
package cn.com.evberia.yunque.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SwipeTouchListener implements View.OnTouchListener {
    final Contact contact;

    SwipeTouchListener(Contact contactScreen) {
        this.contact = contactScreen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = event.getAction();
        // Action 0 is ACTION_DOWN. Raw X goes to lastX and touchSlop, and raw Y goes to downX and
        // scrollState. lastX and downX track the previous point during moves, while touchSlop and
        // scrollState keep the press point for the release step.
        if (i == 0) {
            contact.lastX = (int) event.getRawX();
            contact.downX = (int) event.getRawY();
            contact.touchSlop = contact.lastX;
            contact.scrollState = contact.downX;
            Log.v(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_DOWN startX:")).append(contact.lastX).append(" startY:").append(contact.downX).toString());
        } else if (i == 2) {
            contact.lastY = (int) event.getRawX();
            contact.downY = (int) event.getRawY();
            int deltaX = contact.lastY - contact.lastX;
            i = contact.downY - contact.downX;
            Log.i(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_MOVE startX:")).append(contact.lastX).append(" endX:").append(contact.lastY).append(" distanceX:").append(deltaX).append(" startY:").append(contact.downX).append(" endY:").append(contact.downY).append(" distanceY:").append(i).append(" l:").append(contact.listContainer.getLeft()).append(" r:").append(contact.listContainer.getRight()).toString());
            // only horizontal drags move the list
            if (Math.abs(deltaX) > Math.abs(i)) {
                int bottom;
                // Clamp example with queryWidth 200: left 180 plus deltaX 40 gives 220, so left
                // becomes 200 and right becomes 200 + screenWidth. A drag below 0 pins the
                // container at 0 to screenWidth. When unclamped, right simply moves by the same
                // delta.
                int newLeft = contact.listContainer.getLeft() + deltaX;
                i = contact.listContainer.getRight() + deltaX;
                if (newLeft < 0) {
                    newLeft = 0;
                    i = contact.screenWidth;
                } else if (newLeft > contact.queryWidth) {
                    newLeft = contact.queryWidth;
                    i = contact.queryWidth + contact.screenWidth;
                }
                view = contact.listContainer;
                bottom = contact.screenHeight;
                view.layout(newLeft, 0, i, bottom);
                // Advancing the previous point to the current one makes the next move add only the
                // new distance, so the container follows the finger.
                contact.lastX = contact.lastY;
                contact.downX = contact.downY;
            } else {
                // A mostly vertical move returns here without moving the container or updating the
                // previous point.
                return false;
            }
        } else if (i == 1) {
            TranslateAnimation slideAnimation;
            float fromXDelta;
            int containerLeft;
            int j;
            int j1;
            int bottom;
            contact.lastY = (int) event.getRawX();
            contact.downY = (int) event.getRawY();
            j = contact.lastY - contact.touchSlop;
            i = contact.downY - contact.scrollState;
            Log.d(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_UP startX:")).append(contact.lastX).append(" endX:").append(contact.lastY).append(" distanceX:").append(j).append(" startY:").append(contact.downX).append(" endY:").append(contact.downY).append(" distanceY:").append(i).append(" l:").append(contact.listContainer.getLeft()).append(" r:").append(contact.listContainer.getRight()).toString());
            // Read before any relayout so that the animation can start from where the container
            // actually was.
            containerLeft = contact.listContainer.getLeft();
            if (Math.abs(j) > Math.abs(i)) {
                Log.w(Contact.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) > Math.abs(distanceY)");
                // A swipe of more than 100 pixels to the left moves the container to offset 0, and
                // more than 100 to the right moves it to queryWidth. A shorter swipe goes to 0
                // when containerLeft is below half the screen width, and to queryWidth otherwise.
                if (j < -100) {
                    Log.e(Contact.TAG, "mOnTouchListener ACTION_UP distanceX < -100");
                    view = contact.listContainer;
                    j = contact.screenWidth;
                    i = contact.screenHeight;
                    view.layout(0, 0, j, i);
                    // The layout is already at its final place, so the animation starts at the old
                    // offset. An old left of 150 moving to 0 gives fromXDelta 150, sliding back to
                    // 0 over 400 ms.
                    fromXDelta = containerLeft;
                    slideAnimation = new TranslateAnimation(fromXDelta, 0.0F, 0.0F, 0.0F);
                    // headerVisible records the end state: false at offset 0, true at queryWidth.
                    contact.headerVisible = false;
                } else if (j > 100) {
                    Log.e(Contact.TAG, "mOnTouchListener ACTION_UP distanceX > 100");
                    view = contact.listContainer;
                    j = contact.queryWidth;
                    i = contact.queryWidth;
                    j1 = contact.screenWidth;
                    bottom = contact.screenHeight;
                    view.layout(j, 0, i + j1, bottom);
                    // With queryWidth 200 and an old left of 150, fromXDelta is -50, so the view
                    // starts 50 pixels left of its new place.
                    fromXDelta = containerLeft - contact.queryWidth;
                    slideAnimation = new TranslateAnimation(fromXDelta, 0.0F, 0.0F, 0.0F);
                    contact.headerVisible = true;
                } else {
                    Log.w(Contact.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) < 100");
                    if (containerLeft < contact.screenWidth / 2) {
                        view = contact.listContainer;
                        j = contact.screenWidth;
                        i = contact.screenHeight;
                        view.layout(0, 0, j, i);
                        fromXDelta = containerLeft;
                        slideAnimation = new TranslateAnimation(fromXDelta, 0.0F, 0.0F, 0.0F);
                        contact.headerVisible = false;
                    } else {
                        view = contact.listContainer;
                        j = contact.queryWidth;
                        i = contact.queryWidth;
                        j1 = contact.screenWidth;
                        bottom = contact.screenHeight;
                        view.layout(j, 0, i + j1, bottom);
                        fromXDelta = containerLeft - contact.queryWidth;
                        slideAnimation = new TranslateAnimation(fromXDelta, 0.0F, 0.0F, 0.0F);
                        contact.headerVisible = true;
                    }
                }
                Log.w(Contact.TAG, "mOnTouchListener ACTION_UP m.setFillAfter(true);");
                slideAnimation.setDuration(400L);
                // Every animation here ends at delta 0, so the kept final frame matches the new
                // layout position.
                slideAnimation.setFillAfter(true);
                contact.listContainer.startAnimation(slideAnimation);
            } else {
                // A mostly vertical release returns without snapping, animating or waiting,
                // leaving the container where the moves put it.
                return false;
            }
        }
        // briefly throttle the handling of touch events
        synchronized (contact.lock) {
            try {
                contact.lock.wait(35L);
            } catch (InterruptedException interrupted) {
                interrupted.printStackTrace();
            }
            return true;
        }
    }
}
