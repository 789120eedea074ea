/*
 * One page of the apps pager: it shows a group's title above a grid backed by AppGridAdapter and
 * routes taps to ItemClickListener. The group arrives through newInstance, both as a field and as
 * a serialized argument, and onCreateView reads the argument when the field is empty. The adapter,
 * the listeners and the icon callback all read the account id, the mobile-binding flag and the
 * icon loader back from this fragment.
 */
package cn.com.evberia.yunque.ui.apps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.utils.DrawableLoader;

import com.unicom.yunque.R;

public final class AppGridFragment extends Fragment {
	private ItemGroup group;
	private AppGridAdapter adapter;
	private TextView titleView;
	GridView gridView;
	/**
	 * Read from preferences once per fragment instance, with "-1" when no account id is stored.
	 * isMobileBound is true only when the stored int is exactly 1, and a later change is seen only
	 * by a new fragment.
	 */
	String accountId = YunQueApplication.userPreferences
			.getString("account_id", "-1");
	boolean isMobileBound = YunQueApplication.userPreferences.getInt(
			"is_mobile_bind", 0) == 1;

	DrawableLoader iconLoader = new DrawableLoader(getActivity());

	public AppGridFragment() {

	}

	public static final AppGridFragment newInstance(ItemGroup group) {

		AppGridFragment f = new AppGridFragment();

		f.group = group;
		// kept in the arguments too, so a fragment the system builds again keeps its group
		Bundle args = new Bundle();
		args.putSerializable("group", group);
		f.setArguments(args);
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LinearLayout container_v = (LinearLayout) inflater.inflate(
				R.layout.app_fragment, null);
		titleView = (TextView) container_v
				.findViewById(R.id.action_bar_lable);
		if (group == null) {
			group = (ItemGroup) getArguments().getSerializable("group");
		}
		titleView.setText(group.getTitle());
		gridView = (GridView) container_v.findViewById(R.id.apps_gv);
		// 拿到 Selector 设置透明
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new ItemClickListener(this));

		adapter = new AppGridAdapter(this, getActivity(), group);
		gridView.setAdapter(adapter);

		return container_v;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
