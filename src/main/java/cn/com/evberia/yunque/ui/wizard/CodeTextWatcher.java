/*
 * Implements the three TextWatcher callbacks with empty bodies and keeps the owning
 * SignUpVerifiCode screen in owner, so typing in a watched field triggers nothing here.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入框的文本监听
 */
final class CodeTextWatcher implements TextWatcher {
	public CodeTextWatcher(SignUpVerifiCode activity) {
		this.owner = activity;
	}
	
	public final void afterTextChanged(Editable s) {
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	final SignUpVerifiCode owner;
}
