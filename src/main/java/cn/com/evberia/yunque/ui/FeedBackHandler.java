/*
 * Finishes a feedback submission when message 1 arrives. It removes the progress dialog, tells the
 * submit loop to stop, shows a toast that matches the reply, and closes the screen.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.evberia.yunque.ui.wizard.SignIn;

class FeedBackHandler extends Handler {
	FeedBackHandler(FeedBack feedBack) {
		this.feedBack = feedBack;
	}
	final FeedBack feedBack;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
			feedBack.progressDialog.dismiss();
			if(feedBack.submitThread != null){				
				// Stops the submit loop.
				feedBack.submitThread.stopped = true;
			}

			// Replies other than fail, ok and keyerr show no toast; the screen still closes.
			if (feedBack.responseText.equals("fail")) {
				Toast.makeText(
						feedBack,
						"非常抱歉,由于网络或其他问题,无法完成您提交的信息,请稍后重试.",
						Toast.LENGTH_SHORT).show();
			} else if (feedBack.responseText.equals("ok")) {
				Toast.makeText(feedBack, "信息提交成功,感谢您的参与", Toast.LENGTH_SHORT)
					.show();

			}else if(feedBack.responseText.equals("keyerr")){
				Toast.makeText(feedBack, "您的密码已失效，可能是在另一客户端已修改，请重新登录！", Toast.LENGTH_SHORT)
				.show();
				Intent signIntent = new Intent(feedBack, SignIn.class);
				// SINGLE_TOP reuses a SignIn already at the top instead of stacking a second one.
				signIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				feedBack.startActivity(signIntent);
				
			}
			feedBack.finish();
		}
	};
}
