/*
 * Conference screen: shows the user's stored ids, phone and avatar next to a participant list, and
 * dispatches its buttons and list footer through one onClick by view identity. Request codes tie
 * the flows together: 1001 merges picked contacts into the participants, and 1002 does the same
 * and then opens the SMS screen. 1000 comes back from that SMS screen and offers to enter the
 * session. selectedPhones, participants and isBfhMode are the shared state: picks fill the first
 * two, and createParticipantList rebuilds participants and clears isBfhMode so long-presses offer
 * removal instead of adding. The start button sends at most seven numbers to the server through
 * MemberRequestTask.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BFHMainActivity extends Activity implements View.OnClickListener{

	private static final String TAG = BFHMainActivity.class.getSimpleName();

	private Button exitButton;
	private Button detailButton;
	private TextView bfIdView;
	private TextView yqIdView;
	private TextView phoneView;
	private ImageView avatarView;
	private Button startBfhButton;
	private Button startBftButton;
	private Button sendSmsButton;
	
	@Override
	public void onClick(View view) {
		
		if(view == footerView){
			
			Intent intent = new Intent(this,ContactPickerEx.class);
			intent.setAction("pick_phone");
			this.startActivityForResult(intent, 1001);
			
		}else if(view == sendSmsButton){
			// Sending needs at least one picked member; otherwise a toast is shown and the picker
			// opens under 1002, whose result goes on to the SMS screen.
			if (selectedPhones!=null&&selectedPhones.size()>0) {
				// send sms

				Intent intent = new Intent(BFHMainActivity.this, BFSMSActivity.class);
				intent.putExtra("phones",selectedPhones);
				startActivityForResult(intent, 1000);
				
			}else{
				Toast.makeText(this, "请添加成员", Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(this,ContactPickerEx.class);
				intent.setAction("pick_phone");
				startActivityForResult(intent, 1002);
			}
		}else if(view == startBfhButton){
			// call for bfh
			dialPhone();
		}else if(view == startBftButton){
			// start bft
			if (selectedPhones==null||selectedPhones.size()<=0) {
				// With nothing picked, no request is sent.
				return;
			}
			StringBuilder sb = new StringBuilder();
			// Builds a leading-comma list of at most seven numbers; for phones 111 and 222 this
			// gives ",111,222", which substring(1) below turns into "111,222". The list is
			// non-empty here, so the substring call always has a comma to drop.
			for (int i = 0; i < selectedPhones.size() && i < 7; i++) {
				Contact3 contact = (Contact3) selectedPhones.get(i);
				sb.append(",").append(contact.getPhone());
			}
			
			Map<String, Object> actionMap = new HashMap<String, Object>();
			actionMap.put("url","http://conference.example/bf/bft_create.php");
			
			Map<String, Object> params = new HashMap<String, Object>();
			// Falls back to "-1" when no account id has been stored.
			params.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
			params.put("key", QuerySigner.getInstance(this).buildAuthQuery());
			params.put("phones", sb.toString().substring(1));
			actionMap.put("value", params);
			new MemberRequestTask(this,"start_bft").execute(actionMap);
			
		}else if(view == detailButton){
			Intent intent = new Intent(this,WebViewActivity.class);
			// The settings page gets the user id and the signed key as query parameters.
			intent.putExtra("KEY_URL", "http://conference.example/bf/web/bft_setting.php?userid="+YunQueApplication.userPreferences.getString("account_id", "-1")+"&key="+QuerySigner.getInstance(this).buildAuthQuery());
			startActivity(intent);
		}else if(view == exitButton){
			finish();
		}

	}
	
	/**
	 * 拨打电话  
	 */
	final void dialPhone() {

		// Dials the number shown in bfIdView, which onCreate fills from the stored "bf_num" value;
		// an empty value dials nothing.
		String phoneNumber = bfIdView.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		Uri uri = Uri.parse("tel:"+phoneNumber);
		Intent intent = new Intent(Intent.ACTION_CALL,uri);
		 
		// Starting ACTION_CALL can throw when the call permission is denied, and the catch turns
		// that into an explanatory dialog instead of a crash.
		try {
			startActivity(intent);
		} catch (Exception e) {
			UiHelper.getInstance(this).showDialog("拨号权限被禁止","拨打电话不会对您的手机产生危害，当系统警告时，请选择“允许”。");
		}
	}
	
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	/**
	 * Shows the context menu for a participant; the items depend on the current mode.
	 */
	static void showContextMenu(BFHMainActivity activity, Participant participant) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(participant.name);
		// isBfhMode is true until createParticipantList runs, so the add menu shows before a
		// session starts and the remove menu after it.
		if (activity.isBfhMode) {
			builder.setItems(R.array.bfh_context_memu_items, new AddMemberListener(activity, participant));
		} else {
			builder.setItems(R.array.bft_context_memu_items, new RemoveMemberListener(activity, participant));
		}
		builder.create().show();
	}

	static void markSessionStarted(BFHMainActivity activity) {
		activity.sessionStarted = true;
	}

	/**
	 * The server has dialled the picked members: list them as the conference's participants and
	 * switch the long-press menu to the conference's one.
	 */
	final void createParticipantList() {
		// A new list replaces the old one, so participants added earlier through the picker are
		// dropped and only the first seven of selectedPhones remain. selectedPhones must be
		// non-null here.
		participants = new ArrayList<Object>();
		for (int i = 0; i < selectedPhones.size() && i < 7; i++) {
			Contact3 contact = (Contact3) selectedPhones.get(i);
			Participant participant = new Participant(this);
			participant.name = contact.getName();
			participant.phone = contact.getPhone();
			participants.add(participant);
		}
		participantsAdapter.setParticipants(participants);
		isBfhMode = false;
		markSessionStarted(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfh_main_view);
		TextView lableView = (TextView) findViewById(R.id.action_bar_lable);
		lableView.setText(R.string.conference_hall);
		// Created before any picker result can arrive, because the duplicate checks in
		// onActivityResult iterate it.
		participants = new ArrayList<Object>();
		

		exitButton = (Button) findViewById(R.id.action_bar_prev);
		exitButton.setVisibility(View.VISIBLE);
		exitButton.setText(R.string.exitButton);
		exitButton.setOnClickListener(this);

		detailButton = (Button) findViewById(R.id.action_bar_next);
		detailButton.setVisibility(View.VISIBLE);
		detailButton.setOnClickListener(this);
		detailButton.setText(R.string.conference_detail);
		
		this.yqIdView = (TextView) findViewById(R.id.bfh_yqid);
		this.yqIdView.setText(YunQueApplication.userPreferences.getString("yq_id", ""));
		
		this.phoneView = (TextView) findViewById(R.id.bfh_phoneNum);
		this.phoneView.setText(YunQueApplication.userPreferences.getString("mobile",""));
		
		// set avatar
		avatarView = (ImageView) findViewById(R.id.bfh_avatar);
		
		
		startBfhButton = (Button) findViewById(R.id.btn_start_bfh);
		startBfhButton.setOnClickListener(this);
		
		startBftButton = (Button) findViewById(R.id.btn_start_bft);
		startBftButton.setOnClickListener(this);
		
		sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
		sendSmsButton.setOnClickListener(this);
		
		participantsList = (ListView) findViewById(R.id.participants_list);
	    View headerView = getLayoutInflater().inflate(R.layout.bfh_list_header, null);
	    // The header is added as not selectable, so it cannot be selected or clicked as a list
	    // item.
	    participantsList.addHeaderView(headerView, null, false) ;
		footerView = getLayoutInflater().inflate(R.layout.bfh_list_footer, null);
		// The footer acts as the add-members button: clicks reach onClick, which opens the picker
		// under 1001.
		footerView.setOnClickListener(this);
		participantsList.addFooterView(footerView);
		
		// 设置listview 的宽度
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
 
		//让listview宽度为屏幕宽度的6/10
		int listviewWidth = (screenWidth * 6/10);
		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(listviewWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
		participantsList.setLayoutParams(linearParams);
		
		
		
		participantsList.setOnItemLongClickListener( itemLongClickListener );
		participantsAdapter = new ParticipantAdapter(this);
		participantsList.setAdapter(participantsAdapter);
		this.bfIdView = (TextView) findViewById(R.id.bfh_id);
		this.bfIdView.setText(YunQueApplication.userPreferences.getString("bf_num", ""));

		String account = YunQueApplication.userPreferences.getString("account_id", "-1");
		// The avatar is read from avatar/<account>.jpg, under the external pictures directory when
		// the SD card is mounted and under internal files otherwise; with no stored account the
		// file is "-1.jpg".
		File avatarsDir = YunQueApplication.isSdCardMounted()?new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/avatar/"):new File(getFilesDir()+"/avatar/");
		File avatar = new File(avatarsDir,account+".jpg");
		Bitmap bitmap = BitmapFactory.decodeFile(avatar.getAbsolutePath());
		
		// decodeFile returns null when the file is missing or cannot be decoded, and then the
		// default drawable is rounded instead.
		if (bitmap == null) {
			bitmap = BitmapUtils.toRoundedBitmap(getResources().getDrawable(R.drawable.bf_avatar_off));
		}else{
			bitmap = BitmapUtils.toRoundedBitmap(bitmap);
		}
		
		avatarView.setImageBitmap(bitmap);
		
	}
	
	
	ListView participantsList;
	View footerView;
	
	ArrayList<Object> participants;
	ParticipantAdapter participantsAdapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// Any result except cancel is handled. RESULT_OK reads the "phones" extra, and result
			// code 1 means an empty pick.
			if (resultCode != Activity.RESULT_CANCELED) {
				// members picked before stay in the call with the ones picked now
				ArrayList listed = selectedPhones;
				selectedPhones = null;
				if (resultCode == Activity.RESULT_OK) {
					selectedPhones = (ArrayList) data.getSerializableExtra("phones");
				}else if(resultCode == 1){
					selectedPhones = new ArrayList<Contact3>();
					
				}
    	        
				// Only the first seven picks are used; the toast just warns that the rest are
				// ignored.
				if(selectedPhones.size()>7){
					Toast.makeText(this, "您最多只能同时与7人开始八方通讯！", Toast.LENGTH_LONG).show();
				}
				
				int size = selectedPhones.size()>7?7:selectedPhones.size();
				for (int i = 0; i < size; i++) {
					Contact3 contact = (Contact3) selectedPhones.get(i);
					
					boolean isAdded = false;
					
					// A contact is skipped when its phone number already matches an existing
					// participant, so picking someone twice does not list them twice.
					for (Object tmp : participants) {
						if(((Participant)tmp).phone.equals(contact.getPhone())){
							isAdded  = true;
							break;
						}
					}
					
					if(!isAdded){
						Participant participant2 = new Participant(this);
						participant2.name = contact.getName();
						participant2.phone = contact.getPhone();
						
						participants.add(participant2);
						// Newly added contacts are appended to the earlier selection. For example,
						// a previous pick [A,B] followed by a new pick [B,C] gives participants A,
						// B, C, and selectedPhones becomes [A,B,C].
						if (listed != null) {
							listed.add(contact);
						}
					}
					
		        }
				// If there was no earlier selection, selectedPhones stays the full new pick list,
				// including entries beyond seven.
				if (listed != null) {
					selectedPhones = listed;
				}
				participantsAdapter.setParticipants(participants);
			}
			break;
		
		case 1000:
			if (resultCode == Activity.RESULT_OK) {
				// The dial button is only revealed once the SMS screen reports success.
				conferenceSent = true;
				startBfhButton.setVisibility(View.VISIBLE);
				
				// show dialog for enter conference
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("会议通知已发送").setMessage("是否现在进入会话？");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton(R.string.OkButton,new DialogDismissListener(this));
				// A null listener makes Cancel simply close the dialog.
				builder.setNegativeButton(R.string.CancelButton, null);
				builder.create().show();
			}
			
			break;

		case 1002:
			if (resultCode != Activity.RESULT_CANCELED) {
				// Unlike 1001, the previous selection is discarded, and selectedPhones becomes
				// exactly the new pick.
				selectedPhones = null;
				if (resultCode == Activity.RESULT_OK) {
					selectedPhones = (ArrayList) data.getSerializableExtra("phones");
				}else if(resultCode == 1){
					selectedPhones = new ArrayList<Contact3>();
					
				}
    	        
				if(selectedPhones.size()>7){
					Toast.makeText(this, "您最多只能同时与7人开始八方通讯！", Toast.LENGTH_LONG).show();
				}
				
				int size = selectedPhones.size()>7?7:selectedPhones.size();
				for (int i = 0; i < size; i++) {
					Contact3 contact = (Contact3) selectedPhones.get(i);
					
					boolean isAdded = false;
					
					for (Object tmp : participants) {
						if(((Participant)tmp).phone.equals(contact.getPhone())){
							isAdded  = true;
							break;
						}
					}
					
					if(!isAdded){
						Participant participant2 = new Participant(this);
						participant2.name = contact.getName();
						participant2.phone = contact.getPhone();
						
						participants.add(participant2);
					}
					
		        }
				participantsAdapter.setParticipants(participants);

				// members picked: go on to the sms screen
				Intent intent = new Intent(BFHMainActivity.this, BFSMSActivity.class);
				intent.putExtra("phones",selectedPhones);
				startActivityForResult(intent, 1000);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes any pending posts of refreshTask so it cannot run after the activity is
		// destroyed.
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}
	
	/**
	 * True while long-presses offer adding members; createParticipantList sets it to false.
	 */
	boolean isBfhMode = true;
	boolean sessionStarted;
	Handler handler = new Handler();
	
	/**
	 * Created at construction with this activity; it is posted on handler, and onDestroy cancels
	 * it.
	 */
	Runnable refreshTask = new AutoScrollRunnable(this);
	
	int refreshDelayMs = 5000;

	String account;
	/**
	 * Raw list of Contact3 entries, cast at each use; it stays null until the first pick result.
	 */
	ArrayList selectedPhones;
	
	private boolean conferenceSent;
	int selectedCount;
	
}
