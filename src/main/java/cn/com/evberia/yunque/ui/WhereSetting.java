/*
 * Lets the user choose a province (and a city) from spinners and reports the choice to the calling
 * screen. onCreate reads the starting province and city positions from the "province" and "city"
 * extras, fills the province spinner from R.array.province_item and selects the saved position.
 * ProvinceSelectedListener handles changes, and the initializing flag is raised in onCreate and
 * cleared only through endInitializing. Pressing Back returns result code 3 with the display text
 * and both spinner positions.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.yunque.R;

public class WhereSetting extends Activity {

	private TextView titleView;

	private Button backButton;

	Spinner provinceSpinner;

	Spinner citySpinner;

	/**
	 * Bundle.getInt yields 0 for a missing key, so a caller that sends no extras starts at
	 * position 0.
	 */
	Integer provinceIndex;

	String provinceName;

	Integer cityIndex;

	String cityName;

	TextView displayView;

	Integer selectedProvince;

	private ArrayAdapter provinceAdapter;

	ArrayAdapter cityAdapter;

	/**
	 * Raised in onCreate before the spinner is filled and selected; only endInitializing lowers
	 * it.
	 */
	boolean initializing = false;

	/**
	 * Twenty-nine array resource ids in fixed order, one per position, for setSpinnerItems to load
	 * into a spinner.
	 */
	int[] provinceArrayIds = { R.array.beijin_province_item,
			R.array.heibei_province_item, R.array.shanxi1_province_item,
			R.array.neimenggu_province_item, R.array.liaoning_province_item,
			R.array.jilin_province_item, R.array.heilongjiang_province_item,
			R.array.jiangsu_province_item, R.array.zhejiang_province_item,
			R.array.anhui_province_item, R.array.fujian_province_item,
			R.array.jiangxi_province_item, R.array.shandong_province_item,
			R.array.henan_province_item, R.array.hubei_province_item,
			R.array.hunan_province_item, R.array.guangdong_province_item,
			R.array.guangxi_province_item, R.array.hainan_province_item,
			R.array.sichuan_province_item, R.array.guizhou_province_item,
			R.array.yunnan_province_item, R.array.xizang_province_item,
			R.array.shanxi2_province_item, R.array.gansu_province_item,
			R.array.qinghai_province_item, R.array.linxia_province_item,
			R.array.xinjiang_province_item, R.array.taiwan_province_item };

	// 用数组资源填充下拉框
	void setSpinnerItems(Spinner spinner, int arrayId) {
		// Replaces the spinner's whole adapter, so its previous items and position are dropped.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, arrayId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	void endInitializing() {
		initializing = false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		System.out.println("====== WhereSetting onCreate");
		titleView = (TextView) findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.main_setting_where_setting_lable);

		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		// The back button gets the same listener class as an OK action, built with flag 0.
		backButton.setOnClickListener(new WhereSettingOkListener(this, (byte) 0));

		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);

		Intent intent = this.getIntent();
		provinceIndex = intent.getExtras().getInt("province");
		cityIndex = intent.getExtras().getInt("city");

		// Set before setSelection so the selection made during setup happens while the flag is up.
		initializing = true;

		displayView = (TextView) findViewById(R.id.tv_display);

		provinceSpinner.setPrompt("请选择省份");
		provinceAdapter = ArrayAdapter.createFromResource(this,
				R.array.province_item, android.R.layout.simple_spinner_item);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		// Position must lie inside R.array.province_item or setSelection fails.
		provinceSpinner.setSelection(provinceIndex);
		provinceSpinner
				.setOnItemSelectedListener(new ProvinceSelectedListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent(this, SettingPersonal.class);
			it.putExtra("where", displayView.getText().toString());
			// Reports positions, not names; the caller gets them back through onActivityResult
			// with result code 3.
			it.putExtra("province", provinceSpinner.getSelectedItemPosition());
			it.putExtra("city", citySpinner.getSelectedItemPosition());
			System.out.println("where  display :" + displayView.getText());
			setResult(3, it);
			finish();
		}
		// Still runs the default key handling after finish, so Back goes through the normal path
		// as well.
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		System.out.println("====== WhereSetting onPause");
		super.onPause();
	}

	protected void onRestart() {
		System.out.println("====== WhereSetting onRestart");
		super.onRestart();
	}

	protected void onResume() {
		System.out.println("====== WhereSetting OnResume");
		super.onResume();
	}

	protected void onStart() {
		System.out.println("====== WhereSetting onStart");
		super.onStart();
	}

	protected void onStop() {
		System.out.println("====== WhereSetting onStop");
		super.onStop();
	}
}
