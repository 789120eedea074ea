/*
 * Entry screen for the card-recognition tool: it labels the shared action bar, shows its back
 * button and routes taps on three buttons. Scan opens ToolsOcr with isScan set to true, but only
 * while YunQueApplication reports the SD card as mounted; otherwise a long toast appears and
 * nothing starts. The results button opens OcrMainList with isScan set to false, and back finishes
 * the activity.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

public class OcrFace extends Activity implements View.OnClickListener{

	private TextView titleTv;
	private Button back, ocrScan, ocrResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orc_face);
		
		titleTv = (TextView)findViewById(R.id.action_bar_lable);
		titleTv.setText(getResources().getString(R.string.tools_ocr));
		back = (Button)findViewById(R.id.action_bar_prev);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		ocrScan = (Button)findViewById(R.id.scan);
		ocrScan.setOnClickListener(this);
		ocrResult = (Button)findViewById(R.id.ocr_result);
		ocrResult.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields bound in onCreate, so onCreate must
		// have run before any click arrives.
		if (v == ocrScan) { // 扫描
			Intent intent = new Intent(this, ToolsOcr.class);
            if (!YunQueApplication.isSdCardMounted()) {
            	UiHelper.getInstance(this).showToast("SD卡已拔出，无法扫描！", Toast.LENGTH_LONG);
            } else {
                intent.putExtra("isScan", true);
                startActivity(intent);
            }
		} else if (v == ocrResult) { // 查看结果
			Intent intent = new Intent(this, OcrMainList.class);
            intent.putExtra("isScan", false);
            startActivity(intent);
		} else if (v == back) { //返回
			finish();
		}
	}

}
