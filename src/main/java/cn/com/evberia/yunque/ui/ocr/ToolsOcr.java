/*
 * Captures one card photo with the system camera and hands it to UploadService. onCreate picks an
 * ocr folder on external storage when the SD card is mounted, or under the app's data directory
 * otherwise. It makes sure ocr_card.jpg exists there and launches the camera with that file as the
 * output, under request code 1. onActivityResult decodes a half-size preview, shows it and starts
 * the upload; a cancelled or failed capture finishes the activity.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.UploadService;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 运用拍照控件实现拍照的界面
 */
public class ToolsOcr extends Activity {

    private String logTag = "ToolsOcr";
    /**
     * Always ocr_card.jpg in the chosen folder, so each capture overwrites the previous one.
     */
    private File tempFile;
    private String ocrDir;

    private ImageView previewImage;

    /**
     * Set only after a preview is decoded, and cleared in every onPause.
     */
    private boolean captured;
    private Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request started in onCreate is handled; other codes are just logged.
        if (requestCode == 1) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    super.onActivityResult(requestCode, resultCode, data);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side; for example, 3264x2448 decodes to
                    // 1632x1224, a quarter of the pixels.
                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;

                    InputStream in = getContentResolver().openInputStream(Uri.fromFile(this.tempFile));
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        // Runs even when decoding throws, so the stream is always closed.
                        in.close();
                    }
                    if (bitmap != null) {
                        previewImage.setImageBitmap(bitmap);
                        captured = true;
                    }

                    // The upload starts whether or not a preview was decoded; the service is given
                    // the file path.
                    Intent service = new Intent(this, UploadService.class);
                    String path = this.tempFile.getAbsolutePath();

                    service.putExtra("url", "http://www.cardapp.example/bqv2/usercard.php");
                    // name is the part after the last slash, for example ocr_card.jpg.
                    service.putExtra("name", path.substring(path.lastIndexOf("/") + 1));
                    service.putExtra("path", path);
                    service.putExtra("filetype", "ocr");
                    startService(service);

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // 取消拍照，关闭界面。
                    this.finish();
                } else {
                    // 未能拍摄照片，关闭界面。
                    this.finish();
                }
            } catch (Exception ex) {
                // Any failure while reading the photo or starting the upload is logged, and the
                // activity stays open.
                Log.e(logTag, ex.getMessage(), ex);
            }
        }
        Log.d(logTag, "onActivityResult End");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tools_orc);
        previewImage = (ImageView) findViewById(R.id.tools_orc_image);
        String parentPath = null;
        if (YunQueApplication.isSdCardMounted()) {
            // The mounted check decides where the photo goes: the app's own folder on external
            // storage, or else a path under /data/data.
            parentPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/ocr/";
        } else {
            parentPath = "/data/data/" + getPackageName() + "/ocr/";
        }
        this.ocrDir = parentPath;
        File file = new File(parentPath);
        if (!file.exists()) {
          file.mkdirs();
        }
        this.tempFile = new File(parentPath, "ocr_card.jpg");

        try {
            // An existing file is reused, and the camera writes over it through EXTRA_OUTPUT.
            if(!this.tempFile.exists()){
                this.tempFile.createNewFile();
            }
        } catch (IOException ex) {
            Log.e(logTag, "创建临时文件失败 "+ ex.getMessage(), ex);
            UiHelper.getInstance(this).showToast("创建临时文件失败", Toast.LENGTH_LONG);
            // On failure the camera is not launched and the screen stays on its empty preview.
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.tempFile));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
        if (this.bitmap != null) {
            this.bitmap = null;
        }
    }

    @Override
    protected void onPause() {
        Log.d(logTag, "onPause");
        super.onPause();
        // onActivityResult runs before onResume, so the check in onResume sees only a value set
        // after this pause.
        this.captured = false;
    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        if (this.captured && this.bitmap == null) {
            // 相机拍摄照片没有成功，退出。
            this.finish();
        }
    }

}
