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
		// subList is a view over list, not a copy. count is fixed here, so later changes to list
		// are not reflected. A structural change to list makes reads through the view throw
		// ConcurrentModificationException.
		notes = list.subList(0, list.size());
		count = notes.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int i) {
		return notes.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the row index, not a note id.
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated on every call; the recycled view passed in is ignored.
		View view1 = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.notelist_adpter, null);
		TextView textview = (TextView) view1.findViewById(R.id.text_time);
		TextView textview1 = (TextView) view1.findViewById(R.id.text_title);
		TextView textview2 = (TextView) view1.findViewById(R.id.text_input);
		ImageView imageview = (ImageView) view1.findViewById(R.id.image_state);
		NoteItem noteitem = (NoteItem) notes.get(i);
		NoteList notelist = noteList;
		textview.setText(NoteList.formatTime(noteitem.getCreateTime()));  // 初始化时间
		int j = noteitem.getType();
		String s = noteitem.getTitle();
		// Type -1 marks a note not yet synced: its title gets "(未同步)" and the local icon. Every
		// other type shows the cloud icon.
		if (j == -1) {
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(s));
			s = (new StringBuilder(String.valueOf(
					stringbuilder.append("(未同步)").toString()))).toString();
			imageview.setImageResource(R.drawable.ic_local);
		} else {
			imageview.setImageResource(R.drawable.ic_cloud);
		}
		textview1.setText(s);   // 初始化标题
		textview2.setText(noteitem.getContent()); // 初始化内容
		return view1;
	}
}
