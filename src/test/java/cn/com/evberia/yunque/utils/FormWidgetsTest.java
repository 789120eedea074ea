package cn.com.evberia.yunque.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The avatar source dialog and the date/time field. */
@RunWith(RobolectricTestRunner.class)
public class FormWidgetsTest {

	@Test
	public void theAvatarDialogOffersCameraThenGalleryThenCrops() {
		// Without an SD card the camera has nowhere to put the photo: the first item says so.
		Host.setUp();
		YunQueApplication.setSdCardMounted(false);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AvatarPicker picker = new AvatarPicker(activity, activity);

		picker.showAvatarSourceDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拍照", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());

		// With the card in, the camera's photo on it goes to the crop.
		YunQueApplication.setSdCardMounted(true);
		picker.showAvatarSourceDialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		picker.onCameraResult(Activity.RESULT_OK);
		ShadowActivity.IntentForResult photoCrop = shadowOf(activity).getNextStartedActivityForResult();
		// the picker keeps the card's folder of the first test of this JVM (each test here has a card of its own)
		assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(),
				photoCrop.intent.getData().getLastPathSegment());
		assertEquals(3, photoCrop.requestCode);

		picker.showAvatarSourceDialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.intent.action.GET_CONTENT", gallery.intent.getAction());
		assertEquals(2, gallery.requestCode);

		picker.onGalleryResult(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);
	}

	@Test
	public void aDateBeforeTodayIsRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateTimeLayout field = new DateTimeLayout(activity, null);
		Calendar now = Calendar.getInstance();
		field.setInitialDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
		EditText date = (EditText) field.findViewById(R.id.edit_date);
		String today = "今年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日";
		assertEquals(today, date.getText().toString());
		assertEquals("9时30分", ((EditText) field.findViewById(R.id.edit_time)).getText().toString());

		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		picker.updateDate(lastYear.get(Calendar.YEAR), 0, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("设置的时间不能小于当前时间!", ShadowToast.getTextOfLatestToast());
		assertEquals(today, date.getText().toString());
	}

	@Test
	public void todayIsTakenAfterAStartInAnEarlierYear() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateTimeLayout field = new DateTimeLayout(activity, null);
		Calendar now = Calendar.getInstance();
		field.setInitialDateTime(now.get(Calendar.YEAR) - 1, 12, 31, 9, 30, 0);
		EditText date = (EditText) field.findViewById(R.id.edit_date);
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("今年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", date.getText().toString());
	}
}
