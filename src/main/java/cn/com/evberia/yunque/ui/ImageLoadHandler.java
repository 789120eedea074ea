/*
 * Updates BeeCloudImageLook's screen according to the message code. Code 1 decodes the downloaded
 * bytes into a bitmap and shows it, or reports a failure when there are no bytes. Code 2 reports a
 * failure. Code 3 shows the image file whose path is in msg.obj and unregisters the activity's
 * receiver.
 */
package cn.com.evberia.yunque.ui;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;

//装载显示图片
final class ImageLoadHandler extends Handler {
	ImageLoadHandler(BeeCloudImageLook imageLook)
    {
		this.look=imageLook;
    }
private final BeeCloudImageLook look;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Null bytes are treated as a failed download, so only the loading view is hidden and
			// a network toast is shown.
			if (look.imageBytes != null) {
				look.loadingLayout.setVisibility(View.GONE);
				look.imageView.setVisibility(View.VISIBLE);
				// decodeByteArray returns null for bytes it cannot decode, which leaves the image
				// view empty.
				look.bitmap = BitmapFactory.decodeByteArray(look.imageBytes , 0, look.imageBytes.length);
				look.imageView.setImageBitmap(look.bitmap);
			} else {
				look.loadingLayout.setVisibility(View.GONE);
				Toast.makeText(look, "图片下载失败,请检查网络状态",Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			look.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(look,"图片下载失败,请检查网络状态", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			String imagePath = (String) msg.obj;
			look.imageView.setVisibility(View.VISIBLE);
			look.imageView.setImageURI(Uri.fromFile(new File(imagePath)));
			// The receiver field is set to null after unregistering, so it no longer refers to a
			// registered receiver.
			look.unregisterReceiver(look.receiver);
			look.receiver = null;
			break;
		}
	}
}
