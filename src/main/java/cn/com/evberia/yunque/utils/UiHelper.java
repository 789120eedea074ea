/*
 * Shows toasts and dialogs and reads the screen size through one Context kept in a static field.
 * getInstance stores the given context on every call and creates the single instance only on the
 * first call. The static methods use whatever context was stored last, so getInstance must be
 * called before them.
 */
package cn.com.evberia.yunque.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.unicom.yunque.R;

public final class UiHelper {
	private static UiHelper instance;
	private static Context context;

	private UiHelper(Context context) {
		UiHelper.context = context;
	}

	/**
	 * The stored context must be an Activity, or the cast throws ClassCastException;
	 * getScreenHeight has the same rule.
	 */
	public static int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	public static UiHelper getInstance(Context context) {
		UiHelper.context = context;

		if (instance == null)
			instance = new UiHelper(context);

		return instance;
	}

	public static void showToast(int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showToast(CharSequence charSequence, int duration) {
		Toast.makeText(context, charSequence, duration).show();
	}


	public final AlertDialog showDialog(String title, String message){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		// setCancelable(false) blocks the back key and outside touches, so the user closes the
		// dialog through the OK button.
		builder.setTitle(title)
		.setMessage(message)
		.setCancelable(false)
		.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(R.string.OkButton, new OkDialogListener(this));
		AlertDialog dialog=builder.create();
		dialog.show();
		return dialog;
	}

	//error dialog
	public final void showErrorDialog(String message){
		// Follows the same pattern as showDialog, with the alert icon and a CloseDialogListener,
		// but the dialog is not returned.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(R.string.create_account_err_dialog_title)
		.setMessage(message)
		.setCancelable(false)
		.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder
		.setNeutralButton(R.string.create_account_close_dialog_button, new CloseDialogListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
