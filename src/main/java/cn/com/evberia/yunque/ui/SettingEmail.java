/*
 * Binds or unbinds the user's e-mail address. onCreate picks the layout from the stored
 * is_email_bind flag and e-mail: a read-only address with an unbind button, an edit field, or the
 * bound state. Tapping bind validates the address and sends it with the account id and a signed
 * key through EmailBindTask. Tapping unbind shows a warning dialog whose text depends on whether a
 * mobile number is bound, and EmailBindClickListener handles the confirm.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class SettingEmail extends Activity implements View.OnClickListener {
    
    private final String TAG = "SettingEmail";
    private TextView titleLabel;
    private Button backButton;
    private TextView bindStatusView;
    private TextView bindInfoView;
    RelativeLayout emailLayout;
    TextView emailTextView;
    EditText emailEdit;
    private Button bindButton;
    Button unbindButton;
    /**
     * Read from is_mobile_bind in onCreate and read again when request 1 returns, so the unbind
     * warning reflects a mobile binding made in the meantime.
     */
    int mobileBindState;
    //0,未绑定，1,已绑定
    private int emailBindState;
    String email;
    String accountId;
    YunQueApplication app;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            // Only the mobile binding state is refreshed here; the layout is not rebuilt.
            mobileBindState = YunQueApplication.userPreferences.getInt("is_mobile_bind", 0);
        }
    }

	@Override
	public void onClick(View view) {
		if (view == bindButton) {
			String emailAddress = "";
			// When not bound, the edit field is visible only if no valid e-mail was stored, so a
			// stored address is reused and otherwise the typed text is used; an empty value stops
			// with a toast.
			if (emailBindState == 0) {
				if (emailEdit.getVisibility() != View.VISIBLE) {
					emailAddress = email;
				} else {
					emailAddress = emailEdit.getText().toString();
				}
				if (TextUtils.isEmpty(emailAddress)) {
                    Toast.makeText(this, R.string.main_setting_editemail_null, Toast.LENGTH_LONG).show();
					return;
				}
			} else if (emailBindState == 1) {
				emailAddress = emailTextView.getText().toString();
			}
			// Only an address that passes StringUtils.isValidEmail is sent. The request map holds
			// the endpoint under "url" and the email, userid and signed key form fields under
			// "value".
			if (StringUtils.isValidEmail(emailAddress)) {
                   email = emailAddress;
				   Map<String, Object> requestArgs = new HashMap<String, Object>();
                   requestArgs.put("url", "http://www.service-host.example/bqv2/bindemail.php");
                   Map<String, String> requestParams = new HashMap<String, String>();
                   requestParams.put("email", emailAddress);
                   requestParams.put("userid", accountId);
                   requestParams.put("key", QuerySigner.getInstance(this).buildAuthQuery());
                   requestArgs.put("value", requestParams);
                   new EmailBindTask(this, (byte) 0).execute(requestArgs);
                   // is_email_bind is written as 0 as soon as the request is started, before any
                   // reply.
                   SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
                   editor.putInt("is_email_bind", 0);
                   editor.commit();
               } else {
                   Toast.makeText(this, R.string.setting_email_wrong, Toast.LENGTH_LONG).show();
               }
       } else if (view == unbindButton) {
               String warning = "解绑电邮地址，将无法通过邮件找回密码，确定解绑?";
               // When no mobile is bound, the dialog tells the user to bind a mobile first; both
               // messages use the same confirm listener.
               if(mobileBindState == 0) {
                   warning = "为了您的账号安全，您必须先绑定手机（用于找回密码）才能解绑邮箱。";
               }
               AlertDialog.Builder dialog = new AlertDialog.Builder(this);
               dialog.setTitle(R.string.title_warning);
               dialog.setMessage(warning);
               dialog.setPositiveButton(R.string.OkButton, new EmailBindClickListener(this));
               dialog.setNegativeButton(R.string.CancelButton, null);
               dialog.create().show();
       } else if (view == backButton) {
               finish();
       } 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (YunQueApplication)getApplication();
        accountId = YunQueApplication.userPreferences.getString("account_id", "");
        email = YunQueApplication.userPreferences.getString("email", "");
        // A stored value that fails validation is treated as no e-mail at all, which makes the
        // edit field appear instead of the read-only text.
        if (!StringUtils.isValidEmail(email)) {
            email = "";
       }
        mobileBindState = YunQueApplication.userPreferences.getInt("is_mobile_bind", 0);
        emailBindState = YunQueApplication.userPreferences.getInt("is_email_bind", 0);
        setContentView(R.layout.setting_email_edit_text);
        bindStatusView = (TextView) findViewById(R.id.bind_status);
        bindInfoView = (TextView) findViewById(R.id.bind_email_info);
        emailLayout = (RelativeLayout) findViewById(R.id.tv_email_layout);
        emailTextView = (TextView) findViewById(R.id.setting_email_text_view_content);
        emailEdit = (EditText) findViewById(R.id.setting_email_edit_text_content);
        bindButton = (Button) findViewById(R.id.btn_email_bind);
        unbindButton = (Button) findViewById(R.id.btn_email_un_bind);
        backButton = (Button) findViewById(R.id.action_bar_prev);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given
        // explicit 25x25 bounds first. Bind states other than 0 and 1 match neither branch and
        // keep the layout's default visibility.
        if (emailBindState == 0) {
            Drawable warningIcon = getBaseContext().getResources().getDrawable(R.drawable.state_warning);
            warningIcon.setBounds(0, 0, 25, 25);
            bindStatusView.setCompoundDrawables(warningIcon, null, null, null);
            bindStatusView.setText(getString(R.string.main_setting_email_info_notbind));
            // With a stored address, it is shown read-only next to an unbind button; without one,
            // an empty edit field is offered.
            if (!TextUtils.isEmpty(email)) {
                emailLayout.setVisibility(View.VISIBLE);
                emailTextView.setText(email);
                unbindButton.setVisibility(View.VISIBLE);
            } else {
                emailEdit.setVisibility(View.VISIBLE);
                emailEdit.setText(email);
            }
            bindButton.setVisibility(View.VISIBLE);
        } else if (emailBindState == 1) {
            Drawable okIcon = getBaseContext().getResources().getDrawable(R.drawable.state_ok);
            okIcon.setBounds(0, 0, 25, 25);
            bindStatusView.setCompoundDrawables(okIcon, null, null, null);
            bindStatusView.setText(getString(R.string.main_setting_email_info_binded));
            bindInfoView.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailTextView.setText(email);
            bindButton.setVisibility(View.GONE);
            unbindButton.setVisibility(View.VISIBLE);
        }
        // Listeners are attached whatever the bind state is, so hidden buttons stay wired if they
        // are shown later.
        bindButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        titleLabel = (TextView) findViewById(R.id.action_bar_lable);
        titleLabel.setText(R.string.main_setting_email_title);
    }
}
