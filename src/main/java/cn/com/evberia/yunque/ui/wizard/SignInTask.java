/*
 * Signs a user in by posting form fields on a background thread and turning the reply into a
 * status string, which onPostExecute maps to screen changes. postRequest returns the body, "ok"
 * when the body is an XML document that parsed, "HTTP_CLIENT_TIMEOUT", another status code as
 * text, or "exception". On "ok" the account history and credentials are saved and the main tab
 * screen opens. Other strings are shown both as a toast and in the activity's message view. The
 * progress dialog is stored on the activity in onPreExecute and dismissed in onPostExecute.
 */
package cn.com.evberia.yunque.ui.wizard;

import static java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.ContactXmlHandler;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;

final class SignInTask extends AsyncTask<Object, Void, Object> {
	final SignIn activity;

	SignInTask(SignIn ctxt) {
		activity = ctxt;
	}
	
	/**
	 * Only params[0] is read. It must hold "url" as a String and "value" as a Map of String to
	 * String. Otherwise the cast or the iteration throws and the call returns "exception".
	 */
	private String postRequest(Map<String, Object>... params) {
		String result;
		HttpResponse resp;
		Map<String, Object> paramMap = params[0];
		String url;
		Map<String, String> param;
		// A new client is made for each call. Its connection manager is shut down in the finally
		// block on every path, including returns and exceptions.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			url = (String) paramMap.get("url");
			param = (Map<String, String>) paramMap.get("value");

			HttpPost get = new HttpPost(url);
			List<NameValuePair> values = new ArrayList<NameValuePair>();

			for (Map.Entry<String, String> p : param.entrySet()) {
				values.add(new BasicNameValuePair(p.getKey(), p.getValue()));
			}
			// The fields are sent URL-encoded as UTF-8, e.g. user "a b" becomes user=a+b.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(values, HTTP.UTF_8);
			get.setEntity(ent);
			resp = client.execute(get);

			if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
				InputStream in = resp.getEntity().getContent();
				StringBuilder sb = new StringBuilder();

				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
				String line = null;
				// readLine drops line breaks, so a multi-line body is joined into one line before
				// any check.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				Log.d("Login", "result = " + result);
				// Only a body containing this exact UTF-8 declaration is treated as XML. A plain
				// status such as "err" is returned unchanged for onPostExecute to match.
				if (result.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// the response comes from the network, so external entities are not resolved
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser sp = spf.newSAXParser();

					InputSource is = new InputSource(new StringReader(result));

					// The parse must finish without throwing for the result to become "ok". A
					// parse error goes to the catch block and yields "exception".
					sp.parse(is, new ContactXmlHandler());

					result = "ok";
				}
				return result;
			} else if (HTTP_CLIENT_TIMEOUT == resp.getStatusLine().getStatusCode()) {
				return "HTTP_CLIENT_TIMEOUT";
			}
			return String.valueOf(resp.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Reached only after an exception, because every path in the try block returns.
		return "exception";
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast only succeeds when execute was given an actual Map array, as in execute(new
		// Map[]{paras}).
		return postRequest((Map<String, Object>[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String r = (String) result;
		
		// The dialog is dismissed first, so every outcome, success or error, closes the dialog
		// opened in onPreExecute.
		activity.progressDialog.dismiss();
		if ("ok".equals(r)) {
			StringBuilder sb = new StringBuilder();
			// The user name is added to the activity's account set. The set is then stored as a
			// comma-joined list with a trailing comma, e.g. "a,b," for two names.
			activity.accountSet.add(activity.username);
			Iterator<String> iterator = activity.accountSet.iterator();
			while (iterator.hasNext()) {
				sb.append(iterator.next()).append(",");
			}
			SharedPreferences.Editor editor = YunQueApplication.defaultPreferences.edit();
			editor.putString("last_user_id", activity.username);
			editor.putString("account_history", sb.toString());
			editor.commit();

			YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", false).commit();
			
			activity.getApplication();
			// The account id and yq id are read from user preferences, with "-1" when a key is
			// missing, and saved with the activity's encoded password.
			YunQueApplication.saveAccount(YunQueApplication.userPreferences.getString("account_id", "-1"), 
					YunQueApplication.userPreferences.getString("yq_id", "-1"), activity.encodedPassword);

			Intent i = new Intent(activity, MainTabActivity.class);
			// CLEAR_TOP removes activities above an existing main tab screen instead of stacking
			// another one. finish then drops the sign-in screen from the back stack.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			activity.finish();
		} else if ("err".equals(r)) {
			UiHelper.getInstance(activity).showToast(R.string.http_authorization_fail, Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.http_authorization_fail));
		} else if ("email not bind".equals(r)) {
			UiHelper.getInstance(activity).showToast(R.string.http_authorization_fail_email_not_bind, Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.http_authorization_fail_email_not_bind));
		} else if ("mobile not bind".equals(r)) {
			UiHelper.getInstance(activity).showToast(R.string.http_authorization_fail_mobile_not_bind, Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.http_authorization_fail_mobile_not_bind));
		} else if ("exception".equals(r)) {
			UiHelper.getInstance(activity).showToast(R.string.sevise_exception, Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.sevise_exception));
		} else if ("HTTP_CLIENT_TIMEOUT".equals(r)) {
			UiHelper.getInstance(activity).showToast(R.string.net_exception_time_out, Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.net_exception_time_out));
		} else {
			UiHelper.getInstance(activity).showToast(activity.getString(R.string.sevise_exception) + "err code:" + r , Toast.LENGTH_LONG);
			activity.messageView.setText(activity.getString(R.string.sevise_exception) + "err code:" + r);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is kept on the activity so onPostExecute can reach it. It uses the spinner
		// style with a fixed verifying message.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setMessage("正在验证...");
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.show();
	}

}
