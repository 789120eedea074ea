package cn.com.evberia.yunque.ui;

final class HideProgressTask implements Runnable {
	final ChoosePhones activity;

	private HideProgressTask(final ChoosePhones paramChoosePhones) {
		this.activity = paramChoosePhones;
	}

	HideProgressTask(final ChoosePhones paramChoosePhones, byte paramByte) {
		this(paramChoosePhones);
	}

	public final void run() {
		// 8 is View.GONE, so the overlay also gives up its layout space.
		this.activity.letterOverlay.setVisibility(8);
	}
}
