package cn.com.evberia.yunque.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ContactGestureListener extends GestureDetector.SimpleOnGestureListener {

	final Contacts contacts;

	private ContactGestureListener(Contacts contacts) {
		this.contacts = contacts;
	}

	ContactGestureListener(Contacts contacts, byte ignored) {
		this(contacts);
	}

	/**
	 * Every scroll step sends the latest event to scrollToSection so the index follows the finger.
	 * Returning true consumes it.
	 */
	public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		Contacts.scrollToSection(this.contacts, event2);
		return true;
	}
}
