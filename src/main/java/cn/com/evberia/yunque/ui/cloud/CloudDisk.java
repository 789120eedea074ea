/*
 * Cloud-disk screen that shows a five-entry grid menu and a drawer of add-file buttons, and
 * uploads files the user picks. Picker results arrive with request codes 1 to 5, code 2 coming
 * from choosePhoto; onActivityResult maps each code to a local file path and a file type and
 * starts UploadService with them. photoPath is shared state: choosePhoto prepares it before the
 * picker opens, and the result handler reads or replaces it.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.service.UploadService;
import cn.com.evberia.yunque.ui.customcontrol.widget.Panel;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 云盘模块
 */
public class CloudDisk extends Activity implements View.OnClickListener {
    private GridView gridView;
    private CloudDiskGridAdapter adapter;

    private Button backButton;

    private ImageButton writeButton;
    private ImageButton docButton;
    private ImageButton audioButton;
    private ImageButton videoButton;
    private ImageButton photoButton;
    private Panel addDrawer;
    /**
     * Set by choosePhoto to a timestamped JPEG path under external storage and read by
     * onActivityResult for request codes 1 and 2.
     */
    String photoPath = "";
    /**
     * Last picked video path, used only for the upload and the toast.
     */
    private String videoPath = "";
    private String musicPath = "";

    /**
     * Each entry holds an "image" drawable id and a "name" string id; list order is the order of
     * the grid.
     */
    private ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();

