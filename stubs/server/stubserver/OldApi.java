// Stand-in for the unavailable backend of the client's older generation (api.md §11): POST
// /CardvalueService/<name>.do with a JSON body that carries the token (accessToken) and, where a
// name serves several calls, "method". It works on the records of the new API (accounts, tokens,
// merchants, applications, credits, coupons, places, industries), so both generations see one state.
package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;

class OldApi {

	@SuppressWarnings("unchecked")
	static void register(final StubServer s) {
		// createCredit: type "3" opens a new application once the current one is closed; every type
		// is logged as an authorization. Both answer the whole session, as the old login did.
		// getCreditStatus: one button per application (newest first) and whether a new one may start.
		old(s, "Credit", r -> {
			if ("getCreditStatus".equals(r.s("method"))) {
				Map<String, Object> m = merchant(s, r, r.s("userId"));
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : applications(s, m)) {
					boolean open = "1".equals(a.get("isEnabled")) && !"1".equals(a.get("isDocumentLocked"));
					items.add(map("text", open ? "上传资料" : "查看资料", "editable", open, "activity", "UploadFileMainActivity"));
				}
				boolean enable = "0".equals(s.applications.get(m.get("applicationId")).get("isEnabled"));
				return map("isEnable", String.valueOf(enable), "msg", enable ? "" : "您当前已有一笔申请在进行中", "items", items);
			}
			if (!"createCredit".equals(r.s("method")))
				throw new Fail("400", "不支持的操作类型");
			Map<String, Object> auth = StubServer.gson.fromJson(r.s("authParam"), Map.class);
			if (auth == null || auth.get("merchantId") == null)
				throw new Fail("400", "请求格式不正确");
			Map<String, Object> m = merchant(s, r, (String) auth.get("merchantId"));
			if ("3".equals(auth.get("type"))) {
				if ("1".equals(s.applications.get(m.get("applicationId")).get("isEnabled")))
					throw new Fail("400", "您当前已有一笔申请在进行中");
				s.newApplication((String) m.get("objectId"));
				m.put("isRenewable", "0");
			}
			s.authorize(auth);
			return session(s, m);
		});

		// Without verityCode: mails a 6-digit code (kept like an SMS code, under the address).
		// With it: checks and uses the code, marks the email verified, answers the new session parts.
		old(s, "VerityEmail", r -> {
			Map<String, Object> m = merchant(s, r, r.s("userId"));
			String email = r.s("ownEmail").trim(), code = r.s("verityCode");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				throw new Fail("400", "邮箱格式不正确");
			if (code.isEmpty()) {
				s.sendSms(email);
				return map("status", "1");
			}
			try {
				s.checkSms(email, code);
			} catch (Fail f) {
				throw new Fail("400", "邮箱验证码错误或已失效");
			}
			m.put("ownEmail", email);
			m.put("isEmailVerified", "1");
			Map<String, Object> all = session(s, m);
			return map("userInfo", all.get("userInfo"), "MyLimit", all.get("MyLimit"), "homeStatus", all.get("homeStatus"));
		});

		// city: the cities of a province of data/places.json (names are the ids);
		// industry: the level below an industry of data/industries.json.
		old(s, "UpdateCredit", r -> {
			merchant(s, r, "");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if ("city".equals(r.s("method"))) {
				List<String> seen = new ArrayList<String>();
				for (Map<String, Object> p : s.list("places"))
					if (p.get("province").equals(r.s("provinceId")) && !seen.contains(p.get("city"))) {
						seen.add((String) p.get("city"));
						list.add(map("id", p.get("city"), "title", p.get("city")));
					}
				if (list.isEmpty())
					throw new Fail("404", "省份不存在");
				return map("cities", list);
			}
			if ("industry".equals(r.s("method"))) {
				for (Map<String, Object> g : s.list("industries")) {
					List<Map<String, Object>> level = (List<Map<String, Object>>) g.get("children");
					if (g.get("id").equals(r.s("industryId")))
						return map("subindustryList", level);
					for (Map<String, Object> p : level)
						if (p.get("id").equals(r.s("industryId")))
							return map("subindustryList", p.get("children"));
				}
				throw new Fail("404", "行业不存在");
			}
			throw new Fail("400", "不支持的操作类型");
		});

