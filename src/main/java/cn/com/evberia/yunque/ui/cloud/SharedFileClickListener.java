/*
 * Handles taps on the shared-file list by choosing an action from the selected file's extension,
 * compared case-insensitively. Audio (mp3, amr) and video (mp4, 3gp) open the app's audio or video
 * player with the file's URL and name. txt, jpg and png open CloudDiskWebViewActivity with the
 * file object itself. Each of these first checks the network and shows a long net_exception toast
 * when it is down. Every other extension, including mov and the Office types, only shows a short
 * cound_not_open toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class SharedFileClickListener implements AdapterView.OnItemClickListener {
    SharedFileClickListener(final CloudDiskSharedFileList fileList) {
        this.fileList = fileList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The position indexes the activity's myShareItems directly, so it must match the order in
        // which the list shows them.
        SharedFile selected = (SharedFile) fileList.myShareItems.get(position);
        String ext = selected.getExtension();
        // A null extension fails every comparison and reaches the final else, which shows the same
        // short toast as mov.
        if ("mov".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("mp3".equalsIgnoreCase(ext) || "amr".equalsIgnoreCase(ext)) {
            if (NetworkUtils.isNetworkAvailable(fileList.getApplicationContext())) {
                Intent intent = new Intent(fileList, BeeCloudMp3Player.class);
                // The player receives url and name for the stream. download and notify are both
                // true here, while the video branch below passes notify false.
                intent.putExtra("url", selected.getUrl());
                intent.putExtra("name", selected.getName());
                intent.putExtra("download", true);
                intent.putExtra("notify", true);
                fileList.startActivity(intent);

            } else {
                Toast
                        .makeText(fileList, R.string.net_exception,
                                Toast.LENGTH_LONG).show();
            }

        } else if ("mp4".equalsIgnoreCase(ext) || "3gp".equalsIgnoreCase(ext)) {
            if (NetworkUtils.isNetworkAvailable(fileList.getApplicationContext())) {
                Intent intent = new Intent(fileList, BeeCloudVideoPlayer.class);
                intent.putExtra("url", selected.getUrl());
                intent.putExtra("name", selected.getName());
                intent.putExtra("download", true);
                intent.putExtra("notify", false);
                fileList.startActivity(intent);

            } else {
                Toast
                        .makeText(fileList, R.string.net_exception,
                                Toast.LENGTH_LONG).show();
            }

        } else if ("txt".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext)
                || "png".equalsIgnoreCase(ext)) {
            if (!NetworkUtils.isNetworkAvailable(fileList.getApplicationContext())) {
                Toast
                        .makeText(fileList, R.string.net_exception,
                                Toast.LENGTH_LONG).show();

            } else {
                Intent intent = new Intent(fileList,
                        CloudDiskWebViewActivity.class);
                // Putting the whole SharedFile into the intent compiles only because the model is
                // Serializable or Parcelable, so the web view activity gets the object rather than
                // just its URL.
                intent.putExtra("file", selected);
                fileList.startActivity(intent);
            }

        } else if ("xls".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("xlsx".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("doc".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("docx".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("ppt".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else if ("pptx".equalsIgnoreCase(ext)) {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(fileList, R.string.cound_not_open,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This field is the activity that serves as the Context for toasts and intents and as the
     * source of the tapped item.
     */
    private final CloudDiskSharedFileList fileList;
}
