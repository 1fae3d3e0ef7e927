// Stand-in for the unavailable backend: application step 1 (api.md §6.10-6.12): the document
// checklists (data/checklists.json, and data/checklists_special.json for the lease "39" and credit
// report "42" pictures) with the files kept per merchant and served back at their url; the phone
// check's sessions with the carrier's SMS round; the credit centre's image codes and reports; the
// submission.
package stubserver;

import static stubserver.StubServer.API;
import static stubserver.StubServer.WEB;
import static stubserver.StubServer.lookup;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

class StepOneApi {

	static void register(final StubServer s) {
		// Phone-check sessions by application id {token, website, captcha}; credit-centre image codes
		// by session id.
		final Map<String, Map<String, Object>> jxl = new HashMap<String, Map<String, Object>>();
		final Map<String, String> zxCodes = new HashMap<String, String>();

		s.api("GET", "merchants/([^/]+)/newfilelists", r -> {
			Map<String, Object> m = s.merchant(r, r.g[0]);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.list("checklists"))
				out.add(checklist(s, m, c));
			return map("results", out);
		});

		// ?where= {"checklistId":..} or {"layerSecond":..} (the group's title).
		s.api("GET", "merchants/([^/]+)/filelists", r -> {
			Map<String, Object> m = s.merchant(r, r.g[0]);
			Map<String, Object> where = r.where();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : all(s)) {
				Map<String, Object> row = checklist(s, m, c);
				if (row.entrySet().containsAll(where.entrySet()))
					out.add(row);
			}
			return map("results", out);
		});

		// The body is the picture's Base64 text.
		s.api("POST", "merchants/([^/]+)/checklists/([^/]+)/files/([^/]+)", r -> {
			s.merchant(r, r.g[0]);
			return s.upload(r, all(s), r.g[0], r.g[1], r.g[2], API + "files/");
		});

		s.api("GET", "files/([^/]+)", r -> {
			byte[] data = s.fileData.get(r.g[0]);
			if (data == null)
				throw new Fail("404", "文件不存在");
			return new StubServer.Raw(200, "image/jpeg", data);
		});

		s.api("DELETE", "merchants/([^/]+)/files/([^/]+)", r -> {
			s.merchant(r, r.g[0]);
			List<Map<String, Object>> list = s.files.getOrDefault(r.g[0], new ArrayList<Map<String, Object>>());
			if (!list.removeIf(f -> f.get("objectId").equals(r.g[1])))
				throw new Fail("404", "文件不存在");
			s.fileData.remove(r.g[1]);
			return map("objectId", r.g[1]);
		});

		s.web("GET", "demo/[^/]+\\.png", r -> new StubServer.Raw(200, "image/png", StubServer.png(48, 48, 0x9fc5e8)));

		// Step 1: the carrier takes a 6-digit service password and texts a code to the phone.
		s.api("POST", "applications/([^/]+)/jxlVerify", r -> {
			Map<String, Object> m = s.merchants.get(s.application(r, r.g[0]).get("merchantId"));
			jxl.remove(r.g[0]);
			if (!r.s("mobilePhone").equals(m.get("mobilePhone")))
				return map("processCode", "10004", "content", "请使用注册手机号认证");
			if (!r.s("password").matches("\\d{6}"))
				return map("processCode", "10003", "content", "服务密码不正确，请重新输入");
			String code = String.format("%06d", s.random.nextInt(1000000));
			s.lastSms.put(r.s("mobilePhone"), code);
			Map<String, Object> session = map("token", s.id("jxl"), "website", "chinamobile", "captcha", code);
			jxl.put(r.g[0], session);
			return map("processCode", "10002", "token", session.get("token"), "website", session.get("website"),
					"content", "请输入短信验证码");
		});

		// Step 2: the code of the session; any failure ends the session.
		s.api("POST", "applications/([^/]+)/jxlSubmit", r -> {
			Map<String, Object> m = s.merchants.get(s.application(r, r.g[0]).get("merchantId"));
			Map<String, Object> session = jxl.remove(r.g[0]);
			if (session == null || !session.get("token").equals(r.s("token")))
				return map("processCode", "10005", "content", "认证已失效，请重新提交");
			if (!session.get("captcha").equals(r.s("captcha")))
				return map("processCode", "10006", "content", "短信验证码不正确，请重新获取");
			m.put("isJxlValid", "1");
			return map("processCode", "10008", "content", "手机认证成功");
		});

		// A new image code each time, for one try (the test hook lastImageCode(phone) reads it).
		s.api("GET", "verifyCode", r -> {
			String phone = (String) s.merchant(r, null).get("mobilePhone");
			String sid = s.id("zx");
			zxCodes.put(sid, s.captcha(phone));
			return map("imgUrl", s.url(API + "captcha/" + sid + ".png"), "sessionId", sid);
		});

		// The report is kept in the application (creditReport).
		s.api("POST", "applications/([^/]+)/creditReport", r -> {
			Map<String, Object> a = s.application(r, r.g[0]);
			String code = zxCodes.remove(r.s("sessionId"));
			if (code == null || !code.equals(r.s("verityCode")))
				throw new Fail("400", "验证码输入错误,请重新输入");
			if (r.s("username").isEmpty() || r.s("password").isEmpty() || r.s("tradeCode").isEmpty())
				throw new Fail("400", "请填写征信中心登录名、密码和身份验证码");
			Map<String, Object> report = map("objectId", s.id("r"), "username", r.s("username"), "createdAt", StubServer.now());
			a.put("creditReport", report);
			a.put("creditReportStatus", "1");
			return report;
		});
	}

	/**
	 * PUT applications/{aid} with isSubmitApplication "1" (step 1's submit: phone and credit report
	 * verified, every checklist with its required files, the lease pictures when the lease answer
	 * asks for them; the application goes to 审核中) or creditReportStatus "1" (the credit report's
	 * pictures are uploaded).
	 */
	static Object update(StubServer s, StubServer.Req r, Map<String, Object> a) throws Fail {
		Map<String, Object> m = s.merchants.get(a.get("merchantId"));
		if ("1".equals(r.s("creditReportStatus"))) {
			if (s.filesOf(m.get("objectId"), "42").isEmpty())
				throw new Fail("400", "请先上传征信报告");
			a.put("creditReportStatus", "1");
		} else if ("1".equals(r.s("isSubmitApplication"))) {
			if (!"未提交".equals(a.get("status")) || "1".equals(a.get("isDocumentLocked")))
				throw new Fail("400", "申请已提交");
			if (!"1".equals(m.get("isJxlValid")))
				throw new Fail("400", "请先验证手机");
			if (!"1".equals(a.get("creditReportStatus")))
				throw new Fail("400", "请先验证征信");
			List<Map<String, Object>> needed = new ArrayList<Map<String, Object>>(s.list("checklists"));
			if ("1".equals(m.get("hasLeaseContract")) || "0".equals(m.get("hasLeaseContract"))
					&& ("1".equals(m.get("noLeaseContractReason")) || "2".equals(m.get("noLeaseContractReason"))))
				needed.add(lookup(all(s), "id", "39"));
			for (Map<String, Object> c : needed)
				if (s.filesOf(m.get("objectId"), c.get("id")).size() < Integer.parseInt((String) c.get("required")))
					throw new Fail("400", "请上传" + c.get("title"));
			s.moveApplication((String) a.get("objectId"), "审核中");
		} else {
			throw new Fail("400", "不支持的修改");
		}
		return map("objectId", a.get("objectId"), "updatedAt", StubServer.now());
	}

	/** A checklist as the client reads it (api.md §8.5), with the merchant's files. */
	static Map<String, Object> checklist(StubServer s, Map<String, Object> m, Map<String, Object> c) {
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : s.filesOf(m.get("objectId"), c.get("id"))) {
			Map<String, Object> file = StubServer.copy(f);
			file.put("fileId", f.get("objectId"));
			files.add(file);
		}
		int lack = Math.max(0, Integer.parseInt((String) c.get("required")) - files.size());
		return map("checklistId", c.get("id"), "title", c.get("title"), "layerSecond", c.get("group"), "rfe", c.containsKey("rfe") ? c.get("rfe") : "",
				"demo", s.url(WEB + "demo/" + c.get("id") + ".png"), "lackFiles", String.valueOf(lack), "files", files);
	}

	static List<Map<String, Object>> all(StubServer s) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(s.list("checklists"));
		all.addAll(s.list("checklists_special"));
		all.addAll(s.list("supplements"));
		return all;
	}
}
