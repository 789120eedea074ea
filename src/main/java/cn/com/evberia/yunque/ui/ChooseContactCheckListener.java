/*
 * Copies a tapped checkbox's state into adapter.contact.unusedFlags at the position this listener
 * was built for, so the choice is kept apart from the recycled row view.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.CheckBox;

final class ChooseContactCheckListener implements View.OnClickListener {
	private final int position;
	
	final ChooseContactCheckAdapter adapter;
	
	ChooseContactCheckListener(final ChooseContactCheckAdapter adapter, final int position){
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		checkBox.setChecked(checkBox.isChecked());
		if (checkBox.isChecked())
		{
			adapter.contact.unusedFlags[position] = true;
		}
		else
		{
			adapter.contact.unusedFlags[position] = false;
		}
	}
}
