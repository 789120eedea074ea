/*
 * Collects HTTP helpers that block the calling thread. The form posts take a map of string keys to
 * string values and encode it as UTF-8 url-encoded form data. They differ only in what they
 * return: the raw 200 response stream, or the whole body joined into one string. uploadFile
 * instead sends one file as a multipart/form-data body over HttpURLConnection and returns the
 * trimmed reply. Each helper reports failure by printing the stack trace and returning null or an
 * empty string rather than throwing.
 */
package cn.com.evberia.yunque.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public final class HttpUtil {
	/**
	 * Expects data to hold "url" and a "value" map of form fields, the same shape HttpPostTask
	 * takes. The connect timeout is 3000 ms and the socket read timeout 10000 ms. Returns the
	 * unread 200 response stream, which the caller must read and close, or null for any other
	 * status or any exception.
	 */
	private static InputStream openPostStream(Map data) {
		InputStream inputStream = null;
		try {
			String url = (String) data.get("url");
			Map value = (Map) data.get("value");

			DefaultHttpClient nvpHttpClient = new DefaultHttpClient();
			nvpHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			nvpHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);

			HttpPost nvpHttpPost = new HttpPost(url);
			List<NameValuePair> nvpForm = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> ne = value.entrySet();

			for (Iterator<Map.Entry<String, String>> mei = ne.iterator(); mei
					.hasNext();) {
				Map.Entry<String, String> me = mei
						.next();
				nvpForm.add(new BasicNameValuePair(me.getKey(),
						me.getValue()));
			}
			nvpHttpPost.setEntity(new UrlEncodedFormEntity(nvpForm, HTTP.UTF_8));
			HttpResponse nvpResponse = nvpHttpClient.execute(nvpHttpPost);

			if (HttpStatus.SC_OK == nvpResponse.getStatusLine().getStatusCode()) {
				inputStream = nvpResponse.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public static InputStream fetchStream(Map... datas) {
		// Only the first map of the varargs is posted.
		return openPostStream(datas[0]);
	}

	/**
	 * action is the target URL, uploadFileName is the name sent in the part header, and f supplies
	 * the bytes.
	 */
	public static String uploadFile(String action, String uploadFileName,
			File f) {
		String result = "";
		HttpURLConnection conn = null;
		DataOutputStream ds = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			URL url = new URL(action);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true); 
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "GBK"); 
			// The boundary "*****" must match every delimiter written below: the part opens with
			// "--*****" and the body ends with "--*****--".
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + "*****");

			ds = new DataOutputStream(conn.getOutputStream());
			ds.writeBytes("--" + "*****" + "\r\n");
			// The filename is URL-encoded as GBK before it goes into the header, so the server has
			// to decode it the same way.
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"file\";filename=\""
					+ URLEncoder.encode(uploadFileName, "GBK") + "\"" + "\r\n");
			ds.writeBytes("\r\n");

			fis = new FileInputStream(f);
			// The file is copied in 1024-byte chunks until read returns -1.
			byte[] buffer = new byte[1024]; 
			int length = 0; 
			while ((length = fis.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes("\r\n");
			ds.writeBytes("--" + "*****" + "--" + "\r\n"); 
			fis.close();
			ds.flush();

			is = conn.getInputStream();
			int ch;
			StringBuffer sb = new StringBuffer();
			// Each response byte becomes one char, so the reply is read as single-byte text and
			// multi-byte characters are not decoded.
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}
			ds.close();
			// Nulled after closing, so the finally block passes null instead of the already-closed
			// stream.
			ds = null;
			is.close();
			// If any exception is thrown, result stays empty.
			result = sb.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fis);
			FileUtils.closeQuietly(ds);
			FileUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Returns "" when url is null, when the status isn't 200, or when an IO or protocol error
	 * occurs. Body lines are joined with no separator, so "a\nb" comes back as "ab".
	 */
	public static String postFormText(String url, Map data) {
		DefaultHttpClient nvpHttpClient;
		InputStream is = null;
		BufferedReader bufferedReader = null;
		StringBuilder sbResponse = new StringBuilder();

		if (url != null) {
			try {
				nvpHttpClient = new DefaultHttpClient();
				HttpPost nvpHttpPost = new HttpPost(url);

				List<NameValuePair> nvpForm = new ArrayList<NameValuePair>();
				Set<Entry<String, String>> ne = data.entrySet();
				for (Iterator<Entry<String, String>> mei = ne.iterator(); mei
						.hasNext();) {
					Map.Entry<String, String> me = mei
							.next();
					nvpForm.add(new BasicNameValuePair(me.getKey(),
							me.getValue()));
				}
				nvpHttpPost
						.setEntity(new UrlEncodedFormEntity(nvpForm, "UTF-8"));
				HttpResponse nvpResponse = nvpHttpClient.execute(nvpHttpPost);

				if (HttpStatus.SC_OK == nvpResponse.getStatusLine()
						.getStatusCode()) {
					is = nvpResponse.getEntity().getContent();
					bufferedReader = new BufferedReader(new InputStreamReader(
							is));

					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						sbResponse.append(line);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
		return sbResponse.toString();
	}
}
