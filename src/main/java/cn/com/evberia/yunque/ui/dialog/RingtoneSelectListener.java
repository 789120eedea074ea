/*
 * Records the clicked row by copying the name and uri at that index into the builder, relying on
 * both lists staying in adapter order.
 */
package cn.com.evberia.yunque.ui.dialog;

import android.content.DialogInterface;

final class RingtoneSelectListener
		implements DialogInterface.OnClickListener{
	
	final RingtonePickerBuilder builder;
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		builder.selectedName = (String)builder.names.get(which);
		builder.selectedUri = (String)builder.uris.get(which);
	}
	
	RingtoneSelectListener(RingtonePickerBuilder ringtonePickerBuilder){
		builder = ringtonePickerBuilder;
	}
}
