// Stand-in for the unavailable REST backend and web host of the client: a small in-memory server
// (JDK HttpServer and Gson) that does the work of the endpoints the client calls. Test code only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the backend (shared/ref/api.md). Hosts, all on 127.0.0.1:
 * API "/rest/app/2.0/" (routes in UserApi and BusinessApi), web "/penguin/" (version, welcome
 * image, pages: WebHost) and "/ic.asp" (public-IP lookup). Every answer is HTTP 200 JSON with
 * string scalars; an error is {"error":..,"code":..}: "400" bad input, "401" bad or foreign
 * token, "404" no such record. Rules:
 * - Accounts are keyed by mobile phone and keep the client's MD5 hash verbatim. One token per
 *   account (a new login replaces it); it is valid for every merchant of the account.
 * - SMS codes: 6 digits, valid 10 minutes, consumed when used. Image captcha: once a phone holds
 *   2 or more issued codes that were never used, the next code request answers {imgUrl} and the
 *   SMS goes out only when imageVerifyCode matches (a wrong one gets a new imgUrl).
 * - An invite code is the inviter's mobile phone.
 * - A credit answers creditStatus "P" until moveCredit moves it ("N" grants data/credit.json's terms).
 * Add an endpoint: one api(..)/web(..) line in UserApi, BusinessApi or WebHost.
 */
public class StubServer {

	static final String API = "/rest/app/2.0/", WEB = "/penguin/";
	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final int CAPTCHA_AFTER = 2;

	private static StubServer shared;
	private final HttpServer server;
	private final List<Object[]> routes = new ArrayList<Object[]>();
	final Map<String, Object> data = new HashMap<String, Object>();
	final Random random = new Random();
	private int seq;

	// State (api.md §9).
	final Map<String, Map<String, Object>> accounts = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, Map<String, Object>> merchants = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> applications = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> credits = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, List<Map<String, Object>>> messages = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Map<String, List<Map<String, Object>>> coupons = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Map<String, List<Map<String, Object>>> invitations = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Map<String, List<Map<String, Object>>> mids = new LinkedHashMap<String, List<Map<String, Object>>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> authorizations = new ArrayList<Map<String, Object>>();
	final Set<String> agreed = new HashSet<String>();
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	final Map<String, String> lastSms = new HashMap<String, String>(), imageCodes = new HashMap<String, String>(),
			lastImage = new HashMap<String, String>();
	final Map<String, Integer> unusedSms = new HashMap<String, Integer>();
	/** Uploaded files by merchant id ({objectId, checklistId, fileName, url, ...}); their bytes by file id. */
	final Map<String, List<Map<String, Object>>> files = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Map<String, byte[]> fileData = new HashMap<String, byte[]>();
	/** POS settlements (the statement's rows) by application id. */
	final Map<String, List<Map<String, Object>>> settlements = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** The old push socket (NetworkService). */
	public final PushSocket socket = new PushSocket();

	interface Handler {
		Object on(Req r) throws Fail;
	}

	/** An error answer: {"error":message,"code":code}. */
	static class Fail extends Exception {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A non-JSON answer (pages, images, the IP text). */
	static class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: method, decoded query, JSON body (or raw text), path groups. */
	static class Req {
		final HttpExchange ex;
		final Map<String, String> query = new HashMap<String, String>();
		final String raw;
		Map<String, Object> body = new HashMap<String, Object>();
		String[] g;

		Req(HttpExchange ex) throws IOException, Fail {
			this.ex = ex;
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String p : q.split("&")) {
					int i = p.indexOf('=');
					if (i > 0)
						query.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
				}
			}
			raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (raw.trim().startsWith("{")) {
				try {
					body = gson.fromJson(raw, Map.class);
				} catch (RuntimeException e) {
					throw new Fail("400", "请求格式不正确");
				}
			}
		}

		String q(String k) {
			String v = query.get(k);
			return v == null ? "" : v;
		}

		String s(String k) {
			Object v = body.get(k);
			return v == null ? "" : v.toString();
		}

		String header(String k) {
			String v = ex.getRequestHeaders().getFirst(k);
			return v == null ? "" : v;
		}

		/** The Parse-style ?where= filter; {} when absent or malformed. */
		Map<String, Object> where() {
			try {
				Map<String, Object> w = gson.fromJson(q("where"), Map.class);
				return w == null ? new HashMap<String, Object>() : w;
			} catch (RuntimeException e) {
				return new HashMap<String, Object>();
			}
		}
	}

	StubServer(int port) {
		try {
			File dir = new File(System.getProperty("stubserver.data", "stubs/data"));
			for (File f : dir.listFiles()) {
				if (f.getName().endsWith(".json"))
					data.put(f.getName().replace(".json", ""), gson.fromJson(Files.readString(f.toPath()), Object.class));
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		UserApi.register(this);
		BusinessApi.register(this);
		StepApi.register(this);
		StepOneApi.register(this);
		StepTwoApi.register(this);
		OldApi.register(this);
		OldUploadApi.register(this);
		WebHost.register(this);
		server.createContext("/", this::handle);
		server.start();
		String base = url("");
		System.setProperty("calnefen.server", base + API);
		System.setProperty("calnefen.web", base + WEB);
		System.setProperty("calnefen.ip", base + "/ic.asp");
		System.setProperty("calnefen.old.user", base);
		System.setProperty("calnefen.old.business", base);
		System.setProperty("calnefen.clause", base + "/penguin");
	}

	/** The server of this classloader, started on a free port on first use. */
	public static synchronized StubServer shared() {
		if (shared == null)
			shared = new StubServer(0);
		return shared;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address of a path on this server. */
	String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	// ---- routing ----

	void on(String method, String regex, Handler h) {
		routes.add(new Object[] { method, Pattern.compile(regex), h });
	}

	void api(String method, String regex, Handler h) {
		on(method, Pattern.quote(API) + regex, h);
	}

	void web(String method, String regex, Handler h) {
		on(method, Pattern.quote(WEB) + regex, h);
	}

	private void handle(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = new Req(ex);
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			out = new Fail("404", "接口不存在");
			synchronized (this) {
				for (Object[] route : routes) {
					Matcher m = ((Pattern) route[1]).matcher(path);
					if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
						r.g = new String[m.groupCount()];
						for (int i = 0; i < r.g.length; i++)
							r.g[i] = decode(m.group(i + 1));
						out = ((Handler) route[2]).on(r);
						break;
					}
				}
			}
		} catch (Fail f) {
			out = f;
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = new Fail("500", "服务器内部错误");
		}
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		if (out instanceof Raw) {
			status = ((Raw) out).status;
			type = ((Raw) out).type;
			body = ((Raw) out).body;
		} else if (out instanceof Fail) {
			body = gson.toJson(map("error", ((Fail) out).getMessage(), "code", ((Fail) out).code)).getBytes(StandardCharsets.UTF_8);
		} else {
			body = gson.toJson(out == null ? map() : out).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// ---- helpers ----

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String later(int days) {
		return LocalDateTime.now().plusDays(days).format(TIME);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T copy(Object o) {
		return (T) gson.fromJson(gson.toJson(o), Object.class);
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	Map<String, Object> template(String name) {
		return copy(data.get(name));
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) data.get(name);
	}

	/** The first row whose key holds the value, or null. */
	static Map<String, Object> lookup(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> row : rows)
			if (row.get(key).equals(value))
				return row;
		return null;
	}

	/** A solid one-colour PNG, written by hand (no AWT). */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream pix = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(pix);
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			new DataOutputStream(ihdr).writeInt(w);
			new DataOutputStream(ihdr).writeInt(h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", pix.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(b);
		d.writeInt(b.length);
		d.writeBytes(type);
		d.write(b);
		d.writeInt((int) crc.getValue());
	}

	// ---- records ----

	/** The account that owns the request's token, or 401. */
	Map<String, Object> account(Req r) throws Fail {
		String phone = tokens.get(r.header("X-CRM-Access-Token"));
		if (phone == null)
			throw new Fail("401", "登录已失效，请重新登录");
		return accounts.get(phone);
	}

	/** Merchant id (or, when null, the X-CRM-Merchant-Id header) checked against the token. */
	@SuppressWarnings("unchecked")
	Map<String, Object> merchant(Req r, String id) throws Fail {
		Map<String, Object> acc = account(r);
		if (id == null)
			id = r.header("X-CRM-Merchant-Id").isEmpty() ? (String) acc.get("current") : r.header("X-CRM-Merchant-Id");
		if (!((List<String>) acc.get("merchants")).contains(id))
			throw new Fail("401", "登录已失效，请重新登录");
		acc.put("current", id);
		return merchants.get(id);
	}

	Map<String, Object> application(Req r, String aid) throws Fail {
		Map<String, Object> a = applications.get(aid);
		if (a == null)
			throw new Fail("404", "申请不存在");
		merchant(r, (String) a.get("merchantId"));
		return a;
	}

	Map<String, Object> credit(Req r, String cid) throws Fail {
		Map<String, Object> c = credits.get(cid);
		if (c == null)
			throw new Fail("404", "额度不存在");
		application(r, (String) c.get("applicationId"));
		return c;
	}

	Map<String, Object> newAccount(String phone, String hash, String pushId) {
		Map<String, Object> acc = map("mobilePhone", phone, "password", hash, "pushId", pushId, "merchants",
				new ArrayList<String>(), "current", "", "accessToken", "", "createdAt", now());
		accounts.put(phone, acc);
		newMerchant(acc);
		return acc;
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> newMerchant(Map<String, Object> acc) {
		Map<String, Object> m = template("merchant");
		String id = id("m");
		m.put("objectId", id);
		m.put("mobilePhone", acc.get("mobilePhone"));
		m.put("createdAt", now());
		merchants.put(id, m);
		((List<String>) acc.get("merchants")).add(id);
		acc.put("current", id);
		coupons.put(id, new ArrayList<Map<String, Object>>());
		messages.put(id, new ArrayList<Map<String, Object>>());
		for (Map<String, Object> msg : list("messages"))
			addMessage(id, (String) msg.get("type"), (String) msg.get("title"), (String) msg.get("content"));
		newApplication(id);
		return m;
	}

	Map<String, Object> newApplication(String merchantId) {
		Map<String, Object> a = template("application");
		String id = id("a");
		a.put("objectId", id);
		a.put("merchantId", merchantId);
		a.put("createdAt", now());
		applications.put(id, a);
		merchants.get(merchantId).put("applicationId", id);
		return a;
	}

	/** The application's credit, from data/credit.json's template. */
	Map<String, Object> newCredit(Map<String, Object> a) {
		Map<String, Object> c = copy(((Map<?, ?>) data.get("credit")).get("template"));
		c.put("objectId", id("c"));
		c.put("applicationId", a.get("objectId"));
		c.put("createdAt", now());
		credits.put((String) c.get("objectId"), c);
		a.put("creditId", c.get("objectId"));
		return c;
	}

	/** Logs an authorization as received, with its objectId and createdAt. */
	Map<String, Object> authorize(Map<String, Object> a) {
		a.put("objectId", id("au"));
		a.put("createdAt", now());
		authorizations.add(a);
		return a;
	}

	/** Issues a token for the account, dropping its previous one. */
	String login(Map<String, Object> acc) {
		logout(acc);
		String token = md5(acc.get("mobilePhone") + ":" + System.nanoTime() + ":" + random.nextLong());
		tokens.put(token, (String) acc.get("mobilePhone"));
		acc.put("accessToken", token);
		return token;
	}

	void logout(Map<String, Object> acc) {
		tokens.remove(acc.get("accessToken"));
		acc.put("accessToken", "");
	}

	/** Sends a 6-digit code, valid 10 minutes, to the phone (or mail address). */
	void sendSms(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(to, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000) });
		lastSms.put(to, code);
	}

	/** Checks and consumes the code last sent to the phone (or mail address). */
	void checkSms(String phone, String code) throws Fail {
		String[] c = smsCodes.get(phone);
		if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
			throw new Fail("400", "短信验证码错误或已失效");
		smsCodes.remove(phone);
		unusedSms.remove(phone);
	}

	/** A new 4-digit image code, kept for the test hook lastImageCode(phone). */
	String captcha(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		lastImage.put(phone, code);
		return code;
	}

	/** The merchant's files of a checklist. */
	List<Map<String, Object>> filesOf(Object merchantId, Object checklistId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : files.getOrDefault(merchantId, new ArrayList<Map<String, Object>>()))
			if (f.get("checklistId").equals(checklistId))
				out.add(f);
		return out;
	}

	/** Keeps the body's file (Base64 text) of a checklist among kinds for the merchant, served at path + its id. */
	Map<String, Object> upload(Req r, List<Map<String, Object>> kinds, String merchantId, String checklistId, String fileName,
			String path) throws Fail {
		if (lookup(kinds, "id", checklistId) == null)
			throw new Fail("404", "资料类型不存在");
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(r.raw.trim());
		} catch (IllegalArgumentException e) {
			throw new Fail("400", "文件格式不正确");
		}
		if (bytes.length == 0)
			throw new Fail("400", "文件格式不正确");
		String id = id("f");
		String url = url(path + id);
		Map<String, Object> f = map("objectId", id, "checklistId", checklistId, "fileName", fileName, "url", url, "thumbnail",
				url, "size", String.valueOf(bytes.length), "createdAt", now());
		files.computeIfAbsent(merchantId, k -> new ArrayList<Map<String, Object>>()).add(f);
		fileData.put(id, bytes);
		return f;
	}

	/** Sets the merchant's couponCount (unused coupons) and inviteCount. */
	void counts(Map<String, Object> m) {
		int n = 0;
		for (Map<String, Object> c : coupons.get(m.get("objectId")))
			if ("0".equals(c.get("status")))
				n++;
		List<Map<String, Object>> inv = invitations.get(m.get("mobilePhone"));
		m.put("couponCount", String.valueOf(n));
		m.put("inviteCount", String.valueOf(inv == null ? 0 : inv.size()));
	}

	/** Credit granted: "N" with the terms of data/credit.json; fills amountRequested if empty. */
	@SuppressWarnings("unchecked")
	void grant(Map<String, Object> c) {
		Map<String, Object> g = (Map<String, Object>) ((Map<String, Object>) data.get("credit")).get("granted");
		c.put("creditStatus", "N");
		c.put("paymentMethod", g.get("paymentMethod"));
		c.put("paymentMethodId", g.get("paymentMethodId"));
		c.put("loanPeriod", g.get("loanPeriod"));
		c.put("lastUpdateTime", now());
		c.put("invalidDate", later(Integer.parseInt((String) g.get("validDays"))));
		Map<String, Object> a = applications.get(c.get("applicationId"));
		if ("".equals(a.get("amountRequested"))) {
			String loan = (String) merchants.get(a.get("merchantId")).get("loanAmount");
			a.put("amountRequested", loan.isEmpty() ? g.get("amount") : loan);
		}
	}

	// ---- test hooks ----

	public synchronized void setVersion(String versionCode, String isForceUpdate, String url) {
		Map<String, Object> v = version();
		v.put("versionCode", versionCode);
		v.put("isForceUpdate", isForceUpdate);
		v.put("url", url);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> version() {
		return (Map<String, Object>) data.get("version");
	}

	/** Adds an account with its first merchant; returns the merchant id. */
	public synchronized String addAccount(String phone, String md5Password) {
		return (String) newAccount(phone, md5Password, "null").get("current");
	}

	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	public synchronized String lastImageCode(String phone) {
		return lastImage.get(phone);
	}

	public synchronized Map<String, Map<String, Object>> accounts() {
		return copy(accounts);
	}

	public synchronized Map<String, Map<String, Object>> merchants() {
		return copy(merchants);
	}

	public synchronized Map<String, Map<String, Object>> applications() {
		return copy(applications);
	}

	public synchronized Map<String, Map<String, Object>> credits() {
		return copy(credits);
	}

	/** POS merchant numbers by credit id, with their right answer and tries left. */
	public synchronized Map<String, List<Map<String, Object>>> mids() {
		return copy(mids);
	}

	/** Messages, coupons by merchant id. */
	public synchronized Map<String, List<Map<String, Object>>> messages() {
		return copy(messages);
	}

	public synchronized Map<String, List<Map<String, Object>>> coupons() {
		return copy(coupons);
	}

	public synchronized List<Map<String, Object>> feedback() {
		return copy(feedback);
	}

	public synchronized List<Map<String, Object>> authorizations() {
		return copy(authorizations);
	}

	/** Uploaded files by merchant id. */
	public synchronized Map<String, List<Map<String, Object>>> files() {
		return copy(files);
	}

	/**
	 * Moves an application to a status of api.md §10, with the flags that status implies:
	 * 未提交 unlocks; review and later states lock the documents; 融资确认 resets
	 * isWithdrawConfirm; 已完成 closes it and makes the merchant renewable; 审核未通过 and
	 * 申请未通过 close it and set the merchant's renewTime 30 days on.
	 */
	public synchronized void moveApplication(String aid, String status) {
		Map<String, Object> a = applications.get(aid);
		Map<String, Object> m = merchants.get(a.get("merchantId"));
		String flag = "未提交".equals(status) ? "0" : "1";
		a.put("status", status);
		a.put("isSubmitApplication", flag);
		a.put("isDocumentLocked", flag);
		if ("融资确认".equals(status))
			a.put("isWithdrawConfirm", "0");
		if ("已完成".equals(status) || "审核未通过".equals(status) || "申请未通过".equals(status))
			a.put("isEnabled", "0");
		if ("已完成".equals(status))
			m.put("isRenewable", "1");
		if ("审核未通过".equals(status) || "申请未通过".equals(status)) {
			m.put("isRenewable", "0");
			m.put("renewTime", later(30));
		}
	}

	/** Sets any fields of an application (e.g. secondaryBankAccountType, statusDetail). */
	public synchronized void updateApplication(String aid, Map<String, String> fields) {
		applications.get(aid).putAll(fields);
	}

	/** Sets any fields of a merchant (e.g. isJxlValid, loanAmount). */
	public synchronized void updateMerchant(String merchantId, Map<String, String> fields) {
		merchants.get(merchantId).putAll(fields);
	}

	/** Gives the application a credit, granted ("N"), as step 0's submit and the review do; returns its id. */
	public synchronized String addCredit(String aid) {
		Map<String, Object> c = newCredit(applications.get(aid));
		grant(c);
		return (String) c.get("objectId");
	}

	/** Sets a credit's creditStatus; "N" also fills the granted terms. */
	public synchronized void moveCredit(String cid, String creditStatus) {
		Map<String, Object> c = credits.get(cid);
		if ("N".equals(creditStatus))
			grant(c);
		else
			c.put("creditStatus", creditStatus);
	}

	/** Adds a message (type "0" user, "1" system) to a merchant; returns its numeric id. */
	public synchronized String addMessage(String merchantId, String type, String title, String content) {
		String id = id("");
		messages.get(merchantId).add(map("id", id, "type", type, "title", title, "content", content, "isRead", "0",
				"createdAt", now()));
		return id;
	}

	/** A POS settlement of the application on the date ("yyyy-MM-dd"), net of fee and repayment (data/settlement.json). */
	public synchronized void addSettlement(String aid, String date, String amount) {
		StepTwoApi.settle(this, aid, date, amount);
	}

	/** Adds an unused coupon (type "0" discount, "1" cash) to a merchant; returns its id. */
	public synchronized String addCoupon(String merchantId, String type, String amount, String title) {
		String id = id("cp");
		coupons.get(merchantId).add(map("id", id, "type", type, "status", "0", "amount", amount, "title", title,
				"createdAt", now(), "validDate", later(90)));
		return id;
	}
}
