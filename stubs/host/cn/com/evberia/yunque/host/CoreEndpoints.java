/*
 * Server stand-in paths: the base and the start (host code of the tests, not part of the app).
 * It keeps the published release of the app (version code, APK bytes, forced or not), the install reports,
 * and the accounts' avatar images, and answers the profile request from the account's profile.
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Response;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoreEndpoints {

	/** The release that update_new.php offers: below or at the app's versionCode, the app is up to date. */
	public static volatile int releaseVersion = 1;
	public static volatile byte[] releaseApk = new byte[0];
	public static volatile boolean releaseForced;
	/** The install reports of imei.php: each the fields the app sent. */
	public static final List<Map<String, String>> installs = new CopyOnWriteArrayList<Map<String, String>>();
	private static final Map<Integer, byte[]> avatars = new ConcurrentHashMap<Integer, byte[]>();

	private CoreEndpoints() {
	}

	/** Publishes a release of the app: update_new.php offers it to older versions, its APK is served. */
	public static void publish(AppServer server, int versionCode, byte[] apk, boolean forced) {
		releaseApk = apk;
		releaseForced = forced;
		releaseVersion = versionCode;
		server.on("/apk/yunque-" + versionCode + ".apk", request -> Response.bytes(releaseApk,
				"application/vnd.android.package-archive"));
	}

	/** Stores the account's avatar and points its profile's pic at it; the image is served to the account's key. */
	public static void setAvatar(final AppServer server, final Account account, byte[] image) {
		avatars.put(account.id, image);
		String path = "/avatar/" + account.id + ".jpg";
		account.profile.put("pic", "http://files.example" + path);
		server.on(path, request -> server.verify(String.valueOf(account.id), request.get("key")) == null
				? Response.status(403) : Response.bytes(avatars.get(account.id), "image/jpeg"));
	}

	static void register(final AppServer server) {
		server.on("/bqv2/getmyfilesv2.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			return Response.xml(AccountEndpoints.userXml(account));
		});
		server.on("/bqv2/update_new.php", request -> {
			int version = Integer.parseInt(request.get("ver", "0").trim());
			boolean upToDate = version >= releaseVersion;
			return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update forceupdate=\"" + (releaseForced ? 1 : 0)
					+ "\" download_url=\"" + (upToDate ? "" : "http://update.example/apk/yunque-" + releaseVersion + ".apk")
					+ "\" title=\"发现新版本\" msg=\"云雀 " + releaseVersion + " 已发布\" packageSize=\"" + releaseApk.length
					+ "\" uptodate=\"" + (upToDate ? 1 : 0) + "\"/>");
		});
		server.on("/bqv2/imei.php", request -> {
			if (!server.verifySimple(request.get("key"))) {
				return Response.text("keyerr");
			}
			installs.add(new ConcurrentHashMap<String, String>(request.params));
			return Response.text("ok");
		});
	}
}
