/*
 * Supplies one row per NoteItem for the note list, showing creation time, title, content and a
 * sync-state icon. The row count is fixed when the adapter is built.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.NoteItem;

import com.unicom.yunque.R;

import java.util.List;

final class NoteListAdapter extends BaseAdapter
{

	final NoteList noteList;

	private Context context = null;
	private List notes = null;
	private int count = 0;

	public NoteListAdapter(NoteList notelist, Context context, List list) {
		this.noteList = notelist;
		this.context = context;
		// A subList over the full range is a view backed by list, not a copy. count is read once
		// here, and getCount keeps returning it.
		notes = list.subList(0, list.size());
		count = notes.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int rowIndex) {
		return notes.get(rowIndex);
	}

	@Override
	public long getItemId(int rowIndex) {
		// The row index doubles as the item id.
		return (long) rowIndex;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is never reused.
		View rowView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.notelist_adpter, null);
		TextView timeText = (TextView) rowView.findViewById(R.id.text_time);
		TextView titleText = (TextView) rowView.findViewById(R.id.text_title);
		TextView contentText = (TextView) rowView.findViewById(R.id.text_input);
		ImageView stateIcon = (ImageView) rowView.findViewById(R.id.image_state);
		NoteItem noteItem = (NoteItem) notes.get(rowIndex);
		NoteList notelist = noteList;
		timeText.setText(NoteList.formatTime(noteItem.getCreateTime()));  // 初始化时间
		int noteType = noteItem.getType();
		String displayTitle = noteItem.getTitle();
		// Type -1 marks a note not yet on the server: the title gets the unsynced suffix and the
		// local icon. Any other type shows the cloud icon.
		if (noteType == -1) {
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(displayTitle));
			displayTitle = (new StringBuilder(String.valueOf(
					stringbuilder.append("(未同步)").toString()))).toString();
			stateIcon.setImageResource(R.drawable.ic_local);
		} else {
			stateIcon.setImageResource(R.drawable.ic_cloud);
		}
		titleText.setText(displayTitle);   // 初始化标题
		contentText.setText(noteItem.getContent()); // 初始化内容
		return rowView;
	}
}
