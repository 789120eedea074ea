/*
 * Builds a meeting-invitation text message from the form (title, date, time, room password,
 * invitee names and note) and passes it, with the invitees' phones, to SMSActivity for sending.
 * onCreate wires up the views and hands a template request to TokenCallback. onResume fills the
 * invitee names from the launch intent, sets the date and time to now on the first pass, and hands
 * a password request to PasswordCallback. onClick fills the placeholders of template, or uses a
 * fixed wording when no usable template is set. When SMSActivity returns RESULT_OK, this page also
 * returns RESULT_OK and closes.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.SMS.SMSActivity;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 
 * 会议邀请短信页面。
 *
 */
public class BFSMSActivity extends Activity implements View.OnClickListener {

    private static final String TAG = BFSMSActivity.class.getSimpleName();

    /**
     * 导航栏与向前按钮。
     */
    private Button prevButton;
    /**
     * 导航栏与向后按钮。
     */
    private Button nextButton;
    /**
     * 短信内容主题输入框。
     */
    private EditText titleEdit;
    /**
     * 短信内容中会议时间日期显示输入框。
     */
    private TextView dateView;
    /**
     * 短信内容中会议时间时间显示输入框。
     */
    private TextView timeView;
    /**
     * 短信被邀请人显示，联系人用、顿号隔开。
     */
    private TextView calleeView;
    /**
     * 短信内容中会议密码显示输入框。
     */
    TextView pwdView;
    /**
     * 短信内容中会议备注输入框。
     */
    private EditText noteEdit;
    /**
     * 短信内容模板。
     */
    String template;
    /**
     * 当前年。
     */
    int currentYear;
    /**
     * 当前月。
     */
    int currentMonth;
    /**
     * 当前日。
     */
    int currentDay;
    /**
     * 选定年。
     */
    int selectedYear;
    /**
     * 选定月。
     */
    int selectedMonth;
    /**
     * 选定日。
     */
    int selectedDay;
    /**
     * 选定时。
     */
    int selectedHour;
    /**
     * 选定分钟。
     */
    int selectedMinute;
    /**
     * 不使用。
     */
    int unusedField;
    /**
     * 短信内容，由UI输入生成。
     */
    String content;

    /**
     * 短信被邀请人列表，由启动页面传入。
     */
    private ArrayList selectedMembers;

