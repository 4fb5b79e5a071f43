// Stands in for the app's server (the one behind AppConfig.REQUESTURL): its data, kept in
// memory and seeded from seed.json, and the answer to each request code the app sends.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

	/** Error codes this server answers: code, English text, Chinese text, ErrorCodeManager style. */
	static final String[][] ERRORS = {
			{ "10011", "Wrong mobile number or password", "手机号码或密码错误", "1" },
			{ "10012", "Mobile number not registered", "该手机号码尚未注册，是否立即注册？", "2" },
			{ "10013", "Mobile number already registered", "该手机号码已注册，请直接登录", "0" },
			{ "10014", "Wrong or used verification code", "验证码错误或已失效，请重新获取", "1" },
			{ "10015", "Mobile number not verified", "请先验证手机号码", "1" },
			{ "10016", "Login expired, please log in again", "登录信息已失效，请重新登录", "0" },
			{ "10017", "Wrong old password", "原密码错误", "1" },
			{ "10018", "Bad request parameters", "请求参数错误", "1" },
			{ "10019", "Invalid ID card number", "身份证号码格式不正确", "1" },
			{ "10020", "Relative not found", "该亲友不存在", "1" },
			{ "10021", "Record not found", "该档案不存在", "1" },
			{ "10022", "Report already booked", "该报告已预约，请勿重复提交", "1" },
			{ "10023", "No results", "没有搜索结果", "1" },
			{ "10024", "Article not found", "该文章不存在", "1" },
			{ "10025", "Already the latest version", "当前已是最新版本", "1" },
			{ "10026", "Unknown request", "未知的请求", "1" } };

	/** Last verification code sent to each phone, by any server in this JVM (for tests). */
	static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
	static final String PHONE = "^1[3-9]\\d{9}$";

	/** A failed request: the error code to answer with. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	/** An uploaded file part. */
	record Part(String filename, byte[] data) {
	}

	static final class User {
		String flag, mobile, name, pwd, cid, email;
		final List<JSONObject> relatives = new ArrayList<>(), records = new ArrayList<>(), bills = new ArrayList<>(),
				remains = new ArrayList<>(), pending = new ArrayList<>(), bookings = new ArrayList<>();
		final Set<String> newDocs = new HashSet<>();
		final Set<String> collections = new LinkedHashSet<>();
	}

	final String base;
	final File filesDir;
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/**
	 * Users and everything hanging off them live only in memory. Nothing a request changes is
	 * written back to the seed file, so each new Backend starts again from the seed.
	 */
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Set<String> verified = new HashSet<>();
	final List<JSONObject> feedback = new ArrayList<>(), crashLogs = new ArrayList<>();
	final JSONObject app;
	final List<JSONObject> hospitals, departments, reports, doctors, drugs, categories, articles;
	final SecureRandom random = new SecureRandom();
	int nextId = 10000;

	Backend(String base, File filesDir, File seedFile) throws IOException, JSONException {
		this.base = base;
		this.filesDir = filesDir;
		String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
		JSONObject seed = new JSONObject(text.replace("\"/files/", "\"" + base + "files/"));
		app = seed.getJSONObject("app");
		hospitals = list(seed, "hospitals");
		departments = list(seed, "departments");
		reports = list(seed, "reports");
		doctors = list(seed, "doctors");
		drugs = list(seed, "drugs");
		categories = list(seed, "categories");
		articles = list(seed, "articles");
		for (JSONObject r : reports)
			fillImageSizes(r);
		for (JSONObject s : list(seed, "users")) {
			User u = new User();
			u.flag = s.getString("UserFlag");
			u.mobile = s.getString("Mobile");
			u.name = s.getString("UserName");
			u.pwd = s.getString("UserPwd").toLowerCase(Locale.ROOT);
			u.cid = s.optString("CID");
			u.email = s.optString("EMail");
			u.relatives.addAll(list(s, "relatives"));
			u.records.addAll(list(s, "records"));
			for (JSONObject r : u.records)
				fillImageSizes(r);
			for (JSONObject b : list(s, "bills")) {
				b.put("PayDate", LocalDate.now().minusDays(b.optInt("DaysAgo")).atTime(10, 30).format(TIME));
				b.remove("DaysAgo");
				u.bills.add(b);
			}
			u.remains.addAll(list(s, "remains"));
			u.pending.addAll(list(s, "messages"));
			JSONArray c = s.optJSONArray("collections");
			for (int i = 0; c != null && i < c.length(); i++)
				u.collections.add(c.getString(i));
			users.put(u.flag, u);
		}
	}

	private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** Sets each image's DocumentImageSize ("<float>M") from the served file's length. */
	private void fillImageSizes(JSONObject record) throws JSONException {
		for (JSONObject img : list(record, "ListDocumentImage")) {
			String url = img.optString("DocumentImageURL");
			if (img.optString("DocumentImageSize").isEmpty() && url.startsWith(base + "files/"))
				img.put("DocumentImageSize", size(new File(filesDir, url.substring(base.length() + 6)).length()));
		}
	}

	static String size(long bytes) {
		return String.format(Locale.ROOT, "%.2fM", bytes / 1048576f);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A password as stored: MD5 hex. The app sends MD5 hex or the plain text it keeps. */
	static String norm(String pwd) {
		return pwd.matches("[0-9a-fA-F]{32}") ? pwd.toLowerCase(Locale.ROOT) : md5(pwd);
	}

	static boolean pwdMatches(User u, String pwd) {
		return !pwd.isEmpty() && norm(pwd).equals(u.pwd);
	}

	static JSONObject reply(String code, String msg) throws JSONException {
		return new JSONObject().put("ReqResult", code).put("ReqMsg", msg);
	}

	static JSONObject ok() throws JSONException {
		return reply("0", "成功");
	}

	static JSONObject error(String code) throws JSONException {
		for (String[] e : ERRORS)
			if (e[0].equals(code))
				return reply(code, e[2]);
		return reply(code, code);
	}

	static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		if (size <= 0)
			return all;
		int from = Math.max(page - 1, 0) * size;
		return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(from + size, all.size()));
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	User byMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	User auth(JSONObject req) {
		User u = users.get(req.optString("UserFlag"));
		if (u == null || !pwdMatches(u, req.optString("UserPwd")))
			throw new Fail("10016");
		return u;
	}

	static String need(JSONObject req, String key) {
		String v = req.optString(key).trim();
		if (v.isEmpty())
			throw new Fail("10018");
		return v;
	}

	void sendCode(String purpose, String phone) {
		if (!phone.matches(PHONE))
			throw new Fail("10018");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + phone, code);
		LAST_CODES.put(phone, code);
		// No SMS goes out: the code is only printed to standard output and kept in codes and
		// LAST_CODES, and StubServer.lastCode reads it from there.
		System.out.println("[SMS] to " + phone + " (" + purpose + "): " + code);
	}

	void checkCode(String purpose, String phone, String code) {
		String key = purpose + ":" + phone;
		if (code.isEmpty() || !code.equals(codes.get(key)))
			throw new Fail("10014");
		codes.remove(key);
	}

	JSONObject relative(User u, String id) {
		for (JSONObject r : u.relatives)
			if (r.optString("RelativesID").equals(id))
				return r;
		throw new Fail("10020");
	}

	/** The patient's name for a RelativesID: the user's own flag (or "") means the user. */
	String patient(User u, String relativesId) {
		return relativesId.isEmpty() || relativesId.equals(u.flag) ? u.name
				: relative(u, relativesId).optString("RelativesName");
	}

	synchronized JSONObject handle(String code, JSONObject req, Map<String, Part> files) throws JSONException {
		try {
			if (req == null)
				throw new Fail("10018");
			switch (code) {
			case "10001": return login(req);
			case "10002": auth(req); return ok();
			case "10003": return registerCode(req);
			case "10004": return checkRegisterCode(req);
			case "10005": return register(req);
			case "10006": return resetCode(req);
			case "10007": return checkResetCode(req);
			case "10008": return resetPassword(req);
			case "10009": return changePassword(req);
			case "10010": return updateProfile(req);
			case "11001": return relatives(auth(req));
			case "11002": return saveRelative(req);
			case "11003": return deleteRelative(req);
			case "11004": return doctors(req);
			case "11005": return messages(req);
			case "11010": return drugs(req);
			case "11021": return dictionary(req);
			case "12002": return book(req);
			case "12003": return records(req);
			case "12005": return upload(req, files.get("img"));
			case "12009": return deleteRecord(req);
			case "12010": return bills(req);
			case "12011": return remains(req);
			case "14001": return articles(req);
			case "14002": return collect(req);
			case "14003": return collections(req);
			case "15001": return feedback(req);
			case "16001": return crashLog(req, files.get("Log"));
			case "17001": return version(req);
			case "18001": sendCode("auth", req.optString("Mobile")); return ok();
			default: throw new Fail("10026");
			}
		} catch (Fail f) {
			return error(f.code);
		}
	}

	// ---- 100xx: account

	JSONObject login(JSONObject req) throws JSONException {
		User u = byMobile(req.optString("UserID"));
		if (u == null)
			throw new Fail("10012");
		if (!pwdMatches(u, req.optString("UserPwd")))
			throw new Fail("10011");
		return ok().put("UserFlag", u.flag).put("Mobile", u.mobile).put("UserName", u.name).put("CID", u.cid);
	}

	JSONObject registerCode(JSONObject req) throws JSONException {
		String phone = req.optString("Mobile");
		if (byMobile(phone) != null)
			throw new Fail("10013");
		sendCode("register", phone);
		return ok();
	}

	JSONObject checkRegisterCode(JSONObject req) throws JSONException {
		String phone = req.optString("Mobile");
		checkCode("register", phone, req.optString("RegCode"));
		verified.add("register:" + phone);
		return ok();
	}

	JSONObject register(JSONObject req) throws JSONException {
		String phone = need(req, "Mobile"), pwd = need(req, "UserPwd"), name = need(req, "UserName");
		if (byMobile(phone) != null)
			throw new Fail("10013");
		if (!verified.remove("register:" + phone))
			throw new Fail("10015");
		User u = new User();
		u.flag = newId();
		u.mobile = phone;
		u.name = name;
		u.pwd = norm(pwd);
		u.cid = "";
		u.email = "";
		users.put(u.flag, u);
		return ok();
	}

	JSONObject resetCode(JSONObject req) throws JSONException {
		String phone = req.optString("Mobile");
		if (byMobile(phone) == null)
			throw new Fail("10012");
		sendCode("reset", phone);
		return ok();
	}

	JSONObject checkResetCode(JSONObject req) throws JSONException {
		String phone = req.optString("Mobile");
		checkCode("reset", phone, req.optString("RegCode"));
		verified.add("reset:" + phone);
		return ok();
	}

	JSONObject resetPassword(JSONObject req) throws JSONException {
		String phone = req.optString("Mobile"), pwd = need(req, "NewPwd");
		User u = byMobile(phone);
		if (u == null)
			throw new Fail("10012");
		if (!verified.remove("reset:" + phone))
			throw new Fail("10015");
		u.pwd = norm(pwd);
		return ok();
	}

	JSONObject changePassword(JSONObject req) throws JSONException {
		User u = users.get(req.optString("UserFlag"));
		if (u == null)
			throw new Fail("10016");
		if (!pwdMatches(u, req.optString("OldPwd")))
			throw new Fail("10017");
		u.pwd = norm(need(req, "NewPwd"));
		return ok();
	}

	JSONObject updateProfile(JSONObject req) throws JSONException {
		User u = auth(req);
		String cid = req.optString("CID").trim();
		if (!cid.isEmpty() && !cid.matches("\\d{15}|\\d{17}[\\dXx]"))
			throw new Fail("10019");
		u.cid = cid;
		if (!req.optString("Name").isEmpty())
			u.name = req.optString("Name");
		u.email = req.optString("EMail", u.email);
		return ok();
	}

	// ---- 110xx: relatives, messages, doctors, drugs, dictionaries

	JSONObject saveRelative(JSONObject req) throws JSONException {
		User u = auth(req);
		String id = req.optString("RelativesID"), mobile = req.optString("Mobile").trim();
		String code = req.optString("Code").trim();
		JSONObject r;
		if (id.isEmpty()) {
			String name = need(req, "RelativesName");
			checkCode("auth", mobile, code);
			for (JSONObject o : u.relatives)
				if (o.optString("RelativesName").equals(name))
					return ok().put("RelativesID", "");
			r = new JSONObject().put("RelativesID", newId()).put("RelativesName", name);
			u.relatives.add(r);
		} else {
			r = relative(u, id);
			if (!mobile.equals(r.optString("Mobile")))
				checkCode("auth", mobile, code);
			if (!req.optString("RelativesName").isEmpty())
				r.put("RelativesName", req.optString("RelativesName"));
		}
		r.put("Nickname", req.optString("Nickname")).put("Mobile", mobile).put("CID", req.optString("CID"));
		return ok().put("RelativesID", r.getString("RelativesID"));
	}

	/** The user's relatives, the user first (RelativesID = the user's flag, as patient() reads it). */
	JSONObject relatives(User u) throws JSONException {
		JSONArray list = new JSONArray().put(new JSONObject().put("RelativesID", u.flag).put("RelativesName", u.name)
				.put("Nickname", "本人").put("Mobile", u.mobile).put("CID", u.cid));
		for (JSONObject r : u.relatives)
			list.put(r);
		return ok().put("ListRelatives", list);
	}

	JSONObject deleteRelative(JSONObject req) throws JSONException {
		User u = auth(req);
		u.relatives.remove(relative(u, req.optString("RelativesID")));
		return ok();
	}

	JSONObject messages(JSONObject req) throws JSONException {
		User u = auth(req);
		JSONArray list = new JSONArray(u.pending);
		u.pending.clear();
		return ok().put("ListMessage", list);
	}

	/** Items whose given fields contain the keyword, paged; 10023 when nothing matches. */
	static JSONArray search(List<JSONObject> all, String keyword, int page, int size, String... fields) {
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject o : all)
			for (String f : fields)
				if (o.optString(f).contains(keyword)) {
					hits.add(o);
					break;
				}
		if (hits.isEmpty())
			throw new Fail("10023");
		return new JSONArray(page(hits, page, size));
	}

	JSONObject doctors(JSONObject req) throws JSONException {
		int page = req.optInt("currentPage", req.optInt("CurrentPage", 1));
		int size = req.optInt("numPerPage", req.optInt("NumPerPage", 0));
		return ok().put("ListDoctor", search(doctors, req.optString("Condition").trim(), page, size,
				"DoctorName", "HospitalName", "Department", "PositionalTitle", "Area"));
	}

	JSONObject drugs(JSONObject req) throws JSONException {
		return ok().put("ListDrug", search(drugs, req.optString("Condition").trim(), req.optInt("CurrentPage", 1),
				req.optInt("NumPerPage", 0), "Name", "Code", "Indication"));
	}

	JSONObject dictionary(JSONObject req) throws JSONException {
		int type = req.optInt("Type");
		if (type != 1 && type != 2)
			throw new Fail("10018");
		JSONArray list = new JSONArray();
		for (JSONObject o : type == 1 ? hospitals : departments)
			list.put(new JSONObject().put("Key", o.getInt("Key")).put("Value", o.getString("Value")));
		return ok().put("ListData", list);
	}

	// ---- 120xx: records, bookings, uploads, bills, balances

	JSONObject book(JSONObject req) throws JSONException {
		User u = auth(req);
		String hospital = req.optString("HospitalName"), hospitalCode = req.optString("HospitalCode");
		String imageNum = need(req, "ImageNum"), name = patient(u, req.optString("RelativesID"));
		for (JSONObject b : u.bookings)
			if (b.optString("ImageNum").equals(imageNum) && b.optString("Name").equals(name)
					&& (b.optString("HospitalName").equals(hospital) || !hospitalCode.isEmpty()
							&& b.optString("HospitalCode").equals(hospitalCode)))
				throw new Fail("10022");
		u.bookings.add(new JSONObject().put("HospitalName", hospital).put("HospitalCode", hospitalCode)
				.put("ImageNum", imageNum).put("Name", name).put("Time", now()));
		for (JSONObject report : reports)
			if (report.optString("ImageNum").equals(imageNum) && (report.optString("HospitalName").equals(hospital)
					|| !hospitalCode.isEmpty() && report.optString("HospitalCode").equals(hospitalCode))) {
				JSONObject r = copy(report).put("DocumentID", newId()).put("Name", name);
				for (JSONObject img : list(r, "ListDocumentImage"))
					img.put("DocumentImageID", newId());
				u.records.add(0, r);
				u.newDocs.add(r.getString("DocumentID"));
				u.pending.add(new JSONObject().put("MID", newId()).put("MSGTYPE", "0").put("ISCLICK", "0")
						.put("CONTENT", "您预约的" + r.optString("HospitalName") + "报告（影像号" + imageNum + "）已生成，请在健康档案中查看")
						.put("PUSHTIME", now()));
			}
		return ok();
	}

	JSONObject records(JSONObject req) throws JSONException {
		User u = auth(req);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : u.records)
			if (!"1".equals(req.optString("GetType")) || u.newDocs.contains(r.optString("DocumentID")))
				list.add(r);
		list = page(list, req.optInt("CurrentPage", 1), req.optInt("NumPerPage", 0));
		for (JSONObject r : list)
			u.newDocs.remove(r.optString("DocumentID"));
		return ok().put("ListDocument", new JSONArray(list));
	}

	JSONObject upload(JSONObject req, Part img) throws JSONException {
		User u = auth(req);
		if (img == null || img.data().length == 0)
			throw new Fail("10018");
		String hospital = req.optString("HospitalName"), department = req.optString("Department");
		String name = req.optString("Name"), date;
		try {
			date = LocalDate.parse(req.optString("DocumentDate"), DateTimeFormatter.ofPattern("yyyy-M-d"))
					.atStartOfDay().format(TIME);
		} catch (RuntimeException e) {
			date = now();
		}
		String id = newId(), fn = img.filename(), ext = fn.lastIndexOf('.') > 0 ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
		String path = "upload/" + id + ext;
		uploads.put(path, img.data());
		String url = base + "files/" + path;
		for (JSONObject r : u.records)
			if (r.optString("DocType").equals("1") && r.optString("HospitalName").equals(hospital)
					&& r.optString("Department").equals(department) && r.optString("Name").equals(name)
					&& r.optString("DocumentDate").equals(date)) {
				r.put("DocumentURL", r.optString("DocumentURL") + "," + url);
				return ok().put("DocumentID", r.getString("DocumentID"));
			}
		JSONObject r = new JSONObject().put("DocumentID", newId()).put("HospitalName", hospital)
				.put("HospitalCode", "").put("ImageNum", "").put("PrintStatus", "0").put("Name", name)
				.put("Sex", "").put("Department", department).put("DocumentDate", date).put("DocumentURL", url)
				.put("DocType", "1").put("ThumbnailURL", "").put("ListDocumentImage", new JSONArray());
		u.records.add(0, r);
		return ok().put("DocumentID", r.getString("DocumentID"));
	}

	JSONObject deleteRecord(JSONObject req) throws JSONException {
		User u = auth(req);
		String id = req.optString("DocumentID");
		for (JSONObject r : u.records)
			if (r.optString("DocumentID").equals(id)) {
				u.records.remove(r);
				u.newDocs.remove(id);
				return ok();
			}
		throw new Fail("10021");
	}

	JSONObject bills(JSONObject req) throws JSONException {
		User u = auth(req);
		String from = req.optString("BeginDate"), to = req.optString("EndDate");
		String hospitalCode = req.optString("HospitalCode"), relativesId = req.optString("RelativesID");
		String name = relativesId.isEmpty() ? null : patient(u, relativesId);
		JSONArray list = new JSONArray();
		for (JSONObject b : u.bills) {
			String day = b.optString("PayDate").substring(0, 10).replace('/', '-');
			if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
					&& (hospitalCode.isEmpty() || hospitalCode.equals(b.optString("HospitalCode")))
					&& (name == null || name.equals(b.optString("Name"))))
				list.put(b);
		}
		if (list.length() == 0)
			throw new Fail("10023");
		return ok().put("ListPaymentDetail", list);
	}

	JSONObject remains(JSONObject req) throws JSONException {
		User u = auth(req);
		if (u.remains.isEmpty())
			throw new Fail("10023");
		JSONArray list = new JSONArray();
		for (JSONObject r : u.remains)
			list.put(copy(r).put("QueryDate", now()));
		return ok().put("ListRemain", list);
	}

	// ---- 14xxx: articles and collections

	JSONObject article(String id) {
		for (JSONObject a : articles)
			if (a.optString("ID").equals(id))
				return a;
		throw new Fail("10024");
	}

	JSONObject articles(JSONObject req) throws JSONException {
		User u = null;
		try {
			u = auth(req);
		} catch (Fail anonymous) {
		}
		String type = req.optString("TypeID");
		int page = req.optInt("CurrentPage", 1), size = req.optInt("NumPerPage", 20);
		JSONArray result = new JSONArray();
		for (JSONObject c : categories) {
			if (!type.equals("0") && !type.equals(c.optString("TypeID")))
				continue;
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject a : articles)
				if (a.optString("TypeID").equals(c.optString("TypeID")))
					all.add(a);
			JSONArray items = new JSONArray();
			for (JSONObject a : page(all, page, size))
				items.put(new JSONObject().put("ID", a.optString("ID")).put("TITLE", a.optString("TITLE"))
						.put("IMAGEURL", a.optString("IMAGEURL")).put("URL", a.optString("URL"))
						.put("ISCOLLECTION", u != null && u.collections.contains(a.optString("ID")) ? "1" : "0")
						.put("ABSTRACT", a.optString("ABSTRACT")).put("CREATETIME", a.optString("CREATETIME")));
			int pages = size <= 0 ? 1 : Math.max(1, (all.size() + size - 1) / size);
			result.put(new JSONObject().put("TypeName", c.optString("TypeName")).put("TypeID", c.optString("TypeID"))
					.put("PageCount", String.valueOf(pages)).put("ListInformationContent", items));
		}
		if (result.length() == 0)
			throw new Fail("10023");
		return ok().put("ListInformation", result);
	}

	JSONObject collect(JSONObject req) throws JSONException {
		User u = auth(req);
		String id = article(req.optString("ID")).optString("ID");
		switch (req.optString("Type")) {
		case "0": u.collections.add(id); break;
		case "3": u.collections.remove(id); break;
		default: throw new Fail("10018");
		}
		return ok();
	}

	JSONObject collections(JSONObject req) throws JSONException {
		User u = auth(req);
		List<String> ids = new ArrayList<>(u.collections);
		Collections.reverse(ids);
		JSONArray list = new JSONArray();
		for (String id : page(ids, req.optInt("CurrentPage", 1), req.optInt("NumPerPage", 10))) {
			JSONObject a = article(id);
			int count = 0;
			for (User o : users.values())
				if (o.collections.contains(id))
					count++;
			list.put(new JSONObject().put("ID", id).put("TITLE", a.optString("TITLE"))
					.put("ABSTRACT", a.optString("ABSTRACT")).put("IMAGEURL", a.optString("IMAGEURL"))
					.put("CLICK", a.optString("CLICK")).put("SHARENUM", a.optString("SHARENUM"))
					.put("COLLECTION", String.valueOf(count)).put("URL", a.optString("URL"))
					.put("CREATETIME", a.optString("CREATETIME")));
		}
		return ok().put("ListInformationContent", list);
	}

	// ---- 15001, 16001, 17001

	JSONObject feedback(JSONObject req) throws JSONException {
		String content = need(req, "Content"), flag = req.optString("UserFlag");
		feedback.add(new JSONObject().put("UserFlag", users.containsKey(flag) ? flag : "").put("Content", content)
				.put("Time", now()));
		return ok();
	}

	JSONObject crashLog(JSONObject req, Part log) throws JSONException {
		if (log == null)
			throw new Fail("10018");
		crashLogs.add(new JSONObject().put("UserFlag", req.optString("UserFlag")).put("LogType", req.optInt("LogType"))
				.put("FileName", log.filename()).put("Text", new String(log.data(), StandardCharsets.UTF_8))
				.put("Time", now()));
		System.out.println("[CRASH] log " + log.filename() + " (" + log.data().length + " bytes) from user "
				+ req.optString("UserFlag"));
		return ok();
	}

	/** Compares dotted versions number by number ("2.10" is newer than "2.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return Integer.compare(p, q);
		}
		return 0;
	}

	JSONObject version(JSONObject req) throws JSONException {
		if (compareVersions(need(req, "Version"), app.getString("Version")) >= 0)
			throw new Fail("10025");
		return ok().put("Version", app.getString("Version")).put("Explanation", app.optString("Explanation"))
				.put("IsForced", app.optString("IsForced", "0")).put("SoftURL", app.getString("SoftURL"));
	}
}
