/*
 * Builds a single-choice dialog of ringtones whose names and uris lists are kept parallel, so
 * index i of each matches adapter row i. Entry 0 is a default choice, followed by the system
 * ringtones and then the external audio files. RingtoneSelectListener copies the clicked pair into
 * selectedName and selectedUri.
 */
package cn.com.evberia.yunque.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class RingtonePickerBuilder extends AlertDialog.Builder{
	
	private Context context = null;
	private RingtoneManager ringtoneManager = null;
	private ListView listView = null;
	
	String selectedName;
	String selectedUri;
	
	List uris = null;
	List names = null;
	
	
	private View anchorView = null;

	public RingtonePickerBuilder(Context context){
		super(context);
		this.context = context;
		
		uris = new ArrayList();
		names = new ArrayList();
		
		names.add("默认铃声");
		uris.add("content://settings/system/ringtone");
		
		ringtoneManager = new RingtoneManager(this.context);
		loadRingtones();
		ArrayAdapter adapter = new ArrayAdapter(this.context,
				android.R.layout.select_dialog_singlechoice, names);
		
		// Row 0 is shown checked, but both selected fields stay null until a row is clicked.
		this.setSingleChoiceItems(adapter, 0, 
				new RingtoneSelectListener(this));
	}
	
	private void loadRingtones(){
		Cursor cursor = ringtoneManager.getCursor();
		if(cursor != null){
			while (cursor.moveToNext()){
				names.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
				int ringtoneID = cursor.getInt(RingtoneManager.ID_COLUMN_INDEX);
				// Each URI is the cursor's URI column plus "/" and the row id, so a column value X
				// with id 12 gives X/12.
				String ringtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + ringtoneID;
				uris.add(ringtoneUri);
			}
			cursor.close();
		}

		cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.DATA},null,null,null);
		if(cursor != null){
			while(cursor.moveToNext()){
				String displayName = cursor.getString(0);
				int dot = displayName.lastIndexOf(".");
				// Drops only the last extension: "a.b.ogg" gives "a.b", and a name with no dot is
				// kept whole.
				String name = dot >= 0 ? displayName.substring(0, dot) : displayName;
				names.add(name);
				// Here the uris list gets the file path column, not a content URI.
				uris.add(cursor.getString(1));
			}
			cursor.close();
		}
	}
	
	public final String getSelectedName(){
		return this.selectedName;
	}
	
	public final String findRingtoneName(String path){
		if(path != null){
			String str = null;
			// Scans every entry without stopping, so if a path appears twice, the last name wins.
			for(int i = 0; i < uris.size(); i++){
				if(path.equals(uris.get(i))){
					str = (String)names.get(i);
				}
			}
			if((str == null) || (str.length() == 0)){
				return "无法识别!";
			}
			else{
				return str;
			}
		}else{
			return "默认铃声";
		}		
	}
	
	public final String getSelectedUri(){
		return this.selectedUri;
	}
}
