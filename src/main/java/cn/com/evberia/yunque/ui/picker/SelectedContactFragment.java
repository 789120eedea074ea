/*
 * Shows the items the host activity reports as selected, in a sectioned list with a pinned header,
 * a letter index and a floating overlay view added to the window. onCreate takes the selected list
 * and its size from the activity, so it runs before onCreateView. onCreateView builds the list
 * only when there are items and otherwise hides the index. The overlay is attached through the
 * WindowManager, so onDestroyView removes the pending hide callback and the view itself.
 */
package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectedContactFragment extends BaseContactFragment {

    /**
     * Set from the host activity in onAttach; attaching fails with ClassCastException if the
     * activity does not implement it.
     */
    protected SelectionCountListener selectionCountListener;
    
    private ContactListAdapter adapter; // 联系人列表显示器
    PinnedHeaderListView listView; // 联系人列表
    private ContactSectionAdapter sectionAdapter; // 联系人分段列表显示器
    private SectionIndexerView indexerView; // 检索标签列表
    /**
     * Letter-to-position map taken from the section adapter; set only when the list is built.
     */
    HashMap sectionIndex;
    /**
     * Set in onCreate from the host activity's getSelectedItems.
     */
    ArrayList selectedItems; // 选中的联系人条目
    
    TextView overlayView; // 浮动面板
    /**
     * Static, so all instances share one Handler; onDestroyView removes only this fragment's
     * overlayTask from it.
     */
    static Handler handler = new MessageHandler();
    HideFooterRunnable overlayTask;
    Animation fadeAnimation;
    
    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public SelectedContactFragment() {
	}
    
    public SelectedContactFragment(String title) {
		this.title = title;
	}
    
    private final AdapterView.OnItemClickListener itemClickListener = new CheckItemClickListener(this);
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("fuckyou Selected onCreateView");
    	// Kept in the base field and used again below for the section adapter.
    	this.inflater = inflater; // 保存递進器

    	// 加载界面, 并设置部分组件的属性
        final View rootView = inflater.inflate(R.layout.contact_picker_main, container, false);

        // 得到组件
        indexerView = (SectionIndexerView) rootView.findViewById(R.id.tag_list);

        /**-------------------------联系人列表部分-----------------------------*/
        int size = selectedItems.size();

        // With no selected items, only the index is hidden; listView, the overlay and the adapters
        // stay null.
        if ((selectedItems == null) || (size <= 0)) {
        	indexerView.setVisibility(View.GONE);
        } else {
            listView = (PinnedHeaderListView) rootView.findViewById(R.id.section_list_view);
            indexerView.setLetterSelectListener(new LetterSelectHandler(this));
            fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gradually);
            
            // 隐藏浮动显示定时器
            overlayTask = new HideFooterRunnable(this);
            
            // 浮动显示面板
            overlayView = (TextView) inflater.inflate(R.layout.choosecontact_operate_overlay, null);
            // The overlay starts hidden.
            overlayView.setVisibility(View.GONE);
            // The window params make the overlay wrap its content, take neither focus nor touch,
            // and use a translucent format, so touches pass through to the list below.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE | 
                    LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE))
            	.addView(overlayView, lp);
            
            System.err.println("ContactPickerSelectedFragment initView()");
            adapter = new ContactListAdapter(getActivity(), selectedItems);
            sectionAdapter = new ContactSectionAdapter(getActivity(), listView, this.inflater, adapter);
            // The index map is read after the section adapter is built over selectedItems.
            sectionIndex = sectionAdapter.sectionMap;
            listView.setAdapter(sectionAdapter);
            listView.setOnScrollListener(sectionAdapter);
            // 设置列表子项点击事件
            listView.setOnItemClickListener(itemClickListener);

            // 创建顶端的列表组件
            final View pinnedHeaderView = inflater.inflate(R.layout.list_section, listView, false);
            // 设置固定头
            listView.setPinnedView(pinnedHeaderView);
        	}
        
    	return rootView;
    }
    
    @Override
    public final void onAttach(Activity activity) {
    	super.onAttach(activity);
    	System.out.println("fuckyou Selected onAttach");
        try {
    		selectionCountListener = (SelectionCountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnContactItemPickListener");
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	System.out.println("fuckyou Selected onCreate");
    	
    	// 获取已经选择的列表
    	selectedItems = ((ContactPickerEx)getActivity()).getSelectedItems();
    	selectedCount = selectedItems.size();
    }
    
    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);    	
    	System.err.println("fuckyou ContactPickerSelectedFragment onActivityCreated");
    }
    
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	System.err.println("fuckyou ContactPickerSelectedFragment onSaveInstanceState");
    }
    
    @Override
    public final void onStart() {
    	super.onStart();
    	System.out.println("fuckyou Selected onStart");
    }
    
    @Override
    public final void onResume() {
    	super.onResume();
    	System.out.println("fuckyou Selected onResume");
    }
    
    @Override
    public final void onPause() {
    	super.onPause();
    	System.out.println("fuckyou Selected onPause");
    }
    
    @Override
    public final void onStop() {
    	super.onStop();
    	System.out.println("fuckyou Selected onStop");
    }
    
    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
    	// overlayView is non-null only after onCreateView added it to the window. It is set to
    	// null after removal, so a later call skips the removal.
    	if (overlayView != null) {
    		if (overlayTask != null) {
    			// The pending hide callback is removed first, so it does not run against a view
    			// that has left the window.
    			handler.removeCallbacks(overlayTask);
    		}
    		((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE))
    			.removeView(overlayView);
    		overlayView = null;
    	}
    	System.err.println("fuckyou ContactPickerSelectedFragment onDestroyView");
    }
    
    @Override
    public final void onDestroy() {
    	super.onDestroy();
    	System.out.println("fuckyou Selected onDestroy");
    }
    
    @Override
    public final void onDetach() {
    	super.onDetach();
    	System.out.println("fuckyou Selected onDetach");
    }
}
