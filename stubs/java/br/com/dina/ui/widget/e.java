/*
 * Stand-in for the UITableView widget library (br.com.dina.ui), which no registry serves as a jar:
 * the row long-click listener under the shrunk name the app implements.
 */
package br.com.dina.ui.widget;

import android.view.View;

public interface e {

	/** A row was long-clicked; row holds the TextViews R.id.title and R.id.subtitle. */
	void a(View row);
}
