package cn.com.evberia.yunque.ui.NotePad;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The "添加多媒体素材" choice (R.array.add_media_item): 0 takes a photo, 1 records a sound, 2 records
 * a video, into a new file of the notepad media folder; NoteEdit.onActivityResult attaches it.
 */
final class AddMediaItemListener implements DialogInterface.OnClickListener {

	final NoteEditClickListener owner;

	AddMediaItemListener(NoteEditClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NoteEdit editor = owner.noteEdit;
		String type;
		String suffix;
		Intent intent;
		switch (which) {
		case 0:
			type = "pic";
			suffix = ".jpg";
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			break;
		case 1:
			type = "mic";
			suffix = ".amr";
			intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			break;
		case 2:
			type = "vid";
			suffix = ".3gp";
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			break;
		default:
			return;
		}
		File file = new File(editor.mediaDir, editor.userId + "_" + System.currentTimeMillis() + suffix);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		editor.captureType = type;
		editor.captureFile = file;
		editor.startActivityForResult(intent, which + 1);
	}
}
