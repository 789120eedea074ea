/*
 * Shows a grid of tool shortcuts and opens the screen that matches the tapped tool. onCreate wires
 * the grid, reads the account id and picks a data directory on external storage or internal
 * storage. Each onResume rebuilds the list with five built-in entries, makes sure apps.xml exists
 * in that directory, and starts a FileWriteTask with the request URL and a userid/key map when the
 * network is up. loadAppsFromFile parses apps.xml with AppListHandler and appends the results to
 * the same list the adapter shows.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.service.AppListHandler;

import cn.com.evberia.yunque.utils.DrawableLoader;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Tools extends Activity {
  static final String TAG = Tools.class.getSimpleName();

  GridView toolsGrid;

  ToolsAdapter adapter;

  /**
   * Refreshed on every onResume; true only when the stored "is_mobile_bind" int equals 1.
   */
  boolean isMobileBound ;

  String accountId;

  /**
   * Replaced with a new list on each onResume; loadAppsFromFile appends to whatever list is
   * current.
   */
  ArrayList appList;

  DrawableLoader helper;

  File appsFile;

  private String appsFileName = "apps.xml";

  private YunQueApplication yunQueApp;

  /**
   * Set once in onCreate and read in onResume to locate apps.xml.
   */
  private String dataDir;

  // 根据工具的标题资源打开对应页面
  void openTool(int labelId) {
    // Only three label ids open a screen; any other id does nothing, including R.string.tools_ocr
    // and R.string.tools_note, which onResume also puts in the grid.
    switch (labelId) {
    case R.string.tools_group_sms: {
      Intent intent = new Intent(this, ChooseContactGroupSms.class);
      intent.putExtra("what", "holiday");
      intent.putExtra("KEY_Channel", "BAIBAO");
      startActivity(intent);
      break;
    }
    case R.string.tools_group_call: {
      Intent intent = new Intent(this, ChooseContactOperate.class);
      intent.putExtra("lable", getString(R.string.tools_group_call));
      startActivity(intent);
      break;
    }
    case R.string.tools_holiday:
      startActivity(new Intent(this, HolidayWish.class));
      break;
    default:
      break;
    }
  }

  // 带“不再提示”勾选框的确认对话框
  void showPromptDialog(int titleId, int messageId, String promptKey) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = LayoutInflater.from(this).inflate(R.layout.moretwo_dialog_message, null);
    CheckBox noPromptBox = (CheckBox) view.findViewById(R.id.no_longer_prompted);
    // The box starts checked only if a true value is stored under promptKey; both button listeners
    // get the same box and key.
    noPromptBox.setChecked(yunQueApp.userPreferences.getBoolean(promptKey, false));
    builder.setTitle(titleId);
    builder.setMessage(messageId);
    builder.setView(view);
    builder.setPositiveButton(R.string.OkButton, new ToolsConfirmClickListener(this, noPromptBox, promptKey, titleId))
        .setNegativeButton(R.string.CancelButton, new ToolsDismissClickListener(this, noPromptBox, promptKey)).create()
        .show();
  }

  void startFeedBack() {
    startActivity(new Intent(this, FeedBack.class));
  }

  // “添加”格子的菜单：唯一的一项是意见反馈
  void showOptionsMenu() {
    startFeedBack();
  }

  // 从本地 apps.xml 读取应用列表并追加到网格
  void loadAppsFromFile() {
    // Declared outside the try so the finally block can close the stream even when parsing throws.
    FileInputStream in = null;
    try {
      in = new FileInputStream(appsFile);
      SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
      AppListHandler handler = new AppListHandler();
      parser.parse(new InputSource(in), handler);
      ArrayList apps = handler.getApps();
      // Entries are appended after the built-in tools, so calling this twice on the same list adds
      // every parsed app twice.
      if (apps != null) {
        appList.addAll(apps);
        adapter.notifyDataSetChanged();
      }
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "onCreate");

    yunQueApp = (YunQueApplication) getApplication();

    setContentView(R.layout.tools);
    TextView tv = (TextView) findViewById(R.id.action_bar_lable);
    tv.setText(R.string.main_tools);
    toolsGrid = (GridView) findViewById(R.id.tools_gv);
    // A transparent selector removes the grid's default press highlight.
    toolsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

    toolsGrid.setOnItemClickListener(new ToolsItemClickListener(this));

    helper = new DrawableLoader(this);

    // Falls back to "-1" when no account id has been stored.
    accountId = yunQueApp.userPreferences.getString("account_id", "-1");

    // For package name p this gives "<external storage>/Android/data/p" when the card is mounted,
    // else "/data/data/p".
    if (YunQueApplication.isSdCardMounted()) {
      dataDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
    } else {
      dataDir = "/data/data/" + getPackageName();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    Log.d(TAG, "onDestroy");
  }

  @Override
  protected void onPause() {
    super.onPause();

    Log.d(TAG, "onPause");
  }

  @Override
  protected void onRestart() {
    super.onRestart();

    Log.d(TAG, "onRestart");
  }

  @Override
  protected void onResume() {
    super.onResume();

    Log.d(TAG, "onResume");

    isMobileBound = yunQueApp.userPreferences.getInt("is_mobile_bind", 0) == 1;

    // A new list each time keeps the five built-ins from piling up across resumes.
    appList = new ArrayList();

    // Grid order follows the add order: holiday, group SMS, group call, OCR, note. setSize gets
    // the icon's drawable id and setFlags the title's string id.
    App app2 = new App();
    app2.setSize(R.drawable.ic_holiday);
    app2.setFlags(R.string.tools_holiday);
    appList.add(app2);

    App app3 = new App();
    app3.setSize(R.drawable.ic_group_sms);
    app3.setFlags(R.string.tools_group_sms);
    appList.add(app3);

    App app4 = new App();
    app4.setSize(R.drawable.ic_group_call);
    app4.setFlags(R.string.tools_group_call);
    appList.add(app4);

    App app1 = new App();
    app1.setSize(R.drawable.ic_ocr);
    app1.setFlags(R.string.tools_ocr);
    appList.add(app1);

    App app5 = new App();
    app5.setSize(R.drawable.ic_note);
    app5.setFlags(R.string.tools_note);
    appList.add(app5);

    // The adapter is recreated because appList was just replaced.
    adapter = new ToolsAdapter(this, this, appList);

    toolsGrid.setAdapter(adapter);

    File dataDirFile = new File(dataDir);
    // The directory must exist first, or createNewFile below throws IOException.
    if (!dataDirFile.exists()) {
      dataDirFile.mkdirs();
    }
    appsFile = new File(dataDir, appsFileName);
    try {
      if (!appsFile.exists()) {
        appsFile.createNewFile();
      }
    } catch (IOException e) {
      UiHelper.getInstance(this).showToast("创建APP列表文件失败", Toast.LENGTH_LONG);
      // Returning here skips the network request, so the grid keeps only the built-ins.
      return;
    }

    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      // The task gets a map with "url" (a String) and "value" (the form fields below).
      Map<String, Object> params = new HashMap();
      params.put("url", "http://www.smsportal.example/bqv2/get_apps.php");

      Map<String, String> values = new HashMap();
      // Reads the preference again with the same key and "-1" default instead of using accountId.
      values.put("userid", yunQueApp.userPreferences.getString("account_id", "-1"));
      String brokerUrl = QuerySigner.getInstance(this).buildAuthQuery();
      values.put("key", brokerUrl);
      params.put("value", values);
      new FileWriteTask(this).execute(params);
    } else {
      // Offline, only a short toast is shown and the grid keeps the five built-ins.
      Toast.makeText(this, R.string.net_exception, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    Log.d(TAG, "onStart");
  }

  @Override
  protected void onStop() {
    super.onStop();

    Log.d(TAG, "onStop");
  }
}
