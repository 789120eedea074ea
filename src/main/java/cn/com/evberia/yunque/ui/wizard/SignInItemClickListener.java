/*
 * When an entry is picked from the sign-in list, clears the password field and moves focus to it,
 * so the user types the password for the chosen account.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SignInItemClickListener implements AdapterView.OnItemClickListener {
	final SignIn activity;

	SignInItemClickListener(SignIn ctxt) {
		activity = ctxt;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("tag", "-----------item selected");
		activity.passwordInput.setText(null);
		activity.passwordInput.requestFocus();
}

}
