/*
 * Shows the server contact count returned by the HttpPostTask request in Cloud's web count label.
 * A numeric response is parsed and displayed. Any other response shows "*", and the known error
 * strings also raise an error dialog or a toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

/**
 * 统计服务器上联系人数目的异步任务
 */
final class WebContactCountTask extends HttpPostTask {
	
	final Cloud cloud;

	WebContactCountTask(Cloud cloud) {

		super();
		this.cloud = cloud;
	}

	@Override
	protected final void onResult(String response) {

		// isNumeric is checked before parseInt.
		if (StringUtils.isNumeric(response)) {
			int count = Integer.parseInt(response);

			this.cloud.webCountView.setText(this.cloud
					.getString(R.string.web_contact_count, count)); // 显示服务器联系人数目
		} else {
			// 联系人数目没拿到
			this.cloud.webCountView.setText(this.cloud.getString(
					R.string.web_contact_count, "*"));
			// A response that is not numeric and matches none of these three strings only leaves
			// the asterisk.
			if ("keyerr".equals(response)) {
				// 身份验证失败，显示对话框
				UiHelper.getInstance(this.cloud).showErrorDialog(
						this.cloud.getResources().getString(
								R.string.net_exception_key_err));
			} else if ("exception".equals(response)) {
				// 网络异常，显示toast
				UiHelper.getInstance(this.cloud).showToast(
						R.string.net_exception, Toast.LENGTH_SHORT);
			} else if ("HTTP_CLIENT_TIMEOUT".equals(response)) {
				// 客户端发给服务器端请求超时，显示toast
				UiHelper.getInstance(this.cloud).showToast(
						R.string.net_exception_time_out, Toast.LENGTH_SHORT);
			}
		}
	}
}
