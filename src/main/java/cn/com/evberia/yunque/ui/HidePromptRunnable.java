/*
 * Hides the contact picker's overlay text when run, for example from a delayed post on the
 * picker's handler.
 */
package cn.com.evberia.yunque.ui;
import android.view.View;


/**
 * INVISIBLE keeps the overlay's layout space while hidden.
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
        picker.overlayText.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * The byte argument is unused. It only gives package code a way to reach the private
	 * constructor.
	 */
	HidePromptRunnable(ContactPicker contactpicker, byte byte0)
	{
		this(contactpicker);
	}
}
