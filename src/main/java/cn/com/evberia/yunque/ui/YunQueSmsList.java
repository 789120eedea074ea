/*
 * Lists short messages of one category, chosen by the "type" extra, which also sets the title.
 * Every onResume starts an SmsLoadTask, so the list reloads whenever the screen returns to the
 * front. The edit button switches a selection mode: entering it allocates a checked flag per
 * current item and shows the action bar, and leaving it drops the flags. The action button starts
 * an SmsDeleteTask. The tasks and adapter share these package-private fields with the activity.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class YunQueSmsList extends Activity implements View.OnClickListener {
  private static final String TAG = YunQueSmsList.class.getSimpleName();

  private TextView titleView;

  private Button backButton;

  Button editButton;

  ListView smsList;

  SmsListAdapter smsAdapter;

  LayoutInflater inflater;

  LinearLayout loadingView;

  View emptyView;

  ArrayList smsItems;

  boolean editing;

  /**
   * Non-null only in edit mode; its length is fixed to smsItems' size when edit mode starts.
   */
  boolean[] checked;

  /**
   * Reset to 0 both on entering and on leaving edit mode.
   */
  int selectedCount;

  private LinearLayout selectionBar;

  Button opButton;

  /**
   * A missing extra gives 0 (enterprise messages); values other than 0, 1 or 2 leave the title
   * unset.
   */
  int type = 0;

  private final AdapterView.OnItemClickListener itemClickListener = new SmsListItemClickListener(
      this);

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.company_sms_list);

    inflater = getLayoutInflater();

    titleView = (TextView) findViewById(R.id.action_bar_lable);

    // 获取type，然后设置 title
    type = this.getIntent().getIntExtra("type", 0);
    switch (type) {
    case 0:
      titleView.setText("企业短信");
      break;
    case 1:
      titleView.setText("热门短信");
      break;
    case 2:
      titleView.setText("预约短信");
      break;
    }

    backButton = (Button) findViewById(R.id.action_bar_prev);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(this);

    editButton = (Button) findViewById(R.id.action_bar_next);
    editButton.setVisibility(View.VISIBLE);
    editButton.setText("编辑");
    editButton.setOnClickListener(this);

    selectionBar = (LinearLayout) findViewById(R.id.selection_op_bar);
    opButton = (Button) findViewById(R.id.com_sms_op_btn1);
    opButton.setOnClickListener(this);

    smsList = (ListView) findViewById(R.id.company_sms_list);
    smsList.setOnItemClickListener(this.itemClickListener);

    loadingView = (LinearLayout) findViewById(R.id.loading);
    emptyView = findViewById(R.id.nothing);

    smsItems = new ArrayList();
  }

  final void loadSms() {
    SmsLoadTask task = new SmsLoadTask(this);
    task.execute();
  }

  protected void onStart() {
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
  }

  protected void onResume() {
    super.onResume();

    // Runs on every resume, not only the first, so returning from another screen reloads the list.
    loadSms();
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onDestroy() {
    super.onDestroy();
  }

  protected void onRestart() {
    super.onRestart();
  }

  @Override
  public void onClick(View view) {
    if (view == this.backButton) {
      finish();
    } else if (view == this.editButton) {
      if (!this.editing) {
        // A fresh array starts every item unchecked.
        this.checked = new boolean[this.smsItems.size()];
        this.selectedCount = 0;

        this.editButton.setText(R.string.FinishButton);
        this.selectionBar.setVisibility(View.VISIBLE);
      } else {
        this.checked = null;
        this.selectedCount = 0;

        this.editButton.setText(R.string.EditButton);
        this.selectionBar.setVisibility(View.GONE);
      }
      this.editing = !this.editing ? true : false;

      // Refreshes the rows so they redraw for the mode just switched to.
      this.smsAdapter.notifyDataSetChanged();
    } else if (this.opButton == view) {
      new SmsDeleteTask(this).execute();
    }
  }
}
