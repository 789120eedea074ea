/*
 * Stand-in for the UITableView widget library (br.com.dina.ui), which no registry serves as a jar:
 * a clickable button row that a layout declares with its android:text.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class UIButton extends Button {

	public UIButton(Context context) {
		super(context);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
