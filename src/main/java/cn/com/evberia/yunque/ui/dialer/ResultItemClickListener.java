/*
 * Turns a tap on a list row into an action. In contact mode with no results, rows 0 to 2 are fixed
 * actions on the typed digits: add them as a local contact, choose a contact for them, or send a
 * message. Each of these uses request code 1002, so the pad resets on return. Otherwise the row's
 * number is called with code 1001: a SearchMatch phone in contact mode, or a Stats label in
 * call-log mode.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.ui.ChooseContactOperate;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.utils.UiHelper;

final class ResultItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final Dialer dialer;

	ResultItemClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int pos,
			long id) {
		String number = null;
		if (dialer.contactMode) {
			SearchMatch match = null;
			// These branches leave number null, so no call follows them; any other position does
			// nothing.
			if (dialer.adapter.showingNoResult) {
				if (pos == 0) {
					// 添加至本地联系人
					Intent localContactIntent = new Intent(dialer,
							AddLocalContact.class);
					localContactIntent.putExtra("phone",
							dialer.dialPad.getDigits());
					dialer.startActivityForResult(localContactIntent,
							1002);
				} else if (pos == 1) {
					// 选择联系人进行操作
					Intent intent = new Intent(dialer,
							ChooseContactOperate.class);
					intent.putExtra("operaterType", 0);
					intent.putExtra("phone",
							dialer.dialPad.getDigits());
					dialer.startActivityForResult(intent,
							1002);
				} else if (pos == 2) {
					// 发送短信
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:"
									+ dialer.dialPad.getDigits()));
					dialer.startActivityForResult(intent,
							1002);
				}
			} else {
				match = (SearchMatch) dialer.adapter.getItem(pos);
				if (match != null) {
					number = match.phone;
				}
			}
		} else {
			Stats item = (Stats) dialer.adapter.getItem(pos);
			if (item != null) {
				number = item.getLabel();
			}
		}
		if (number != null) {
			// 发起拨号请求
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			// If starting the call throws, a dialog says calling permission is blocked and asks
			// the user to allow it.
			try {
				dialer.startActivityForResult(intent,
						1001);
			} catch (Exception e) {
				UiHelper uiHelper = UiHelper.getInstance(dialer);
				uiHelper.showDialog("拨号权限被禁止", "拨打电话不会对您的手机产生危害，当系统警告时，请选择“允许”。");
			}
		}
	}
}
