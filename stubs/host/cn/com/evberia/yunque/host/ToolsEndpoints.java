/*
 * Server stand-in paths: tools tab, BFH, OCR, notepad (host code of the tests, not part of the app).
 * It keeps an app catalogue, per account a conference room, business cards and notes, and the files uploaded
 * to it, and answers in the one-line formats the app's parsers read.
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Request;
import cn.com.evberia.yunque.host.AppServer.Response;
import cn.com.evberia.yunque.host.AppServer.Upload;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class ToolsEndpoints {

	/** An app of the catalogue (attributes of get_apps.php's app element). */
	public static final class CatalogueApp {
		public int id;
		public int open;
		public String fun = "";
		public String name;
		public String title;
		public String url = "";
		public String icon;
	}

	/** A category of the catalogue. */
	public static final class Category {
		public int id;
		public String name;
		public final List<CatalogueApp> apps = new CopyOnWriteArrayList<CatalogueApp>();
	}

	/** An account's conference room. */
	public static final class Room {
		public String number;
		public String password;
		/** The members the server dialled or was told to add. */
		public final List<String> members = new CopyOnWriteArrayList<String>();
	}

	/** A business card photo sent to usercard.php; recognised once it has a name. */
	public static final class Card {
		public int fid;
		public String fileName;
		public byte[] image;
		public String time;
		public String name;
	}

	public static final class Note {
		public int id;
		public String content;
		public String multimediaTag;
		public String ctime;
	}

	public static final List<Category> catalogue = new CopyOnWriteArrayList<Category>();
	/** The catalogue's version, answered by get_appstore_num.php; raised by every change. */
	public static volatile int catalogueVersion = 1;
	public static final Map<Integer, Room> rooms = new ConcurrentHashMap<Integer, Room>();
	public static final Map<Integer, List<Card>> cards = new ConcurrentHashMap<Integer, List<Card>>();
	public static final Map<Integer, List<Note>> notes = new ConcurrentHashMap<Integer, List<Note>>();
	/** While true the notepad service is out of reach (answers 503), as when the phone is offline. */
	public static volatile boolean notepadDown;
	/** Notepad media by file name, as served under /notepad/. */
	public static final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();

	private static AppServer server;
	private static int nextId = 1;

	private ToolsEndpoints() {
	}

	static void register(AppServer appServer) {
		server = appServer;
		Category tools = addCategory(1, "雀应用");
		addApp(tools, 1, 1, "holidayWish", "节日祝福", "", "holiday");
		addApp(tools, 2, 1, "groupSms", "群发短信", "", "groupsms");
		addApp(tools, 3, 1, "groupCall", "多方通话", "", "groupcall");
		addApp(tools, 4, 1, "ocr", "名片识别", "", "ocr");
		addApp(tools, 5, 1, "bfh", "八方会议", "", "bfh");
		addApp(tools, 6, 1, "note", "记事本", "", "note");
		Category life = addCategory(2, "生活服务");
		addApp(life, 11, 2, "", "天气", "http://www.app.example/bqv2/apps/weather.php", "weather");
		addApp(life, 12, 3, "", "地图", "http://www.app.example/bqv2/apps/map.apk", "map");
		addApp(life, 0, 2, "", "更多应用", "http://www.app.example/bqv2/apps/more.php", "more");

		server.on("/bqv2/get_apps.php", r -> Response.text(catalogueXml()));
		server.on("/bqv2/get_appstore_num.php", r -> Response.text(String.valueOf(catalogueVersion)));
		server.on("/bqv2/yq_ad.php", ToolsEndpoints::adPage);
		server.on("/bqv2/inviteinfo.php", r -> Response.xml("<inviteinfo titie=\"邀请好友\" text=\"我在用云雀通讯录，云雀号%@，快来注册吧 http://www.app.example\"/>"));

		server.on("/bf/bfh_info.php", r -> signed(r, a -> {
			Room room = rooms.get(a.id);
			return room != null ? room.number : "您还没有开通八方会议室，开通后可随时召开电话会议。";
		}));
		server.on("/bf/bfh_reg.php", r -> signed(r, a -> {
			Room room = rooms.get(a.id);
			if (room == null) {
				room = new Room();
				room.number = "8" + a.id;
				room.password = String.valueOf(100000 + a.id % 900000);
				rooms.put(a.id, room);
			}
			return room.number;
		}));
		server.on("/bf/bft_create.php", r -> room(r, (a, room) -> {
			String phones = r.get("phones", "");
			if (phones.isEmpty()) {
				return "err";
			}
			room.members.clear();
			for (String phone : phones.split(",")) {
				room.members.add(phone);
			}
			return String.valueOf(room.members.size());
		}));
		server.on("/bf/bft_add.php", r -> room(r, (a, room) -> {
			if (!room.members.contains(r.get("phones"))) {
				room.members.add(r.get("phones"));
			}
			return "ok";
		}));
		server.on("/bf/bft_del.php", r -> room(r, (a, room) -> room.members.remove(r.get("phones")) ? "ok" : "err"));
		server.on("/bf/bft_sms_template.php", r -> signed(r, a -> "会议通知：<title><br>时间：<time><br>会议室号码：<cid><br>密码：<pwd><br>成员：<members><br>备注：<note>"));
		server.on("/bf/bfh_getpwd.php", r -> room(r, (a, room) -> room.password));
		server.on("/bf/bfh_repwd.php", r -> room(r, (a, room) -> {
			String pwd = r.get("pwd", "");
			if (!pwd.matches("\\d{4,8}")) {
				return "err";
			}
			room.password = pwd;
			return "ok";
		}));
		server.on("/bf/web/bft_setting.php", r -> room(r, (a, room) -> "<html><body><h3>八方会议室 " + room.number + "</h3><p>密码：" + room.password
				+ "</p><p>成员：" + String.join("、", room.members) + "</p></body></html>"));

		server.on("/bqv2/usercard.php", ToolsEndpoints::uploadCard);
		server.on("/bqv2/getmycard.php", r -> signed(r, a -> cardsXml(a, "spoted".equals(r.get("action")))));

		server.on("/v2/notepad.php", r -> notepadDown ? Response.status(503) : signed(r, a -> notepad(r, a)));
		server.on("/bqv2/multimedianotepad.php", r -> signed(r, a -> {
			Upload file = r.files.get("file");
			if (file == null || file.data.length == 0) {
				return "err";
			}
			media.put(file.fileName, file.data);
			server.on("/notepad/" + file.fileName, g -> Response.bytes(media.get(file.fileName), "application/octet-stream"));
			return "ok";
		}));
	}

	private interface Signed {
		String answer(Account account) throws Exception;
	}

	private interface WithRoom {
		String answer(Account account, Room room) throws Exception;
	}

	/** Answers "keyerr" unless userid and key verify. */
	private static Response signed(Request r, Signed answer) throws Exception {
		Account account = r.signedAccount(server);
		return Response.text(account == null ? "keyerr" : answer.answer(account));
	}

	/** As signed, and "err" while the account has no room. */
	private static Response room(Request r, WithRoom answer) throws Exception {
		return signed(r, a -> rooms.containsKey(a.id) ? answer.answer(a, rooms.get(a.id)) : "err");
	}

	public static synchronized Category addCategory(int id, String name) {
		Category category = new Category();
		category.id = id;
		category.name = name;
		catalogue.add(category);
		catalogueVersion++;
		return category;
	}

	/** Adds an app with an icon served by the stand-in; open 1 is a built-in tool named by fun. */
	public static synchronized CatalogueApp addApp(Category category, int id, int open, String fun, String name, String url, String iconName) {
		CatalogueApp app = new CatalogueApp();
		app.id = id;
		app.open = open;
		app.fun = fun;
		app.name = name;
		app.title = name;
		app.url = url;
		app.icon = "http://www.service.example/appicons/" + iconName + ".png";
		final byte[] png = png(new Color(0x40 + (iconName.hashCode() & 0x7f), 0x80, 0xc0));
		server.on("/appicons/" + iconName + ".png", r -> Response.bytes(png, "image/png"));
		category.apps.add(app);
		catalogueVersion++;
		return app;
	}

	private static String catalogueXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apptypes>");
		for (Category category : catalogue) {
			sb.append("<apptype id=\"").append(category.id).append("\" name=\"").append(attr(category.name)).append("\"><apps>");
			for (CatalogueApp app : category.apps) {
				sb.append("<app id=\"").append(app.id).append("\" typeid=\"").append(category.id).append("\" open=\"").append(app.open)
						.append("\" fun=\"").append(attr(app.fun))
						.append("\" icon=\"").append(attr(app.icon)).append("\" name=\"").append(attr(app.name)).append("\" title=\"")
						.append(attr(app.title)).append("\" url=\"").append(attr(app.url)).append("\"/>");
			}
			sb.append("</apps></apptype>");
		}
		return sb.append("</apptypes>").toString();
	}

	private static Response adPage(Request r) {
		Account account = r.signedAccount(server);
		String greeting = account == null ? "登录后即可参加活动" : "欢迎您，" + account.username;
		return Response.text("<html><body><h3>" + greeting + "</h3>"
				+ "<p><a href=\"yq://contact/onContactsPicked/%E9%80%89%E6%8B%A9%E5%A5%BD%E5%8F%8B\">选择好友</a></p>"
				+ "<p><a href=\"yq://share/%E4%BA%91%E9%9B%80%E9%80%9A%E8%AE%AF%E5%BD%95%E5%BE%88%E5%A5%BD%E7%94%A8\">分享给好友</a></p>"
				+ "<p><a href=\"yq://bless\">节日祝福</a> <a href=\"yq://groupsms\">群发短信</a> <a href=\"yq://invite\">邀请好友</a></p>"
				+ "<p><a href=\"yq://regist\">绑定手机</a> <a href=\"yq://setting\">设置</a> "
				+ "<a href=\"yq://adcenter/http%3A%2F%2Fwww.app.example%2Fbqv2%2Fadcenter.php\">活动中心</a></p>"
				+ "<script>function onContactsPicked(list){document.body.innerHTML+='<p>'+list+'</p>';}</script></body></html>");
	}

	private static Response uploadCard(Request r) {
		Account account = r.signedAccount(server);
		Upload file = r.files.get("file");
		if (account == null) {
			return Response.text("keyerr");
		}
		if (file == null || file.data.length == 0) {
			return Response.text("err");
		}
		final Card card = new Card();
		synchronized (ToolsEndpoints.class) {
			card.fid = nextId++;
		}
		card.fileName = file.fileName;
		card.image = file.data;
		card.time = now();
		cardsOf(account.id).add(card);
		server.on("/ocr/" + card.fid + ".jpg", g -> Response.bytes(card.image, "image/jpeg"));
		return Response.text("ok");
	}

	public static List<Card> cardsOf(int accountId) {
		return cards.computeIfAbsent(accountId, id -> new CopyOnWriteArrayList<Card>());
	}

	/** The two lists of getmycard.php: cards waiting for recognition, or the recognised ones. */
	private static String cardsXml(Account account, boolean spotted) {
		StringBuilder sb = new StringBuilder("<photos>");
		for (Card card : cardsOf(account.id)) {
			if ((card.name != null) != spotted) {
				continue;
			}
			String url = "http://www.cardapp.example/ocr/" + card.fid + ".jpg";
			if (spotted) {
				sb.append("<photo fid=\"").append(card.fid).append("\" name=\"").append(attr(card.name)).append("\" url=\"").append(url)
						.append("\" time=\"").append(card.time).append("\"/>");
			} else {
				sb.append("<photo url=\"").append(url).append("\" time=\"").append(card.time).append("\"/>");
			}
		}
		return sb.append("</photos>").toString();
	}

	public static List<Note> notesOf(int accountId) {
		return notes.computeIfAbsent(accountId, id -> new CopyOnWriteArrayList<Note>());
	}

	/** A note as the server keeps it; tests and the add action make them. */
	public static synchronized Note addNote(int accountId, String content, String multimediaTag) {
		Note note = new Note();
		note.id = nextId++;
		note.content = content;
		note.multimediaTag = multimediaTag == null ? "" : multimediaTag;
		note.ctime = now();
		notesOf(accountId).add(note);
		return note;
	}

	private static String notepad(Request r, Account account) {
		String action = r.get("action", "");
		List<Note> list = notesOf(account.id);
		Note note = null;
		for (Note n : list) {
			if (String.valueOf(n.id).equals(r.get("id"))) {
				note = n;
			}
		}
		if ("get".equals(action)) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><notes>");
			for (Note n : list) {
				String content = n.content.replace("\r", "").replace("\n", "<br>");
				String title = n.content.length() > 10 ? n.content.substring(0, 9) : n.content;
				sb.append("<notepad id=\"").append(n.id).append("\" title=\"").append(attr(title.replace("\n", " "))).append("\" content=\"")
						.append(attr(content)).append("\" multimediatag=\"").append(attr(n.multimediaTag)).append("\" ctime=\"").append(n.ctime)
						.append("\"/>");
			}
			return sb.append("</notes>").toString();
		} else if ("add".equals(action)) {
			return String.valueOf(addNote(account.id, r.get("content", ""), r.get("multimediatag")).id);
		} else if ("modify".equals(action)) {
			if (note == null) {
				return "err";
			}
			note.content = r.get("content", "");
			note.multimediaTag = r.get("multimediatag", "");
			note.ctime = now();
			return "ok";
		} else if ("del".equals(action)) {
			// A note the server never had is gone already.
			if (note != null) {
				list.remove(note);
			}
			return "ok";
		}
		return "err";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String attr(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A small solid PNG, the picture the stand-in serves for icons. */
	public static byte[] png(Color color) {
		try {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(color);
			g.fillRect(0, 0, 48, 48);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
