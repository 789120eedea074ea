package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

/**
 * Loads the file list and shows either the list or a "no files" toast.
 */
final class FileListLoadTask extends HttpPostTask
{
  final CloudDiskFileList activity;

  FileListLoadTask(CloudDiskFileList fileListActivity)
  {
    super();
    this.activity = fileListActivity;
  }

  /**
   * Left empty so that no loading dialog is shown; loadingView covers that role.
   */
  protected final void onPreExecute()
  {
  }

  protected final void onResult(String response)
  {
    String listXml = StringUtils.sanitize(response);
    if (listXml.contains("<file"))
      Log.d("CloudDiskFileList", listXml);
    else
      listXml = "";
    // The loading view is hidden also when parsing fails.
    this.activity.loadingView.setVisibility(View.GONE);
    try
    {
      this.activity.fileList = CloudDiskFileList.parseFileList(listXml);
      if ((this.activity.fileList != null) && (this.activity.fileList.size() > 0))
      {
        this.activity.nextButton.setEnabled(true);
        this.activity.fileListView.setVisibility(View.VISIBLE);
        this.activity.adapter = new CloudDiskFileAdapter(this.activity, this.activity, this.activity.fileList);
        this.activity.fileListView.setAdapter(this.activity.adapter);
      }
      else
      {
        this.activity.nextButton.setEnabled(false);
        this.activity.fileListView.setVisibility(View.GONE);
        Toast.makeText(this.activity, "无文件", Toast.LENGTH_SHORT).show();
      }
    }
    catch (ParserConfigurationException configError)
    {
      configError.printStackTrace();
    }
    catch (SAXException parseError)
    {
      parseError.printStackTrace();
    }
    catch (IOException readError)
    {
      readError.printStackTrace();
    }
  }
}
