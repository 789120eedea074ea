/*
 * Opens the temporary group screen if an account is configured, and the sign-in screen otherwise.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.wizard.SignIn;

final class TempGroupClickListener implements View.OnClickListener {

  TempGroupClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(View v) {
	if (!YunQueApplication.isAccountConfigured()){
	    contacts.startActivity(new Intent(contacts, SignIn.class));
	  }else{
      Intent intent = new Intent(contacts, TempGroupActivity.class);
      contacts.startActivity(intent);
	  }
  }
  
  final Contacts contacts;

}
