/*
 * Shows the bft_registr layout, adding no behaviour beyond passing onResume to the superclass.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.app.Activity;
import android.os.Bundle;

import com.unicom.yunque.R;

public class BFHRegistr extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bft_registr);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
