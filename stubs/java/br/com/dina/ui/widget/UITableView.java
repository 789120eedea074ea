/*
 * Stand-in for the UITableView widget library (br.com.dina.ui), which no registry serves as a jar.
 * Written from the app's calls (shrunk names): b() clears the rows, a(title, subtitle[, image]) adds
 * one, a() shows the rows added; a(d) and a(e) set the click and long-click listeners. Each row holds
 * the TextViews R.id.title and R.id.subtitle that the listeners read.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class UITableView extends LinearLayout {

	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private d clickListener;
	private e longClickListener;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Clears the rows. */
	public void b() {
		items.clear();
		removeAllViews();
	}

	public void a(String title, String subtitle) {
		a(title, subtitle, 0);
	}

	public void a(String title, String subtitle, int imageRes) {
		items.add(new Object[] { title, subtitle, Integer.valueOf(imageRes) });
	}

	public void a(d listener) {
		clickListener = listener;
	}

	public void a(e listener) {
		longClickListener = listener;
	}

	/** Shows the rows added since the last b(). */
	public void a() {
		removeAllViews();
		Context context = getContext();
		for (Object[] item : items) {
			final LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 12, 16, 12);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			TextView title = new TextView(context);
			title.setId(R.id.title);
			title.setText((String) item[0]);
			TextView subtitle = new TextView(context);
			subtitle.setId(R.id.subtitle);
			subtitle.setText((String) item[1]);
			texts.addView(title);
			texts.addView(subtitle);
			row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			int imageRes = ((Integer) item[2]).intValue();
			if (imageRes != 0) {
				ImageView image = new ImageView(context);
				image.setImageResource(imageRes);
				row.addView(image);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.a(row);
					}
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (longClickListener == null) {
						return false;
					}
					longClickListener.a(row);
					return true;
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
