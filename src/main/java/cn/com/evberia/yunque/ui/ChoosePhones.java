/*
 * Shows the application's recent contacts as a checkable list and passes the chosen ones to the
 * SMS page. onCreate reads the content and channel extras, binds the views, adds a letter overlay
 * as its own window, loads the contacts and posts message 1 to the handler. showContacts builds
 * the adapter and sizes the checked array to the contact count. From then on, row taps and the
 * second button keep checked, selectedContacts and checkedCount in step, and refresh both buttons
 * the same way. The first button sends selectedContacts, content and channel to SMSActivity, and
 * onDestroy removes the overlay window that onCreate added.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;
import cn.com.evberia.yunque.utils.SimCardUtil;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录中的联系人，选择联系人列表时的用户交互类
 */
public class ChoosePhones extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


	/**
	 * 页面listView
	 */
	ListView listView;
	/**
	 * 侧边的字母索引列表
	 */
	ChooseContactOpterate_LetterListView letterListView; 
	/**
	 * 选择联系人列表的数据适配器
	 */
	BaseAdapter adapter;
	/**
	 * 页面的Handler，创建页面后向其发送消息1
	 */
	Handler handler = new ChoosePhonesHandler(this);
	
	/**
	 * 页面按钮一，一般位于页面下方
	 */
	Button chooseBtnOne ;
	/**
	 * 页面按钮二，一般位于页面下方
	 */
	Button chooseBtnTwo ;
	/**
	 * 用来记录那些项被选中，与listView配合使用，根据用户的操作更新其值
	 */
	boolean checked[];
	/**
	 * 用来展示选中字母对应的名字
	 */
	TextView letterOverlay;
	/**
	 * 页面的进度条，在数据尚未加载完成之前，此进度条可见
	 */
	ProgressBar progressBar;
	/**
	 * 一个与进度条在一行的说明文字，告知用户数据及页面的加载进度
	 */
	TextView loadingAction;
	/**
	 * 页面的数据任务对象
	 */
	HideProgressTask dataObserver;
	/**
	 * 数据相关的类，里面保存有用户的联系人数据
	 */
	private YunQueApplication app;
	/**
	 * 页面之上，进度条所在区域的view
	 */
	View loadingBar;
	/**
	 * 号码映射表
	 */
	HashMap phoneMap;
	/**
	 * 记录被选中的项与checked对应的联系人
	 */
	private ArrayList selectedContacts;
	/**
	 * 已选中的联系人数
	 */
	int checkedCount = 0;
	/**
	 * 选择联系人列表的总数，当所有的联系人均被选中时，此值将等于checkedCount
	 */
	int totalCount = 0;
	/**
	 * 短信通道码，随intent传给短信页面
	 */
	private String channel = "SYSTEMSEND";
	/**
	 * 索引标签
	 */
	String [] tags;
	/**
	 * 用户的联系人列表数据
	 */
	ArrayList contacts;
	/**
	 * 页面之上的栏目条，位于顶端左端，返回按钮之类
	 */
	private Button actionBarPrev;
	/**
	 * 短信内容，与channel配合使用
	 */
	private String content = "";

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id not listed here is ignored.
		switch (v.getId()) {
		// 选项一按钮的点击事件
		case R.id.choose_btn_one: {
			// Without a ready SIM card the SMS page is not opened, and the selection is left
			// unchanged.
			if (!SimCardUtil.isSimReady(ChoosePhones.this)) {
				UiHelper.getInstance(this).showToast("sim卡已拔出,无法发送短信",
						Toast.LENGTH_SHORT);
				return;
			}
			// 跳转到短信页面
			Intent intent = new Intent(this, SMSActivity.class);
			intent.putExtra("KEY_Channel", channel);
			intent.putExtra("KEY_Content", content);
			// The raw ArrayList goes into the intent as a Serializable extra, so the Contact2
			// items are serialized along with it.
			intent.putExtra("KEY_DATA", selectedContacts);
			startActivity(intent);
		}
			break;

		// 选项二被点击之后
		case R.id.choose_btn_two: {
			// Clearing first keeps the rebuilt list free of duplicates when every contact is added
			// back below.
			selectedContacts.clear();
			// chooseBtnOne is enabled whenever at least one contact is checked, because
			// updateCount disables it at zero. Only a full selection makes this press clear
			// everything; otherwise every contact is checked.
			if (checkedCount == totalCount) {
				for (int i = 0; i < totalCount; i++) {
					checked[i] = false;
				}
				checkedCount = 0;
			} else {
				for (int i = 0; i < totalCount; i++) {
					checked[i] = true;
					// Rebuilds the selection in list order, so selectedContacts matches the index
					// order of checked.
					selectedContacts.add(contacts.get(i));
				}
				checkedCount = totalCount;
			}
			// 更新界面
			adapter.notifyDataSetChanged();
			// 更新按钮
			updateCount(chooseBtnOne, checkedCount);
			// Arguments go as (total, checked), so with 5 contacts all checked the button switches
			// to the anti-election text.
			updateSelectAllButton(chooseBtnTwo, totalCount, checkedCount);
		}
			break;

		case R.id.action_bar_prev:
			finish();
			break;
		}

	}

	/**
	 * The button is enabled only for a positive count, and its label formats ok_and_count with
	 * that count. For example, 3 checked gives the string with 3 filled in, and 0 disables the
	 * button.
	 */
	final void updateCount(Button button, int num) {
		if (num == 0) {
			button.setEnabled(false);
		} else {
			button.setEnabled(true);
		}
		String count = getString(R.string.ok_and_count, num);
		button.setText(count);
	}

	/**
	 * Callers pass the total first and the checked count second. A total of 0 disables the button
	 * with the select-all text. A full selection, such as 4 of 4, shows the anti-election text,
	 * and a partial one, such as 2 of 4, shows select-all.
	 */
	static void updateSelectAllButton(Button button, int chargeNum, int allNum) {
		if (chargeNum == 0)
			button.setEnabled(false);
		else {
			button.setEnabled(true);
			if (chargeNum == allNum) {
				button.setText(R.string.AntiElectionButton);
				return;
			}
		}
		button.setText(R.string.SelectAllButton);
	}

	/**
	 * 有联系人时隐藏加载栏并显示列表，否则显示无联系人的提示
	 */
	static void showContacts(ChoosePhones activity) {
		// A null or empty list leaves checked unallocated and no adapter set. That is harmless
		// here only because the list is then hidden and has no rows to click.
		if (activity.contacts != null && activity.contacts.size() > 0) {
			activity.chooseBtnOne.setEnabled(true);
			activity.chooseBtnTwo.setEnabled(true);
			activity.loadingBar.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.letterListView.setVisibility(View.VISIBLE);
			// totalCount and checked are sized together here. checkedCount is not reset, so it
			// still holds its earlier value, 0 on a fresh page.
			activity.totalCount = activity.contacts.size();
			activity.checked = new boolean[activity.totalCount];
			ArrayList contacts = activity.contacts;
			activity.adapter = new ChoosePhonesAdapter(activity, activity, contacts);
			activity.listView.setAdapter(activity.adapter);
			activity.updateCount(activity.chooseBtnOne, activity.checkedCount);
			updateSelectAllButton(activity.chooseBtnTwo, activity.totalCount, activity.checkedCount);
		} else {
			// Only the progress bar is hidden, so the loading bar stays on screen to show the
			// no-contacts text in loadingAction.
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingAction.setText(R.string.contact_no_body);
			activity.listView.setVisibility(View.GONE);
			activity.letterListView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化页面控件、读取传入的短信内容和通道码，并加载联系人数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.choose_main);
		// 判断接收到的信息是不是空
		Intent intent = getIntent();
		if(intent!=null){
		Bundle bundle=intent.getExtras();
		if (bundle !=null) {
			// If the extras lack KEY_Content, content becomes null; without KEY_Channel the
			// SYSTEMSEND default stays.
			content = bundle.getString("KEY_Content");
			// The channel is read straight from the intent, and only a non-null value replaces the
			// SYSTEMSEND default.
			String extraChannel = intent.getStringExtra("KEY_Channel");
			if (extraChannel != null) {
				channel = extraChannel;
			}
				
			}
		}

		// application类中包含有全局的配置文件及相关的联系人数据(通过此类读取)
		app = (YunQueApplication) getApplication();

		// 初始化加载栏、进度条及进度条右侧的说明文字
		loadingBar = findViewById(R.id.loading_bar);
		loadingAction = (TextView) findViewById(R.id.loading_current_action);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

		// 初始化联系人的那个listView
		listView = (ListView) findViewById(R.id.choose_list);
		// 为listView添加对列表项点击的监听
		listView.setOnItemClickListener(this);

		// 联系人列表右侧的字母索引
		letterListView = (ChooseContactOpterate_LetterListView) this.
				findViewById(R.id.letterlistview);
		letterListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_slider));
		//添加字母索引点击的监听
		letterListView.setLetterChangeListener(new ChoosePhonesLetterListener(this));
		//添加显示当前字母的浮层
		letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.choosecontact_operate_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key input and touches pass through to the
        // activity beneath the overlay. TRANSLUCENT allows the overlay to be partly transparent.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // This window must be removed in onDestroy, or Android reports a leaked window when the
        // activity goes away.
        windowManager.addView(letterOverlay, lp);

		// 按钮的处理部分
		chooseBtnOne = (Button) findViewById(R.id.choose_btn_one);
		chooseBtnTwo = (Button) findViewById(R.id.choose_btn_two);
		actionBarPrev = (Button) findViewById(R.id.action_bar_prev);

		// 设置按钮可见
		actionBarPrev.setVisibility(View.VISIBLE);
		// 设置标题
		TextView title = (TextView) findViewById(R.id.action_bar_lable);
		title.setText(R.string.pick_contacts);

		// 添加按钮的点击事件
		chooseBtnOne.setOnClickListener(this);
		chooseBtnTwo.setOnClickListener(this);
		actionBarPrev.setOnClickListener(this);

		phoneMap = new HashMap();
		dataObserver = new HideProgressTask(this, (byte) 0);

		// selectedContacts must exist before any click handler runs. The contacts are read just
		// after, and the handler message then drives showContacts.
		selectedContacts = new ArrayList();
		// 获取联系人列表数据
		contacts = app.getRecentContacts();

		// 通知handler处理联系人数据
		handler.obtainMessage(1).sendToTarget();
	}

	// 点击后切换该联系人的选中状态
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// This assumes each row's root view is a RelativeLayout that contains the checkbox.
		RelativeLayout item = (RelativeLayout) view;
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.choose_item_checkbox);
		// The checkbox is toggled first, and its new state then decides whether the contact is
		// added or removed below.
		checkBox.setChecked(!checkBox.isChecked());

		// 取出被点击的联系人
		Contact2 data = (Contact2) listView.getItemAtPosition(position);
		if (checkBox.isChecked()) {
			checked[position] = true;
			selectedContacts.add(data);
			checkedCount += 1;
		} else {
			checked[position] = false;
			// remove drops the first element equal to data, which keeps selectedContacts in step
			// with checkedCount.
			selectedContacts.remove(data);
			checkedCount -= 1;
		}

		updateCount(chooseBtnOne, checkedCount);
		updateSelectAllButton(chooseBtnTwo, totalCount, checkedCount);
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// This removes the overlay window added in onCreate, before the activity is torn down.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(letterOverlay);
		super.onDestroy();
	}
}
