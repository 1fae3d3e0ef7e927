// Stand-in for the unavailable backend: application step 0 (api.md §6.8, §6.9): plan terms and the
// industry tree (data/terms.json, data/industries.json), the shop profile, new applications, the
// web host's geocoder (data/places.json), and a credit's POS merchant numbers with their question
// (data/pos.json) and tries.
package stubserver;

import static stubserver.StubServer.lookup;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

class StepApi {

	/** Merchant fields the client may not set through PUT merchants/{id}. */
	static final List<String> FIXED = Arrays.asList("objectId", "applicationId", "mobilePhone", "couponCount",
			"inviteCount", "isJxlValid", "isRenewable", "renewTime", "planFundTermName", "industryGName",
			"industryPName", "industryCName", "isBasicCreditValid", "isPosCreditValid", "isEmailVerified", "createdAt");

	@SuppressWarnings("unchecked")
	static void register(final StubServer s) {
		s.api("GET", "planFundTerm", r -> map("result", s.data.get("terms")));

		// No filter: level 1; industryGId: its level 2; industryPId (with merchantId): its level 3.
		s.api("GET", "industrylists", r -> {
			Map<String, Object> where = r.where();
			List<Map<String, Object>> level = s.list("industries");
			if (where.get("industryGId") != null)
				level = children(level, where.get("industryGId"));
			if (where.get("industryPId") != null) {
				if (where.get("merchantId") != null)
					s.merchant(r, (String) where.get("merchantId"));
				level = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> g : s.list("industries"))
					level.addAll(children((List<Map<String, Object>>) g.get("children"), where.get("industryPId")));
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : level)
				out.add(map("id", i.get("id"), "title", i.get("title")));
			return map("result", out);
		});

		// The shop profile; the term and industry names follow the ids.
		s.api("PUT", "merchants/([^/]+)", r -> {
			Map<String, Object> m = s.merchant(r, r.g[0]);
			for (Map.Entry<String, Object> e : r.body.entrySet())
				if (m.get(e.getKey()) instanceof String && !FIXED.contains(e.getKey()) && e.getValue() != null)
					m.put(e.getKey(), e.getValue().toString());
			m.put("planFundTermName", title(s.list("terms"), m.get("planFundTerm")));
			List<Map<String, Object>> g = s.list("industries");
			m.put("industryGName", title(g, m.get("industryGId")));
			List<Map<String, Object>> p = children(g, m.get("industryGId"));
			m.put("industryPName", title(p, m.get("industryPId")));
			m.put("industryCName", title(children(p, m.get("industryPId")), m.get("industryCId")));
			return map("objectId", r.g[0], "updatedAt", StubServer.now());
		});

		// A new application, which becomes the merchant's current one.
		s.api("POST", "applications", r -> {
			s.merchant(r, r.s("merchantId"));
			Map<String, Object> a = s.newApplication(r.s("merchantId"));
			return map("objectId", a.get("objectId"), "createdAt", a.get("createdAt"));
		});

		// Every place whose province, city and name hold all the words of the address.
		s.web("GET", "new/m/getMultiLngAndLat", r -> {
			String address = r.q("address").trim();
			if (address.isEmpty())
				return map("resultCode", "0", "resultMsg", "请输入地址", "resultData", "");
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.list("places")) {
				boolean all = true;
				for (String word : address.split("\\s+"))
					all &= ("" + p.get("province") + p.get("city") + p.get("name")).contains(word);
				if (all)
					hits.add(p);
			}
			return map("resultCode", "1", "resultMsg", "", "resultData", hits.isEmpty() ? "" : hits);
		});

		s.api("GET", "credits/([^/]+)/mids", r -> {
			s.credit(r, r.g[0]);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : mids(s, r.g[0]))
				out.add(map("mid", m.get("mid"), "status", m.get("status"), "statusInfo", m.get("statusInfo")));
			return map("results", out);
		});

		// A POS merchant number: 15 digits, once per credit. Its card volume (the right answer) is
		// drawn here.
		s.api("POST", "credits/([^/]+)/mids", r -> {
			s.credit(r, r.g[0]);
			if (!r.s("mid").matches("\\d{15}"))
				throw new Fail("400", "请输入15位POS商编");
			if (lookup(mids(s, r.g[0]), "mid", r.s("mid")) != null)
				throw new Fail("400", "该商编已添加");
			List<?> answers = (List<?>) pos(s).get("answers");
			mids(s, r.g[0]).add(map("mid", r.s("mid"), "status", "O", "statusInfo", "待验证", "answer",
					answers.get(s.random.nextInt(answers.size())), "leftVerifyTimes", pos(s).get("tries"), "verifyId", ""));
			return map("mid", r.s("mid"), "status", "O");
		});

		// {} for an unknown number, resCode "0400" once it is verified or out of tries.
		s.api("GET", "credits/([^/]+)/mids/([^/]+)/verifyQuestion", r -> {
			s.credit(r, r.g[0]);
			Map<String, Object> m = lookup(mids(s, r.g[0]), "mid", r.g[1]);
			if (m == null)
				return map();
			if (!"O".equals(m.get("status")))
				return map("resCode", "0400");
			m.put("verifyId", s.id("v"));
			return map("resCode", "0000", "question", pos(s).get("question"), "answers", pos(s).get("answers"),
					"verifyId", m.get("verifyId"));
		});

		// One answer per question; a wrong one costs a try, the last try lost fails the number.
		s.api("POST", "credits/([^/]+)/midVerification/([^/]+)", r -> {
			s.credit(r, r.g[0]);
			for (Map<String, Object> m : mids(s, r.g[0])) {
				if (!r.g[1].equals(m.get("verifyId")))
					continue;
				m.put("verifyId", "");
				if (m.get("answer").equals(r.s("selectedAmt"))) {
					m.put("status", "U");
					m.put("statusInfo", "已验证");
					return map("resCode", "0000", "verifyResult", "1", "leftVerifyTimes", m.get("leftVerifyTimes"));
				}
				int left = Integer.parseInt((String) m.get("leftVerifyTimes")) - 1;
				m.put("leftVerifyTimes", String.valueOf(left));
				if (left == 0) {
					m.put("status", "F");
					m.put("statusInfo", "验证未通过");
				}
				return map("resCode", "0000", "verifyResult", "0", "leftVerifyTimes", m.get("leftVerifyTimes"));
			}
			return map("resCode", "0500");
		});
	}

	/** The rows under the entry with this id, or an empty list. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> children(List<Map<String, Object>> level, Object id) {
		Map<String, Object> i = level == null ? null : lookup(level, "id", id);
		return i == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) i.get("children");
	}

	static String title(List<Map<String, Object>> level, Object id) {
		Map<String, Object> i = lookup(level, "id", id);
		return i == null ? "" : (String) i.get("title");
	}

	static List<Map<String, Object>> mids(StubServer s, String creditId) {
		return s.mids.computeIfAbsent(creditId, k -> new ArrayList<Map<String, Object>>());
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> pos(StubServer s) {
		return (Map<String, Object>) s.data.get("pos");
	}
}
