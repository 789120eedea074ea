/*
 * Shows a ListView of fixed text lines through ContactNameAdapter and records the screen size and
 * the query panel width. It then hands touches on the list to a SwipeTouchListener built with this
 * activity. The touch and scroll fields start at zero or idle and are package-private, so classes
 * in the same package can reach them.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class Contact extends Activity  {
	static final String TAG = Contact.class.getSimpleName();
	
	byte[] lock = new byte[0];
	View listContainer;
	private View queryLayout;
	int screenWidth, screenHeight, queryWidth;
	boolean headerVisible;
	private ListView contactListView;
	private ContactNameAdapter contactAdapter;
	/**
	 * All start at 0, including touchSlop.
	 */
	int lastX = 0, lastY = 0, downX = 0, downY = 0, touchSlop = 0;
	int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Raw list whose strings are the adapter's only content.
	 */
	private ArrayList items = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_test);
		contactListView = (ListView) findViewById(R.id.c_list);
	
		// Fifteen fixed strings are added before the adapter is created.
		items.add("0、本地化（建表、加载、录入、更新机制）；3天");
		items.add("1、联系人列表动画；0.5天");
		items.add("2、增加“我的公司”默认分组；0.5天");
		items.add("3、界面重新布局（搜索条始终显示在页面顶端）；");
		items.add("5、联系人搜索增加按拼音搜索；");
		items.add("6、动态改变搜索范围（搜索范围为当前展开的部门人员，当前组为“全部”时在全部联系人中搜索）");
		items.add("7、查看联系人页面修改（重新排版）；");
		items.add("8、增加按名字拼音、职位首字母排序；");
		items.add("9、查看联系人界面增加“第三方应用”接入功能；");
		items.add("10、增加查看联系人界面的分组操作；");
		items.add("11、增加发送短信渠道选择功能（包括本机发短信和OA发短信）；");
		items.add("12、联系人选择界面，增加按“全部”、“最近三次选择的”、“群组”、查看选择；");
		items.add("13、联系人选择界面，增加按“已选”来查看已经选择的；");
		items.add("14、联系人选择界面，增加直接使用输入的号码；");
		items.add("15、联系人选择界面，增加“第三方应用”接入功能；");
		
		contactAdapter = new ContactNameAdapter(this, this, items);
		contactListView.setAdapter(contactAdapter);
		
		// getInstance is called with this activity before the static getters return the screen
		// width and height.
		UiHelper.getInstance(this);
		screenWidth = UiHelper.getScreenWidth();
		screenHeight = UiHelper.getScreenHeight();
		queryWidth = getResources().getDimensionPixelOffset(R.dimen.layout_query_width);
		// Same view as contactListView, since both are looked up by R.id.c_list.
		listContainer = findViewById(R.id.c_list);
		queryLayout = findViewById(R.id.layout_query);
		listContainer.setOnTouchListener(touchListener);
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate attaches it to listContainer.
	 */
	private View.OnTouchListener touchListener = new SwipeTouchListener(this);
	
}
