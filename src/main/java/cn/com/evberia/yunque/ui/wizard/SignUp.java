/*
 * Registration screen for a mobile number and password. Watcher objects are attached to the
 * password and confirmation fields and a listener to the terms checkbox, and onClick relies on the
 * flags termsAgreed, passwordsMatch and passwordLengthOk. A tap on sign-up checks, in order,
 * terms, phone format, those flags and a 6 to 16 character length. It then hands SignUpTask a map
 * with the hashed password, telephony identifiers, channel and QuerySigner key. Back closes the
 * screen and the terms button opens the service terms in a WebViewActivity.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class SignUp extends Activity implements View.OnClickListener {

  private Button signUpButton;

  private Button backButton;

  private Button termsButton;

  EditText mobileInput;

  EditText passwordInput;

  EditText confirmInput;

  boolean termsAgreed;

  boolean passwordsMatch;

  boolean passwordLengthOk;

  CheckBox termsCheck;

  private CheckBox showPasswordBox;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wizard_sign_up);
    
    this.backButton = ((Button) findViewById(R.id.action_bar_prev));
    this.backButton.setVisibility(Button.VISIBLE);
    this.backButton.setOnClickListener(this);
    
    this.termsButton = ((Button) findViewById(R.id.action_bar_next));
    this.termsButton.setVisibility(Button.VISIBLE);
    this.termsButton.setText(R.string.serviceterms);
    this.termsButton.setOnClickListener(this);
    
    this.signUpButton = ((Button) findViewById(R.id.btn_sign_up));
    this.titleView = ((TextView) findViewById(R.id.action_bar_lable));
    this.signUpButton.setOnClickListener(this);
    // Terms start as agreed and passwords as matching, but passwordLengthOk keeps Java's default
    // false, so submission stops at the length check until that flag is set to true.
    this.termsAgreed = true;
    this.passwordsMatch = true;
    this.titleView.setText(R.string.reg_lable);
    this.mobileInput = ((EditText) findViewById(R.id.et_mobile));
    this.passwordInput = ((EditText) findViewById(R.id.et_password));
    this.passwordInput.addTextChangedListener(this.passwordWatcher);
    this.confirmInput = ((EditText) findViewById(R.id.et_confirm_password));
    this.confirmInput.addTextChangedListener(this.confirmWatcher);
    this.termsCheck = ((CheckBox) findViewById(R.id.terms_of_service));
    this.termsCheck.setOnCheckedChangeListener(new SignUpAgreementListener(this));
    this.showPasswordBox = ((CheckBox) findViewById(R.id.cb_show_pw));
    this.showPasswordBox.setOnCheckedChangeListener(new SignUpPasswordVisibilityListener(this));
  }

  /**
   * The field named passwordWatcher holds a SignUpConfirmWatcher and is attached to the password
   * input; confirmWatcher holds a SignUpPasswordWatcher for the confirmation input.
   */
  private final SignUpConfirmWatcher passwordWatcher = new SignUpConfirmWatcher(this);
  private final SignUpPasswordWatcher confirmWatcher = new SignUpPasswordWatcher(this);
  private TextView titleView;

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View view) {
    if (view == this.signUpButton) {
      if (!this.termsAgreed) {
        Toast.makeText(this, R.string.setPassword_AgreeTerms_err, Toast.LENGTH_SHORT).show();
        return;
      } 
      if (!StringUtils.isValidPhone(mobileInput.getText().toString())){
    	  Toast.makeText(this, R.string.accountPhone_pattern_err, Toast.LENGTH_SHORT).show();
    	  return;
      }
      // When both checks fail, a single tap shows both the length message and the mismatch
      // message.
      if (!this.passwordsMatch || !this.passwordLengthOk) {
    	  if(!passwordLengthOk)
    		  Toast.makeText(this, R.string.setPassword_len_err, Toast.LENGTH_SHORT).show();
    	  if(!passwordsMatch)
    		  Toast.makeText(this, R.string.setPassword_confirm_err, Toast.LENGTH_SHORT).show();
        return;
      }
      String inputPassword = this.passwordInput.getText().toString();
      int pwdLen = inputPassword.length();
      // Rechecks the raw text: an empty password gets its own message, and a length outside 6 to
      // 16, such as 5 or 17, gets the length message.
      if (TextUtils.isEmpty(inputPassword)) {
        Toast.makeText(this, R.string.setPassword_void_warning, Toast.LENGTH_SHORT).show();
      } else {
       if (pwdLen < 6 || pwdLen > 16) {
        Toast.makeText(this, R.string.setPassword_len_err, Toast.LENGTH_SHORT).show();
       } else {
        Map msg = new HashMap();
        msg.put("url", "http://www.service.example/bqv2/regv3.php");
        // The TelephonyManager getters need the phone-state permission and may return null, and
        // any null goes into the map unchanged.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        Map<String,String> value = new HashMap<String,String>();
        value.put("case", "1");
        value.put("username", mobileInput.getText().toString());//用户名
        value.put("password", HashUtil.hash(inputPassword.getBytes()));//密码
        value.put("imei", tm.getDeviceId());//手机IMEI码
        value.put("simcode", tm.getSimSerialNumber());//手机SIM码          
        value.put("imsi", tm.getSubscriberId()); //手机IMSI码            
        value.put("operators", tm.getNetworkOperatorName());//sim卡运营商
        value.put("channels", "appstore");//渠道
        value.put("key", QuerySigner.getInstance(this).buildSimpleQuery());
        msg.put("value", value);
        // SignUpTask receives a single map holding the url and value entries.
        new SignUpTask (this).execute(new Map[]{msg}); 
        }
      }
    } else if (view == this.backButton) {
      finish();
    } else if (view == this.termsButton) {
      // The terms page URL and title are passed as the KEY_URL and KEY_LABLE_TITLE extras.
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("KEY_URL", "http://www.service.example/bqv2/provision.php"); // 服务条款
      intent.putExtra("KEY_LABLE_TITLE", getString(R.string.serviceterms_title));
      startActivity(intent);
    }
  }
}
