/*
 * Runs a URL-encoded form POST off the UI thread and returns the server's reply on the UI thread.
 * The caller passes one map: its "url" entry is the target and its "value" entry is a map of form
 * fields. doInBackground posts that map, and onPostExecute casts the string result and forwards it
 * to onResult, which subclasses override. Failures come back as a status string, not an exception:
 * the first body line, a timeout marker, an error marker or an empty string.
 */
package cn.com.evberia.yunque.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpPostTask extends AsyncTask<Map, Object, Object> {
	@Override
	protected void onPreExecute() {}
	
	@Override
	protected Object doInBackground(Map... params) {
		// Only the first map is used; any further arguments are ignored.
		return postForm(params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onResult((String)result);
	}

	/**
	 * Empty hook for subclasses; it receives exactly the string postForm produced.
	 */
	protected void onResult(String result) {}

	private static String postForm(Map params) {
		String result = "";
		BufferedReader bufferedReader = null;
		try {
			String url = (String)(params.get("url"));
			Map data = (Map)(params.get("value"));

			DefaultHttpClient nvpHttpClient = new DefaultHttpClient();
			HttpPost nvpHttpPost = new HttpPost(url);

			List<NameValuePair> nvpForm = new ArrayList<NameValuePair>();
			Set<Map.Entry<String, String>> ne = data.entrySet();
			
			for (Iterator<Map.Entry<String, String>> mei = ne.iterator(); mei.hasNext();) {
				Map.Entry<String, String> me = mei.next();
				nvpForm.add(new BasicNameValuePair(me.getKey(), me.getValue()));
			}
			nvpHttpPost.setEntity(new UrlEncodedFormEntity(nvpForm, HTTP.UTF_8));
			HttpResponse nvpResponse = nvpHttpClient.execute(nvpHttpPost);
			
			// Only the first line of a 200 body is read, so a multi-line reply is cut to its first
			// line; a status that is neither 200 nor 408 leaves result empty.
			if (HttpStatus.SC_OK == nvpResponse.getStatusLine().getStatusCode()) {
				InputStream is = nvpResponse.getEntity().getContent();
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				result = bufferedReader.readLine();
			} else if (HttpStatus.SC_REQUEST_TIMEOUT == nvpResponse.getStatusLine().getStatusCode()) {
				result = "HTTP_CLIENT_TIMEOUT";
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Any failure ends up as this marker, including a missing or wrongly typed "url" or
			// "value" entry.
			result = "exception";
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
