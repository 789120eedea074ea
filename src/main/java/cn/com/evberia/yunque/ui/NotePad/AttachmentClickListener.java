/*
 * Opens the viewer for a tapped note attachment. The tapped view's tag names a type and a file,
 * and the type picks the image viewer, the audio player or the video player activity. Each one is
 * given the file's path under the editor's media directory.
 */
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
	public final void onClick(View clicked) {
		// The cast assumes the listener is set only on a LinearLayout whose tag is a String.
		LinearLayout attachmentLayout = (LinearLayout) clicked;

		String tag = (String) attachmentLayout.getTag();
		// The tag has the form type:name, so pic:a.jpg gives mime[0] pic and mime[1] a.jpg; a type
		// other than pic, mic or vid opens nothing.
		String[] mime = tag.split(":");
		Intent viewIntent = null;
		if ("pic".equals(mime[0])) {
			viewIntent = new Intent(editor, BeeCloudImageLook.class);

			// The media directory and the name are joined with no separator added.
			viewIntent.putExtra("file", editor.mediaDir + mime[1]);
			viewIntent.putExtra("name", mime[1]);
			viewIntent.putExtra("notify", true);
			editor.startActivity(viewIntent);

		} else if ("mic".equals(mime[0])) {
			viewIntent = new Intent(editor, BeeCloudMp3Player.class);

			viewIntent.putExtra("url", editor.mediaDir + mime[1]);
			viewIntent.putExtra("name", mime[1]);
			viewIntent.putExtra("download", false);
			viewIntent.putExtra("notify", true);
			editor.startActivity(viewIntent);
		} else if ("vid".equals(mime[0])) {
			viewIntent = new Intent(editor, BeeCloudVideoPlayer.class);

			viewIntent.putExtra("url", editor.mediaDir + mime[1]);
			viewIntent.putExtra("name", mime[1]);
			viewIntent.putExtra("download", false);
			editor.startActivity(viewIntent);

		}
	}
}
