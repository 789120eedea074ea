/*
 * Sign-in screen that collects an account and password and tracks their validity in usernameValid
 * and passwordValid; the static validate methods set these flags from typed input. A tap on
 * sign-in sends a signed login request to SignInTask. The account field appends a generic username
 * filter and offers autocomplete from a comma-separated history in default preferences, prefilling
 * the last user when history exists. The other buttons open sign-up, password recovery or close
 * the screen, and a checkbox drives password visibility.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.FindPassWord;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SignIn extends Activity implements View.OnClickListener {

  private static final String TAG = SignIn.class.getSimpleName();

  private final SignInUsernameWatcher accountWatcher = new SignInUsernameWatcher(this);

  private final SignInPasswordWatcher passwordWatcher = new SignInPasswordWatcher(this);

  private Button signUpButton;

  private Button signInButton;
  
  private Button exitButton;

  private AutoCompleteTextView accountInput;

  private String accountHistory;

  /**
   * Holds the non-empty entries of the stored history; only its size is used here, to decide
   * whether to prefill the last account.
   */
  HashSet accountSet;

  EditText passwordInput;

  String username;

  /**
   * Hash from HashUtil.hash over the password string's default-charset bytes; only this hash goes
   * into the login request.
   */
  String encodedPassword;

  CheckBox showPasswordBox;

  boolean usernameValid;

  boolean passwordValid;

  private SignInTask loginTask;

  TextView messageView;
  
  private YunQueApplication app;

  ProgressDialog progressDialog;

  // Records whether the typed account is valid and remembers it if so
  static void validateUsername(SignIn signIn, String input) {
    if (YunQueApplication.isValidAccount(input)) {
      signIn.usernameValid = true;
      signIn.username = input;
    } else {
      signIn.usernameValid = false;
    }
  }

  // Records whether the typed password is valid and keeps its hash if so
  static void validatePassword(SignIn signIn, String input) {
    if (YunQueApplication.isValidPassword(input)) {
      signIn.passwordValid = true;
      signIn.encodedPassword = HashUtil.hash(input.getBytes());
    } else {
      signIn.showPasswordBox.setClickable(true);
      signIn.passwordValid = false;
    }
  }

  @Override
  public void onClick(View view) {
    if (view == this.signUpButton) {
      Intent intent = new Intent(this, SignUp.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    } else if (view == this.signInButton) {
    	// Checked before validation, so an offline tap only shows the no-network toast and sends
    	// nothing.
    	if (!NetworkUtils.isNetworkAvailable(this)) {
  		    Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_LONG).show();
  	      return;
    	}
      // The flags come from validation, but the username and hash are recomputed from the current
      // field text so the request matches what is on screen.
      if(this.usernameValid && this.passwordValid){
    	  loginTask = new SignInTask(this);
    	  Map msg = new HashMap();
    	  msg.put("url", "http://www.service.example/bqv2/loginv2.php");
    	  this.username  = this.accountInput.getText().toString();
    	  this.encodedPassword = HashUtil.hash(this.passwordInput.getText().toString().getBytes());
    	  Map value = new HashMap();
    	  value.put("username", this.username);
    	  value.put("password", this.encodedPassword);
    	  // QuerySigner derives the request key from the same username and hash that are sent
    	  // beside it.
    	  String key = QuerySigner.getInstance(this).buildQuery(this.username, this.encodedPassword);
    	  value.put("key", key);
    	  msg.put("value", value);
    	  loginTask.execute(new Map[] { msg });
      }else if (!(this.usernameValid)){
    	  Toast.makeText(this, R.string.invalid_format, Toast.LENGTH_LONG).show();
    	  this.messageView.setText(getString(R.string.invalid_format));
      } else {
    	  Toast.makeText(this, R.string.invalid_format, Toast.LENGTH_LONG).show();
    	  this.messageView.setText(getString(R.string.invalid_format));
      }
    } else if (view == this.findPasswordView) {
      startActivity(new Intent(this, FindPassWord.class));
    } else if (view == this.exitButton) {
        finish();
      }
  }

  private TextView findPasswordView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate");
    this.app = (YunQueApplication) getApplication();
    setContentView(R.layout.wizard_sign_in);
    ((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.accountConfigure_lable);
    this.exitButton = (Button) findViewById(R.id.action_bar_prev);
    this.exitButton.setText("退出");
    this.exitButton.setVisibility(View.VISIBLE);
    this.exitButton.setOnClickListener(this);
    this.messageView = ((TextView) findViewById(R.id.login_msg));
    this.signUpButton = ((Button) findViewById(R.id.btn_sign_up));
    this.signInButton = ((Button) findViewById(R.id.btn_sign_in));
    this.signUpButton.setOnClickListener(this);
    this.signInButton.setOnClickListener(this);
    this.accountInput = ((AutoCompleteTextView) findViewById(R.id.et_account));
    accountInput.requestFocus();
    this.passwordInput = ((EditText) findViewById(R.id.et_password));
    this.passwordInput.addTextChangedListener(passwordWatcher);
    // Copies the existing input filters into an array one slot longer and appends
    // LoginFilter.UsernameFilterGeneric, so earlier limits stay in force while characters the
    // username filter rejects are dropped.
    InputFilter[] prev = accountInput.getFilters();
    InputFilter[] newFilter = new InputFilter[prev.length + 1];
    int index;
    for (index = 0; index < prev.length; ++index) {
      newFilter[index] = prev[index];
    }
    newFilter[index] = new LoginFilter.UsernameFilterGeneric();
    accountInput.setFilters(newFilter);
    accountInput.addTextChangedListener(accountWatcher);
    this.accountHistory = YunQueApplication.defaultPreferences.getString("account_history", "");
    accountSet = new HashSet();
    // An empty history splits into a single empty string, which is skipped, so accountSet stays
    // empty and the field is cleared below.
    String[] accounts = this.accountHistory.split(",");
    for(String account : accounts){
    	if (!(TextUtils.isEmpty(account))) {
    		accountSet.add(account);
        }
    }
    
    String username = YunQueApplication.defaultPreferences.getString("last_user_id", "");
    // With saved history, the last user id is prefilled and focus moves to the password; otherwise
    // the account field is emptied and keeps focus.
    if (accountSet == null || accountSet.size() <= 0) {
        accountInput.setText(null);
    } else {
        accountInput.setText(username);
        passwordInput.requestFocus();
    }
    // The dropdown uses the raw split array rather than accountSet, so it lists history entries in
    // stored order, including any empty strings.
    ArrayAdapter accountAdapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,accounts);
    accountInput.setAdapter(accountAdapter);
    accountInput.setOnItemClickListener(new SignInItemClickListener(this));
    
    // Places the cursor after any prefilled text.
    Selection.setSelection(this.accountInput.getText(), this.accountInput.length());
    this.showPasswordBox = ((CheckBox) findViewById(R.id.cb_show_pw));
    this.showPasswordBox.setOnCheckedChangeListener(new SignInPasswordVisibilityListener(this));
    this.findPasswordView = ((TextView) findViewById(R.id.tv_findpassword));
    this.findPasswordView.setOnClickListener(this);
  }
}
