package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yunque.R;

public class Invite extends Activity implements View.OnClickListener{

	private Button inviteButton;
	private String phoneNumber;
	private String userName;
	private TextView phoneView;
	private TextView userNameView;
	private String selfPhone;
	private Button nextButton;
	private Button prevButton;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_btn:
			Intent intent=new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"+phoneNumber));
			intent.putExtra("sms_body", getResources().getString(R.string.invite_message)+selfPhone);
			startActivity(intent);
			break;
		case R.id.action_bar_prev:
			Invite.this.finish();
			break;
		default:
			break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		phoneNumber=bundle.getString("phone");
		userName=bundle.getString("usrename");
		selfPhone=bundle.getString("selfPhone");
		phoneView=(TextView) findViewById(R.id.invite_phone_id);
		userNameView=(TextView) findViewById(R.id.invite_phone_username);
		inviteButton=(Button) findViewById(R.id.invite_btn);
		inviteButton.setOnClickListener(this);
		phoneView.setText(phoneNumber);
		userNameView.setText(userName);
		// 返回按钮
		nextButton = (Button) findViewById(R.id.action_bar_next);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		prevButton.setText("返回");
		prevButton.setOnClickListener(this);
		
	}
	
	
	
}
