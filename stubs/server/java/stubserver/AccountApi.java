// Part of the stand-in for the app's backend: places (provinces, cities) and the account endpoints
// (anonymous, phone, WeChat and Weibo login, SMS codes, register, passwords, mobile, push id, location,
// avatar). SMS can't be sent here: codes are kept per mobile and printed.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

public class AccountApi {

	/** provinceId, provinceName, then its cities as cityId, cityName pairs. */
	static final String[][] PLACES = {
			{"1", "北京市", "101", "北京"},
			{"2", "上海市", "201", "上海"},
			{"3", "广东省", "301", "广州", "302", "深圳", "303", "珠海"},
			{"4", "福建省", "401", "福州", "402", "厦门", "403", "泉州"}};

	public static List<Map<String, Object>> provinces() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String[] p : PLACES)
			list.add(map("provinceId", p[0], "provinceName", p[1]));
		return list;
	}

	/** Cities of a province, or all cities when provinceId is null. */
	public static List<Map<String, Object>> cities(String provinceId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String[] p : PLACES)
			if (provinceId == null || p[0].equals(provinceId))
				for (int i = 2; i < p.length; i += 2)
					list.add(map("cityId", p[i], "cityName", p[i + 1], "provinceId", p[0], "provinceName", p[1]));
		return list;
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static void install(StubServer s) {
		Map<String, Handler> e = s.endpoints;
		e.put("getProvinces", r -> provinces());
		e.put("getCities", r -> cities(r.need("provinceId")));

		e.put("loginAnonymousUser", r -> {
			String device = r.p("deviceToken");
			Map<String, Object> u = device == null || device.isEmpty() ? null : s.find("_device", device);
			if (u == null || u.get("mobile") != null) {
				u = create(s, null);
				u.put("nickname", "游客" + u.get("userId"));
				u.put("_device", device);
			}
			for (String k : new String[] {"departDate", "cityId", "cityName"})
				if (r.p(k) != null)
					u.put(k, r.p(k));
			u.put("latitude", r.d("latitude"));
			u.put("longitude", r.d("longitude"));
			r.login(u);
			return self(u);
		});
		e.put("login", r -> {
			Map<String, Object> u = s.userByMobile(r.need("mobile"));
			if (u == null)
				throw new Failure("该手机号未注册");
			if (!r.need("password").equals(u.get("_password")))
				throw new Failure("密码错误");
			r.login(u);
			return self(u);
		});
		// WeChat's code exchange: the stand-in's code is "<openid>.<nonce>"
		e.put("loginWechat", r -> thirdParty(s, r, "_wechat", r.need("code").split("\\.")[0], "微信用户"));
		e.put("loginWeibo", r -> thirdParty(s, r, "_weibo", r.need("uid"), "微博用户"));

		e.put("sendSmsCode", r -> {
			String mobile = r.need("mobile");
			String code = String.format("%06d", new Random().nextInt(1000000));
			s.smsCodes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return map("mobile", mobile);
		});
		e.put("regUser", r -> {
			String mobile = r.need("mobile");
			String password = r.need("password");
			checkSms(s, r, mobile);
			if (s.userByMobile(mobile) != null)
				throw new Failure("该手机号已注册");
			Map<String, Object> u = create(s, r.need("nickname"));
			u.put("mobile", mobile);
			u.put("email", r.p("email"));
			u.put("_password", password);
			u.put("_invitedBy", r.p("inviteCode"));
			s.smsCodes.remove(mobile);
			r.login(u);
			return self(u);
		});
		e.put("resetPassword", r -> {
			String mobile = r.need("mobile");
			String password = r.need("password");
			Map<String, Object> u = s.userByMobile(mobile);
			if (u == null)
				throw new Failure("该手机号未注册");
			checkSms(s, r, mobile);
			u.put("_password", password);
			s.smsCodes.remove(mobile);
			return map("userId", u.get("userId"));
		});
		e.put("updateMobile", r -> {
			Map<String, Object> u = r.user();
			String mobile = r.need("mobile");
			checkSms(s, r, mobile);
			Map<String, Object> other = s.userByMobile(mobile);
			if (other != null && other != u)
				throw new Failure("该手机号已被其他账号使用");
			u.put("mobile", mobile);
			s.smsCodes.remove(mobile);
			return StubServer.view(u);
		});
		e.put("updatePassword", r -> {
			Map<String, Object> u = r.user();
			if (u.get("_password") != null && !u.get("_password").equals(r.need("oldPassword")))
				throw new Failure("原密码错误");
			u.put("_password", r.need("newPassword"));
			return map("userId", u.get("userId"));
		});
		e.put("refreshJpushId", r -> {
			Map<String, Object> u = r.user();
			u.put("jpushId", r.need("jpushId"));
			return map("userId", u.get("userId"), "jpushId", u.get("jpushId"));
		});
		e.put("refreshLocation", r -> {
			Map<String, Object> u = r.user();
			u.put("latitude", r.d("latitude"));
			u.put("longitude", r.d("longitude"));
			return map("userId", u.get("userId"), "latitude", u.get("latitude"), "longitude", u.get("longitude"));
		});
		e.put("uploadAvatar", r -> {
			Map<String, Object> u = r.user();
			StubServer.Upload f = r.files.get("userAvatar");
			if (f == null)
				throw new Failure("请选择头像");
			u.put("avatar", s.store("userAvatar/" + StubServer.md5Upper("AV" + u.get("mobile")) + ".png", f.data));
			return StubServer.view(u);
		});
	}

	/** A new user with the fields the app reads; balances start at 0, houseOwner unset until a landlord check. */
	public static Map<String, Object> create(StubServer s, String nickname) {
		Map<String, Object> u = s.newUser();
		u.put("nickname", nickname);
		u.put("sex", 0);
		u.put("creditBalance", 0);
		u.put("incomeBalance", 0.0);
		u.put("invBalance", 0.0);
		u.put("createdTime", System.currentTimeMillis());
		u.put("_chatPassword", UUID.randomUUID().toString());
		return u;
	}

	/** The user as sent to themselves at a login or register: with the chat (IM) password kept for them. */
	static Map<String, Object> self(Map<String, Object> u) {
		Map<String, Object> v = StubServer.view(u);
		v.put("chatPassword", u.get("_chatPassword"));
		return v;
	}

	/** Finds or makes the user of a WeChat code / Weibo uid; one with no mobile is sent to bind one. */
	private static Object thirdParty(StubServer s, Req r, String key, String id, String nickname) {
		Map<String, Object> u = s.find(key, id);
		if (u == null) {
			u = create(s, null);
			u.put("nickname", nickname + u.get("userId"));
			u.put(key, id);
		}
		r.login(u);
		return self(u);
	}

	private static void checkSms(StubServer s, Req r, String mobile) {
		if (!r.need("smsCode").equals(s.smsCodes.get(mobile)))
			throw new Failure("验证码错误");
	}
}
