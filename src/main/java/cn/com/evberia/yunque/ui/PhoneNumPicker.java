package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PhoneNumPicker extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String[] contactProjection = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, };

    boolean[] checked;

    BaseAdapter adapter;

    ListView listView;

    View loadingBar;

    TextView loadingText;

    ProgressBar progressBar;

    ChooseContactOpterate_LetterListView letterListView;

    Button pickButton;

    Button selectAllButton;
    
    private Button prevButton;
    
    private Button nextButton;

    TextView overlayView;

    HashMap sectionIndex;

    String[] names;

    ArrayList contacts;

    HidePromptRunnable2 contactListener;

    private final ArrayList selected = new ArrayList();

    int selectedCount = 0;

    int totalCount = 0;
		private String content="";
		private String channel="SYSTEMSEND";

    
    Handler handler = new PhoneNumPickerHandler(this);

    // 取首字母（大写），非字母时返回 "#"
    static String getFirstLetter(String s) {
        if (s != null && s.trim().length() != 0) {
            String first = String.valueOf(s.trim().charAt(0));
            if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
                return first.toUpperCase();
            }
        }
        return "#";
    }

    // 联系人加载完成后显示列表
    static void showContacts(PhoneNumPicker picker) {
        if (picker.contacts != null && picker.contacts.size() > 0) {
            picker.pickButton.setEnabled(true);
            picker.selectAllButton.setEnabled(true);
            picker.loadingBar.setVisibility(View.GONE);
            picker.listView.setVisibility(View.VISIBLE);
            picker.letterListView.setVisibility(View.VISIBLE);
            picker.totalCount = picker.contacts.size();
            picker.checked = new boolean[picker.totalCount];
            picker.adapter = new ContactAdapter(picker, picker, picker.contacts);
            picker.listView.setAdapter(picker.adapter);
            picker.updateCountButton(picker.pickButton, picker.selectedCount);
            updateSelectAllButton(picker.selectAllButton, picker.totalCount, picker.selectedCount);
        } else {
            picker.progressBar.setVisibility(View.GONE);
            picker.loadingText.setText(R.string.contact_no_body);
            picker.listView.setVisibility(View.GONE);
            picker.letterListView.setVisibility(View.GONE);
            picker.listView.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_prev:
        	finish();
			break;
        case R.id.choose_btn_one:
            ArrayList result = new ArrayList();
            for (ContactInfo2 info : (ArrayList<ContactInfo2>)selected) {
                result.add(new String[]{info.getPhone(), info.getName()});
            }

            // 判断是否选中了联系人
            if (result.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("phones", result);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }

            break;
        case R.id.action_bar_next:
            setResult(1, new Intent());
            finish();
            break;
        case R.id.choose_btn_two:
            selected.clear();
            if (selectedCount == totalCount) {
                for (int i = 0; i < totalCount; i++) {
                    checked[i] = false;
                }
                selectedCount = 0;
            } else {
                for (int i = 0; i < totalCount; i++) {
                    checked[i] = true;
                    selected.add((ContactInfo2) contacts.get(i));
                }
                selectedCount = totalCount;
            }

            // 更新状态
            adapter.notifyDataSetChanged();

            // 设置确定按钮的显示状态
            updateCountButton(pickButton, selectedCount);

            // 设定全选按钮显示的值是全选还是全不选
            updateSelectAllButton(selectAllButton, totalCount, selectedCount);

            break;
        }

    }

    static void updateSelectAllButton(Button button, int totalCount,
            int selectedCount) {
        if (totalCount == 0) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
            if (totalCount == selectedCount) {
                button.setText(R.string.AntiElectionButton);
                return;
            }
        }

        button.setText(R.string.SelectAllButton);
    }

    final void updateCountButton(Button button, int selectedCount) {
        if (selectedCount == 0) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        button.setText(getString(R.string.ok_and_count, selectedCount));
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_num_picker);
        Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				content = bundle.getString("KEY_Content");
				channel = intent.getStringExtra("KEY_Channel");
			}
		}
        loadingBar = findViewById(R.id.loading_bar);
        loadingText = (TextView) findViewById(R.id.loading_current_action);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        listView = (ListView) findViewById(R.id.choose_list);
        listView.setOnItemClickListener(this);

        // 侧边的导航条
        letterListView = (ChooseContactOpterate_LetterListView) this
                .findViewById(R.id.letterlistview);
        letterListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_slider));
        letterListView.setLetterChangeListener(new LetterSelectListener3(PhoneNumPicker.this));

        // overlay显示提示信息
        try {
            overlayView = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.choosecontact_operate_overlay, null);
            overlayView.setVisibility(View.INVISIBLE);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlayView, params);
        } catch (Exception e) {
        }

        pickButton = (Button) findViewById(R.id.choose_btn_one);
        selectAllButton = (Button) findViewById(R.id.choose_btn_two);
        
        // 操作按钮样式
      	prevButton=(Button) findViewById(R.id.action_bar_prev);
      	prevButton.setVisibility(View.VISIBLE);
      	nextButton=(Button) findViewById(R.id.action_bar_next);
      	nextButton.setVisibility(View.VISIBLE);
      	
      	nextButton.setText("直接输入");
      	TextView textView =(TextView)findViewById(R.id.action_bar_lable);
      	textView.setText(R.string.pick_contacts);

        pickButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        sectionIndex = new HashMap();
        contactListener = new HidePromptRunnable2(PhoneNumPicker.this);

        // 查询联系人数据
        AsyncQueryHandler asyncQuery = new ContactQueryHandler2(
                PhoneNumPicker.this, getContentResolver());
        String self = YunQueApplication.userPreferences.getString(
                "account_username", "");
        asyncQuery.startQuery(0, null,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                contactProjection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " != ? ",
                new String[]{
                    self
                },
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                        + " COLLATE LOCALIZED" + " asc");
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        CheckBox checkbox = (CheckBox) ((RelativeLayout) view)
                .findViewById(R.id.choosecontactoperate_list_item_checkbox);
        checkbox.setChecked(!checkbox.isChecked());

        ContactInfo2 info = (ContactInfo2) listView
                .getItemAtPosition(position);

        if (checkbox.isChecked()) {
            checked[position] = true;
            selected.add(info);
            selectedCount += 1;
        } else {
            checked[position] = false;
            selected.remove(info);
            selectedCount -= 1;
        }

        updateCountButton(pickButton, selectedCount);
        updateSelectAllButton(selectAllButton, totalCount, selectedCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (overlayView != null) {
            try {
                WindowManager windowManager = (WindowManager) this
                        .getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(overlayView);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
