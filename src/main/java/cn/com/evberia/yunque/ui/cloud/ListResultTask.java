/*
 * Handles the server reply for two recycle bin commands, chosen by the action given at
 * construction. For "list", it decodes the reply, parses the file entries and switches the screen
 * between the list and the empty view. The clear button is enabled only when there are entries.
 * For "clearremove", "ok" reloads the list and shows a toast, "error" only shows a toast, and any
 * other reply is ignored.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class ListResultTask extends HttpPostTask
{
  /**
   * 此Activity的实例<br>
   */
  final CloudDiskRecycleFileList activity;
  
  /**
   * 当前执行的命令<br>
   */
  private String action;
  
  /**
   * 构造函数<br>
   * @param activity Activity实例<br>
   * @param action 当前执行的命令<br>
   */
  public ListResultTask(CloudDiskRecycleFileList activity, String action)
  {
    super();
    this.activity = activity;
    this.action = action;
  }
  
  /**
   * 服务器请求前调用<br>
   */
  @Override
  protected final void onPreExecute()
  {
  }
  
  /**
   * 处理加载回收站列表与清空回收站的结果<br>
   */
  @Override
  protected final void onResult(String response)
  {
    if("list".equals(action))
    {
      response = StringUtils.decodeResponse(response);
      if(response.contains("<file"))
      {
        Log.d("CloudDiskFileList", response);
      }
      else
      {
        response = "";
      }
      
      // Set before the try, so the loading view is hidden whichever branch or exception follows.
      activity.loadingView.setVisibility(View.GONE);
      activity.emptyView.setVisibility(View.VISIBLE);
      try
      {
        //解析XML文档
        activity.recycleFiles = CloudDiskRecycleFileList.parseFileList( response );
        
        // A null or empty result disables the clear button and hides the list. For example, one
        // parsed entry enables the button and installs a fresh adapter.
        if ((activity.recycleFiles != null) && (activity.recycleFiles.size() > 0))
        {
          activity.clearButton.setEnabled(true);
          activity.listView.setVisibility(View.VISIBLE);
          activity.emptyView.setVisibility(View.GONE);
          activity.loadingView.setVisibility(View.GONE);
          // A new adapter is created on every load, bound to the list just parsed, instead of
          // refreshing the old one.
          activity.adapter = new CloudFileListAdapter(activity, activity, activity.recycleFiles);
          activity.listView.setAdapter(activity.adapter);
        }
        else
        {
          activity.clearButton.setEnabled(false);
          activity.listView.setVisibility(View.GONE);
          activity.loadingView.setVisibility(View.GONE);
          activity.emptyView.setVisibility(View.VISIBLE);
        }
      }
      catch (ParserConfigurationException e)
      {
        // On a parse failure the empty view stays shown.
        e.printStackTrace();
      }
      catch (SAXException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    else if("clearremove".equals(action))
    {
      // Any other reply, such as "keyerr", gives neither a toast nor a reload.
      if("ok".equals(response))
      {
        //已经清空
        activity.loadRecycleList();
        
        Toast.makeText(activity,
           "已经清空",
           Toast.LENGTH_SHORT).show();
      }      
      else if ("error".equals(response))
      {
        //清除失败
        Toast.makeText(activity,
           "清空失败",
           Toast.LENGTH_SHORT).show();
      }
    }
}
}
