/*
 * A progress dialog whose title, message, progress bar and cancel button live in its own layout
 * instead of the standard dialog frame. The view fields are filled in onCreate, which Dialog runs
 * on first create or show. So setTitle, setMessage and setCancelListener must be called after that
 * point, or they reach null fields.
 */
package cn.com.evberia.yunque.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.yunque.R;

public final class MyProgressDialog extends Dialog
{
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private View.OnClickListener cancelListener;

	public MyProgressDialog(Context context)
	{
		super(context);
	}
	
	public MyProgressDialog(Context context, byte b)
	{
		// Applies the progressdialog style instead of the default dialog theme.
		super(context, R.style.progressdialog);
	}
	
	public final ProgressBar getProgressBar()
	{
		return progressBar;
	}

	public final void setCancelListener(View.OnClickListener clickListener)
	{
		this.cancelListener = clickListener;
		this.cancelButton.setOnClickListener(this.cancelListener);
	}

	public final void setMessage(CharSequence charSequence)
	{
		this.messageView.setText(charSequence);
	}
	
	public final Button getCancelButton()
	{
		return cancelButton;
	}
	
	@Override
	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Log.d("MyProgressDialog", "onCreate");
		setContentView(R.layout.progress_dialog);
		this.titleView = (TextView) findViewById(R.id.dialog_title);
		this.progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
		this.messageView = (TextView) findViewById(R.id.dialog_message);
		this.cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
	}
	
	@Override
	public final void setTitle(CharSequence charSequence)
	{
		// Overrides Dialog.setTitle to write into the layout's title view rather than the window
		// title.
		this.titleView.setText(charSequence);
	}
}
