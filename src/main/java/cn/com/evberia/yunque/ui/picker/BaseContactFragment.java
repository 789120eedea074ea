/*
 * Base for the picker's page fragments, holding the title, inflater, selected count and selection
 * listener that subclasses set.
 */
package cn.com.evberia.yunque.ui.picker;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

public class BaseContactFragment extends Fragment {
	protected String title;
	protected LayoutInflater inflater;
	public int selectedCount;
	protected OnContactItemPickListener pickListener;
	
    public final String getTitle() {
		return title;
	}
}
