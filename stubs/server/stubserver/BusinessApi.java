// Stand-in for the unavailable backend: application and credit records, financing confirmation,
// coupons and cash-out, invitations, messages and feedback (api.md §6.2, §6.7, §6.14, §6.18-6.22, §8).
package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

class BusinessApi {

	static void register(final StubServer s) {
		s.api("GET", "applications/([^/]+)", r -> s.application(r, r.g[0]));

		// Type "4" is the financing confirmation (api.md §6.22): while the application awaits it
		// (融资确认), the SMS code last sent to the merchant's phone confirms the withdrawal. Step 1's
		// changes: StepOneApi.update; the supplements, the plan's confirmation, the bank card: StepTwoApi.update.
		s.api("PUT", "applications/([^/]+)", r -> {
			Map<String, Object> a = s.application(r, r.g[0]);
			if ("6".equals(r.s("type")) || r.body.containsKey("isWithdrawConfirm") || r.body.containsKey("mobilePhoneVerifyCode"))
				return StepTwoApi.update(s, r, a);
			if (!"4".equals(r.s("type")))
				return StepOneApi.update(s, r, a);
			if (!"融资确认".equals(a.get("status")))
				throw new Fail("400", "当前申请无需融资确认");
			s.checkSms((String) s.merchants.get(a.get("merchantId")).get("mobilePhone"), r.s("imageVerifyCode"));
			a.put("isWithdrawConfirm", "1");
			return map("objectId", a.get("objectId"), "updatedAt", StubServer.now());
		});

		// The application's confirmation groups {type,title,items:[{title,value}]}: "1" application,
		// "2" financing plan (from the credit), "3" the notice (with the bank card, once the withdrawal is
		// under way: 提现中 and later); ?where= picks one type.
		s.api("GET", "applications/([^/]+)/confirmlists", r -> {
			Map<String, Object> a = s.application(r, r.g[0]);
			Map<String, Object> m = s.merchants.get(a.get("merchantId"));
			Map<String, Object> c = s.credits.containsKey(a.get("creditId")) ? s.credits.get(a.get("creditId"))
					: new HashMap<String, Object>();
			final Object type = r.where().get("type");
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			groups.add(map("type", "1", "title", "申请信息", "items", rows("商户名称", m.get("businessName"), "手机号码",
					m.get("mobilePhone"), "申请金额", a.get("amountRequested"), "申请状态", a.get("status"))));
			groups.add(map("type", "2", "title", "融资方案", "items", rows("融资金额", a.get("amountRequested"), "还款方式",
					c.get("paymentMethod"), "融资期限", c.get("loanPeriod"))));
			boolean own = "对私".equals(a.get("secondaryBankAccountType"));
			if (Arrays.asList("提现中", "还款中", "已完成").contains(a.get("status")))
				groups.add(map("type", "3", "title", "融资保理通知书", "items", rows("融资金额", a.get("amountRequested"), "融资期限",
					c.get("loanPeriod"), "还款方式", c.get("paymentMethod"), "收款银行", a.get(own ? "directDebitBankName" : "secondaryBankName"),
					"收款账号", a.get(own ? "directDebitAcctNo" : "secondaryBankDDA"), "还款账号", a.get("directDebitAcctNo"))));
			groups.removeIf(g -> type != null && !type.equals(g.get("type")));
			return map("result", groups);
		});

		// One credit per application; a repeated POST (Volley retries) gets the same one.
		s.api("POST", "credits", r -> {
			Map<String, Object> a = s.application(r, r.s("applicationId"));
			if ("".equals(a.get("creditId")))
				s.newCredit(a);
			return map("objectId", a.get("creditId"), "createdAt", StubServer.now());
		});

		// The credit stays as it is until the hook moveCredit moves it.
		s.api("GET", "credits/([^/]+)", r -> s.credit(r, r.g[0]));

		// All the merchant's coupons (the client filters on its own, api.md §6.18); those that
		// match ?where= come first, since the login caches element 0.
		s.api("GET", "merchants/([^/]+)/coupons", r -> {
			s.merchant(r, r.g[0]);
			Map<String, Object> where = r.where();
			List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>(), rest = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.coupons.get(r.g[0]))
				(c.entrySet().containsAll(where.entrySet()) ? hit : rest).add(c);
			hit.addAll(rest);
			return map("result", hit);
		});

