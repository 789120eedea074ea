/*
 * Server stand-in paths: cloud tab, cloud disk, shared files, players (host code of the tests, not part of the app).
 * It keeps each account's contact backup and a file store of all accounts (type folders, starred and
 * recycled flags, shares between accounts), and serves the stored files at the URLs it hands out.
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Request;
import cn.com.evberia.yunque.host.AppServer.Response;
import cn.com.evberia.yunque.host.AppServer.Upload;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudEndpoints {

	/** The type folders of the disk: key and name, in the order getrootdirectory.php lists them. */
	static final String[][] FOLDERS = { { "myfile", "我的文件" }, { "myoffice", "我的文档" }, { "myphotos", "我的图片" },
			{ "myvideo", "我的视频" }, { "mymusic", "我的音乐" } };

	/** One file of the store. */
	public static final class StoredFile {
		public int fid;
		public int owner;
		public String folder;
		public String name;
		public byte[] data;
		public String time;
		public volatile boolean starred;
		public volatile boolean recycled;
		/** Accounts it is shared with, and those of them that saved it into their disk. */
		public final Set<Integer> sharedTo = new CopyOnWriteArraySet<Integer>();
		public final Set<Integer> lookedBy = new CopyOnWriteArraySet<Integer>();

		public String type() {
			int dot = name.lastIndexOf('.');
			return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		}

		public String url() {
			return "http://files.example/cloudfiles/" + fid + (type().length() > 0 ? "." + type() : "");
		}
	}

	private static final Map<Integer, StoredFile> files = new ConcurrentHashMap<Integer, StoredFile>();
	private static final AtomicInteger nextFid = new AtomicInteger(1001);
	/** The last contact backup of each account, as uploaded. */
	private static final Map<Integer, String> backups = new ConcurrentHashMap<Integer, String>();
	/** Contact photos, "account id/fid" → Base64. */
	public static final Map<String, String> faces = new ConcurrentHashMap<String, String>();
	private static AppServer server;

	private CloudEndpoints() {
	}

	/** Puts a file into an account's folder and serves it at its URL. */
	public static StoredFile addFile(int owner, String folder, String name, byte[] data) {
		final StoredFile file = new StoredFile();
		file.fid = nextFid.getAndIncrement();
		file.owner = owner;
		file.folder = folder;
		file.name = name;
		file.data = data;
		file.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		files.put(file.fid, file);
		server.on(file.url().substring("http://files.example".length()), request -> files.containsKey(file.fid)
				? Response.bytes(file.data, "application/octet-stream") : Response.status(404));
		return file;
	}

	public static StoredFile file(int fid) {
		return files.get(fid);
	}

	/** The files of an account, recycled ones included. */
	public static List<StoredFile> filesOf(int owner) {
		List<StoredFile> list = new ArrayList<StoredFile>();
		for (StoredFile f : files.values()) {
			if (f.owner == owner) {
				list.add(f);
			}
		}
		list.sort((a, b) -> a.fid - b.fid);
		return list;
	}

	/** The contact backup of an account, or null. */
	public static String backup(int accountId) {
		return backups.get(accountId);
	}

	static void register(final AppServer appServer) {
		server = appServer;
		registerContacts();
		registerDisk();
		registerShares();
		server.on("/bqv2/fenyun.php", CloudEndpoints::fenyun);
	}

	// ---- contact backup and restore

	private static void registerContacts() {
		server.on("/bqv2/testuploadbooks.php", request -> {
			Account account = request.signedAccount(server);
			Upload upload = request.files.get("file");
			if (account == null || upload == null) {
				return Response.status(403);
			}
			backups.put(account.id, new String(upload.data, StandardCharsets.UTF_8));
			return Response.text("ok");
		});
		server.on("/bqv2/testgetbooks.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			String backup = backups.get(account.id);
			if ("countBook".equals(request.get("action"))) {
				return Response.text(String.valueOf(backup == null ? 0 : backup.split("<p ", -1).length - 1));
			}
			return Response.xml(backup == null ? "" : backup);
		});
		server.on("/bqv2/up_contact_face.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			faces.put(account.id + "/" + request.get("fid"), request.get("file", ""));
			return Response.text("ok");
		});
		server.on("/bqv2/security.htm", request -> Response.text("<html><head><meta charset='utf-8'><title>安全保障</title></head>"
				+ "<body><h1>安全保障</h1><p>通讯录备份只保存在您的账号下，传输经过签名校验。</p></body></html>"));
	}

	// ---- the disk

	private static void registerDisk() {
		server.on("/bqv2/getrootdirectory.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			StringBuilder xml = new StringBuilder("<files>");
			for (String[] folder : FOLDERS) {
				int count = 0;
				for (StoredFile f : filesOf(account.id)) {
					count += !f.recycled && f.folder.equals(folder[0]) ? 1 : 0;
				}
				xml.append("<file type='").append(folder[0]).append("' name='").append(folder[1]).append("' count='")
						.append(count).append("'/>");
			}
			return Response.xml(xml.append("</files>").toString());
		});
		server.on("/bqv2/getcloudfiles.php", request -> list(request, f -> !f.recycled && f.folder.equals(request.get("type"))));
		server.on("/bqv2/myfavorites.php", request -> {
			String action = request.get("action");
			if ("list".equals(action)) {
				return list(request, f -> !f.recycled && f.starred);
			}
			return act(request, f -> f.starred = "addfavorites".equals(action));
		});
		server.on("/bqv2/fileaction.php", request -> {
			if ("truedel".equals(request.get("action"))) {
				return act(request, f -> files.remove(f.fid));
			}
			return act(request, f -> f.recycled = true);
		});
		server.on("/bqv2/removefile.php", request -> {
			String action = request.get("action");
			if ("list".equals(action)) {
				return list(request, f -> f.recycled);
			}
			if ("clearremove".equals(action)) {
				Account account = request.signedAccount(server);
				if (account == null) {
					return Response.text("keyerr\n");
				}
				for (StoredFile f : filesOf(account.id)) {
					if (f.recycled) {
						files.remove(f.fid);
					}
				}
				return Response.text("ok\n");
			}
			return act(request, f -> f.recycled = false);
		});
		server.on("/bqv2/uploadfilev2.php", CloudEndpoints::upload);
	}

	private interface Filter {
		boolean accept(StoredFile file);
	}

	private interface Action {
		void apply(StoredFile file);
	}

	/** One line of &lt;files&gt; with the signed account's files that pass the filter. */
	private static Response list(Request request, Filter filter) {
		Account account = request.signedAccount(server);
		if (account == null) {
			return Response.text("keyerr");
		}
		StringBuilder xml = new StringBuilder("<files>");
		for (StoredFile f : filesOf(account.id)) {
			if (filter.accept(f)) {
				xml.append(fileElement(f, account.id, true)).append("/>");
			}
		}
		return Response.xml(xml.append("</files>").toString());
	}

	/** Applies an action to the files "fid" names (a list "1,2"), which must all be the signed account's. */
	private static Response act(Request request, Action action) {
		Account account = request.signedAccount(server);
		if (account == null) {
			return Response.text("keyerr\n");
		}
		List<StoredFile> chosen = own(account, request.get("fid", ""));
		if (chosen == null) {
			return Response.text("error\n");
		}
		for (StoredFile f : chosen) {
			action.apply(f);
		}
		return Response.text("ok\n");
	}

	private static List<StoredFile> own(Account account, String fids) {
		List<StoredFile> chosen = new ArrayList<StoredFile>();
		for (String fid : fids.split(",")) {
			StoredFile f;
			try {
				f = files.get(Integer.parseInt(fid.trim()));
			} catch (NumberFormatException e) {
				return null;
			}
			if (f == null || f.owner != account.id) {
				return null;
			}
			chosen.add(f);
		}
		return chosen;
	}

	/** &lt;file …&gt; without its end, with the flags as the account sees them. */
	private static String fileElement(StoredFile f, int viewer, boolean smsshare) {
		StringBuilder xml = new StringBuilder("<file fid='").append(f.fid).append("' type='").append(esc(f.type()))
				.append("' filename='").append(esc(f.name)).append("' filepath='").append(esc(f.url()))
				.append("' shared='").append(f.sharedTo.isEmpty() ? 0 : 1).append("' starred='").append(f.starred ? 1 : 0)
				.append("' looked='").append(f.lookedBy.contains(viewer) ? 1 : 0).append("' size='").append(f.data.length)
				.append("' time='").append(esc(f.time)).append("'");
		if (smsshare) {
			xml.append(" smsshare='").append(esc("我用云雀分享了文件《" + f.name + "》，地址：" + f.url())).append("'");
		}
		return xml.toString();
	}

	/**
	 * Both uploaders post here: the httpmime one (form field "filename") reads the new file back as a
	 * list, the socket one (UploadService) reads the first line, "ok".
	 */
	private static Response upload(Request request) throws Exception {
		Account account = request.signedAccount(server);
		Upload upload = request.files.get("file");
		boolean form = request.params.containsKey("filename");
		if (account == null || upload == null) {
			return Response.text(form ? "err" : "keyerr\n");
		}
		String name = form ? URLDecoder.decode(request.get("filename"), "UTF-8") : upload.fileName;
		String folder = request.get("filetype", "myfile");
		StoredFile f = addFile(account.id, folder, name, upload.data);
		if (!form) {
			return Response.text("ok\n");
		}
		return Response.xml("<files>" + fileElement(f, account.id, true) + "/></files>");
	}

	// ---- shares

	private static String usericon(Account account) {
		String pic = account.profile.get("pic");
		return pic == null ? "" : pic;
	}

	private static String nickname(Account account) {
		String nickname = account.profile.get("nickname");
		return nickname == null || nickname.length() == 0 ? account.username : nickname;
	}

	/** Files shared with the account, by the account that shares them. */
	private static Map<Integer, List<StoredFile>> sharedWith(int accountId) {
		Map<Integer, List<StoredFile>> byOwner = new LinkedHashMap<Integer, List<StoredFile>>();
		List<StoredFile> all = new ArrayList<StoredFile>(files.values());
		all.sort((a, b) -> a.fid - b.fid);
		for (StoredFile f : all) {
			if (!f.recycled && f.sharedTo.contains(accountId)) {
				byOwner.computeIfAbsent(f.owner, id -> new ArrayList<StoredFile>()).add(f);
			}
		}
		return byOwner;
	}

	private static void registerShares() {
		server.on("/bqv2/share.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr\n");
			}
			String action = request.get("action");
			if ("shareto".equals(action)) {
				List<StoredFile> chosen = own(account, request.get("fid", ""));
				List<Account> to = new ArrayList<Account>();
				for (String mobile : request.get("mobile", "").split(",")) {
					Account user = server.accountByName(mobile.trim());
					if (user != null && user.id != account.id) {
						to.add(user);
					}
				}
				if (chosen == null || to.isEmpty()) {
					return Response.text("error\n");
				}
				for (StoredFile f : chosen) {
					for (Account user : to) {
						f.sharedTo.add(user.id);
					}
				}
				return Response.text("ok\n");
			}
			if ("sharecount".equals(action)) {
				int count = 0;
				for (List<StoredFile> list : sharedWith(account.id).values()) {
					for (StoredFile f : list) {
						count += f.lookedBy.contains(account.id) ? 0 : 1;
					}
				}
				return Response.text(count + "\n");
			}
			if ("shareme".equals(action)) {
				StringBuilder xml = new StringBuilder("<users>");
				for (Map.Entry<Integer, List<StoredFile>> e : sharedWith(account.id).entrySet()) {
					Account owner = server.account(e.getKey());
					xml.append("<user fromuser='").append(owner.id).append("' username='").append(esc(nickname(owner)))
							.append("' usericon='").append(esc(usericon(owner))).append("'>");
					for (StoredFile f : e.getValue()) {
						xml.append(fileElement(f, account.id, false)).append("/>");
					}
					xml.append("</user>");
				}
				return Response.xml(xml.append("</users>").toString());
			}
			if ("mysharelist".equals(action)) {
				StringBuilder xml = new StringBuilder("<files>");
				for (StoredFile f : filesOf(account.id)) {
					if (f.recycled || f.sharedTo.isEmpty()) {
						continue;
					}
					xml.append(fileElement(f, account.id, false)).append(">");
					for (int id : f.sharedTo) {
						Account user = server.account(id);
						xml.append("<user uid='").append(user.id).append("' nickname='").append(esc(nickname(user)))
								.append("' mobile='").append(esc(user.username)).append("' usericon='")
								.append(esc(usericon(user))).append("'/>");
					}
					xml.append("</file>");
				}
				return Response.xml(xml.append("</files>").toString());
			}
			return Response.text("error\n");
		});
		server.on("/bqv2/shareaction.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr\n");
			}
			StoredFile f;
			try {
				f = files.get(Integer.parseInt(request.get("fid", "")));
			} catch (NumberFormatException e) {
				f = null;
			}
			if (f == null || !f.sharedTo.contains(account.id)) {
				return Response.text("file err\n");
			}
			for (StoredFile mine : filesOf(account.id)) {
				if (!mine.recycled && mine.name.equals(f.name) && mine.folder.equals(f.folder)) {
					return Response.text("fileok\n");
				}
			}
			addFile(account.id, f.folder, f.name, f.data);
			f.lookedBy.add(account.id);
			return Response.text("ok\n");
		});
	}

	// ---- the older file browser

	/**
	 * case 3: the accounts that share files with me; case 1: my files; case 2: the files that userid
	 * shares with me (fromid, who signs the request).
	 */
	private static Response fenyun(Request request) {
		String kase = request.get("case", "");
		Account me = server.verify("2".equals(kase) ? request.get("fromid") : request.get("userid"), request.get("key"));
		if (me == null) {
			return Response.text("keyerr");
		}
		StringBuilder xml = new StringBuilder("<files>");
		if ("3".equals(kase)) {
			for (Integer owner : sharedWith(me.id).keySet()) {
				Account user = server.account(owner);
				xml.append("<file fromuser='").append(esc(nickname(user))).append("' frommobile='").append(user.id).append("'/>");
			}
		} else {
			List<StoredFile> list;
			Account owner = me;
			if ("2".equals(kase)) {
				owner = server.account(Integer.parseInt(request.get("userid", "0")));
				List<StoredFile> shared = owner == null ? null : sharedWith(me.id).get(owner.id);
				list = shared == null ? new ArrayList<StoredFile>() : shared;
			} else {
				list = new ArrayList<StoredFile>();
				for (StoredFile f : filesOf(me.id)) {
					if (!f.recycled) {
						list.add(f);
					}
				}
			}
			for (StoredFile f : list) {
				xml.append("<file filename='").append(esc(f.name)).append("' size='").append((f.data.length + 1023) / 1024)
						.append("' time='").append(esc(f.time)).append("' type='").append(esc(f.type())).append("' filepath='")
						.append(esc(f.url())).append("' fromuser='").append(esc(nickname(owner))).append("' frommobile='")
						.append(owner.id).append("'/>");
			}
		}
		return Response.xml(xml.append("</files>").toString());
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;").replace("\"", "&quot;");
	}
}
