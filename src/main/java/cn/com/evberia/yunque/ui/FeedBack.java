/*
 * Collects free-text feedback and posts it to a remote endpoint as a UTF-8 form that holds the
 * account id, the text and a signed auth query. The submit button rejects empty text; otherwise it
 * shows the progress dialog and starts a FeedBackSubmitThread at low priority. submitFeedback is
 * the blocking network call, and it leaves its outcome in responseText. onStop flags and
 * interrupts any running thread when the screen leaves view.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class FeedBack extends Activity implements View.OnClickListener {

	private TextView titleLabel;
	private Button prevButton;
	private Button submitButton;
	EditText feedbackEdit;
	ProgressDialog progressDialog;
	FeedBackSubmitThread submitThread;

	/**
	 * Loaded from user preferences in onCreate, and empty when no account id is stored.
	 */
	String accountId = "";
	/**
	 * Holds the first line of the server's reply, or "fail" on a non-200 status, an empty body or
	 * any exception.
	 */
	String responseText = "";

	/**
	 * 联网上传
	 * @param userId
	 * @param content
	 */
public final void submitFeedback(String userId, String content) {
		// The form fields are userid, conte and key. Because they come from a HashMap, their order
		// in the request body is not fixed.
		HashMap values = new HashMap();
		values.put("userid", userId);
		values.put("conte", content);
values.put("key",QuerySigner.getInstance(this).buildAuthQuery());
		DefaultHttpClient client = new DefaultHttpClient();
		// Only a 5-second connection timeout is set, and no read timeout is set here, so a server
		// that connects but stalls can keep the call blocked.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		HttpPost request = new HttpPost(
				"http://www.app-service.example/bqv2/moveupdate.php");

		try {
			ArrayList params = new ArrayList();
			for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
				params.add(new BasicNameValuePair((String) entry.getKey(),
						(String) entry.getValue()));
			}

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(request);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				// Only the first line of the body is read. A null result, from an empty body, is
				// turned into "fail".
				String result = reader.readLine();
				reader.close();
				responseText = result == null ? "fail" : result;

			} else {
				responseText = "fail";
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseText = "fail";
		} finally {
			// The connection manager is shut down in finally, so the connection is released on
			// success, on a bad status and on an exception.
			client.getConnectionManager().shutdown();
		}
	}

	public void onClick(View v) {

		if (v == prevButton) {
			finish();
		} else if (v == submitButton) {
			// Empty text only raises a toast and starts no thread, so the dialog is never shown
			// without a submission.
			if (TextUtils.isEmpty(feedbackEdit.getText())) {

				UiHelper.getInstance(this);
				UiHelper.showToast("请输入您的反馈内容", Toast.LENGTH_LONG);

			} else {
				progressDialog.show();
				submitThread = new FeedBackSubmitThread(this);
				// A priority of 1 equals Thread.MIN_PRIORITY.
				submitThread.setPriority(1);
				submitThread.start();
			}
		}

	}

	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		this.titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		this.titleLabel.setText(R.string.more_tools);
		this.prevButton = (Button) findViewById(R.id.action_bar_prev);
		this.prevButton.setVisibility(View.VISIBLE);
		this.prevButton.setOnClickListener(this);
		this.submitButton = (Button) findViewById(R.id.action_bar_next);
		this.submitButton.setVisibility(View.VISIBLE);
		this.submitButton.setOnClickListener(this);
		this.submitButton.setText(R.string.tools_more_upload);

		this.feedbackEdit = (EditText) findViewById(R.id.tools_more_edit);
		this.feedbackEdit.requestFocus();

		this.progressDialog = new ProgressDialog(this);
		// Style 0 is the spinner style of ProgressDialog.
		this.progressDialog.setProgressStyle(0);
		this.progressDialog.setMessage(getString(R.string.tools_more_upload_msg));

		this.accountId = YunQueApplication.userPreferences.getString(
				"account_id", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The thread gets both the stopped flag and an interrupt, so it can stop either by
		// checking the flag or at a blocking point that responds to interruption.
		if (submitThread != null) {
			submitThread.stopped = true;
			submitThread.interrupt();
		}
	}

}
