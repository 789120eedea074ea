/*
 * Sends one free SMS to several numbers through an HTTPS form post. onPreExecute shows a progress
 * dialog. doInBackground builds the recipient list from the picked contacts and the typed numbers,
 * adds the user name, the message text, a signed key and the user id, and posts them. The send
 * counts as a success only when the reply body is exactly ok. onPostExecute dismisses the dialog
 * and shows a toast; on success it starts SaveSmsTask, which stores the message locally.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class FreeSmsSendTask extends AsyncTask {


    final CompanySMSActivity activity;
    private ProgressDialog progressDialog;

    /**
     * 发送免费短信的请求函数
     */
    private Boolean sendFreeSms(){
        // With no picked contacts, the method reports failure without making a request; this check
        // also guarantees that the builder holds at least one leading comma for substring(1) to
        // drop.
        if (activity.selectedContacts == null || activity.selectedContacts.size() <= 0){
        return false;
        }

        StringBuilder builder = new StringBuilder();
        //selectedContacts：list表
        //这里的contact是list里的每一项元素的类型：String数组
        for (String[] contact :  activity.selectedContacts) {
            // Index 1 of each contact array is the number that goes into toMobiles.
            builder.append(",").append(contact[1]);
        }

        String phoneNumber = activity.phoneEdit.getText().toString();
        if (phoneNumber != null && phoneNumber.length() > 0){
            // Typed numbers are comma-separated, and entries rejected by isValidNumber are
            // skipped. For example, contacts 111 and 222 plus a field text of 333,444 where 444 is
            // rejected build ,111,222,333, which is sent as 111,222,333.
            String firstNumbers[] = phoneNumber.split(",");

            for (int i = 0; i < firstNumbers.length; i++) {
                if (CompanySMSActivity.isValidNumber(firstNumbers[i])) {
                        builder.append(",").append(firstNumbers[i]);
                    }
                }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("username", activity.userName);
        map.put("toMobiles", builder.toString().substring(1));
        map.put("content", activity.contentEdit.getText().toString());
        // 请求使用的key
        map.put("key",QuerySigner.getInstance(activity).buildAuthQuery());
        map.put("userid",activity.userId);

        // 启动发送请求
        HttpClient client =  new DefaultHttpClient();

        // The connection timeout is 3000 ms and the read timeout 10000 ms, which bounds how long
        // the progress dialog can stay up on a slow network.
        client.getParams().setParameter("http.connection.timeout", 3000);
        client.getParams().setParameter("http.socket.timeout", 10000);

        final String sendUrl = "https://www.sms-gateway.example/bqv2/freesms.php";

        HttpPost post = new HttpPost(sendUrl);
        List<NameValuePair> postForm = new ArrayList<NameValuePair>();
        Set<Map.Entry<String, String>> entries = map.entrySet();

        for (Map.Entry<String, String> entry : entries){
            postForm.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
        }

        // Reply lines are joined without separators, so a body of ok followed by a newline still
        // equals ok. A non-200 status or an exception before reading leaves the buffer empty, and
        // the method returns false.
        StringBuffer buffer = new StringBuffer();
        try {
            post.setEntity(new UrlEncodedFormEntity(postForm, "UTF-8"));
            HttpResponse response =  client.execute(post);
            HttpEntity resEntity = null;
            if (200 == response.getStatusLine().getStatusCode()) {

                resEntity = response.getEntity();

                InputStream inputStream = resEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "utf-8"));
                String line = null;
                while (null != (line = reader.readLine())) {
                    buffer.append(line);
                }
                Log.d("sendFreeSMS", "sendFreeSMS:"+buffer.toString());
                inputStream.close();
                reader.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "ok".equals(buffer.toString());

    }


    FreeSmsSendTask(CompanySMSActivity companysmsactivity){
        super();
        activity = companysmsactivity;
    }

    @Override
    protected final Object doInBackground(Object params[]){
        return sendFreeSms();

    }

   @Override
   protected final void onPostExecute(Object obj){
       // sendFreeSms returns a boxed boolean on every path, so this cast never yields null for the
       // comparison below.
       Boolean flag = (Boolean) obj;
       progressDialog.dismiss();
       // On success SaveSmsTask stores the message and clears the field. On failure the text
       // stays in the field.
       if(flag==true) {
           Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
           new SaveSmsTask(activity)
                   .execute(new Void[0]);
       }else{
           Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
       }



   }

    /**
     * The dialog created here is dismissed in onPostExecute, which relies on this method having
     * run first.
     */
    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.Loading));
        progressDialog.show();
    }
}
