// Stand-in for the unavailable backend: application and credit records, coupons and cash-out,
// invitations, messages and feedback (api.md §6.2, §6.7, §6.18-6.20, §8).
package stubserver;

import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

class BusinessApi {

	static void register(final StubServer s) {
		s.api("GET", "applications/([^/]+)", r -> s.application(r, r.g[0]));

		// One credit per application; a repeated POST (Volley retries) gets the same one.
		s.api("POST", "credits", r -> {
			Map<String, Object> a = s.application(r, r.s("applicationId"));
			if ("".equals(a.get("creditId"))) {
				Map<String, Object> c = StubServer.copy(((Map<?, ?>) s.data.get("credit")).get("template"));
				c.put("objectId", s.id("c"));
				c.put("applicationId", a.get("objectId"));
				c.put("createdAt", StubServer.now());
				s.credits.put((String) c.get("objectId"), c);
				a.put("creditId", c.get("objectId"));
			}
			return map("objectId", a.get("creditId"), "createdAt", StubServer.now());
		});

		s.api("GET", "credits/([^/]+)", r -> {
			Map<String, Object> c = s.credit(r, r.g[0]);
			if ("P".equals(c.get("creditStatus"))) {
				int left = Integer.parseInt((String) c.get("pendingPolls"));
				c.put("pendingPolls", String.valueOf(left - 1));
				if (left <= 1)
					s.grant(c);
			}
			return c;
		});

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

	static Map<String, Object> message(StubServer s, StubServer.Req r) throws Fail {
		for (Map<String, Object> m : s.messages.get(s.merchant(r, null).get("objectId")))
			if (m.get("type").equals(r.g[0]) && m.get("id").equals(r.g[1]))
				return m;
		throw new Fail("404", "消息不存在");
	}
}
