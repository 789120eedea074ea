package cn.com.evberia.yunque.ui.customcontrol.widget;

import android.app.Activity;
import android.media.ToneGenerator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.evberia.yunque.ui.WaterfallKeyPad;
import cn.com.evberia.yunque.ui.dialer.TonePlayer;

import com.unicom.yunque.R;

/**
 * 拨号盘：屏幕底部弹出的数字键盘，以及按键与字母的对应表（T9），用于按拼音首字母搜索联系人。
 * 每个按键的 tag 是它的 KeyEvent 键码。
 */
public class PinyinHelper implements View.OnClickListener {
	/** 数字键上的字母，下标为数字 */
	private static final String[] LETTERS = { "", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

	private static final int[] KEY_IDS = { R.id.dialpad_0, R.id.dialpad_1, R.id.dialpad_2, R.id.dialpad_3,
			R.id.dialpad_4, R.id.dialpad_5, R.id.dialpad_6, R.id.dialpad_7, R.id.dialpad_8, R.id.dialpad_9,
			R.id.dialpad_star, R.id.dialpad_pound, R.id.dialpad_delete };

	private static final int[] KEY_CODES = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
			KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND,
			WaterfallKeyPad.BACK_KEY };

	private final Activity activity;
	private final PopupWindow popup;
	private final EditText digitsView;
	private final Button callButton;
	private final View hideButton;
	private final View[] keys = new View[KEY_IDS.length];
	private TonePlayer tonePlayer;
	private boolean dtmfToneEnabled;

	public PinyinHelper(Activity activity) {
		this.activity = activity;
		View pad = activity.getLayoutInflater().inflate(R.layout.dialsms_pad, null);
		digitsView = (EditText) pad.findViewById(R.id.dialpad_digits);
		callButton = (Button) pad.findViewById(R.id.dialpad_call);
		hideButton = pad.findViewById(R.id.dialpad_hide);
		for (int i = 0; i < KEY_IDS.length; i++) {
			keys[i] = pad.findViewById(KEY_IDS[i]);
			keys[i].setTag(Integer.valueOf(KEY_CODES[i]));
			keys[i].setOnClickListener(this);
		}
		popup = new PopupWindow(pad, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 字母对应的数字键，如 'a'、'C' 得 '2'；其他字符原样返回
	 */
	public static char getDigit(char letter) {
		char c = Character.toLowerCase(letter);
		for (int d = 2; d < LETTERS.length; d++) {
			if (LETTERS[d].indexOf(c) >= 0) {
				return (char) ('0' + d);
			}
		}
		return letter;
	}

	/**
	 * 单词对应的数字串，如 "Zhang" 得 "94264"
	 */
	public static String getDigits(String word) {
		StringBuilder digits = new StringBuilder(word.length());
		for (int i = 0; i < word.length(); i++) {
			digits.append(getDigit(word.charAt(i)));
		}
		return digits.toString();
	}

	/**
	 * 数字键上的字母（大小写都有），如 '2' 得 "abcABC"；没有字母的键返回该字符本身
	 */
	public static String getLetters(char digit) {
		int d = digit - '0';
		if (d >= 2 && d < LETTERS.length) {
			return LETTERS[d] + LETTERS[d].toUpperCase();
		}
		return String.valueOf(digit);
	}

	public void show() {
		final View decor = activity.getWindow().getDecorView();
		if (decor.getWindowToken() == null) {
			// The screen's window is not shown yet (a tab opened at start-up): the pad opens with it.
			decor.post(new Runnable() {
				public void run() {
					show();
				}
			});
			return;
		}
		popup.showAtLocation(decor, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public String getDigits() {
		return digitsView.getText().toString();
	}

	public void setDigits(String digits) {
		digitsView.setText(digits);
	}

	/** 清空已输入的号码 */
	public void reset() {
		setDigits("");
	}

	public void setTonePlayer(TonePlayer tonePlayer) {
		this.tonePlayer = tonePlayer;
	}

	public void setDtmfToneEnabled(boolean enabled) {
		dtmfToneEnabled = enabled;
	}

	public void setTextWatcher(TextWatcher watcher) {
		digitsView.addTextChangedListener(watcher);
	}

	/** 拨号键 */
	public void setOnClickListener(View.OnClickListener listener) {
		callButton.setOnClickListener(listener);
	}

	/** 长按各按键 */
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		for (View key : keys) {
			key.setOnLongClickListener(listener);
		}
	}

	/** 收起键 */
	public void setMenuClickListener(View.OnClickListener listener) {
		hideButton.setOnClickListener(listener);
	}

	/** 拨号键上显示的号码，空时显示“拨号” */
	public void setCallButtonLabel(String label) {
		callButton.setText(TextUtils.isEmpty(label) ? activity.getString(R.string.dial) : label);
	}

	@Override
	public void onClick(View v) {
		int keyCode = (Integer) v.getTag();
		Editable digits = digitsView.getText();
		if (keyCode == WaterfallKeyPad.BACK_KEY) {
			if (digits.length() > 0) {
				digits.delete(digits.length() - 1, digits.length());
			}
			return;
		}
		int tone;
		char key;
		if (keyCode == KeyEvent.KEYCODE_STAR) {
			key = '*';
			tone = ToneGenerator.TONE_DTMF_S;
		} else if (keyCode == KeyEvent.KEYCODE_POUND) {
			key = '#';
			tone = ToneGenerator.TONE_DTMF_P;
		} else {
			key = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
			tone = ToneGenerator.TONE_DTMF_0 + keyCode - KeyEvent.KEYCODE_0;
		}
		if (dtmfToneEnabled && tonePlayer != null) {
			tonePlayer.playTone(tone);
		}
		digits.append(key);
	}
}
