/*
 * Jumps the picker's file list back to its first row and confirms the jump with a short toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;
import android.view.View;

import cn.com.evberia.yunque.utils.UiHelper;

final class ScrollToTopListener
  implements View.OnClickListener
{
  final CloudDiskFilePicker picker;

  ScrollToTopListener(CloudDiskFilePicker paramCloudDiskFilePicker)
  {
    this.picker = paramCloudDiskFilePicker;
  }

  public final void onClick(View paramView)
  {
    this.picker.listView.setSelection(0);
    // As elsewhere in this package, UiHelper is given the context before showToast is called.
    UiHelper.getInstance(this.picker);
    UiHelper.showToast("跳转到首行", Toast.LENGTH_SHORT);
  }
}
