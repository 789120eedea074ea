/*
 * Reacts to taps in an apps grid. An item with no target URL is a built-in tool chosen by its
 * string resource id. Most tools first need a configured account; SMS, call and holiday also need
 * a bound mobile number and show a confirmation dialog until the user opts out, and the rest open
 * directly. An item with a URL gets the account id and a signed key appended, then opens in the
 * in-app web view or through an external VIEW intent, depending on its type.
 */
package cn.com.evberia.yunque.ui.apps;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.ChooseContactOperate;
import cn.com.evberia.yunque.ui.ChoosePhones;
import cn.com.evberia.yunque.ui.HolidayWish;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.ocr.OcrFace;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	
	final AppGridFragment fragment;
	 
	 
	ItemClickListener(AppGridFragment gridFragment) {
		this.fragment = gridFragment;
	}

	public final void onItemClick(AdapterView parent, View itemView,
			int position, long rowId) {
		 // getItemAtPosition asks the grid's adapter, so this is the App that
		 // AppGridAdapter.getItem returns for that position.
		 App app = (App) parent.getItemAtPosition(position);
	      // The tap target comes from getPackageName(), not from getUrl(), which the adapter uses
	      // for the icon; null marks a built-in tool.
	      String url = app.getPackageName();
	      if (url == null){
	        // getFlags() holds the tool's string resource id, as set in Apps.onCreate for the
	        // defaults.
	        int flags = app.getFlags();
	        Object localObject1;
	        AlertDialog.Builder normalDialog;
	        // These tools need a signed-in account
	        switch (flags)
	        {
	        case R.string.tools_group_sms:
	        case R.string.tools_group_call:
	        case R.string.tools_friend_group:
	        case R.string.tools_ocr:
	        case R.string.tools_note:
	        // tools_add passes this check but has no case in the next switch, so a signed-in tap
	        // on it has no further effect.
	        case R.string.tools_add:
	        case R.string.tools_holiday:
	          // Without an account the user is sent to SignIn and the tool does not open.
	          // tools_wo_service and any unlisted id skip this check.
	          if (!YunQueApplication.isAccountConfigured()) {
	        	  fragment.startActivity(new Intent(this.fragment.getActivity(), SignIn.class));
	        	  return;
	          }
	          break;
	        default:
	          break;
	        }
	        	  switch (flags){
	        	  // Opens the service page in whichever app handles VIEW for that URL, with no
	        	  // account check.
	        	  case R.string.tools_wo_service: {
	        		  Intent woServiceIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.appserver.example/bqv2/getwo.php"));
	        		  this.fragment.startActivity(woServiceIntent);
	        		  break;
	        	  }
	        	  case R.string.tools_ocr: {
	        		  Intent intent = new Intent(fragment.getActivity(),OcrFace.class);
	        		  fragment.startActivity(intent);
	        		  break;
	        	  }
	        	  case R.string.tools_note: {
	        		  Intent noteIntent = new Intent(fragment.getActivity(), NoteList.class);
	        		  fragment.startActivity(noteIntent);
	        		  break;
	        	  }
	        	  case R.string.tools_group_sms: {
	        		  // Rule shared with group call and holiday: with no bound mobile number a
	        		  // toast is shown; with true stored under the tool's key the tool launches
	        		  // directly; otherwise a dialog asks first.
	        		  if(fragment.isMobileBound){
	        			  if(YunQueApplication.userPreferences.getBoolean("group_sms", false)){
	        				// These are the same extras ConfirmClickListener sets for this tool,
	        				// so both paths open ChoosePhones alike.
	        				localObject1 = new Intent(this.fragment.getActivity(), ChoosePhones.class);
	        				((Intent)localObject1).putExtra("what", "holiday");
	        				((Intent)localObject1).putExtra("KEY_Channel", "BAIBAO");
	        				fragment.startActivity((Intent)localObject1);
	        			  }else{
	        				  // Both buttons get the checkbox and the key group_sms, so either one
	        				  // can save the choice not to be asked again.
	        				  localObject1  = new AlertDialog.Builder(this.fragment.getActivity());
	        				  LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
	        				  View root = inflater.inflate(R.layout.moretwo_dialog_message, null); 
	        				  CheckBox checkbox = (CheckBox) root.findViewById(R.id.no_longer_prompted);
	        				  // This branch runs only when the stored flag is false, so the box
	        				  // always starts unticked.
	        				  checkbox.setChecked(YunQueApplication.userPreferences.getBoolean("group_sms", false));
	        				  ((AlertDialog.Builder)localObject1).setTitle(R.string.tools_group_sms);
	        				  ((AlertDialog.Builder)localObject1).setMessage(R.string.tools_sms_group_send_dialog_msg);
	        				  ((AlertDialog.Builder)localObject1).setView(root);
	        				  ((AlertDialog.Builder)localObject1).setPositiveButton(R.string.OkButton,new ConfirmClickListener(this.fragment, checkbox,"group_sms",R.string.tools_group_sms));
	        				  ((AlertDialog.Builder)localObject1).setNegativeButton(R.string.CancelButton,new DismissClickListener(this.fragment, checkbox,"group_sms"));
	        				  ((AlertDialog.Builder)localObject1).create().show();
	        			  }
	        		  }else
	        			  Toast.makeText(fragment.getActivity(), R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
	        		  break;
	        	  }
	        	  case R.string.tools_group_call: {
	        		  if(this.fragment.isMobileBound){
	        			  if(YunQueApplication.userPreferences.getBoolean("group_call", false)){
		        				  Intent groupCallIntent = new Intent(this.fragment
		        							.getActivity(), ChooseContactOperate.class);
		        					groupCallIntent.putExtra("lable", this.fragment
		        							.getString(R.string.tools_group_call));
		        					this.fragment.startActivity(groupCallIntent);
		        			  } else {
		      					// Same dialog flow as group SMS but keyed group_call; OK opens
		      					// ChooseContactOperate with the tool's label.
		      					normalDialog = new AlertDialog.Builder(this.fragment.getActivity());
		      					LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		      					View root = inflater.inflate(R.layout.moretwo_dialog_message, null); 
		      					CheckBox checkbox = (CheckBox) root.findViewById(R.id.no_longer_prompted);
		      					checkbox.setChecked(YunQueApplication.userPreferences.getBoolean("group_call", false));
		      					normalDialog.setTitle(R.string.tools_group_call);
		      					normalDialog.setMessage(R.string.tools_group_chat_dialog_msg);
		      					normalDialog.setView(root);
		      					normalDialog.setPositiveButton(R.string.OkButton,
		      							new ConfirmClickListener(this.fragment, checkbox,"group_call",R.string.tools_group_call));
		      					normalDialog.setNegativeButton(R.string.CancelButton,
		      							new DismissClickListener(this.fragment, checkbox,"group_call"));
		      					normalDialog.create().show();
		        			  }
	        		  }else 
	        			  Toast.makeText(fragment.getActivity(), R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
	        		  break;
	        	  }
	        	  case R.string.tools_friend_group:{
	        		  	Intent friendGroupIntent = new Intent(fragment
		  					.getActivity(), WebViewActivity.class);
		  					friendGroupIntent.putExtra("KEY_LABLE_TITLE", fragment
		  					.getString(R.string.tools_friend_group));
		  					friendGroupIntent.putExtra("KEY_PREVBTN_TITLE", "退出");
		  					// phoneNum is the stored account_username, or empty when none is
		  					// stored, and no mobile-binding check applies to this tool.
		  					StringBuilder friendGroupUrl = new StringBuilder(
		  					"http://www.appserver.example/bqv2/friend_group.php?");
		  					friendGroupUrl.append("phoneNum="+YunQueApplication.userPreferences.getString("account_username", ""));
                            friendGroupIntent.putExtra("KEY_URL", friendGroupUrl.toString());
                            this.fragment.startActivity(friendGroupIntent);
		  					
	        		  	break;
	        	  }
	        	  case R.string.tools_holiday: {
	        		  // Same flow keyed holiday; OK opens HolidayWish.
	        		  if(fragment.isMobileBound){
	        			  if(YunQueApplication.userPreferences.getBoolean("holiday", false)){
	        				  Intent holidayIntent = new Intent(fragment.getActivity(),
	        							  HolidayWish.class);
	        					fragment.startActivity(holidayIntent);
	        			  }else{
		        					normalDialog = new AlertDialog.Builder(this.fragment.getActivity());
		        					LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		      						View root = inflater.inflate(R.layout.moretwo_dialog_message, null); 
		      						CheckBox checkbox = (CheckBox) root.findViewById(R.id.no_longer_prompted);
		      						checkbox.setChecked(YunQueApplication.userPreferences.getBoolean("holiday", false));
		        					normalDialog.setTitle(R.string.tools_holiday);
		        					normalDialog.setMessage(R.string.tools_holiday_dialog_msg);
		        					normalDialog.setView(root);
		        					normalDialog.setPositiveButton(R.string.OkButton,
		        							new ConfirmClickListener(this.fragment, checkbox,"holiday",R.string.tools_holiday));
		        					normalDialog.setNegativeButton(R.string.CancelButton,
		        							new DismissClickListener(this.fragment, checkbox,"holiday"));
		        					normalDialog.create().show();
	        			  }
	        		  }else
	        			  Toast.makeText(fragment.getActivity(), R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
	        		  break;
	        	  }
	        	  }
	      }else{
	        StringBuilder urlBuilder = new StringBuilder(url);
	        // The separator lets the auth fields join any existing query: a target a.php gains
	        // ?userid=42&key=…, while a.php?x=1 gains &userid=42&key=….
	        if (url.contains("?")){
	          urlBuilder.append("&");
	         }
	        else
	          urlBuilder.append("?");
		   // accountId is the fragment's copy read when it was created ("-1" without an account),
		   // and buildAuthQuery supplies the key value.
		   urlBuilder.append("userid=").append(this.fragment.accountId).append("&key=").append(QuerySigner.getInstance(this.fragment.getActivity()).buildAuthQuery());
	        String fullUrl = urlBuilder.toString();
	          // Type 2 opens inside WebViewActivity with the item's description as its title, type
	          // 3 goes to an external handler, and any other type does nothing.
	          switch (app.getType())
	          {
	          default:
	        	  break;
	          case 2:
	            Intent webIntent = new Intent(fragment.getActivity(),WebViewActivity.class);
	            webIntent.putExtra("KEY_LABLE_TITLE", app.getDescription());
	            webIntent.putExtra("KEY_PREVBTN_TITLE", "退出");
	            webIntent.putExtra("KEY_URL", fullUrl);
	            fragment.startActivity(webIntent);
	            break;  
	          case 3:
	            Intent viewIntent =  new Intent("android.intent.action.VIEW", Uri.parse(fullUrl));
	            try {
	              fragment.startActivity(viewIntent);
	            } catch (ActivityNotFoundException e) {
	              Toast.makeText(fragment.getActivity(), "出错：无法打开该应用！", Toast.LENGTH_LONG).show();
	            }
	           
	          }
		}
	}
}
