/*
 * Closes the local file screen when the view it is attached to is clicked.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener
{

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
    
    FinishClickListener3(final BeeCloudLocalFile arg) {
        activity = arg;
    }

    private final BeeCloudLocalFile activity;
}
