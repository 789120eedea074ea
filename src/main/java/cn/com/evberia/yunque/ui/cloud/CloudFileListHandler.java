/*
 * Handles a file list reply by storing a numeric reply in the screen's counter, or 0 for any other
 * reply, then builds a new grid adapter from the screen's diskItems.
 */
package cn.com.evberia.yunque.ui.cloud;

/**
 * 获取网盘文件清单任务
 * <p>Title: CloudFileListHandler.java</p>
 */
final class CloudFileListHandler extends cn.com.evberia.yunque.utils.HttpPostTask {
	final YunQueCloud cloud;

	private CloudFileListHandler(YunQueCloud cloud) {
		this.cloud = cloud;
	}

	CloudFileListHandler(YunQueCloud cloud, byte ignored) {
		this(cloud);
	}

	@Override
	protected final void onResult(String result) {

		if (cn.com.evberia.yunque.utils.StringUtils.isNumeric(result)) {
			cloud.counter = Integer.parseInt(result);
		} else {
			cloud.counter = 0;
		}

		// The adapter wraps whatever diskItems holds now; this handler does not change that list.
		cloud.diskAdapter = new CloudGridAdapter(cloud, cloud, cloud.diskItems);
		cloud.diskGrid.setAdapter(cloud.diskAdapter);

	}
}
