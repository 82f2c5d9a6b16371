// Part of the stand-in for the app's backend: the Me screens' endpoints (profile, landlord certificate
// photos, payout account, wallet, gift and trial cards, invoices). Points (creditBalance), rental income
// (incomeBalance), the invoice limit (invBalance) and shares (stockShare, stockAmount) are kept on the user;
// nothing here takes payments, so they change only as an admin sets them or as these endpoints spend them.
// Tables: "coupons" (gift cards on offer: couponValue is the price in points, faceValue the yuan the card
// takes off a booking), "giftCards" (cards bought: userCouponId, userId, couponId, couponName, couponValue,
// faceValue, description, used), "trialCards" (issued by an admin with couponCode, couponName,
// couponValue, effectDate, expireDate; userId once redeemed), "accounts", "withdrawals", "invoices".
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

public class MeApi {

	static void install(StubServer s) {
		Map<String, Handler> e = s.endpoints;
		int[] next = {1};
		if (s.table("coupons").isEmpty())
			for (Object[] c : new Object[][] {{"100元住宿礼品卡", 1000, 100, "预订房间时抵扣100元"}, {"50元住宿礼品卡", 500, 50, "预订房间时抵扣50元"}})
				s.table("coupons").add(AccountApi.map("couponId", String.valueOf(next[0]++), "couponName", c[0],
						"couponValue", c[1], "faceValue", c[2], "description", c[3]));

		e.put("updProfile", r -> {
			Map<String, Object> u = r.user();
			if (r.p("nickname") == null || r.p("nickname").isEmpty())
				throw new Failure("昵称不能为空");
			u.put("nickname", r.p("nickname"));
			for (String k : new String[] {"name", "identity", "age"})
				if (r.p(k) != null)
					u.put(k, r.p(k));
			if (r.p("sex") != null)
				u.put("sex", Integer.parseInt(r.p("sex")));
			return StubServer.view(u);
		});
		upload(s, "uploadProperty", "userProperty", "propertyCard", null);
		upload(s, "uploadIdentity", "userIdentity", null, ".png");
		upload(s, "uploadIdentity2", "userIdentity2", null, "2.png");
		upload(s, "uploadVehicle", "userVehicle", "vehicleCard", null);
		upload(s, "uploadGuide", "userGuide", "guideCard", null);

		e.put("addAccount", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> a = AccountApi.map("accountId", String.valueOf(next[0]++), "userId", u.get("userId"));
			for (String k : new String[] {"bankName", "branchName", "accountNo", "cityName", "ProvinceName"})
				a.put(k, r.need(k));
			s.table("accounts").add(a);
			return a;
		});
		e.put("userStock", r -> {
			Map<String, Object> u = r.user();
			return AccountApi.map("stockShare", u.get("stockShare"), "amount", u.get("stockAmount"));
		});
		e.put("withdraw", r -> {
			Map<String, Object> u = r.user();
			String type = r.need("withdrawType");
			String key = type.equals("房租收益") ? "incomeBalance" : type.equals("股份分红") ? "stockAmount" : null;
			if (key == null)
				throw new Failure("提现类型有误");
			double amount = number(r.need("amount"), "提现金额有误");
			double balance = u.get(key) == null ? 0 : ((Number) u.get(key)).doubleValue();
			if (amount <= 0)
				throw new Failure("提现金额有误");
			if (amount > balance)
				throw new Failure("余额不足");
			u.put(key, balance - amount);
			Map<String, Object> w = AccountApi.map("withdrawId", String.valueOf(next[0]++), "userId", u.get("userId"),
					"withdrawType", type, "amount", amount, "status", "待处理");
			s.table("withdrawals").add(w);
			return w;
		});

		e.put("coupons", r -> s.table("coupons"));
		e.put("redeemCoupon", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> c = row(s.table("coupons"), "couponId", r.need("couponId"));
			if (c == null)
				throw new Failure("礼品卡不存在");
			int points = u.get("creditBalance") == null ? 0 : ((Number) u.get("creditBalance")).intValue();
			int price = ((Number) c.get("couponValue")).intValue();
			if (points < price)
				throw new Failure("积分不足");
			u.put("creditBalance", points - price);
			Map<String, Object> g = AccountApi.map("userCouponId", String.valueOf(next[0]++), "userId", u.get("userId"));
			g.putAll(c);
			g.put("used", false);
			s.table("giftCards").add(g);
			return g;
		});
		e.put("myGiftCards", r -> {
			List<Map<String, Object>> list = mine(s.table("giftCards"), r);
			list.removeIf(g -> Boolean.TRUE.equals(g.get("used")));
			return list;
		});
		e.put("addCoupon", r -> {
			Map<String, Object> u = r.user();
			Map<String, Object> t = row(s.table("trialCards"), "couponCode", r.need("couponCode"));
			if (t == null || t.get("userId") != null)
				throw new Failure(t == null ? "兑换码无效" : "兑换码已被使用");
			t.put("userId", u.get("userId"));
			return t;
		});
		e.put("myTrialCards", r -> mine(s.table("trialCards"), r));

		e.put("reqInv", r -> {
			Map<String, Object> u = r.user();
			double amount = number(r.need("amount"), "发票金额有误");
			double limit = u.get("invBalance") == null ? 0 : ((Number) u.get("invBalance")).doubleValue();
			if (amount <= 0)
				throw new Failure("发票金额有误");
			if (amount > limit)
				throw new Failure("发票金额大于限额");
			u.put("invBalance", limit - amount);
			Map<String, Object> i = AccountApi.map("invoiceId", String.valueOf(next[0]++), "userId", u.get("userId"), "amount", amount);
			for (String k : new String[] {"title", "contact", "phone", "address"})
				i.put(k, r.need(k));
			i.put("status", "待开具");
			s.table("invoices").add(i);
			return i;
		});
	}

	/** A certificate photo: kept under the user's key, or (identity cards) at the path the app loads them from. */
	private static void upload(StubServer s, String endpoint, String field, String key, String identitySuffix) {
		s.endpoints.put(endpoint, r -> {
			Map<String, Object> u = r.user();
			StubServer.Upload f = r.files.get(field);
			if (f == null)
				throw new Failure("请选择图片");
			if (key != null)
				u.put(key, s.store(f));
			else
				s.store("userIdentity/" + StubServer.md5Upper("ID" + u.get("mobile")) + identitySuffix, f.data);
			return StubServer.view(u);
		});
	}

	private static double number(String text, String message) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			throw new Failure(message);
		}
	}

	private static Map<String, Object> row(List<Map<String, Object>> table, String key, Object value) {
		for (Map<String, Object> m : table)
			if (value.equals(m.get(key)))
				return m;
		return null;
	}

	private static List<Map<String, Object>> mine(List<Map<String, Object>> table, Req r) {
		Object id = r.user().get("userId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : table)
			if (id.equals(m.get("userId")))
				list.add(m);
		return list;
	}
}
