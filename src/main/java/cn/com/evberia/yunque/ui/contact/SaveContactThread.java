/*
 * Saves the contact off the main thread and reports the outcome to the activity's handler.
 */
package cn.com.evberia.yunque.ui.contact;

final class SaveContactThread extends Thread {

	final AddLocalContact activity;
	
	SaveContactThread(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void run() {
		// 222 is sent when saveContact returns normally, 333 after an exception.
		try {
			AddLocalContact.saveContact(activity);
			activity.handler.sendEmptyMessage(222);
		} catch (Exception e) {
			System.out.println("AddLocalContact Error:" + e.getMessage());
			activity.handler.sendEmptyMessage(333);
		}
		// Thread.run with no Runnable target does nothing, so this adds no work after the message.
		super.run();
	}
}
