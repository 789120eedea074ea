/*
 * Runs on the handler's thread when the contact loader posts message 1. It parses the contact
 * stream held by the BeeCloudContact activity, swaps the loading view for the list, and binds a
 * new adapter built from the parsed contacts. Any other message code is ignored. A null stream or
 * any exception thrown while parsing or binding hides the loading view and shows a failure toast
 * instead.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BeeCloudLoadHandler extends Handler {
	final BeeCloudContact contact;

	BeeCloudLoadHandler(final BeeCloudContact paramBeeCloudContact) {
		this.contact = paramBeeCloudContact;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			try {
				if (this.contact.inputStream != null) {
					this.contact.parseContacts(this.contact.inputStream);
					this.contact.loadingView.setVisibility(View.GONE);
					this.contact.listView.setVisibility(View.VISIBLE);
					 this.contact.adapter = new BeeCloudContactAdapter(
							 this.contact, this.contact, BeeCloudContact.buildContactItems(this.contact,
									 this.contact.contacts));
					 this.contact.listView.setAdapter(this.contact.adapter);
				} else {
					this.contact.loadingView.setVisibility(View.GONE);
					Toast.makeText(this.contact, "读取失败,请稍后重试 ", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception paramMessageE) {
				this.contact.loadingView.setVisibility(View.GONE);
				Toast.makeText(this.contact, "读取失败,请稍后重试 ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
