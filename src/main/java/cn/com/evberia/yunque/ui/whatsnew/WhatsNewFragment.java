/*
 * Renders one tour page as a full-screen LinearLayout whose background is the page's drawable,
 * with a bottom-left bind button on the last page that starts sign-up. Values come from
 * newInstance on first creation and are restored from the saved-state bundle after recreation. A
 * fragment rebuilt by the system goes through the no-argument constructor and would otherwise fall
 * back to the first image with isLast false.
 */
package cn.com.evberia.yunque.ui.whatsnew;

import android.view.Gravity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.unicom.yunque.R;

public final class WhatsNewFragment extends Fragment {
  private int imageRes = R.drawable.whatsnew_01;
  private boolean isLast;

  /**
   * Sets the fields directly on the new instance, so after recreation they come back only from the
   * bundle written by onSaveInstanceState.
   */
  public static WhatsNewFragment newInstance(int imageRes, boolean isLast) {
    WhatsNewFragment instance = new WhatsNewFragment();
    instance.imageRes = imageRes;
    instance.isLast = isLast;
    return instance;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey("WhatsNewFragment:Content")) {
      this.imageRes = savedInstanceState.getInt("WhatsNewFragment:Content");
    }
    if (savedInstanceState != null && savedInstanceState.containsKey("WhatsNewFragment:IsLast")) {
      this.isLast = savedInstanceState.getBoolean("WhatsNewFragment:IsLast");
    }
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
    layout.setBackgroundResource(this.imageRes);
    
    if (this.isLast) {
      Button button = new Button(getActivity());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Left margin 50 and bottom margin 30, in pixels, inset the button from the bottom-left
      // gravity corner.
      params.setMargins(50,0,0,30);
      button.setLayoutParams(params);
      button.setBackgroundResource(R.drawable.btn_bangding);
      button.setText(R.string.whatsnew_bind);
      button.setOnClickListener(new SignUpClickListener(this));
      layout.addView(button);
    }
    return layout;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("WhatsNewFragment:Content", this.imageRes);
    outState.putBoolean("WhatsNewFragment:IsLast", this.isLast);
  }
}
