/*
 * Checks for a newer app version and drives the update dialogs. onPreExecute reads the installed
 * versionCode on the main thread. doInBackground posts that code to the update server and fills
 * apkUrl, apkSize, dialogTitle, message, mandatory and suppressed from the parsed XML.
 * onPostExecute then shows either an up-to-date dialog or an update offer. The offer's listeners
 * work through this task's fields: UpdateStartListener sets apkFile and progressDialog and starts
 * ApkDownloadThread, which reports back through mainHandler and context. manualCheck is static, so
 * UpdateLaterListener sees how the latest check was started.
 */
package cn.com.evberia.yunque.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.com.evberia.yunque.model.PlayerState;

import com.unicom.yunque.R;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查版本更新
 *
 */
public final class UpdateCheckTask extends AsyncTask
{
    /**
     * 手动检查
     */
    static boolean manualCheck;
    /**
     * 本地版本号
     */
    private String versionCode;
    /**
     * 最新版本更新地址
     */
    String apkUrl;
    /**
     * 最新版本大小
     */
    float apkSize;
    /**
     * 提示框标题
     */
    private String dialogTitle;
    /**
     * 提示框信息
     */
    String message;
    /**
     * 是否强制升级
     */
    private boolean mandatory;
    /**
     * 是否忽略 版本
     */
    private boolean suppressed;
    /**
     * 进度窗口
     */
    ProgressDialog progressDialog;
    /**
     * 主线程句柄
     */
    Handler mainHandler;
    /**
     * Activity实例
     */
    Context context;
    /**
     * Target file for the downloaded package; null until UpdateStartListener chooses it when the
     * user accepts.
     */
    File apkFile;
    /**
     * Set when the check throws; onPostExecute then shows a network error toast for manual checks
     * only, and nothing for automatic ones.
     */
    private boolean checkFailed;

    /**
     * 构造方法
     * @param activity 主Activity实例
     */
    public UpdateCheckTask(Context activity)
    {
        // Handler() binds to the constructing thread's looper, so the task must be built on the
        // main thread for the download's posted runnables to run there.
        mainHandler = new Handler();
        context = activity;
        
    }

    /**
     * 检查更新
     */
    private Boolean checkUpdate(Boolean...params)
    {
        // params[0] tells whether the user asked for this check; at least one element must be
        // passed.
        manualCheck = params[0];
        try
        {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("ver", versionCode);
            // The installed version is sent as the form field ver in a POST body.
            HttpUriRequest httpUriRequest = buildRequest("http://update.example/bqv2/update_new.php", paramMap);
            HttpResponse httpResponse = httpClient.execute(httpUriRequest);
            // Any status other than 200 leaves the update fields unset and checkFailed false, so
            // onPostExecute takes the no-update path.
            if (200 == httpResponse.getStatusLine().getStatusCode()) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                UpdateXmlHandler xmlHandler = new UpdateXmlHandler();
                try {
                    parser.parse(inputStream, xmlHandler);
                } finally {
                    inputStream.close();
                }
                PlayerState playerState = xmlHandler.getUpdateInfo();
                // PlayerState carries the answer: title holds the package URL, rate its size, url
                // the dialog title, path the message, enabled the mandatory flag and muted the
                // suppressed flag.
                apkUrl = playerState.getTitle();
                apkSize = playerState.getRate();
                dialogTitle = playerState.getUrl();
                message = playerState.getPath();
                mandatory = playerState.isEnabled();
                suppressed = playerState.isMuted();
            }
        } catch (Exception ex) {
            // Any exception while connecting, reading or parsing marks the whole check as failed.
            checkFailed = true;
            ex.printStackTrace();
        }
        
        // Returns the suppressed flag, which onPostExecute reads as already notified; it stays
        // false when the check fails or the status isn't 200.
        return suppressed;
    }
    
    /**
     * 构建HTTP请求
     * @param url 请求地址
     * @param params 请求参数
     * @return 请求对象
     */
    private static HttpUriRequest buildRequest(String url, Map<String, String> params) {
        // Stays null if the form entity can't be encoded, and the caller receives that null.
        HttpUriRequest httpUriRequest = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Null params give a POST with an empty form body.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
        }

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            httpUriRequest = post;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpUriRequest;
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        return checkUpdate((Boolean[])params);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean notified = (Boolean)obj;
        super.onPostExecute(notified);
        // checkFailed is written in the background and read here; AsyncTask runs onPostExecute
        // only after doInBackground returns.
        if(checkFailed)
        {
            if(manualCheck)
                Toast.makeText(context, R.string.net_exception, Toast.LENGTH_LONG).show();
            return;
        }
        // No package URL, or a suppressed version, counts as no update.
        if(TextUtils.isEmpty(apkUrl) || notified)
        {
            // Contexts whose class name ends with MainTabActivity get no up-to-date dialog; every
            // other context does.
            if(!context.getClass().getName().endsWith("MainTabActivity"))
            {
                PackageManager manager = context.getPackageManager();
                try
                {
                    // The version name shown is read for the fixed package com.unicom.yunque, not
                    // for context.getPackageName().
                    PackageInfo info = manager.getPackageInfo("com.unicom.yunque", 0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle((new StringBuilder(String.valueOf(context.getString(R.string.app_name)))).append(" ").append(info.versionName).toString()).setMessage(context.getResources().getString(R.string.up_to_date)).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);
                    builder.setNeutralButton(R.string.OkButton, new UpdateDismissListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                catch(PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            // The file name is the text after the last slash, e.g. a/b/c.apk gives c.apk; with no
            // slash the whole URL is used.
            String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
            CheckBox nextReminder = new CheckBox(context);
            nextReminder.setText("\u4E0B\u6B21\u63D0\u9192");
            nextReminder.setChecked(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(dialogTitle);
            builder.setMessage(message);
            // The reminder checkbox appears only for automatic checks.
            if(!manualCheck)
                builder.setView(nextReminder);
            builder.setPositiveButton("\u9A6C\u4E0A\u5347\u7EA7", new UpdateStartListener(this, apkName));
            // A later button is offered only for automatic, non-mandatory updates; otherwise the
            // only button is the one that starts the upgrade.
            if(!manualCheck && !mandatory)
                builder.setNegativeButton("\u6682\u4E0D\u5347\u7EA7", new UpdateLaterListener(this, nextReminder));
            builder.create();
            builder.show();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try
        {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the package lookup fails, versionCode stays null for the request.
        if(info != null)
            versionCode = (new StringBuilder()).append(info.versionCode).toString();
    }
}
