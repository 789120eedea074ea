package cn.com.evberia.yunque.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SwipeTouchListener implements View.OnTouchListener {
    final Contact contact;

    SwipeTouchListener(Contact contact1) {
        this.contact = contact1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        int i = motionevent.getAction();
        if (i == 0) {
            contact.lastX = (int) motionevent.getRawX();
            contact.downX = (int) motionevent.getRawY();
            contact.touchSlop = contact.lastX;
            contact.scrollState = contact.downX;
            Log.v(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_DOWN startX:")).append(contact.lastX).append(" startY:").append(contact.downX).toString());
        } else if (i == 2) {
            contact.lastY = (int) motionevent.getRawX();
            contact.downY = (int) motionevent.getRawY();
            int j = contact.lastY - contact.lastX;
            i = contact.downY - contact.downX;
            Log.i(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_MOVE startX:")).append(contact.lastX).append(" endX:").append(contact.lastY).append(" distanceX:").append(j).append(" startY:").append(contact.downX).append(" endY:").append(contact.downY).append(" distanceY:").append(i).append(" l:").append(contact.listContainer.getLeft()).append(" r:").append(contact.listContainer.getRight()).toString());
            // only horizontal drags move the list
            if (Math.abs(j) > Math.abs(i)) {
                int l;
                int k = contact.listContainer.getLeft() + j;
                i = contact.listContainer.getRight() + j;
                if (k < 0) {
                    k = 0;
                    i = contact.screenWidth;
                } else if (k > contact.queryWidth) {
                    k = contact.queryWidth;
                    i = contact.queryWidth + contact.screenWidth;
                }
                view = contact.listContainer;
                l = contact.screenHeight;
                view.layout(k, 0, i, l);
                contact.lastX = contact.lastY;
                contact.downX = contact.downY;
            } else {
                return false;
            }
        } else if (i == 1) {
            TranslateAnimation translateanimation;
            float f;
            int i1;
            int j;
            int j1;
            int l;
            contact.lastY = (int) motionevent.getRawX();
            contact.downY = (int) motionevent.getRawY();
            j = contact.lastY - contact.touchSlop;
            i = contact.downY - contact.scrollState;
            Log.d(Contact.TAG, (new StringBuilder("mOnTouchListener ACTION_UP startX:")).append(contact.lastX).append(" endX:").append(contact.lastY).append(" distanceX:").append(j).append(" startY:").append(contact.downX).append(" endY:").append(contact.downY).append(" distanceY:").append(i).append(" l:").append(contact.listContainer.getLeft()).append(" r:").append(contact.listContainer.getRight()).toString());
            i1 = contact.listContainer.getLeft();
            if (Math.abs(j) > Math.abs(i)) {
                Log.w(Contact.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) > Math.abs(distanceY)");
                if (j < -100) {
                    Log.e(Contact.TAG, "mOnTouchListener ACTION_UP distanceX < -100");
                    view = contact.listContainer;
                    j = contact.screenWidth;
                    i = contact.screenHeight;
                    view.layout(0, 0, j, i);
                    f = i1;
                    translateanimation = new TranslateAnimation(f, 0.0F, 0.0F, 0.0F);
                    contact.headerVisible = false;
                } else if (j > 100) {
                    Log.e(Contact.TAG, "mOnTouchListener ACTION_UP distanceX > 100");
                    view = contact.listContainer;
                    j = contact.queryWidth;
                    i = contact.queryWidth;
                    j1 = contact.screenWidth;
                    l = contact.screenHeight;
                    view.layout(j, 0, i + j1, l);
                    f = i1 - contact.queryWidth;
                    translateanimation = new TranslateAnimation(f, 0.0F, 0.0F, 0.0F);
                    contact.headerVisible = true;
                } else {
                    Log.w(Contact.TAG, "mOnTouchListener ACTION_UP Math.abs(distanceX) < 100");
                    if (i1 < contact.screenWidth / 2) {
                        view = contact.listContainer;
                        j = contact.screenWidth;
                        i = contact.screenHeight;
                        view.layout(0, 0, j, i);
                        f = i1;
                        translateanimation = new TranslateAnimation(f, 0.0F, 0.0F, 0.0F);
                        contact.headerVisible = false;
                    } else {
                        view = contact.listContainer;
                        j = contact.queryWidth;
                        i = contact.queryWidth;
                        j1 = contact.screenWidth;
                        l = contact.screenHeight;
                        view.layout(j, 0, i + j1, l);
                        f = i1 - contact.queryWidth;
                        translateanimation = new TranslateAnimation(f, 0.0F, 0.0F, 0.0F);
                        contact.headerVisible = true;
                    }
                }
                Log.w(Contact.TAG, "mOnTouchListener ACTION_UP m.setFillAfter(true);");
                translateanimation.setDuration(400L);
                translateanimation.setFillAfter(true);
                contact.listContainer.startAnimation(translateanimation);
            } else {
                return false;
            }
        }
        // briefly throttle the handling of touch events
        synchronized (contact.lock) {
            try {
                contact.lock.wait(35L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            return true;
        }
    }
}
