/*
 * Deletes the selected local file when the dialog is confirmed. It then drops the matching entry
 * from the activity's list and refreshes the list adapter.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The name is appended straight onto localDirectory, so that string must carry its own
			// trailing separator.
			File selectedFile = new File(BeeCloudLocalFile.localDirectory + this.activity.selectedName);
			if (selectedFile.delete()) {
				this.activity.showToast(this.activity.selectedName + " 已成功删除。");
				// Only the first entry with a matching name is removed.
				for (FileEntry entry : this.activity.fileItems) {
					if(entry.name.equals(this.activity.selectedName)){
						this.activity.fileItems.remove(entry);
						// Stopping right after the removal keeps the loop from iterating any
						// further over the list it just changed.
						break;
					}
				}
				this.activity.fileAdapter.notifyDataSetChanged();
			} else {
				this.activity.showToast(this.activity.selectedName + " 删除失败。");
			}
		} catch (Exception e) {
		}
	}

	DeleteConfirmListener(final BeeCloudLocalFile fileActivity) {
		activity = fileActivity;
	}

	private final BeeCloudLocalFile activity;
}
