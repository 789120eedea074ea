package cn.com.evberia.yunque.ui;

/**
 * Reads the image at look.url off the main thread; message 1 shows it, 2 reports a failure.
 */
final class ImageDownloadTask implements Runnable {
	ImageDownloadTask(BeeCloudImageLook imageLook) {
		look = imageLook;
	}

	@Override
	public final void run() {
		try {
			look.imageBytes = BeeCloudImageLook.downloadImage(look.url);
			look.handler.sendEmptyMessage(1);
		} catch (Throwable e) {
			look.handler.sendEmptyMessage(2);
		}
	}

	private final BeeCloudImageLook look;
}
