/*
 * Lists the files in the app's folder on external storage and lets the user inspect or delete
 * them. onCreate sets the static localDirectory only when the card is mounted, then starts a
 * FileScanThread that shares this activity's list, fileItems entries and handler. A long press
 * runs onCreateContextMenu, which records the pressed row's position and name so that
 * onContextItemSelected can later build the details or delete dialog for that row. The options
 * menu deletes the folder's contents, and it clears the shown list only when the folder ends up
 * empty.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.MimeTypes;

import com.unicom.yunque.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地文件列表
 * 
 */
public class BeeCloudLocalFile extends Activity {
	/**
	 * Built with a trailing slash, so the directory plus a file name gives a full path. It stays
	 * empty when no card is mounted.
	 */
	static String localDirectory = ""; // 本地文件目录路径
	private int selectedPosition; // 列表中当前长按中的item
	String selectedName; // 列表中当前长按中的item的名字
	ArrayList<FileEntry> fileItems = new ArrayList<FileEntry>(); // 文件列表的list
	ListView fileList; // 文件列表
	FileListAdapter fileAdapter; // 文件列表的Adapter
	LinearLayout loadingLayout; 
	private TextView titleLabel; 	// 自定义头部的标题
	private Button prevButton; // 自定义头部的返回按钮
	private FileScanThread fileLoader; // 本地文件扫描器线程

	// 文件操作以及扫描UI的Handler
	Handler handler = new LocalFileHandler(this);

	// 根据扩展名得到文件类型
	static String getFileType(File file) {
		String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
		if (ext.equals("mp3")) {
			return "mp3";
		}
		if (ext.equals("mpeg") || ext.equals("mp4")) {
			return "mp4";
		}
		if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png") || ext.equals("jpeg")) {
			return "jpg";
		}
		if (ext.equals("pdf") || ext.equals("docx") || ext.equals("txt")) {
			return "txt";
		}
		if (ext.equals("apk")) {
			return "apk";
		}
		return "*/*";
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	// 菜单处理
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// These ids match the ones added in onCreateContextMenu: 1 opens the details dialog and 0
		// asks before deleting.
		switch (item.getItemId()) {
		case 0:
			// 如果是删除操作，先确认
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(selectedName);
			builder.setMessage("此操作只是删除本地文件，云端文件不受影响，如需删除云端文件请到web端的操作！确定删除吗？");
			builder.setPositiveButton(R.string.OkButton,new DeleteConfirmListener(BeeCloudLocalFile.this));
			builder.setNegativeButton(R.string.CancelButton, null);
			builder.create().show();
			break;
		case 1:

			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(selectedName);
			StringBuffer detailText = new StringBuffer();
			// The path is joined from the stored directory and the name saved at the long press.
			File file = new File(localDirectory + selectedName);
			// The size uses integer division, so a 1500-byte file shows as 1KB and anything under
			// 1024 bytes shows as 0KB.
			builder2.setMessage(
					detailText.append("路径:" + file.getPath() + "\n")
			.append("类型: " + MimeTypes.getMimeType(file) + "\n")
			.append("最后修改时间: " + fileItems.get(selectedPosition).modifiedTime
			 + "\n")
			.append("大小: " + (file.length() / 1024) + "KB\n"));
			builder2.setPositiveButton(R.string.OkButton,new NoOpDialogListener(BeeCloudLocalFile.this));
			builder2.create().show();
			break;

		default:

			showToast("抱歉，出错啦！！！");
		}

		return true;
	}

	@Override
	// 创建菜单
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// This must run before onContextItemSelected, which reads selectedPosition and
		// selectedName to know which row the chosen action applies to.
		selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		selectedName = fileItems.get(selectedPosition).name;
		fileList.getSelectedView();

		menu.setHeaderTitle(selectedName);
		menu.add(Menu.NONE, 1, Menu.NONE, "详情");
		menu.add(Menu.NONE, 0, Menu.NONE, "删除");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.beecloud_localfile);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		fileList = (ListView) findViewById(R.id.beecloud_localfile_list);
		fileList.setOnItemClickListener(new FileItemClickListener(this, (byte) 0));
		
		registerForContextMenu(fileList); // 注册上下文菜单
		// 检查sdcard有没有挂载
		if (YunQueApplication.isSdCardMounted()) {
			localDirectory = Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/云雀/"; // BeeCloudDownloadService的下载目录
			// 开始扫描本地文件
			fileLoader = new FileScanThread(this, (byte) 0);
			// The scanner starts only after localDirectory is set, because file paths are built
			// from it.
			fileLoader.start();
		} else {
			loadingLayout.setVisibility(View.GONE);
			showToast("存储卡已拔出，无法查看本地文件。");
		}
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setVisibility(View.VISIBLE);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		titleLabel.setText("本地文件");
		prevButton.setOnClickListener(new FinishClickListener3(BeeCloudLocalFile.this));
	}
	
	@Override
	// 创建选项菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "删除所有文件");
		item.setIcon(android.R.drawable.ic_menu_delete);
		// This is checked each time the menu is built, so the delete-all item is greyed out while
		// the list is empty.
		if (fileItems.size() == 0)
			item.setEnabled(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	// 选项菜单事件
	public boolean onOptionsItemSelected(MenuItem item) {

		// The single item was added with Menu.NONE, whose value is 0, so a tap on it lands in case
		// 0.
		switch (item.getItemId()) {
		// 删除所有文件的操作
		case 0:
			boolean isDeleteAll = true;
			File localDir = new File(localDirectory);
			String delFileMsg = "删除失败";
			if(localDir.isDirectory()){
				String[] fileNames = localDir.list();
				for (int i = 0; i < fileNames.length; i++) {
					File fileToDelete = new File(localDirectory + fileNames[i]);
					// The return value is ignored. A subdirectory that still holds files cannot be
					// removed by File.delete, so success is judged afterwards by listing the
					// folder again.
					fileToDelete.delete();
				}
				// Only an empty folder counts as success. In that case the shown list is cleared
				// to match the disk.
				if(localDir.list().length == 0){
					isDeleteAll = true;
					delFileMsg = "已删除所有文件";
				}else{
					isDeleteAll = false;
				}
			}else{
				isDeleteAll = false;
			}
			
			if(isDeleteAll){
				showToast(delFileMsg);
				fileItems.clear();
				fileAdapter.notifyDataSetChanged();
			}else{
				showToast(delFileMsg);
			}
		}

		// Returning false lets the normal menu handling carry on after this method.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
