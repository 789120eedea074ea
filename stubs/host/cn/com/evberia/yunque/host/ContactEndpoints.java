/*
 * Server stand-in paths: contacts, details, company directory, groups, pickers (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

import cn.com.evberia.yunque.host.AppServer.Account;
import cn.com.evberia.yunque.host.AppServer.Request;
import cn.com.evberia.yunque.host.AppServer.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContactEndpoints {

	private ContactEndpoints() {
	}

	static void register(AppServer server) {
		registerCompanyAndGroups(server);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	// ---- groups: company directory, company custom groups, group call

	/** A person of an enterprise's directory (enterprise = the account's "isGroupUser" profile value). */
	public static final class Person {
		public int id;
		public String enterprise, company, department, name, job, mobile;
	}

	/** A custom group of an account: its name and the ids of its persons. */
	public static final class CustomGroup {
		public int id;
		public String name;
		public final List<Integer> members = new CopyOnWriteArrayList<Integer>();
	}

	private static final List<Person> persons = new CopyOnWriteArrayList<Person>();
	private static final Map<Integer, Map<Integer, CustomGroup>> customGroups = new ConcurrentHashMap<Integer, Map<Integer, CustomGroup>>();
	private static final AtomicInteger nextPersonId = new AtomicInteger(1);
	private static final AtomicInteger nextGroupId = new AtomicInteger(101);
	/** Group calls asked for by groupcall.php: MSDN and the extend list, in order. */
	public static final List<String[]> groupCalls = new CopyOnWriteArrayList<String[]>();

	/** Adds a person to the directory of an enterprise; returns it. */
	public static Person addPerson(String enterprise, String company, String department, String name, String job, String mobile) {
		Person person = new Person();
		person.id = nextPersonId.getAndIncrement();
		person.enterprise = enterprise;
		person.company = company;
		person.department = department;
		person.name = name;
		person.job = job;
		person.mobile = mobile;
		persons.add(person);
		return person;
	}

	/** The custom groups of an account, by id (a live view of the stand-in's state). */
	public static Map<Integer, CustomGroup> customGroups(int accountId) {
		return customGroups.computeIfAbsent(accountId, id -> new ConcurrentHashMap<Integer, CustomGroup>());
	}

	private static String personsXml(List<Person> list) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><persons>");
		for (Person p : list) {
			xml.append("<person mid=\"").append(p.id).append("\" mname=\"").append(escape(p.name)).append("\" job=\"")
					.append(escape(p.job)).append("\" mobile=\"").append(escape(p.mobile)).append("\" department=\"")
					.append(escape(p.department)).append("\" company=\"").append(escape(p.company)).append("\"/>");
		}
		return xml.append("</persons>").toString();
	}

	private static String relationsXml(List<String> names) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><user>");
		for (int i = 0; i < names.size(); i++) {
			xml.append("<relation rid=\"").append(i + 1).append("\" rname=\"").append(escape(names.get(i))).append("\"/>");
		}
		return xml.append("</user>").toString();
	}

	/** The persons of the signed account's enterprise, or null when the account is in none (or not the one asked). */
	private static List<Person> directory(Account account, String gid) {
		String enterprise = account.profile.get("isGroupUser");
		if (enterprise == null || "0".equals(enterprise) || (gid != null && !gid.equals(enterprise))) {
			return null;
		}
		List<Person> list = new ArrayList<Person>();
		for (Person p : persons) {
			if (p.enterprise.equals(enterprise)) {
				list.add(p);
			}
		}
		return list;
	}

	/** What a directory path answers from the persons of the signed account's enterprise. */
	private interface DirectoryAnswer {
		Response answer(Request request, List<Person> persons) throws Exception;
	}

	/** A directory path: "keyerr" for a bad key, "not group" outside the enterprise (the one of gid, where byGid). */
	private static void onDirectory(final AppServer server, String path, final boolean byGid, final DirectoryAnswer answer) {
		server.on(path, request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			List<Person> list = directory(account, byGid ? request.get("gid") : null);
			return list == null ? Response.text("not group") : answer.answer(request, list);
		});
	}

	private static void registerCompanyAndGroups(final AppServer server) {
		onDirectory(server, "/bqv2/branch.php", true, (request, list) -> {
			List<String> companies = new ArrayList<String>();
			for (Person p : list) {
				if (!companies.contains(p.company)) {
					companies.add(p.company);
				}
			}
			return Response.xml(relationsXml(companies));
		});
		onDirectory(server, "/bqv2/department.php", true, (request, list) -> {
			List<String> departments = new ArrayList<String>();
			for (Person p : list) {
				if (p.company.equals(request.get("bname")) && !departments.contains(p.department)) {
					departments.add(p.department);
				}
			}
			return Response.xml(relationsXml(departments));
		});
		onDirectory(server, "/bqv2/group_contacts.php", true, (request, list) -> {
			List<Person> found = new ArrayList<Person>();
			for (Person p : list) {
				if (p.company.equals(request.get("bname")) && p.department.equals(request.get("dname"))) {
					found.add(p);
				}
			}
			return Response.xml(personsXml(found));
		});
		onDirectory(server, "/bqv2/search_contacts.php", false, (request, list) -> {
			String search = request.get("search", "");
			List<Person> found = new ArrayList<Person>();
			for (Person p : list) {
				if (p.name.contains(search) || p.job.contains(search) || p.mobile.contains(search)) {
					found.add(p);
				}
			}
			return Response.xml(personsXml(found));
		});
		server.on("/bqv2/custom_group.php", request -> {
			Account account = request.signedAccount(server);
			if (account == null) {
				return Response.text("keyerr");
			}
			Map<Integer, CustomGroup> groups = customGroups(account.id);
			String action = request.get("action", "");
			if ("list".equals(action)) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><groups>");
				for (CustomGroup g : new TreeMap<Integer, CustomGroup>(groups).values()) {
					xml.append("<group gid=\"").append(g.id).append("\" rname=\"").append(escape(g.name)).append("\"/>");
				}
				return Response.xml(xml.append("</groups>").toString());
			}
			if ("add".equals(action)) {
				String name = request.get("gname", "").trim();
				for (CustomGroup g : groups.values()) {
					if (g.name.equals(name)) {
						return Response.text("editerror");
					}
				}
				if (name.isEmpty()) {
					return Response.text("editerror");
				}
				CustomGroup group = new CustomGroup();
				group.id = nextGroupId.getAndIncrement();
				group.name = name;
				groups.put(group.id, group);
				return Response.text(String.valueOf(group.id));
			}
			CustomGroup group;
			try {
				group = groups.get(Integer.valueOf(request.get("gid", "").trim()));
			} catch (NumberFormatException e) {
				group = null;
			}
			if ("contactslist".equals(action)) {
				List<Person> members = new ArrayList<Person>();
				for (Person p : persons) {
					if (group != null && group.members.contains(p.id)) {
						members.add(p);
					}
				}
				return Response.xml(personsXml(members));
			}
			if ("addcontacts".equals(action)) {
				if (group == null) {
					return Response.text("error");
				}
				for (String id : request.get("contacts", "").split(",")) {
					if (!id.trim().isEmpty() && !group.members.contains(Integer.valueOf(id.trim()))) {
						group.members.add(Integer.valueOf(id.trim()));
					}
				}
				return Response.text("ok");
			}
			if ("edit".equals(action)) {
				if (group == null || request.get("gname", "").trim().isEmpty()) {
					return Response.text("editerror");
				}
				group.name = request.get("gname").trim();
				return Response.text("ok");
			}
			if ("del".equals(action)) {
				return Response.text(group != null && groups.remove(group.id) != null ? "ok" : "delerror");
			}
			return Response.status(400);
		});
		// Group call of the signed-in mobile number (MSDN) with at most five numbers ("n1*n2*"):
		// "1" when it is placed; groupcallall.php then answers "1" for the MSDN that has one.
		server.on("/bqv2/groupcall.php", request -> {
			String msdn = request.get("MSDN", "");
			String[] numbers = request.get("extend", "").split("\\*");
			boolean ok = server.accountByName(msdn) != null && !numbers[0].isEmpty() && numbers.length <= 5;
			if (ok) {
				groupCalls.add(new String[] { msdn, request.get("extend") });
			}
			return Response.text(ok ? "1" : "0");
		});
		server.on("/bqv2/groupcallall.php", request -> {
			String msdn = request.get("MSDN", "");
			for (String[] call : groupCalls) {
				if (call[0].equals(msdn)) {
					return Response.text("1");
				}
			}
			return Response.text("0");
		});
	}
}