		// QueryCoupons: all the merchant's coupons, as a bare list.
		old(s, "Coupons", r -> {
			if (!"QueryCoupons".equals(r.s("method")))
				throw new Fail("400", "不支持的操作类型");
			return s.coupons.get(merchant(s, r, r.s("userId")).get("objectId"));
		});
	}

	static void old(StubServer s, String name, StubServer.Handler h) {
		s.on("POST", Pattern.quote("/CardvalueService/" + name + ".do"), h);
	}

	/** The merchant (by id, or the account's current one for "") of the body's token, or 401. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> merchant(StubServer s, StubServer.Req r, String id) throws Fail {
		String phone = s.tokens.get(r.s("accessToken"));
		if (phone == null)
			throw new Fail("401", "登录已失效，请重新登录");
		Map<String, Object> acc = s.accounts.get(phone);
		if (id.isEmpty())
			id = (String) acc.get("current");
		if (!((List<String>) acc.get("merchants")).contains(id))
			throw new Fail("401", "登录已失效，请重新登录");
		return s.merchants.get(id);
	}

	/** The merchant's applications, newest first. */
	static List<Map<String, Object>> applications(StubServer s, Map<String, Object> m) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.applications.values())
			if (a.get("merchantId").equals(m.get("objectId")))
				list.add(0, a);
		return list;
	}

	/**
	 * The old session: merchantInfo (the applications), userInfo (the merchant), creditData (the
	 * current application, with its old status name cashadvanceStatus), homeStatus (the home
	 * tiles), ext.creditStatus (the five steps, "current" on the first), MyLimit (the four
	 * checks that raise the limit) and tsed (the amount on the home and its caption).
	 */
	static Map<String, Object> session(StubServer s, Map<String, Object> m) {
		s.counts(m);
		Map<String, Object> a = s.applications.get(m.get("applicationId"));
		String status = (String) a.get("status");
		a.put("cashadvanceStatus", "补充资料".equals(status) ? "待补件" : status);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : applications(s, m))
			rows.add(map("objectId", x.get("objectId"), "status", x.get("status"), "createdAt", x.get("createdAt")));

		boolean locked = "1".equals(a.get("isDocumentLocked")), more = "补充资料".equals(status);
		boolean bill = "还款中".equals(status) || "已完成".equals(status);
		List<Map<String, Object>> home = new ArrayList<Map<String, Object>>();
		home.add(tile("我的申请", 3, "ApplyStatus", false, true, false, ""));
		home.add(tile("我的账单", 1, "RefundDetailActivity", false, true, !bill, "您当前没有任何帐单信息"));
		home.add(tile("上传资料", 2, "UploadFileMainActivity", more, true, locked && !more, "您的资料已提交，正在审核中"));
		home.add(tile("敬请期待", 4, "", false, false, true, "敬请期待"));

		int step = "".equals(a.get("creditId")) ? 0 : !"1".equals(a.get("isSubmitApplication")) ? 1
				: "融资确认".equals(status) ? 3 : "提现中".equals(status) || bill ? 4 : 2;
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		for (String t : new String[] { "提升额度", "提交申请", "审核中", "提现确认", "提现" })
			steps.add(map("text", t));
		steps.get(0).put("current", String.valueOf(step));

		boolean basic = "1".equals(m.get("isBasicCreditValid"));
		List<Map<String, Object>> limit = new ArrayList<Map<String, Object>>();
		limit.add(check("基础资料", 0, "BasicLimit", basic, false, ""));
		limit.add(check("POS资料", 1, "PosLimitActivity", "1".equals(m.get("isPosCreditValid")), !basic, "请先提升您的基础额度"));
		boolean jxl = "1".equals(m.get("isJxlValid")), email = "1".equals(m.get("isEmailVerified"));
		limit.add(check("手机验证", 2, "JXLVerityActivity", jxl, jxl, "您的手机已验证"));
		limit.add(check("邮箱验证", 3, "EmailActivity", email, email, "您的邮箱已验证"));
		boolean raise = !(basic && jxl && email && "1".equals(m.get("isPosCreditValid")));
		String ed = (String) a.get("amountRequested");

		return map("merchantInfo", rows, "userInfo", m, "creditData", a, "homeStatus", home, "ext",
				map("creditStatus", steps), "MyLimit", limit, "tsed", map("title", raise ? "继续提升额度" : "查看额度",
						"showRed", String.valueOf(raise), "show", "true", "picclickable", "true", "ed", ed.isEmpty() ? "0" : ed));
	}

	static Map<String, Object> tile(String title, int icon, String activity, boolean red, boolean clickable, boolean tip,
			String msg) {
		return map("title", title, "iconIndex", String.valueOf(icon), "activity", activity, "isShowRed", red, "isClickable",
				clickable, "is2LvlMsgbox", false, "isTip", tip, "msg", msg);
	}

	static Map<String, Object> check(String title, int icon, String activity, boolean valid, boolean tip, String msg) {
		return map("title", title, "iconIndex", String.valueOf(icon), "activity", activity, "rightTxt",
				valid ? "已验证" : "未验证", "isTip", tip, "msg", msg);
	}
}
