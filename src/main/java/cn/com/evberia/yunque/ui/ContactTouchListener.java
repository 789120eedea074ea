/*
 * Drives the side index strip of Contacts. A press shows the strip and jumps to the touched
 * section, and later events go through gestureDetector.
 */
package cn.com.evberia.yunque.ui;

import android.view.MotionEvent;
import android.view.View;

final class ContactTouchListener implements View.OnTouchListener {
	
	final Contacts contacts;
	
	private ContactTouchListener(Contacts contacts) {
		this.contacts = contacts;
	}

	ContactTouchListener(Contacts contacts, byte ignored) {
		this(contacts);
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean b = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// An alpha of 100 out of 255 leaves the strip partly visible while pressed; up or
			// outside sets it back to 0.
			this.contacts.tagList.getBackground().setAlpha(100);
			Contacts.scrollToSection(this.contacts, event);
			b = true;
		} else {
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
				this.contacts.tagList.getBackground().setAlpha(0);
			}
			b = this.contacts.gestureDetector.onTouchEvent(event);
		}
		return b;
	}
}
