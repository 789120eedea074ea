package cn.com.evberia.yunque;

import cn.com.evberia.yunque.utils.UiHelper;

/**
 * 在主线程显示错误对话框（syncFromServer在工作线程中运行），对话框依附于主界面
 */
final class ErrorDialogRunnable implements Runnable
{
	final YunQueApplication application;
	final String message;

	ErrorDialogRunnable(final YunQueApplication application, final String message)
	{
		this.application = application;
		this.message = message;
	}

	@Override
	public final void run()
	{
		UiHelper.getInstance(this.application.getMainTab() != null ? this.application.getMainTab() : this.application)
			.showErrorDialog(this.message);
	}
}
