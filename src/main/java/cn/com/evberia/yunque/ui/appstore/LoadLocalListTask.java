/*
 * Reads the cached app-list XML off the main thread and puts its groups into AppStore's list.
 * doInBackground parses the file with AppListParser and records in hasLoadedOnes whether a usable
 * list exists. onPostExecute then runs on the main thread, replaces appStore.appTypes, creates or
 * refreshes the adapter and shows the list in place of the refresh view.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.os.AsyncTask;
import android.view.View;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.service.AppListParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class LoadLocalListTask extends AsyncTask{
    final AppStore appStore;
    LoadLocalListTask(AppStore appStore) {
        this.appStore = appStore;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // A missing or empty file gives an empty list and clears hasLoadedOnes, so the next online
        // resume downloads the list.
        if (appStore.appsFile.exists()&&appStore.appsFile.length() > 0){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(appStore.appsFile);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                AppListParser appListParser=new AppListParser();
                sp.parse(new InputSource(fis), appListParser);
                ArrayList<ItemGroup> appList=appListParser.getAppTypes();
                // Only a non-empty parse sets hasLoadedOnes; an empty parse or a parse error falls
                // through to return null.
                if (appList!=null&&appList.size()>0){
                    YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", true).commit();
                    return appList;
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }else{    
            YunQueApplication.defaultPreferences.edit().putBoolean("hasLoadedOnes", false).commit();
            return new ArrayList<ItemGroup>();
        }
        // null keeps the old list: onPostExecute skips the refill but still shows the list view.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (result != null) {
            // Clears and refills the same list object, because the adapter holds that reference.
            appStore.appTypes.clear();
            for (ItemGroup itemGroup : (ArrayList<ItemGroup>) result) {
                appStore.appTypes.add(itemGroup);
            }
        }
        // On the first load the adapter is created with AppStore as both owner and context; after
        // that, a notify is enough.
        if (appStore.appAdapter==null){
            appStore.appAdapter=new AppTypeListAdapter(appStore,appStore,appStore.appTypes);
            appStore.appListView.setAdapter(appStore.appAdapter);
        }else{
            appStore.appAdapter.notifyDataSetChanged();
        }
        appStore.appListView.setVisibility(View.VISIBLE);        
        appStore.refreshView.setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
    }
}
