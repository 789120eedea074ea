/*
 * Server stand-in paths: sign in, sign up, settings (host code of the tests, not part of the app).
 * It keeps the sign-ups that wait for their SMS code, the codes it sends (the code it issues is the code it
 * accepts), the mails and reminders it sends, referrals and feedback, and per account the profile in
 * Account.profile under the attribute names of the <user/> element: username (the bound mobile), cloudid,
 * bindmobile, email, bindemail, nickname, sex, locality, pic, isGroupUser, company.
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Request;
import cn.com.evberia.yunque.host.AppServer.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountEndpoints {

	/** The last SMS code sent to each mobile number (sign-up and binding). */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** What the server sent besides codes: "mail:address" (sign-up mail), "sms:mobile" / "mail:address" (password). */
	public static final List<String> sent = new CopyOnWriteArrayList<String>();
	/** The referral id each account gave at sign-up, by account id. */
	public static final Map<Integer, String> referrals = new ConcurrentHashMap<Integer, String>();
	/** The feedback texts of moveupdate.php, by account id. */
	public static final Map<Integer, List<String>> feedback = new ConcurrentHashMap<Integer, List<String>>();
	/** Accounts that signed up and have not entered their code: they cannot sign in. */
	private static final Set<Integer> unverified = ConcurrentHashMap.newKeySet();
	/** The mobile number each account asked to bind, until it enters the code. */
	private static final Map<Integer, String> binding = new ConcurrentHashMap<Integer, String>();
	private static final Random random = new Random();

	private AccountEndpoints() {
	}

	/** Every account of the stand-in (ids are given in sequence). */
	static List<Account> accounts(AppServer server) {
		List<Account> list = new ArrayList<Account>();
		for (int id = 500001; server.account(id) != null; id++) {
			list.add(server.account(id));
		}
		return list;
	}

	/** The <user/> element of sign-in and profile answers, on one line after the XML header. */
	static String userXml(Account account) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><user id=\"" + account.id + "\"");
		if (!account.profile.containsKey("username")) {
			xml.append(" username=\"").append(escape(account.username)).append('"');
		}
		if (!account.profile.containsKey("cloudid")) {
			xml.append(" cloudid=\"").append(account.id).append('"');
		}
		for (Map.Entry<String, String> attribute : account.profile.entrySet()) {
			xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
		}
		return xml.append("/>").toString();
	}

	static void register(final AppServer server) {
		server.on("/bqv2/loginv2.php", r -> Response.text(login(server, r)));
		server.on("/bqv2/regv3.php", r -> Response.text(signUp(server, r)));
		server.on("/bqv2/invite_id.php", r -> Response.text(byCloudId(server, r.get("rid", "")) != null ? "ok" : "err"));
		server.on("/bqv2/getpassword.php", r -> {
			String clue = r.get("clue", "");
			boolean mobile = "mobile".equals(r.get("type"));
			if (!mobile && !"email".equals(r.get("type"))) {
				return Response.text("error");
			}
			for (Account a : accounts(server)) {
				if (mobile ? clue.equals(a.profile.get("username")) && "1".equals(a.profile.get("bindmobile"))
						: clue.equals(a.profile.get("email")) && "1".equals(a.profile.get("bindemail"))) {
					sent.add((mobile ? "sms:" : "mail:") + clue);
					return Response.text("ok");
				}
			}
			return Response.text(mobile ? "mobile not bind" : "email not bind");
		});
		server.on("/bqv2/bindmobile.php", r -> signed(server, r, a -> {
			String mobile = r.get("mobile", "");
			if ("1".equals(r.get("case"))) {
				Account owner = owner(server, mobile);
				if (owner != null && owner != a) {
					return "mobile use";
				}
				binding.put(a.id, mobile);
				issueCode(mobile);
				return "ok";
			}
			String code = codes.get(mobile);
			if (!mobile.equals(binding.get(a.id)) || code == null || !code.equals(r.get("verification"))) {
				return "err code";
			}
			codes.remove(mobile);
			binding.remove(a.id);
			a.profile.put("username", mobile);
			a.profile.put("bindmobile", "1");
			String group = a.profile.containsKey("isGroupUser") ? a.profile.get("isGroupUser") : "0";
			return "ok:" + group + (a.profile.containsKey("company") ? "," + a.profile.get("company") : "");
		}));
		server.on("/bqv2/removebind.php", r -> signed(server, r, a -> {
			if ("email".equals(r.get("case"))) {
				a.profile.remove("email");
				a.profile.put("bindemail", "0");
			} else {
				a.profile.put("bindmobile", "0");
			}
			return "ok";
		}));
		server.on("/bqv2/bindemail.php", r -> signed(server, r, a -> {
			String email = r.get("email", "");
			for (Account other : accounts(server)) {
				if (other != a && email.equals(other.profile.get("email")) && "1".equals(other.profile.get("bindemail"))) {
					return "email use";
				}
			}
			a.profile.put("email", email);
			a.profile.put("bindemail", "1");
			return "ok";
		}));
		server.on("/bqv2/mypic_face.php", r -> signed(server, r, a -> {
			if (r.files.get("file") == null) {
				return "err";
			}
			CoreEndpoints.setAvatar(server, a, r.files.get("file").data);
			return "ok";
		}));
		server.on("/bqv2/moveupdate.php", r -> signed(server, r, a -> {
			feedback.computeIfAbsent(a.id, id -> new CopyOnWriteArrayList<String>()).add(r.get("conte", ""));
			return "ok";
		}));
		server.on("/bqv2/editinfo.php", r -> signed(server, r, a -> {
			for (String name : new String[] { "nickname", "sex", "locality" }) {
				if (r.get(name) != null) {
					a.profile.put(name, r.get(name));
				}
			}
			return "ok";
		}));
		server.on("/bqv2/editpassword.php", r -> signed(server, r, a -> {
			String hash = r.get("password", "");
			if (!hash.matches("[0-9a-f]{32}")) {
				return "err";
			}
			a.passwordHash = hash;
			return "ok";
		}));
		// Web pages
		server.on("/bqv2/provision.php", r -> page("云雀服务条款", "使用云雀即表示您同意本服务条款。"));
		server.on("/bqv2/getwo.php", r -> page("沃服务", "沃服务：流量、话费与增值业务。"));
		server.on("/bqv2/myaccount.php", r -> {
			Account a = r.signedAccount(server);
			return a == null ? page("我的帐户", "登录已失效，请重新登录") : page("我的帐户", "云雀号：" + cloudId(a));
		});
		server.on("/bqv2/bbs.php", r -> {
			Account a = server.account(parseId(r.get("username")));
			boolean ok = a != null && a.passwordHash.equals(r.get("password"));
			return page("云雀论坛", ok ? "欢迎回来，" + cloudId(a) : "游客，请先登录");
		});
		server.on("/bqv2/friend_group.php", r -> page("朋友圈", "手机号码：" + escape(r.get("phoneNum", ""))));
	}

	private static String login(AppServer server, Request r) {
		String name = r.get("username", "");
		String hash = r.get("password", "");
		if (!server.verifyQuery(r.get("key"), name, hash)) {
			return "keyerr";
		}
		Account account = server.accountByName(name);
		if (account == null) {
			for (Account a : accounts(server)) {
				if (name.equals(a.profile.get("username"))) {
					if (!"1".equals(a.profile.get("bindmobile"))) {
						return "mobile not bind";
					}
					account = a;
				} else if (name.equals(a.profile.get("email"))) {
					if (!"1".equals(a.profile.get("bindemail"))) {
						return "email not bind";
					}
					account = a;
				}
			}
		}
		if (account == null) {
			account = server.account(parseId(name));
		}
		if (account == null) {
			account = byCloudId(server, name);
		}
		if (account == null || unverified.contains(account.id) || !account.passwordHash.equals(hash)) {
			return "err";
		}
		return userXml(account);
	}

	private static String signUp(AppServer server, Request r) {
		String step = r.get("case", "");
		if ("3".equals(step)) {
			Account a = r.signedAccount(server);
			if (a == null) {
				return "keyerr";
			}
			referrals.put(a.id, r.get("rid", ""));
			return "ok";
		}
		if ("1".equals(step) && "email".equals(r.get("reg_way"))) {
			String address = r.get("account", "");
			if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return "err";
			}
			sent.add("mail:" + address);
			return "ok";
		}
		String mobile = r.get("username", "");
		Account account = server.accountByName(mobile);
		boolean waiting = account != null && unverified.contains(account.id);
		if ("2".equals(step)) {
			if (!waiting || !String.valueOf(account.id).equals(r.get("userid"))) {
				return "err code";
			}
			if (!server.verifyQuery(r.get("key"), r.get("userid"), account.passwordHash)) {
				return "keyerr";
			}
			String code = codes.get(mobile);
			if (code == null || !code.equals(r.get("verification"))) {
				return "err code";
			}
			codes.remove(mobile);
			unverified.remove(account.id);
			account.profile.put("username", mobile);
			account.profile.put("cloudid", "8" + mobile.substring(3));
			account.profile.put("bindmobile", "1");
			return account.id + "," + cloudId(account);
		}
		if (!"1".equals(step)) {
			return "err";
		}
		if (r.get("password") == null) {
			// resend of the code
			if (!waiting) {
				return "err code";
			}
			issueCode(mobile);
			return "ok";
		}
		if (!server.verifySimple(r.get("key"))) {
			return "keyerr";
		}
		if (!mobile.matches("1\\d{10}") || (account != null && !waiting) || (account == null && owner(server, mobile) != null)) {
			return "mobile error";
		}
		if (account == null) {
			account = server.createAccount(mobile, r.get("password"));
			unverified.add(account.id);
		} else {
			account.passwordHash = r.get("password");
		}
		issueCode(mobile);
		return String.valueOf(account.id);
	}

	private interface Action {
		String run(Account account) throws Exception;
	}

	private static Response signed(AppServer server, Request r, Action action) throws Exception {
		Account account = r.signedAccount(server);
		return Response.text(account == null ? "keyerr" : action.run(account));
	}

	private static void issueCode(String mobile) {
		codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
	}

	/** The account whose sign-in name or bound mobile is this number, or null. */
	private static Account owner(AppServer server, String mobile) {
		Account account = server.accountByName(mobile);
		if (account == null) {
			for (Account a : accounts(server)) {
				if (mobile.equals(a.profile.get("username")) && "1".equals(a.profile.get("bindmobile"))) {
					return a;
				}
			}
		}
		return account;
	}

	private static Account byCloudId(AppServer server, String cloudId) {
		for (Account a : accounts(server)) {
			if (!unverified.contains(a.id) && cloudId.equals(cloudId(a))) {
				return a;
			}
		}
		return null;
	}

	private static String cloudId(Account account) {
		return account.profile.containsKey("cloudid") ? account.profile.get("cloudid") : String.valueOf(account.id);
	}

	private static int parseId(String text) {
		try {
			return Integer.parseInt(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Response page(String title, String body) {
		return Response.text("<html><head><title>" + title + "</title></head><body><p>" + body + "</p></body></html>");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
