// Stand-in for the unavailable backend: the application after its submission (api.md §6.13-6.17):
// the supplementary checklists asked for while an application is in 补充资料 (data/supplements.json,
// their files as in step 1), the banks of each kind (data/banks.json), the financing plan's
// confirmation, the bank card, and the statement's POS settlements (data/settlement.json).
package stubserver;

import static stubserver.StubServer.lookup;
import static stubserver.StubServer.map;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import stubserver.StubServer.Fail;

class StepTwoApi {

	/** The bank form's fields: the personal account (both forms), the company account. */
	static final List<String> PRIVATE = Arrays.asList("directDebitAcctName", "directDebitAcctId", "directDebitBankName",
			"directDebitBankCode", "directDebitAcctNo", "directDebitAcctPhone");
	static final List<String> COMPANY = Arrays.asList("secondaryBankAcctName", "secondaryBankName", "secondaryBankDDA",
			"secondaryBankABA");

	static void register(final StubServer s) {
		// ?where={"status":"Pending"}: while the application is in 补充资料, one group whose items are
		// the supplements' categories (layerSecond) with the files each still lacks.
		s.api("GET", "merchants/([^/]+)/checklists", r -> {
			Map<String, Object> m = s.merchant(r, r.g[0]);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if ("补充资料".equals(s.applications.get(m.get("applicationId")).get("status"))
					&& "Pending".equals(r.where().get("status"))) {
				Map<String, Map<String, Object>> items = new LinkedHashMap<String, Map<String, Object>>();
				for (Map<String, Object> c : s.list("supplements")) {
					Map<String, Object> item = items.computeIfAbsent((String) c.get("group"), g -> map("title", g, "lackFiles", "0"));
					int lack = Integer.parseInt((String) StepOneApi.checklist(s, m, c).get("lackFiles"));
					item.put("lackFiles", String.valueOf(Integer.parseInt((String) item.get("lackFiles")) + lack));
				}
				out.add(map("title", "请补充以下资料", "items", new ArrayList<Map<String, Object>>(items.values())));
			}
			return map("results", out);
		});

		// ?where={"type":..,"bankName":{"$regex":..}}: the banks of that kind whose name matches.
		s.api("GET", "banks", r -> {
			Map<String, Object> where = r.where();
			Object name = where.get("bankName") instanceof Map ? ((Map<?, ?>) where.get("bankName")).get("$regex") : null;
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : s.list("banks"))
				if (((List<?>) b.get("types")).contains(where.get("type")) && (name == null || find((String) b.get("title"), name.toString())))
					out.add(map("id", b.get("id"), "title", b.get("title")));
			return map("results", out);
		});

		// The settlements, a page of them (skip, limit; 10 when no limit is given).
		s.api("GET", "applications/([^/]+)/cashList", r -> {
			s.application(r, r.g[0]);
			List<Map<String, Object>> list = s.settlements.getOrDefault(r.g[0], new ArrayList<Map<String, Object>>());
			int skip = r.q("skip").isEmpty() ? 0 : Integer.parseInt(r.q("skip"));
			int limit = r.q("limit").isEmpty() ? 10 : Integer.parseInt(r.q("limit"));
			return map("results", list.subList(Math.min(Math.max(skip, 0), list.size()), Math.min(Math.max(skip, 0) + limit, list.size())));
		});
	}

	/**
	 * PUT applications/{aid}: type "6" (the supplements are uploaded and, where asked, the phone
	 * checked again: back to 审核中), isWithdrawConfirm "1" (the financing plan is accepted) or the
	 * bank form with the SMS code sent to its phone (to 提现中).
	 */
	static Object update(StubServer s, StubServer.Req r, Map<String, Object> a) throws Fail {
		Map<String, Object> m = s.merchants.get(a.get("merchantId"));
		String aid = (String) a.get("objectId");
		if ("6".equals(r.s("type"))) {
			if (!"补充资料".equals(a.get("status")))
				throw new Fail("400", "当前申请无需补充资料");
			if ("2".equals(m.get("isJxlValid")))
				throw new Fail("400", "请先验证手机");
			for (Map<String, Object> c : s.list("supplements"))
				if (s.filesOf(m.get("objectId"), c.get("id")).size() < Integer.parseInt((String) c.get("required")))
					throw new Fail("400", "请上传" + c.get("title"));
			s.moveApplication(aid, "审核中");
		} else if ("1".equals(r.s("isWithdrawConfirm"))) {
			if (!"融资确认".equals(a.get("status")))
				throw new Fail("400", "当前申请无需确认融资方案");
			a.put("isWithdrawConfirm", "1");
		} else {
			if (!"融资确认".equals(a.get("status")) || !"1".equals(a.get("isWithdrawConfirm")))
				throw new Fail("400", "当前申请无需绑定银行卡");
			boolean own = "对私".equals(a.get("secondaryBankAccountType"));
			List<String> keys = new ArrayList<String>(PRIVATE);
			if (!own)
				keys.addAll(COMPANY);
			for (String k : keys)
				if (r.s(k).trim().isEmpty())
					throw new Fail("400", "请填写完整的银行卡信息");
			if (!bank(s, r.s("directDebitBankCode"), own ? "3" : "2", r.s("directDebitBankName"))
					|| !own && !bank(s, r.s("secondaryBankABA"), "1", r.s("secondaryBankName")))
				throw new Fail("400", "请选择开户银行");
			s.checkSms(r.s("directDebitAcctPhone"), r.s("mobilePhoneVerifyCode"));
			for (String k : keys)
				a.put(k, r.s(k).trim());
			s.moveApplication(aid, "提现中");
		}
		return map("objectId", aid, "updatedAt", StubServer.now());
	}

	/** A settlement: the fee and the share withheld for the repayment; the rest is paid the next day. */
	@SuppressWarnings("unchecked")
	static void settle(StubServer s, String aid, String date, String amount) {
		Map<String, Object> rate = (Map<String, Object>) s.data.get("settlement");
		BigDecimal in = new BigDecimal(amount);
		BigDecimal fee = in.multiply(new BigDecimal((String) rate.get("feeRate"))).setScale(2, RoundingMode.HALF_UP);
		BigDecimal repay = in.multiply(new BigDecimal((String) rate.get("repayRate"))).setScale(2, RoundingMode.HALF_UP);
		s.settlements.computeIfAbsent(aid, k -> new ArrayList<Map<String, Object>>()).add(map("qingsuandate", date,
				"inJine", in.setScale(2).toPlainString(), "cvFee", fee.toPlainString(), "huankuan", repay.toPlainString(),
				"paymentAmt", in.subtract(fee).subtract(repay).setScale(2).toPlainString(), "posRepaymentDate",
				LocalDate.parse(date).plusDays(1).toString()));
	}

	/** Whether the id is a bank of that kind with that name. */
	static boolean bank(StubServer s, String id, String kind, String title) {
		Map<String, Object> b = lookup(s.list("banks"), "id", id);
		return b != null && ((List<?>) b.get("types")).contains(kind) && b.get("title").equals(title);
	}

	/** The client's $regex; text that is no pattern is matched as it is. */
	static boolean find(String title, String regex) {
		try {
			return Pattern.compile(regex).matcher(title).find();
		} catch (PatternSyntaxException e) {
			return title.contains(regex);
		}
	}
}