    /**
     * 会议时间设置方法。
     * @param year 选定年。
     * @param monthOfYear 选定月。
     * @param dayOfMonth 选定日。
     * @param hourOfDay 选定时。
     * @param minuteOfHour 选定分钟。
     * @param unusedField 不使用。
     */
    public final void setDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour, int unusedField) {
        // Stores the chosen values and redraws both labels. Because monthOfYear is zero-based, as
        // DatePickerDialog gives it, 1 is added for display. A year equal to the current calendar
        // year is shown as "今". Example: (current year, 4, 9, 14, 5) shows 今年5月9日 and 14点5分;
        // minutes are not zero-padded.
        StringBuffer dateBuffer = new StringBuffer();
        StringBuffer hourBuffer = new StringBuffer();
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;
        selectedHour = hourOfDay;
        selectedMinute = minuteOfHour;
        this.unusedField = unusedField;

        dateBuffer.append(year == Calendar.getInstance().get(Calendar.YEAR) ? "今" : year).append("年");
        dateBuffer.append(monthOfYear + 1).append("月").append(dayOfMonth).append("日");

        hourBuffer.append(hourOfDay).append("点").append(minuteOfHour).append("分");

        dateView.setText(dateBuffer.toString());
        timeView.setText(hourBuffer.toString());
    }

    /**
     * 静态常量，发送短信页面请求码。
     */
    private static final int REQUESTCODE_SELECTCALLEE = 0x3e8;

    /**
     * 页面返回值处理方法。 
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUESTCODE_SELECTCALLEE:
            // Only a successful send from SMSActivity closes this page, returning RESULT_OK with
            // an empty intent. A cancel leaves the form open for more editing.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
            break;

        default:
            break;
        }
    }

    /**
     * 界面上按钮点击事件处理方法。
     * - 导航栏向前按钮：关闭页面
     * - 导航栏向后按钮：发送短信
     * - 日期显示框：打开日期设置控件
     * - 时间显示框：打开时间设置控件
     * - 密码显示框：打开密码设置对话框
     */
    @Override
    public void onClick(final View v) {
        if (v == prevButton) {
            finish();
        } else if (v == nextButton) {
            // The title is the only required field. Password, members and note fall back to "无"
            // when they are empty.
            if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
                // The template is used only when it is non-empty and contains "<time>"; otherwise
                // the fixed wording below is built.
                if (!TextUtils.isEmpty(template) && template.contains("<time>")) {
                    // "<br>" becomes a newline, and the placeholders <time>, <title>, <cid>,
                    // <pwd>, <members> and <note> are filled in; <cid> comes from the stored
                    // "bf_num", or is empty if none is stored. Every value goes through
                    // Matcher.quoteReplacement, so a "$" or backslash typed by the user is
                    // inserted literally instead of being read as a group reference.
                    content = template.replaceAll("\\n", "\n").replaceAll("<br>", "\n")
                            .replaceAll("<time>", Matcher.quoteReplacement(dateView.getText().toString()
                                    + timeView.getText().toString())).replaceAll("<title>",
                                    Matcher.quoteReplacement(titleEdit.getText().toString()))
                            .replaceAll("<cid>",
                                    Matcher.quoteReplacement(
                                            YunQueApplication.userPreferences.getString("bf_num", "")))
                            .replaceAll(
                                    "<pwd>",
                                    Matcher.quoteReplacement(
                                    !TextUtils.isEmpty(pwdView.getText().toString()) ? pwdView
                                            .getText().toString() : "无"))
                            .replaceAll(
                                    "<members>",
                                    Matcher.quoteReplacement(
                                    !TextUtils.isEmpty(calleeView.getText().toString()) ? calleeView
                                            .getText().toString() : "无"))
                            .replaceAll("<note>",
                                    Matcher.quoteReplacement(
                                    !TextUtils.isEmpty(noteEdit.getText().toString()) ? noteEdit
                                            .getText().toString() : "无"));
                } else {
                    // The fixed wording holds the same fields in a set order. Date and time are
                    // joined with no separator, as they are in the template case.
                    StringBuilder contentBuilder = new StringBuilder();
                    contentBuilder.append("现定于").append(dateView.getText())
                            .append(timeView.getText()).append("召开关于“")
                            .append(titleEdit.getText())
                            .append("”的电话会议，请届时准时拨入会议室参加会议。\n会议室号码：")
                            .append(YunQueApplication.userPreferences.getString("bf_num", ""))
                            .append("\n会议室密码：")
                            .append(
                                    !TextUtils.isEmpty(pwdView.getText().toString()) ? pwdView
                                            .getText() : "无").append("\n成员：")
                            .append(
                                    !TextUtils.isEmpty(calleeView.getText().toString()) ? calleeView
                                            .getText() : "无").append("\n备注：")
                            .append(
                                    !TextUtils.isEmpty(noteEdit.getText().toString()) ? noteEdit
                                            .getText() : "无");

                    content = contentBuilder.toString();
                }
                // Each invitee becomes a {phone, name} string pair. A null list yields an empty
                // list, so SMSActivity still receives a "phones" extra.
                ArrayList phones = new ArrayList();
                Contact3 c;
                for (Iterator iter = selectedMembers == null ? new ArrayList().iterator() : selectedMembers.iterator(); iter.hasNext();) {
                    c = (Contact3) iter.next();
                    phones.add(new String[] { c.getPhone(), c.getName() });
                }
                // Started for result with REQUESTCODE_SELECTCALLEE so that onActivityResult can
                // close this page after a send.
                Intent toSmsIntent = new Intent(this, SMSActivity.class);
                toSmsIntent.putExtra("KEY_Channel", "SYSTEMSEND");
                toSmsIntent.putExtra("phones", phones);
                toSmsIntent.putExtra("KEY_Content", content);
                startActivityForResult(toSmsIntent, REQUESTCODE_SELECTCALLEE);

            } else {
                Toast.makeText(this, "请输入会议主题", Toast.LENGTH_LONG).show();
            }
        } else if (v == dateView) {
            // The pickers open on the currently selected values.
            DatePickerDialog df = new DatePickerDialog(this, new DateSetListener(this),
                    selectedYear, selectedMonth, selectedDay);
            df.show();
        } else if (v == timeView) {
            TimePickerDialog df = new TimePickerDialog(this, 
            		new TimeSetListener(this), 
            		selectedHour,
                    selectedMinute, true);
            df.show();
        } else if (v == pwdView) {
            String pwd = pwdView.getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("设置会议室密码");
            // The input accepts numbers only, is prefilled with the current password, and has its
            // cursor placed at the end.
            final EditText pwdEdit = new EditText(this);
            pwdEdit.setText(pwd);
            pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwdEdit.setSelection(pwdEdit.getText().length());
            builder.setView(pwdEdit);
            pwdEdit.performClick();

            // Confirm is handled by PasswordConfirmListener, which is given this edit field;
            // Cancel only closes the dialog.
            builder.setPositiveButton(R.string.OkButton, new PasswordConfirmListener(this,
                    pwdEdit));
            builder.setNegativeButton(R.string.CancelButton, null);
            builder.create().show();
        }
    }

    /**
     * 页面创建时处理方法。
     * - 页面界面对象初始化
     * - 会议短信模板获取与初始化
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfh_sms);

        ((TextView) this.findViewById(R.id.action_bar_lable))
                .setText(R.string.conference_sms);

        prevButton = (Button) this.findViewById(R.id.action_bar_prev);
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setOnClickListener(this);

        nextButton = (Button) this.findViewById(R.id.action_bar_next);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        nextButton.setText(R.string.conference_sms_send);

        titleEdit = (EditText) this.findViewById(R.id.bfh_sms_title);
        dateView = (TextView) this.findViewById(R.id.bfh_sms_date);
        dateView.setOnClickListener(this);
        timeView = (TextView) this.findViewById(R.id.bfh_sms_time);
        timeView.setOnClickListener(this);
        calleeView = (TextView) this.findViewById(R.id.bfh_sms_callee);
        pwdView = (TextView) this.findViewById(R.id.bfh_sms_pw);
        pwdView.setOnClickListener(this);
        noteEdit = (EditText) this.findViewById(R.id.bfh_sms_note);
        // The template request uses the same map shape as the other requests in this package:
        // "url" plus a "value" map holding the account id ("-1" if none) and the signed key.
        Map bftsms = new HashMap();
        bftsms.put("url", "http://www.conference-app.example/bf/bft_sms_template.php");
        Map bftvalue = new HashMap();
        bftvalue.put("userid",
                YunQueApplication.userPreferences.getString("account_id", "-1"));
        bftvalue.put("key",
                QuerySigner.getInstance(this).buildAuthQuery());
        bftsms.put("value", bftvalue);

        new TokenCallback(this, (byte) 0).execute(new Map[] { bftsms });
    }

    /**
     * 页面初始化方法，默认值初始化。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getExtras() != null) {
            // The "phones" extra is read as an ArrayList of Contact3. Names are joined with "、",
            // and substring(1) drops the leading separator. Example: names A and B give "A、B".
            selectedMembers = (ArrayList) getIntent().getExtras().get("phones");
            if (selectedMembers != null) {
                StringBuilder sb = new StringBuilder();
                Contact3 c;
                for (Iterator iter = selectedMembers.iterator(); iter.hasNext();) {
                    c = (Contact3) iter.next();
                    sb.append("、").append(c.getName());
                }
                calleeView.setText(sb.length() > 0 ? sb.substring(1) : "");
            } else {
                calleeView.setText("");
            }
        } else {
            calleeView.setText("");
        }

        // selectedYear is 0 only before the first fill, so later resumes, for example after a
        // picker or after returning from SMSActivity, keep the chosen date and time instead of
        // resetting them to now.
        if (selectedYear == 0) {
        // Month, day, hour and minute are read by formatting the current time with separate
        // patterns. "MM" is 1-based, so 1 is subtracted to match the zero-based month that
        // DatePickerDialog expects.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM");
        int selMonthofYear = Integer.parseInt(simpleDateformat.format(new Date()));
        simpleDateformat = new SimpleDateFormat("dd");
        int day = Integer.parseInt(simpleDateformat.format(new Date()));
        simpleDateformat = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(simpleDateformat.format(new Date()));
        simpleDateformat = new SimpleDateFormat("mm");
        int min = Integer.parseInt(simpleDateformat.format(new Date()));

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = selMonthofYear - 1;
        currentDay = day;
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        selectedHour = hour;
        selectedMinute = min;
        unusedField = 0;

        StringBuffer dateBuffer = new StringBuffer();
        StringBuffer hourBuffer = new StringBuffer();

        // "今年" is written directly because the year is the current one; this is the same text
        // setDateTime produces for the current year.
        dateBuffer.append("今年").append(currentMonth + 1).append("月").append(currentDay).append("日");

        hourBuffer.append(hour).append("点").append(min).append("分");

        dateView.setText(dateBuffer.toString());
        timeView.setText(hourBuffer.toString());
        }

        // The room password is requested again on every resume, not only on the first one.
        Map bftpwd = new HashMap();
        bftpwd.put("url", "http://www.conference-app.example/bf/bfh_getpwd.php");
        Map bftvalue = new HashMap();
        bftvalue.put("userid",
                YunQueApplication.userPreferences.getString("account_id", "-1"));
        bftvalue.put("key",
                QuerySigner.getInstance(this).buildAuthQuery());
        bftpwd.put("value", bftvalue);

        new PasswordCallback(this, (byte) 0).execute(new Map[] { bftpwd });
    }
}
