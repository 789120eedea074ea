package cn.com.evberia.yunque.ui.NotePad;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.evberia.yunque.ui.BeeCloudImageLook;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;

final class AttachmentClickListener implements View.OnClickListener {
	final NoteEdit editor;

	AttachmentClickListener(NoteEdit act) {
		editor = act;
	}

	@Override
	public final void onClick(View paramView) {
		LinearLayout localLR = (LinearLayout) paramView;

		String tag = (String) localLR.getTag();
		String[] mime = tag.split(":");
		Intent view = null;
		if ("pic".equals(mime[0])) {
			view = new Intent(editor, BeeCloudImageLook.class);

			view.putExtra("file", editor.mediaDir + mime[1]);
			view.putExtra("name", mime[1]);
			view.putExtra("notify", true);
			editor.startActivity(view);

		} else if ("mic".equals(mime[0])) {
			view = new Intent(editor, BeeCloudMp3Player.class);

			view.putExtra("url", editor.mediaDir + mime[1]);
			view.putExtra("name", mime[1]);
			view.putExtra("download", false);
			view.putExtra("notify", true);
			editor.startActivity(view);
		} else if ("vid".equals(mime[0])) {
			view = new Intent(editor, BeeCloudVideoPlayer.class);

			view.putExtra("url", editor.mediaDir + mime[1]);
			view.putExtra("name", mime[1]);
			view.putExtra("download", false);
			editor.startActivity(view);

		}
	}
}
