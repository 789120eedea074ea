/*
 * Handles the app server's reply for Apps. The response text is written over apps.xml, read back
 * and SAX-parsed by AppListParser, and each parsed group is stored in the activity's appGroups
 * under its id. A group with id 0 therefore replaces the default one, and initPager runs whether
 * or not parsing succeeded.
 */
package cn.com.evberia.yunque.ui.apps;

import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.service.AppListParser;
import cn.com.evberia.yunque.utils.HttpPostTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class AppsLoadTask extends HttpPostTask {
	final Apps activity;

	AppsLoadTask(Apps appsActivity) {
		this.activity = appsActivity;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected void onResult(String response) {
		try {

			OutputStream fos = new FileOutputStream(activity.appsFile);
			try {
				fos.write(response.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
			
			FileInputStream inputerStream = new FileInputStream(activity.appsFile);
			
			AppListParser appsParser = new AppListParser();
			try {
				SAXParserFactory factory = javax.xml.parsers.SAXParserFactory
						.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(new InputSource(inputerStream), appsParser);
			} finally {
				inputerStream.close();
			}
			ArrayList groups = appsParser.getAppTypes();
		
			if (groups != null) {
				ItemGroup group;
				// The put sits in the loop's update clause, so it runs after each next()
				// assignment. Groups are stored only once the whole parse has finished without an
				// exception.
				for (Iterator groupIterator = groups.iterator(); groupIterator
						.hasNext(); activity.appGroups.put(group.getId(),
						group)) {
					group = (ItemGroup) groupIterator.next();
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This also runs after any caught failure, rebuilding the pager from the groups already
		// held.
		this.activity.initPager();
	}

}
