/*
 * Server stand-in paths: SMS, greetings, invitations (host code of the tests, not part of the app).
 * It keeps a holiday catalogue with its greeting texts and images, and per account the messages sent through
 * the server (free company SMS, BAIBAO sends) and the notice shown before a BAIBAO send. inviteinfo.php is
 * answered by ContactEndpoints / ToolsEndpoints.
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Request;
import cn.com.evberia.yunque.host.AppServer.Response;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class DialSmsEndpoints {

	/** A holiday of holiday.php, with the greetings that hsms.php lists for it. */
	public static final class Holiday {
		public String hid;
		public String name;
		/** As the app shows it: "X月Y日". */
		public String date;
		public final List<String> wishes = new CopyOnWriteArrayList<String>();
	}

	/** A message the server sent for an account. */
	public static final class Message {
		public String path;
		public List<String> to = new ArrayList<String>();
		public String content;
		/** Timed send ("yyyy-M-d HH:mm:ss"), or "" to send now. */
		public String sendTime;
	}

	public static final List<Holiday> holidays = new CopyOnWriteArrayList<Holiday>();
	public static final Map<Integer, List<Message>> sent = new ConcurrentHashMap<Integer, List<Message>>();
	/** The notice to confirm before a BAIBAO send, per account (none when absent). */
	public static final Map<Integer, String> notices = new ConcurrentHashMap<Integer, String>();

	private static final String[] UNICOM = { "130", "131", "132", "145", "155", "156", "166", "175", "176", "185", "186" };
	private static AppServer server;

	private DialSmsEndpoints() {
	}

	static void register(AppServer appServer) {
		server = appServer;
		addHoliday("1", "元旦", "1月1日", "新年快乐，万事如意！", "祝你新的一年身体健康，心想事成！");
		addHoliday("2", "中秋节", "8月15日", "月圆人团圆，中秋快乐！");

		server.on("/bqv2/holiday.php", r -> signed(r, a -> {
			StringBuilder xml = new StringBuilder("<holidays>");
			for (Holiday h : holidays) {
				xml.append("<holiday hid=\"").append(h.hid).append("\" hname=\"").append(h.name).append("\" hdate=\"")
						.append(h.date).append("\" himg=\"http://api.greetings.example/bqv2/holiday/").append(h.hid)
						.append(".png\"/>");
			}
			return xml.append("</holidays>").toString();
		}));
		server.on("/bqv2/hsms.php", r -> signed(r, a -> {
			StringBuilder xml = new StringBuilder("<lists>");
			Holiday holiday = holiday(r.get("hid"));
			for (int i = 0; holiday != null && i < holiday.wishes.size(); i++) {
				xml.append("<list sid=\"").append(i + 1).append("\" contents=\"").append(holiday.wishes.get(i)).append("\"/>");
			}
			return xml.append("</lists>").toString();
		}));
		// Free company SMS: "ok", or a failure the app shows as such.
		server.on("/bqv2/freesms.php", r -> signed(r, a -> {
			List<String> to = numbers(r.get("toMobiles"));
			if (to.isEmpty() || to.size() != count(r.get("toMobiles")) || empty(r.get("content"))) {
				return "fail";
			}
			record(a, r, to, "");
			return "ok";
		}));
		// BAIBAO send: result codes 0000 sent, 1000-1008 errors.
		server.on("/bqv2/sendsms.php", r -> {
			Account a = r.signedAccount(server);
			return Response.text(a == null ? "1002" : sendCode(a, r));
		});
		server.on("/bqv2/smsnotice.php", r -> {
			Account a = r.signedAccount(server);
			return Response.text(a == null || !notices.containsKey(a.id) ? "" : notices.get(a.id));
		});
	}

	private static String sendCode(Account a, Request r) {
		String mobiles = r.get("mobiles", "");
		List<String> to = numbers(mobiles);
		String content = r.get("content", "");
		String time = r.get("sendtime", "");
		if (count(mobiles) == 0) {
			return "1000";
		} else if (content.trim().isEmpty()) {
			return "1003";
		} else if (to.size() != count(mobiles)) {
			return "1005";
		} else if (to.size() > 1000) {
			return "1006";
		} else if (content.length() > 500) {
			return "1007";
		} else if (!time.isEmpty() && !time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{2}:\\d{2}:\\d{2}")) {
			return "1008";
		}
		for (String number : to) {
			boolean unicom = false;
			for (String prefix : UNICOM) {
				unicom |= number.startsWith(prefix);
			}
			if (!unicom) {
				return "1004";
			}
		}
		record(a, r, to, time);
		return "0000";
	}

	/** The mobile numbers (1 and ten digits) of a comma-separated list. */
	private static List<String> numbers(String list) {
		List<String> numbers = new ArrayList<String>();
		for (String n : (list == null ? "" : list).split(",")) {
			if (n.trim().matches("1\\d{10}")) {
				numbers.add(n.trim());
			}
		}
		return numbers;
	}

	private static int count(String list) {
		int count = 0;
		for (String n : (list == null ? "" : list).split(",")) {
			count += n.trim().isEmpty() ? 0 : 1;
		}
		return count;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static void record(Account a, Request r, List<String> to, String time) {
		Message m = new Message();
		m.path = r.path;
		m.to = to;
		m.content = r.get("content");
		m.sendTime = time;
		sent.computeIfAbsent(a.id, id -> new CopyOnWriteArrayList<Message>()).add(m);
	}

	public static Holiday holiday(String hid) {
		for (Holiday h : holidays) {
			if (h.hid.equals(hid)) {
				return h;
			}
		}
		return null;
	}

	/** Adds a holiday with its greetings and serves its image. */
	public static Holiday addHoliday(String hid, String name, String date, String... wishes) {
		Holiday h = new Holiday();
		h.hid = hid;
		h.name = name;
		h.date = date;
		for (String wish : wishes) {
			h.wishes.add(wish);
		}
		holidays.add(h);
		final byte[] png = png(new Color(0xe0, 0x40 + (hid.hashCode() * 40 & 0x7f), 0x40));
		// application/octet-stream: the app reads URL.getContent() as a stream, which the JVM gives for that type.
		server.on("/bqv2/holiday/" + hid + ".png", r -> Response.bytes(png, "application/octet-stream"));
		return h;
	}

	private interface Signed {
		String answer(Account account) throws Exception;
	}

	/** Answers "keyerr" unless userid and key verify. */
	private static Response signed(Request r, Signed answer) throws Exception {
		Account account = r.signedAccount(server);
		return Response.text(account == null ? "keyerr" : answer.answer(account));
	}

	private static byte[] png(Color color) {
		try {
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 256; i++) {
				image.setRGB(i % 16, i / 16, color.getRGB());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
