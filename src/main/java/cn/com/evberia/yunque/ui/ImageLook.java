package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.unicom.yunque.R;

public class ImageLook extends Activity implements View.OnClickListener{
	private Button backButton;
	private Button saveButton;
	private Uri imageUri;
	int loadState=0;
	Bitmap bitmap;
	private boolean firstLoad=true;
	private int imageType=1;
	private int count=0;
	private byte[] buffer=new byte[4096];
	private int bytesRead=0;
	private Message message=null;
	private ImageLookHandler imageHelper=null;
	
	ImageView imageView ;
	ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imagelook_back:
			finish();
			break;
		case R.id.imagelook_save:
			if(imageUri!=null){
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(imageUri);
				sendBroadcast(intent);
				Toast.makeText(this, "保存成功！！", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagelook);
		backButton = (Button) findViewById(R.id.imagelook_back);
		saveButton = (Button) findViewById(R.id.imagelook_save);
		imageView=(ImageView) findViewById(R.id.imagelook_image);
		progressBar = (ProgressBar) findViewById(R.id.firstbar);
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		imageHelper=new ImageLookHandler(this);
		
		Intent intent=getIntent();
		String imageType=intent.getExtras().getString("flag");
		if(imageType.equals("internet")){
			progressBar.setVisibility(View.INVISIBLE);
			imageUri=intent.getData();
			imageView.setImageURI(imageUri);
		}
		else if(imageType.equals("local")){
			progressBar.setVisibility(View.INVISIBLE);
			Uri uri=intent.getData();
			imageView.setImageURI(uri);
		}
			
	}
	
}