    // Opens the image picker; the chosen photo's path is read from the returned content Uri.
    static void choosePhoto(CloudDisk disk) {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.setType("image/*");
            intent.putExtra("return-data", false);
            // The folder is created if missing, and the file name is the current time as
            // yyyyMMddHHmmss plus .jpg, so picks a second or more apart get distinct names.
            disk.photoPath = Environment.getExternalStorageDirectory().toString() + "/CONSDCGMPIC/";
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            File dir = new File(disk.photoPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(disk.photoPath, fileName);
            disk.photoPath = disk.photoPath + fileName;
            // The output Uri and format extras point the picker at the prepared file; if the
            // picker returns its own Uri, onActivityResult case 2 replaces photoPath with that
            // item's path.
            intent.putExtra("output", Uri.fromFile(photoFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Request code 2 routes the result to the picked-image branch.
            disk.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the intent, the toast goes through UiHelper, which is set
            // up with this activity first.
            UiHelper.getInstance(disk);
            UiHelper.showToast("没有照片！", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // One upload intent is prepared up front and filled by whichever branch matches; unknown
        // codes and any result other than RESULT_OK start nothing.
        Intent serviceIntent = new Intent(CloudDisk.this, UploadService.class);
        switch (requestCode) {
        // Code 1 uploads whatever photoPath already holds, as myphotos.
        case 1:
            if (resultCode == RESULT_OK){
                String url = "http://www.contacts.example/bqv2/uploadfilev2.php";
                serviceIntent.putExtra("url", url);
                // The upload name is the text after the last '/', so "/x/y/b.jpg" gives "b.jpg"; a
                // path with no '/' gives lastIndexOf -1 and therefore the whole string.
                serviceIntent.putExtra("name", photoPath.substring(photoPath.lastIndexOf("/")+1));
                serviceIntent.putExtra("path", photoPath);
                serviceIntent.putExtra("filetype", "myphotos");
                
                serviceIntent.putExtra("isCloudDisk", true);
                startService(serviceIntent);
            }
            break;
        case 2:
            if (resultCode == RESULT_OK) {
                // The returned Uri's _data column supplies the file path; with no data, no Uri or
                // no row, the path prepared by choosePhoto is uploaded instead.
                Cursor photoCursor = data == null || data.getData() == null ? null
                        : getContentResolver().query(data.getData(), null, null, null, null);
                if (photoCursor != null) {
                    if (photoCursor.moveToNext()) {
                        photoPath = photoCursor.getString(photoCursor.getColumnIndex("_data"));
                    }
                    photoCursor.close();
                }
                String url = "http://www.contacts.example/bqv2/uploadfilev2.php";
                serviceIntent.putExtra("url", url);
                serviceIntent.putExtra("name", photoPath.substring(photoPath.lastIndexOf("/")+1));
                serviceIntent.putExtra("path", photoPath);
                serviceIntent.putExtra("filetype", "myphotos");
                
                serviceIntent.putExtra("isCloudDisk", true);
                startService(serviceIntent);
            }
            break;
        case 3:
            // Code 3 reads the picked video's path from the returned Uri's _data column, shows it
            // in a toast and uploads it as myvideo; nothing is uploaded if the cursor has no row.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor.moveToNext()) {
                    videoPath = cursor.getString(cursor.getColumnIndex("_data"));
                    Log.d("CloudDisk", videoPath);
                    Toast.makeText(CloudDisk.this, videoPath, Toast.LENGTH_SHORT).show();
                    
                    String url = "http://www.contacts.example/bqv2/uploadfilev2.php";
                    serviceIntent.putExtra("url", url);
                    serviceIntent.putExtra("name", videoPath.substring(videoPath.lastIndexOf("/")+1));
                    serviceIntent.putExtra("path", videoPath);
                    serviceIntent.putExtra("filetype", "myvideo");
                    
                    serviceIntent.putExtra("isCloudDisk", true);
                    startService(serviceIntent);
                }
                cursor.close();
            }
            break;
        case 4:
            // Code 4 follows the same steps for audio and uploads it as mymusic.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor.moveToNext()) {
                    musicPath = cursor.getString(cursor.getColumnIndex("_data"));
                    Log.d("CloudDisk", musicPath);
                    Toast.makeText(CloudDisk.this, musicPath, Toast.LENGTH_SHORT).show();
                    
                    String url = "http://www.contacts.example/bqv2/uploadfilev2.php";
                    serviceIntent.putExtra("url", url);
                    serviceIntent.putExtra("name", musicPath.substring(musicPath.lastIndexOf("/") + 1));
                    serviceIntent.putExtra("path", musicPath);
                    serviceIntent.putExtra("filetype", "mymusic");
                    
                    serviceIntent.putExtra("isCloudDisk", true);
                    startService(serviceIntent);
                }
                cursor.close();
            }
            break;
        case 5:
            // Code 5 takes the path from the filePath extra instead of a content Uri and sends it
            // with filetype myvideo.
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("filePath");
                String url = "http://www.contacts.example/bqv2/uploadfilev2.php";
                serviceIntent.putExtra("url", url);
                serviceIntent.putExtra("name", filePath.substring(filePath.lastIndexOf("/") + 1));
                serviceIntent.putExtra("path", filePath);
                serviceIntent.putExtra("filetype", "myvideo");
                
                serviceIntent.putExtra("isCloudDisk", true);
                startService(serviceIntent);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action-bar back button uses this listener; the add-file buttons use
        // addFileListener and grid taps go to CloudDiskMenuClickListener.
        if (v == backButton) {
            finish();
        } 
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_disk);
        gridView = (GridView) findViewById(R.id.cloud_disk_main);
        // A transparent selector hides the grid's default highlight on touch.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        TextView barLabel = (TextView) findViewById(R.id.action_bar_lable);
        barLabel.setText(R.string.cloud_disk);
        backButton = (Button) findViewById(R.id.action_bar_prev);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        addDrawer = (Panel) findViewById(R.id.cloud_disk_add_drawer);
        writeButton = (ImageButton) findViewById(R.id.add_file_write_btn);
        docButton = (ImageButton) findViewById(R.id.add_file_doc_btn);
        audioButton = (ImageButton) findViewById(R.id.add_file_audio_btn);
        videoButton = (ImageButton) findViewById(R.id.add_file_video_btn);
        photoButton = (ImageButton) findViewById(R.id.add_file_photo_btn);
        // All five add-file buttons share addFileListener, which is built with this activity.
        writeButton.setOnClickListener(addFileListener);
        docButton.setOnClickListener(addFileListener);
        audioButton.setOnClickListener(addFileListener);
        videoButton.setOnClickListener(addFileListener);
        photoButton.setOnClickListener(addFileListener);
        
        // The five entries are added in a fixed order, each pairing a drawable id with a string id
        // for the adapter.
        HashMap<String, Object> myDisk = new HashMap<String, Object>();
        myDisk.put("image", R.drawable.cloud_disk_my_disk);
        myDisk.put("name", R.string.cloud_disk_my_disk);
        menuItems.add(myDisk);
        HashMap<String, Object> star = new HashMap<String, Object>();
        star.put("image", R.drawable.cloud_disk_starred);
        star.put("name", R.string.cloud_disk_starred);
        menuItems.add(star);
        HashMap<String, Object> share = new HashMap<String, Object>();
        share.put("image", R.drawable.cloud_disk_share);
        share.put("name", R.string.cloud_disk_share);
        menuItems.add(share);
        HashMap<String, Object> upload = new HashMap<String, Object>();
        upload.put("image", R.drawable.cloud_disk_upload);
        upload.put("name", R.string.cloud_disk_upload);
        menuItems.add(upload);
        HashMap<String, Object> recycle = new HashMap<String, Object>();
        recycle.put("image", R.drawable.cloud_disk_recycle);
        recycle.put("name", R.string.cloud_disk_recycle);
        menuItems.add(recycle);

        // The adapter is given this activity twice together with the menu list.
        adapter = new CloudDiskGridAdapter(this, this, menuItems);
        gridView.setAdapter(adapter);

        // Grid taps are handled by CloudDiskMenuClickListener, which is given this activity.
        gridView.setOnItemClickListener(new CloudDiskMenuClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // This and the other lifecycle overrides below only call the superclass; nothing is saved
        // or released in them.
        super.onDestroy();
    }

    /**
     * A field initializer, so the listener exists once the object is constructed and is ready when
     * onCreate registers it.
     */
    private final View.OnClickListener addFileListener = new CloudDiskAddClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
