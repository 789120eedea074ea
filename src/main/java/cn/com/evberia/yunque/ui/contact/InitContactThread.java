/*
 * Runs AddLocalContact.loadFromContact off the main thread, then posts 111 so the handler shows
 * the filled form.
 */
package cn.com.evberia.yunque.ui.contact;

final class InitContactThread extends Thread {

	final AddLocalContact activity;
	
	InitContactThread(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void run() {
		super.run();
		AddLocalContact.loadFromContact(activity);
		activity.handler.sendEmptyMessage(111);		
	}
}
