/*
 * Compose screen for a message handed in through the intent. It sets a fixed title, wires the back
 * button to close the screen, and fills the text box with the KEY_Content extra. Its three buttons
 * open the message log, send remotely, or send through the system path. The remote listener
 * receives the date, what, channel and phone extras. Both send listeners receive the EditText
 * itself rather than its starting text.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.View;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class PreSms extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_sms);
        TextView titleView = (TextView)findViewById(R.id.action_bar_lable);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("\u7F16\u8F91\u77ED\u4FE1");
        Button backButton = (Button)findViewById(R.id.action_bar_prev);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new FinishClickListener(this));
        EditText contentEdit = (EditText)findViewById(R.id.sms_content);
        String date = getIntent().getStringExtra("date");
        String what = getIntent().getStringExtra("what");
        String channel = getIntent().getStringExtra("KEY_Channel");
        String content = getIntent().getStringExtra("KEY_Content");
        // phones may be absent from the intent; it is passed on unchanged to both send listeners.
        ArrayList phones = (ArrayList)getIntent().getSerializableExtra("phones");
        contentEdit.setText(content);
        findViewById(R.id.sms_log).setOnClickListener(new OpenSmsListListener(this));
        findViewById(R.id.sms_remote).setOnClickListener(
                new PreSmsSendListener(this, what, channel, date, phones, contentEdit));
        Button localButton = (Button)findViewById(R.id.sms_local);
        localButton.setOnClickListener(new SystemSendListener(this, phones, contentEdit));
    }
}
