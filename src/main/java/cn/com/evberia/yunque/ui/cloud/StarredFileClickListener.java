/*
 * Handles taps on CloudDiskStarredFileList's list by picking an action from the selected
 * Download's extension, compared case-insensitively. mp3 opens the audio player and mp4 the video
 * player, each passing the file's URL and its path as the name. txt, jpg and png open
 * CloudDiskWebViewActivity with the Download itself. These branches check the network first and
 * show a long net_exception toast when it is down. Any other extension shows a short
 * cound_not_open toast through UiHelper.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class StarredFileClickListener implements AdapterView.OnItemClickListener {
    StarredFileClickListener(final CloudDiskStarredFileList fileList) {
        this.fileList = fileList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The position indexes starredItems directly, so it must line up with the order the list
        // displays.
        Download selected = (Download) fileList.starredItems
                .get(position);
        String ext = selected.getExtension();
        if ("mov".equalsIgnoreCase(ext)) {
            // Each UiHelper toast is preceded by getInstance with the activity. The returned
            // instance is discarded, and showToast is then called statically.
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("mp3".equalsIgnoreCase(ext)) {
            if (NetworkUtils.isNetworkAvailable(fileList.getApplicationContext())) {
                Intent intent = new Intent(fileList, BeeCloudMp3Player.class);
                intent.putExtra("url", selected.getUrl());
                // The name extra here is the path, and download is false for audio while the video
                // branch passes true. amr and 3gp are not matched in this listener and fall to the
                // final else.
                intent.putExtra("name", selected.getPath());
                intent.putExtra("download", false);
                intent.putExtra("notify", true);
                fileList.startActivity(intent);

            } else {
                Toast
                        .makeText(fileList, R.string.net_exception,
                                Toast.LENGTH_LONG).show();
            }

        } else if ("mp4".equalsIgnoreCase(ext)) {
            if (NetworkUtils.isNetworkAvailable(fileList.getApplicationContext())) {
                Intent intent = new Intent(fileList, BeeCloudVideoPlayer.class);
                intent.putExtra("url", selected.getUrl());
                intent.putExtra("name", selected.getPath());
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
                // The Download object itself is the extra, which compiles only because the model
                // is Serializable or Parcelable.
                intent.putExtra("file", selected);
                fileList.startActivity(intent);
            }

        } else if ("xls".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("xlsx".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("doc".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("docx".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("ppt".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else if ("pptx".equalsIgnoreCase(ext)) {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);

        } else {
            UiHelper.getInstance(fileList);
            UiHelper.showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);
        }
    }

    private final CloudDiskStarredFileList fileList;
}
