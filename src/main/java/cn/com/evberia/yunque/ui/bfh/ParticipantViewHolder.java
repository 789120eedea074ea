/*
 * Caches the avatar, name and phone views of one participant row, so ParticipantAdapter can refill
 * a recycled row without searching it again.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.widget.ImageView;
import android.widget.TextView;

final class ParticipantViewHolder {

	final ParticipantAdapter adapter;
	
	ParticipantViewHolder(ParticipantAdapter adapter) {
		this.adapter= adapter;
	}

	ImageView avatarView;
	
    TextView nameView;
    TextView phoneView;
}
