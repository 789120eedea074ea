/*
 * Confirmation screen after registering by email: it shows the account from the intent extras in a
 * formatted label and offers a resend link and an OK button. Resend hands a map with "url" and
 * "value" entries to AccountEmailSuccessTask. OK opens the mailbox's web page in the stock browser
 * and falls back to any app that handles the view intent.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class AccountEmailSuccess extends Activity implements View.OnClickListener {
  private TextView labelView;
  private String labelFormat;
  private TextView resendLink;
  private Button okButton;
  private String account;
  
  @Override
  public void onClick(View view) {
    Map msg;
    Map value;
    if (view == this.resendLink) {
      msg = new HashMap();
      msg.put("url", "http://www.service.example/bqv2/regv3.php");
      value = new HashMap();
      value.put("case", "1");
      value.put("reg_way", "email");
      value.put("account", account);
      msg.put("value", value);
      new AccountEmailSuccessTask(this).execute(new Map[]{msg});
    }else if (view == this.okButton) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      Uri uri;
      String tempromain = this.account.substring(this.account.lastIndexOf("@")+1);
      if(tempromain.contains("gmail")){
          uri = Uri.parse("http://mail."+"google.com");
      }else{
          uri = Uri.parse("http://mail."+tempromain);
      }
      intent.setData(uri);
      intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // Clearing the component lets the system resolve any activity that handles ACTION_VIEW for
        // this URL when the named browser is absent.
        intent.setComponent(null);
        startActivity(intent);
      }
  }
}

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wizard_account_email_success);
    this.labelView = ((TextView) findViewById(R.id.account_email_success_label));
    this.labelFormat = getResources().getString(R.string.accountEmailSuccess_lable);
    this.okButton = ((Button) findViewById(R.id.ok));
    this.okButton.setOnClickListener(this);
    this.resendLink = ((TextView) findViewById(R.id.account_email_success_resend));
    SpannableString content = new SpannableString(getString(R.string.accountEmailSuccess_resend));
    URLSpan urlSpan = new URLSpan("");
    // The span styles only the first eight characters as a link, so the resend string must be at
    // least that long. Clicks still reach this activity's onClick because no movement method is
    // set.
    content.setSpan(urlSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.resendLink.setText(content);
    this.resendLink.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Intent intent = getIntent();
    if (intent.getExtras() != null) {
      // Read in onResume so that the label and the account used by both buttons are set before any
      // click.
      this.account = intent.getExtras().getString("account");
      this.labelView.setText(String.format(this.labelFormat, new Object[] { this.account }));
    }
  }
  
  @Override
  protected void onStart() {
    super.onStart();
  }
}