		// Cash-out of an unused cash coupon (type "1").
		s.api("PUT", "merchants/([^/]+)/coupons/([^/]+)", r -> {
			s.merchant(r, r.g[0]);
			for (Map<String, Object> c : s.coupons.get(r.g[0])) {
				if (!c.get("id").equals(r.g[1]))
					continue;
				if (!"1".equals(c.get("type")) || !"0".equals(c.get("status")))
					throw new Fail("400", "该红包不能提现");
				if (r.s("ownerName").isEmpty() || r.s("cardNo").isEmpty())
					throw new Fail("400", "请填写持卡人姓名和银行卡号");
				c.put("status", "1");
				c.put("ownerName", r.s("ownerName"));
				c.put("cardNo", r.s("cardNo"));
				c.put("cashedAt", StubServer.now());
				return map("id", r.g[1], "status", "1");
			}
			throw new Fail("404", "红包不存在");
		});

		s.api("GET", "merchants/([^/]+)/inviteHistory", r -> {
			String phone = (String) s.merchant(r, r.g[0]).get("mobilePhone");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (s.invitations.containsKey(phone))
				for (Map<String, Object> i : s.invitations.get(phone)) {
					String p = (String) i.get("mobilePhone");
					list.add(map("mobilePhone", p.substring(0, 3) + "****" + p.substring(7), "createdAt", i.get("createdAt")));
				}
			return map("inviteCode", phone, "inviteCount", String.valueOf(list.size()), "result", list);
		});

		// Messages of the header's merchant, newest first; limit=0&count=1 asks for the count.
		s.api("GET", "messages", r -> {
			String mid = (String) s.merchant(r, null).get("objectId");
			Object type = r.where().get("type");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : s.messages.get(mid))
				if (type == null || type.equals(m.get("type")))
					list.add(m);
			Collections.reverse(list);
			if ("1".equals(r.q("count")))
				return map("count", String.valueOf(list.size()), "result", new ArrayList<Object>());
			int skip = r.q("skip").isEmpty() ? 0 : Integer.parseInt(r.q("skip"));
			int limit = r.q("limit").isEmpty() ? 10 : Integer.parseInt(r.q("limit"));
			return map("result", list.subList(Math.min(Math.max(skip, 0), list.size()), Math.min(Math.max(skip, 0) + limit, list.size())));
		});

		// Reading one marks it read.
		s.api("GET", "messages/type/(\\d+)/id/(\\d+)", r -> {
			Map<String, Object> m = message(s, r);
			m.put("isRead", "1");
			m.put("readTime", StubServer.now());
			return m;
		});

		s.api("DELETE", "messages/type/(\\d+)/id/(\\d+)", r -> {
			s.messages.get(s.merchant(r, null).get("objectId")).remove(message(s, r));
			return map("id", r.g[1]);
		});

		// Stored as received; img is a string holding JSON. Accepted logged out as well.
		s.api("POST", "feedback", r -> {
			if (r.s("content").trim().isEmpty())
				throw new Fail("400", "请填写反馈内容");
			String phone = s.tokens.get(r.header("X-CRM-Access-Token"));
			Map<String, Object> f = map("objectId", s.id("f"), "connection", r.s("connection"), "content", r.s("content"),
					"img", r.s("img"), "mobilePhone", phone == null ? "" : phone, "createdAt", StubServer.now());
			s.feedback.add(f);
			return map("objectId", f.get("objectId"), "createdAt", f.get("createdAt"));
		});
	}

	/** Rows {title,value} from title, value pairs; a missing value is "". */
	static List<Map<String, Object>> rows(Object... kv) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < kv.length; i += 2)
			list.add(map("title", kv[i], "value", kv[i + 1] == null ? "" : kv[i + 1]));
		return list;
	}

	static Map<String, Object> message(StubServer s, StubServer.Req r) throws Fail {
		for (Map<String, Object> m : s.messages.get(s.merchant(r, null).get("objectId")))
			if (m.get("type").equals(r.g[0]) && m.get("id").equals(r.g[1]))
				return m;
		throw new Fail("404", "消息不存在");
	}
}
