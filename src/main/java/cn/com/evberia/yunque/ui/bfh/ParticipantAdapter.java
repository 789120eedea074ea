/*
 * Backs the participant list view with an ArrayList of Participant and reuses rows through
 * ParticipantViewHolder. setParticipants replaces the whole list, shows or hides the activity's
 * footerView, and refreshes the view.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ParticipantAdapter extends BaseAdapter {

	ArrayList participants;
	
	final BFHMainActivity activity;
	
    ParticipantAdapter(BFHMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when no list has been set.
	 */
	private Participant getParticipant(int i) {
        if (participants == null) {
            return null;
        } else {
            return (Participant) participants.get(i);
        }
    }

    /**
     * 更新成员列表，成员达到7个时隐藏底部视图。
     */
    void setParticipants(ArrayList list) {
        participants = list;
        // The footer is toggled on every call, so a list that shrinks brings it back. Example:
        // going from 7 members to 6 after a delete shows the footer again.
        if (list.size() >= 7) {
            activity.footerView.setVisibility(View.GONE);
        } else {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
	public final int getCount() {
        return participants != null ? participants.size() : 0;
    }

    @Override
	public final Object getItem(int position) {
        return getParticipant(position);
    }

    @Override
	public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        ParticipantViewHolder phv;
        // The holder is created with the row on the first inflate and stored as its tag; recycled
        // rows read it back instead of searching the layout again.
        if (convertView == null) {
            phv = new ParticipantViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.bfh_list_item, null);
            phv.avatarView = (ImageView) convertView.findViewById(R.id.participants_avatar);
            phv.nameView = (TextView) convertView.findViewById(R.id.participants_name);
            phv.phoneView = (TextView) convertView.findViewById(R.id.participants_phone);
            convertView.setTag(phv);
        } else {
            phv = (ParticipantViewHolder) convertView.getTag();
        }

        Participant p = getParticipant(position);
        phv.nameView.setText(p.name);
        phv.phoneView.setText(p.phone);

        return convertView;
    }

}
