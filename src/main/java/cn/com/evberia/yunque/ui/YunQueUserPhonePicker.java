/*
 * Lets the user pick phone contacts from the device, leaving out the number saved as the account
 * username, and returns each chosen phone and name to the caller. onCreate wires the views, adds a
 * floating letter overlay to the window and starts an asynchronous query through
 * ContactQueryHandler3. showContactList then builds the adapter and checkedStates from contacts.
 * Row taps and the select-all button keep selectedItems, checkedStates and selectedCount in step
 * and refresh both button labels. The confirm button returns the pairs in the "phones" extra.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import java.util.Iterator;
import java.util.regex.Pattern;

public class YunQueUserPhonePicker extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 选择联系人 查询字段
     */
    private static final String[] phoneProjection = new String[]{
            Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,Phone.SORT_KEY_PRIMARY,
            Phone.RAW_CONTACT_ID
    };
    /**
     * 确定按钮
     */
    Button confirmButton;
    /**
     * 全选按钮
     */
    Button selectAllButton;
    /**
     * 左上角 返回按钮
     */
    private Button prevButton;
    private Button nextButton;

    /**
     * 当前选中的联系人
     */
    private final ArrayList selectedItems = new ArrayList();
    /**
     * 联系人listview
     */
    ListView contactList;
    /**
     * 所有联系人列表
     */
    ArrayList contacts;
    /**
     * 选中checkbox 使用
     */
    boolean[] checkedStates;
    /**
     * A-Z 字母选择
     */
    ChooseContactOpterate_LetterListView letterListView;
    /**
     * 字母提示
     */
    TextView overlayText;
    /**
     * 进度条布局
     */
    View loadingBar;
    /**
     * 进度条text
     */
    TextView loadingActionText;
    /**
     * 进度条pro
     */
    ProgressBar progressBar;
    /**
     * 选择总数
     */
    int selectedCount = 0;
    /**
     * 总数
     */
    int totalCount = 0;

    /**
     * 适配器
     */
    BaseAdapter adapter;
    /** 记录首字母出现的位置 */
    HashMap letterPositions;
    /** 用于显示字母的view隐藏 */
    HideLetterHintTask selectionHelper;

    String[] sectionLetters;

    private String contentText = "";
    private String channel = "SYSTEMSEND";
    Handler handler = new PickerHandler(this);

    /** 取名字的首字母（大写），不是字母时返回 # */
    static String getFirstLetter(String name) {
        // Only the first character after trimming is tested. E.g. " alice" gives "A", while
        // "9abc", "", null or a non-Latin first character give "#".
        if (name != null && name.trim().length() != 0) {
            char first = name.trim().substring(0, 1).charAt(0);
            if (Pattern.compile("^[A-Za-z]+$").matcher(new StringBuilder(String.valueOf(first)).toString()).matches()) {
                return new StringBuilder(String.valueOf(first)).toString().toUpperCase();
            }
        }
        return "#";
    }

    /** 联系人查询完成后刷新列表，没有联系人时显示提示 */
    static void showContactList(YunQueUserPhonePicker picker) {
        // Expects contacts to be filled before this runs. A null or empty list leaves the buttons
        // untouched and swaps the spinner for the no-contacts text.
        if (picker.contacts != null && picker.contacts.size() > 0) {
            picker.confirmButton.setEnabled(true);
            picker.selectAllButton.setEnabled(true);
            picker.loadingBar.setVisibility(View.GONE);
            picker.contactList.setVisibility(View.VISIBLE);
            picker.letterListView.setVisibility(View.VISIBLE);
            picker.totalCount = picker.contacts.size();
            // A fresh array of all-false flags, so any earlier checks are dropped while
            // selectedCount keeps its value.
            picker.checkedStates = new boolean[picker.totalCount];
            picker.adapter = new ContactListAdapter2(picker, picker, picker.contacts);
            picker.contactList.setAdapter(picker.adapter);
            picker.updateConfirmButton(picker.confirmButton, picker.selectedCount);
            updateSelectAllButton(picker.selectAllButton, picker.totalCount, picker.selectedCount);
        } else {
            picker.progressBar.setVisibility(View.GONE);
            picker.loadingActionText.setText(R.string.contact_no_body);
            picker.contactList.setVisibility(View.GONE);
            picker.letterListView.setVisibility(View.GONE);
            picker.contactList.setVisibility(View.GONE);
        }
    }

    final void updateConfirmButton(Button btn, int selected) {
        if (selected == 0) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }
        // The label is the ok_and_count string formatted with the count; the button is disabled
        // only when nothing is selected.
        btn.setText(getString(R.string.ok_and_count, Integer.valueOf(selected)));
    }

    /**
     * Chooses between select all and deselect: total 5 and selected 5 shows the deselect label,
     * total 5 and selected 3 shows select all, and total 0 disables the button with the select-all
     * label.
     */
    static void updateSelectAllButton(Button btn, int total, int selected) {
        if (total == 0) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
            if (total == selected) {
                btn.setText(R.string.AntiElectionButton);
                return;
            }
        }
        btn.setText(R.string.SelectAllButton);

    }

    @Override
    public void onClick(View v) {
        int i = 0;
        switch (v.getId()) {
            case R.id.action_bar_prev:
                // Finishing without setResult leaves the default cancelled result for the caller.
                this.finish();
                break;
            case R.id.action_bar_next:
                Intent resultIntent = new Intent();
                // Result code 1 with an empty intent asks the caller to take direct input instead
                // of a picked contact.
                setResult(1, resultIntent);
                this.finish();
                break;
            case R.id.choose_btn_one:
                // 最终发送的联系人
                ArrayList resultContacts = new ArrayList();
                // Each selected ContactInfo2 becomes a two-element array {phone, name}, in the
                // order the items were selected.
                for (Iterator iter = selectedItems.iterator(); iter.hasNext(); ) {
                    ContactInfo2 item = (ContactInfo2) iter.next();
                    resultContacts.add(new String[]{item.getPhone(), item.getName()});
                }

                // With no selection the caller gets RESULT_CANCELED rather than an empty "phones"
                // list.
                if (resultContacts.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("phones", resultContacts);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                }
                break;

            case R.id.choose_btn_two:
                // Uses checkedStates, contacts and adapter set up in showContactList, so that must
                // have run before this button is pressed.
                selectedItems.clear();
                // When everything is already selected, a press clears all flags; any other state
                // selects all rows in list order.
                if (selectedCount == totalCount) {
                    for (int j = 0; j < totalCount; j++) {
                        checkedStates[j] = false;
                    }
                    selectedCount = 0;
                } else {

                    for (; i < totalCount; i++) {
                        checkedStates[i] = true;
                        selectedItems.add(contacts.get(i));
                    }
                    selectedCount = totalCount;
                }
                adapter.notifyDataSetChanged();
                updateConfirmButton(confirmButton, selectedCount);
                updateSelectAllButton(selectAllButton, totalCount, selectedCount);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_num_picker);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The channel default is replaced whenever extras exist, so it becomes null if the
                // KEY_Channel extra is absent.
                this.contentText = bundle.getString("KEY_Content");
                this.channel = intent.getStringExtra("KEY_Channel");
            }
        }

        loadingBar = findViewById(R.id.loading_bar);
        loadingActionText = (TextView) findViewById(R.id.loading_current_action);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        contactList = (ListView) findViewById(R.id.choose_list);
        contactList.setOnItemClickListener(this);
        /** 初始化选择字母索引 */
        letterListView = (ChooseContactOpterate_LetterListView) findViewById(R.id.letterlistview);
        letterListView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.card_slider));
        letterListView.setLetterChangeListener(new LetterSelectListenerImpl(this, (byte) 0));
        try {
            /** 屏幕中央的字母提示 */
            LayoutInflater inflater = LayoutInflater.from(this);
            // The overlay is a separate window that can't take focus or touches and is drawn
            // translucent, so it floats over the list without blocking scrolling. If adding it
            // fails the exception is dropped and the picker carries on without a working overlay.
            overlayText = (TextView) inflater.inflate(
                    R.layout.choosecontact_operate_overlay, null);
            overlayText.setVisibility(View.INVISIBLE);
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    width, height, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlayText, params);
        } catch (Exception e) {
        }

        confirmButton = (Button) findViewById(R.id.choose_btn_one);
        selectAllButton = (Button) findViewById(R.id.choose_btn_two);

        prevButton = (Button) findViewById(R.id.action_bar_prev);
        prevButton.setVisibility(View.VISIBLE);
        nextButton = (Button) findViewById(R.id.action_bar_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("直接输入");
        TextView titleTxt = (TextView) findViewById(R.id.action_bar_lable);
        titleTxt.setText(R.string.pick_contacts);

        confirmButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        letterPositions = new HashMap();
        selectionHelper = new HideLetterHintTask(this, (byte) 0);

        AsyncQueryHandler contactQuery = new ContactQueryHandler3(this,
                getContentResolver());
        String username = YunQueApplication.userPreferences.getString(
                "account_username", "");
        // Query token 0 with no cookie; results go to ContactQueryHandler3's completion callback.
        // Rows whose number equals the saved account username are excluded, and the rest are
        // sorted by primary sort key with localized collation.
        contactQuery.startQuery(0, null, Phone.CONTENT_URI, phoneProjection,
                Phone.NUMBER + " != ? ", new String[]{username},
                Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The checkbox in the tapped row is toggled first, and its new state then decides whether
        // the contact is added or removed.
        CheckBox checkBox = (CheckBox) ((RelativeLayout) view).findViewById(R.id.choosecontactoperate_list_item_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        ContactInfo2 contact = (ContactInfo2) contactList.getItemAtPosition(position);
        if (checkBox.isChecked()) {
            checkedStates[position] = true;
            selectedItems.add(contact);
            selectedCount++;
        } else {
            checkedStates[position] = false;
            // Removal takes out an entry equal to this contact from selectedItems and keeps
            // selectedCount in step.
            selectedItems.remove(contact);
            selectedCount--;
        }

        updateConfirmButton(confirmButton, selectedCount);
        updateSelectAllButton(selectAllButton, totalCount, selectedCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The overlay was added straight to the window manager, so it has to be removed here. The
        // try also covers an overlay whose addView failed in onCreate.
        if (overlayText != null) {
            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(overlayText);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

}
