/*
 * Holds one meeting member's name and phone, along with the activity that created it.
 */
package cn.com.evberia.yunque.ui.bfh;

final class Participant {

	final BFHMainActivity activity;
	
    Participant(BFHMainActivity activity) {
		this.activity = activity;
	}

	String name;
    String phone;
}
