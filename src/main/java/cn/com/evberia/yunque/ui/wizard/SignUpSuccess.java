/*
 * Confirmation screen after registration that shows the mobile number and the assigned yqid with
 * an eight-character segment highlighted, and takes an optional referral id. On OK, a non-empty
 * referral is posted to SignUpSuccessTask. An empty one saves the account with userid, yqid and
 * md5Password and opens the what's-new tour with the start extra.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

public class SignUpSuccess extends Activity implements View.OnClickListener {

    private Button okButton;
    private TextView titleView;
    private String mobile;
    private TextView mobileView;
    String userid;
    String yqid;
    String md5Password;
    private TextView useridView;
    EditText referralInput;

    @Override
    public void onClick(View view) {
    	Map msg;
    	Map value;
      if (view == this.okButton){
        String referral = referralInput.getText().toString();
        if(!TextUtils.isEmpty(referral)){
        	msg = new HashMap();
          	msg.put("url", "http://www.service.example/bqv2/invite_id.php");
          	value = new HashMap();
          	value.put("rid", referral);
          	msg.put("value", value);
        	new SignUpSuccessTask (this).execute(new Map[]{msg});
        }else{
        	getApplication();
        	YunQueApplication.saveAccount(userid, this.yqid, this.md5Password);
        	Intent intent = new Intent(this, WhatsNew.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	// With start set to true, WhatsNew opens MainTabActivity when the tour is left by
        	// swiping past its last page.
        	intent.putExtra("start", true);
        	startActivity(intent);
        	finish();
        }
      }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.wizard_account_success);
      this.okButton = ((Button) findViewById(R.id.ok));
      this.titleView = ((TextView) findViewById(R.id.action_bar_lable));
      this.titleView.setText(R.string.accountSuccess_lable);
      this.mobileView = ((TextView) findViewById(R.id.tv_mobile)); 
      this.okButton.setOnClickListener(this);
      this.useridView = ((TextView) findViewById(R.id.tv_userid));
      this.referralInput = ((EditText) findViewById(R.id.referrals_id));
    }

    @Override
    protected void onResume() {
      super.onResume();
      Intent intent = getIntent();
      // Extras are read in onResume so they are set before OK can be pressed; the code below needs
      // mobile and yqid to be non-null.
      if (intent.getExtras() != null) {
    	  this.mobile = intent.getStringExtra("mobile");
    	  this.yqid = intent.getStringExtra("yqid");
        this.userid = intent.getStringExtra("userid");
        this.md5Password = intent.getStringExtra("md5Password");
      }
      SpannableStringBuilder mobileBuilder  = new SpannableStringBuilder(this.mobile);  
      ForegroundColorSpan mobileColor = new ForegroundColorSpan(Color.rgb(230, 68, 0));
      // Colours characters 3 to 10 of the mobile number; for 13812345678 that is 12345678, so the
      // number needs at least 11 characters.
      mobileBuilder.setSpan(mobileColor, 3, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mobileView.setText(mobileBuilder);
      // The same eight characters are searched for in yqid and coloured there; if they are absent,
      // indexOf gives -1 and setSpan throws.
      String yqidPrefix = this.mobile.substring(3,11);
      int usernameIndex = this.yqid.indexOf(yqidPrefix);
      SpannableStringBuilder accountBuilder  = new SpannableStringBuilder(this.yqid);   
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(230, 68, 0));
      accountBuilder.setSpan(colorSpan, usernameIndex, usernameIndex+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
      useridView.setText(accountBuilder);    
    }
}
