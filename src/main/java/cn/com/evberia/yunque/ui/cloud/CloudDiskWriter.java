/*
 * Screen for writing a new text file: a title field, a lined content editor, and back and save
 * buttons. The back and save buttons share one CloudDiskWriterSaveListener built with this
 * activity, while CloudDiskFileNameWatcher observes edits to the title field. The action bar
 * starts with a placeholder file name.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.LineEditText;

import com.unicom.yunque.R;

public class CloudDiskWriter extends Activity {
	LineEditText contentEdit;

	Button backButton, saveButton;
	EditText titleEdit;
	TextView titleLabel;

	/**
	 * Not set in this class.
	 */
	String fileName;

	/**
	 * The same listener instance handles both back and save, so it must tell the two buttons apart
	 * itself.
	 */
	private final View.OnClickListener clickListener = new CloudDiskWriterSaveListener(this);


	/**
	 * Take our UI hierarchy from the cloud_disk_writer.xml layout file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_writer);
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText("未命名.txt");

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		saveButton = (Button) findViewById(R.id.action_bar_next);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(clickListener);

		titleEdit = (EditText) findViewById(R.id.txt_title);
		// The watcher is built with this activity, so it can reach these package-visible fields.
		titleEdit.addTextChangedListener(new CloudDiskFileNameWatcher(this));

		contentEdit = (LineEditText) findViewById(R.id.txt_content);
	}
}
