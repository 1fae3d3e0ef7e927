// Stand-in for the unavailable backend: account endpoints (api.md §4-6.7): SMS and image codes,
// registration and password reset, login, merchants and their switch, password change.
package stubserver;

import static stubserver.StubServer.API;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

class UserApi {

	@SuppressWarnings("unchecked")
	static void register(final StubServer s) {
		s.api("GET", "checkMobilePhoneRegisterAuth/([^/]+)", r -> map("hasRegisterAuth", s.agreed.contains(r.g[0]) ? "1" : "0"));

		s.api("POST", "authorizations", r -> {
			Map<String, Object> a = s.authorize(StubServer.copy(r.body));
			if ("5".equals(r.s("type")) && !r.s("mobilePhone").isEmpty())
				s.agreed.add(r.s("mobilePhone"));
			return map("objectId", a.get("objectId"), "createdAt", a.get("createdAt"));
		});

		s.api("POST", "mobilePhoneVerifyCode", r -> {
			String phone = r.s("mobilePhone");
			if (!phone.matches("1\\d{10}"))
				throw new Fail("400", "请输入正确的手机号");
			Integer unused = s.unusedSms.get(phone);
			if (unused != null && unused >= StubServer.CAPTCHA_AFTER) {
				String img = s.imageCodes.remove(phone);
				if (img == null || !img.equalsIgnoreCase(r.s("imageVerifyCode"))) {
					s.imageCodes.put(phone, s.captcha(phone));
					return map("imgUrl", s.url(API + "captcha/" + s.id("i") + ".png"));
				}
			}
			// No text message is sent here, unlike the real backend, which delivers the code by
			// SMS; sendSms only stores the code, and tests read it through lastSmsCode.
			s.sendSms(phone);
			s.unusedSms.put(phone, unused == null ? 1 : unused + 1);
			return map("mobilePhone", phone);
		});
		// Every captcha URL gives the same blank one-colour PNG, with no digits drawn, unlike a
		// real image captcha, which shows its code; tests read the code through lastImageCode
		// instead.
		s.api("GET", "captcha/[^/]+\\.png", r -> new StubServer.Raw(200, "image/png", StubServer.png(80, 30, 0xd8e4f0)));

		s.api("POST", "merchantsByMobilePhone", r -> {
			String phone = r.s("mobilePhone"), hash = r.s("password");
			Map<String, Object> acc = s.accounts.get(phone);
			if (!hash.matches("[0-9a-fA-F]{32}"))
				throw new Fail("400", "密码格式不正确");
			if ("1".equals(r.s("type"))) {
				String inviter = r.s("inviteCode");
				if (acc != null)
					throw new Fail("400", "该手机号已注册");
				if (!inviter.isEmpty() && !s.accounts.containsKey(inviter))
					throw new Fail("400", "邀请码不存在");
				s.checkSms(phone, r.s("mobilePhoneVerifyCode"));
				acc = s.newAccount(phone, hash, r.s("pushId"));
				if (r.body.get("auth") instanceof Map)
					s.agreed.add(phone);
				Map<String, Object> gifts = (Map<String, Object>) s.data.get("coupons");
				grant(s, (String) acc.get("current"), (List<Map<String, Object>>) gifts.get("signup"));
				if (!inviter.isEmpty()) {
					s.invitations.computeIfAbsent(inviter, k -> new ArrayList<Map<String, Object>>()).add(map("mobilePhone", phone,
							"createdAt", StubServer.now()));
					String first = ((List<String>) s.accounts.get(inviter).get("merchants")).get(0);
					grant(s, first, (List<Map<String, Object>>) gifts.get("invite"));
				}
				return map("objectId", acc.get("current"), "mobilePhone", phone);
			}
			if ("2".equals(r.s("type"))) {
				if (acc == null)
					throw new Fail("400", "该手机号尚未注册");
				s.checkSms(phone, r.s("mobilePhoneVerifyCode"));
				acc.put("password", hash);
				s.logout(acc);
				return map("mobilePhone", phone);
			}
			throw new Fail("400", "不支持的操作类型");
		});

		// The password arrives in the body as MD5(MD5(plain)+salt+ts)|ts, URL-encoded once by the screen.
		s.api("POST", "login", r -> {
			Map<String, Object> acc = s.accounts.get(r.s("mobilePhone"));
			String pass = StubServer.decode(r.s("password"));
			int bar = pass.lastIndexOf('|');
			if (acc == null)
				throw new Fail("400", "该手机号尚未注册");
			if (bar < 0 || !passwordOk((String) acc.get("password"), pass.substring(0, bar), pass.substring(bar + 1)))
				throw new Fail("400", "手机号或密码错误");
			acc.put("pushId", r.s("pushId"));
			return map("objectId", acc.get("current"), "accessToken", s.login(acc), "mobilePhone", acc.get("mobilePhone"));
		});

		// "shops" before merchants/{id}, which would match it too.
		s.api("GET", "merchants/shops", r -> {
			String current = (String) s.merchant(r, null).get("objectId");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String id : (List<String>) s.account(r).get("merchants")) {
				String name = (String) s.merchants.get(id).get("businessName");
				list.add(map("merchantId", id, "corporateName", name.isEmpty() ? "商户" + (list.size() + 1) : name,
						"isCurrent", id.equals(current) ? "1" : "0"));
			}
			return map("result", list);
		});

		s.api("GET", "merchants/([^/]+)", r -> {
			Map<String, Object> m = s.merchant(r, r.g[0]);
			s.counts(m);
			return m;
		});

		s.api("POST", "merchants", r -> {
			Map<String, Object> acc = s.account(r);
			return map("objectId", s.newMerchant(acc).get("objectId"), "accessToken", acc.get("accessToken"));
		});

		s.api("PUT", "merchants/([^/]+)/updatePassword", r -> {
			Map<String, Object> acc = s.accounts.get(s.merchant(r, r.g[0]).get("mobilePhone"));
			if (!r.s("oldPassword").equalsIgnoreCase((String) acc.get("password")))
				throw new Fail("400", "原密码错误");
			if (!r.s("newPassword").matches("[0-9a-fA-F]{32}"))
				throw new Fail("400", "密码格式不正确");
			acc.put("password", r.s("newPassword"));
			return map("objectId", r.g[0]);
		});

		// Drops the token when it is the merchant's; never refused (it follows a password change).
		s.api("POST", "merchants/([^/]+)/logout", r -> {
			String phone = s.tokens.get(r.header("X-CRM-Access-Token"));
			if (phone != null && ((List<String>) s.accounts.get(phone).get("merchants")).contains(r.g[0]))
				s.logout(s.accounts.get(phone));
			return map("objectId", r.g[0]);
		});
	}

	/** md5(stored + salt + ts) for either client salt; the stored hash in either hex case. */
	static boolean passwordOk(String stored, String hash, String ts) {
		for (String salt : new String[] { "SALT_PLACEHOLDER", "cvbaoli" }) {
			if (StubServer.md5(stored.toLowerCase() + salt + ts).equalsIgnoreCase(hash)
					|| StubServer.md5(stored.toUpperCase() + salt + ts).equalsIgnoreCase(hash))
				return true;
		}
		return false;
	}

	static void grant(StubServer s, String merchantId, List<Map<String, Object>> gifts) {
		for (Map<String, Object> c : gifts)
			s.addCoupon(merchantId, (String) c.get("type"), (String) c.get("amount"), (String) c.get("title"));
	}
}
