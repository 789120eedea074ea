package cn.com.evberia.yunque.ui;

/**
 * 4 is View.INVISIBLE, so the overlay keeps its layout space while hidden.
 */
final class HidePromptRunnable implements Runnable {
	final ContactPicker picker;
	
	private HidePromptRunnable(ContactPicker contactpicker)
    {
        picker = contactpicker;
    }

	@Override
	public final void run()
    {
        picker.overlayText.setVisibility(4);
    }
	
	HidePromptRunnable(ContactPicker contactpicker, byte byte0)
	{
		this(contactpicker);
	}
}
