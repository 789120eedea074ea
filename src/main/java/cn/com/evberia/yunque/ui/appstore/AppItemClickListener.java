/*
 * Routes a tap on a store cell to the matching screen. Apps of type 1 are built-in tools: sign-in
 * comes first, then the owner's cached mobileBound flag gates them and the App name picks the
 * tool, some of which first show the owner's prompt dialog. Other types treat getPackageName() as
 * an address: type 2 opens it in WebViewActivity and anything else goes out as an ACTION_VIEW
 * intent. The "bfh" tool posts a signed request through BfhInfoTask, whose reply decides between
 * the BFH screen and a registration offer.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.ChooseContactGroupSms;
import cn.com.evberia.yunque.ui.ChooseContactOperate;
import cn.com.evberia.yunque.ui.HolidayWish;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.ocr.OcrFace;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppStorePageAdapter owner;

	AppItemClickListener(AppStorePageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The item comes from the tapped grid's AppGridAdapter, so it is the App drawn in that
		// cell.
		final App app = (App) parent.getItemAtPosition(position);
		String url;
		switch (app.getType()) {
		case 1:
			if (!YunQueApplication.isAccountConfigured()) {
				this.owner.context.startActivity(new Intent(this.owner.context,
						SignIn.class));
			} else if (this.owner.mobileBound) {
				if ("holidayWish".equals(app.getName())) {
					// A true "holiday" preference means the dialog's checkbox was checked on an
					// earlier OK; otherwise showPromptDialog asks first and PromptConfirmListener
					// stores the checkbox under the same key. The "group_sms" and "group_call"
					// branches follow the same pattern.
					if (YunQueApplication.userPreferences.getBoolean(
							"holiday", false)) {
						this.owner.context.startActivity(new Intent(
								this.owner.context, HolidayWish.class));
					} else {
						this.owner.showPromptDialog(R.string.tools_holiday,
								R.string.tools_holiday_dialog_msg,
								"holiday");
					}
				} else if ("groupSms".equals(app.getName())) {
					if (YunQueApplication.userPreferences.getBoolean(
							"group_sms", false)) {
						Intent intent = new Intent(this.owner.context,
								ChooseContactGroupSms.class);
						intent.putExtra("KEY_Channel", "BAIBAO");
						this.owner.context.startActivity(intent);
					} else {
						this.owner.showPromptDialog(R.string.tools_group_sms,
								R.string.tools_sms_group_send_dialog_msg,
								"group_sms");
					}
				} else if ("groupCall".equals(app.getName())) {
					if (YunQueApplication.userPreferences.getBoolean(
							"group_call", false)) {
						Intent intent = new Intent(this.owner.context,
								ChooseContactOperate.class);
						intent.putExtra("lable", this.owner.context
								.getString(R.string.tools_group_call));
						this.owner.context.startActivity(intent);
					} else {
						this.owner.showPromptDialog(R.string.tools_group_call,
								R.string.tools_group_chat_dialog_msg,
								"group_call");
					}
				} else if ("ocr".equals(app.getName())) {
					Intent intent = new Intent(this.owner.context, OcrFace.class);
					this.owner.context.startActivity(intent);
				} else if ("bfh".equals(app.getName())) {
					// Unlike the other tools, bfh re-checks the account and reads is_mobile_bind
					// from preferences at tap time instead of using the cached mobileBound.
					if (NetworkUtils.isNetworkAvailable(this.owner.context)) {
						if (YunQueApplication.isAccountConfigured()) {
							if (YunQueApplication.userPreferences.getInt(
									"is_mobile_bind", 0) == 1) {
								// HttpPostTask receives one map: "url" holds the endpoint and
								// "value" holds the form fields, a user id ("-1" when none is
								// stored) and an auth query from QuerySigner.
								Map parameter = new HashMap();
								parameter.put("url",
										"https://www.service.example/bf/bfh_info.php");

								HashMap requestParameters = new HashMap();
								requestParameters.put("userid",
										YunQueApplication.userPreferences
												.getString("account_id", "-1"));
								requestParameters.put("key", QuerySigner
										.getInstance(this.owner.context)
										.buildAuthQuery());
								parameter.put("value", requestParameters);
								// BfhInfoTask shows a progress dialog while the request runs and
								// acts on the reply in onResult.
								new BfhInfoTask(this.owner, (byte) 0)
										.execute(new Map[] { parameter });
							} else {
								Toast.makeText(this.owner.context,
										R.string.tools_no_phone_msg,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							this.owner.context
									.startActivity(new Intent(
											this.owner.context, SignIn.class));
						}
					} else {
						Toast.makeText(this.owner.context,
								R.string.net_exception, Toast.LENGTH_SHORT)
								.show();
					}
				} else if ("note".equals(app.getName())) {
					Intent intent = new Intent(this.owner.context,
							NoteList.class);
					this.owner.context.startActivity(intent);
				}
			} else {
				// Tools other than sign-in stay blocked until the phone is bound; an unknown tool
				// name under a bound phone does nothing.
				UiHelper.getInstance(this.owner.context);
				UiHelper.showToast(R.string.tools_no_phone_msg,
						Toast.LENGTH_LONG);
			}
			break;
		default:
			String pkgName = app.getPackageName();
			// A null or empty package name shows an error toast and opens nothing.
			if (TextUtils.isEmpty(pkgName)) {
				UiHelper.getInstance(this.owner.context);
				UiHelper.showToast("出错：该应用地址为空！", Toast.LENGTH_LONG);
			} else {
				// An App with id 0 sets needsReload on the AppStore activity; the cast requires
				// the owner's context to be an AppStore.
				if (app.getId() == 0) {
					((AppStore) this.owner.context).needsReload = true;
				}
				Intent intent;
				switch (app.getType()) {
				case 2: // WEB
					intent = new Intent(this.owner.context,
							WebViewActivity.class);
					// getDescription() gives the page title and the package name is the URL the
					// web view loads.
					intent.putExtra("KEY_LABLE_TITLE", app.getDescription());
					intent.putExtra("KEY_PREVBTN_TITLE", "退出");
					intent.putExtra("KEY_URL", pkgName);
					this.owner.context.startActivity(intent);
					break;
				default:
					// Any type other than 2 is opened as a URI through ACTION_VIEW; a URI no
					// activity handles shows an error toast.
					intent = new Intent("android.intent.action.VIEW");
					url = pkgName;
					intent.setData(Uri.parse(url));
					try {
						this.owner.context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						UiHelper.getInstance(this.owner.context);
						UiHelper.showToast("出错：无法打开该应用！", Toast.LENGTH_LONG);
					}
				}
			}
		}
	}
}
