// Part of the stand-in for the app's backend: orders (made by bookOrder) as their guest and their
// landlord see them, their states, payment requests, comments, replies, appeals and suggestions.
// WeChat's pay notice can't reach this replacement, so an order is never marked paid here.
package stubserver;

import static stubserver.AccountApi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

public class OrderApi {
	static final int WAITING = 1, CONFIRMED = 2, PAID = 3, CANCELLED = 4, TO_REVIEW = 5, APPEALING = 6, DONE = 8;

	static void install(StubServer s) {
		Map<String, Handler> e = s.endpoints;
		e.put("listPendingOrders", r -> page(r, mine(s, r, "buyerId", WAITING, CONFIRMED)));
		e.put("listReadyOrders", r -> page(r, mine(s, r, "buyerId", PAID)));
		e.put("listForCommentOrders", r -> page(r, mine(s, r, "buyerId", TO_REVIEW)));
		e.put("listMyOrders", r -> mine(s, r, "buyerId"));
		e.put("listOrdersBySeller", r -> page(r, mine(s, r, "sellerId")));
		e.put("getOrderDetail", r -> {
			Map<String, Object> o = order(s, r);
			Map<String, Object> seller = s.users.get(o.get("sellerId"));
			Map<String, Object> room = null;
			for (Map<String, Object> row : s.table("rooms"))
				if (String.valueOf(row.get("productId")).equals(String.valueOf(o.get("roomId"))))
					room = row;
			return map("orderHeader", o, "orderDetails", o.get("orderDetails"), "contacts", o.get("contacts"),
					"product", room == null ? map() : room,
					"seller", map("name", seller.get("nickname"), "mobile", seller.get("mobile")));
		});
		e.put("cancelOrder", r -> {
			Map<String, Object> o = order(s, r);
			int status = status(o);
			boolean guest = is(r, o, "buyerId");
			if (!(guest && status <= PAID || !guest && status <= CONFIRMED))
				throw new Failure("该订单不可取消");
			return set(o, CANCELLED);
		});
		e.put("confirmOrder", r -> {
			Map<String, Object> o = order(s, r);
			if (!is(r, o, "sellerId") || status(o) != WAITING)
				throw new Failure("该订单不可确认");
			return set(o, CONFIRMED);
		});
		e.put("appealOrder", r -> set(order(s, r), APPEALING));
		e.put("delOrder", r -> {
			Map<String, Object> o = order(s, r);
			if (status(o) != CANCELLED && status(o) != DONE)
				throw new Failure("该订单不可删除");
			s.table("orders").remove(o);
			return map("orderId", o.get("orderId"));
		});
		e.put("wxpay/unifiedorder", r -> {
			Map<String, Object> o = order(s, r);
			if (!is(r, o, "buyerId") || status(o) != CONFIRMED)
				throw new Failure("该订单不可支付");
			String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
			String nonce = UUID.randomUUID().toString().substring(0, 16);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			// Unlike WeChat Pay, whose app payment sign covers the sorted request fields together
			// with the merchant key and whose partnerid is the merchant number, this stub returns
			// the fixed partnerid "stub" and a sign made from the prepay id, nonce and time alone.
			return map("prepayid", prepay, "noncestr", nonce, "timestamp", time, "partnerid", "stub",
					"sign", StubServer.md5Upper(prepay + nonce + time));
		});
		e.put("queryPayStatus", r -> {
			Map<String, Object> o = byId(s, r.need("tradeNo"));
			if (status(o) != PAID)
				throw new Failure("订单未支付");
			return map("orderId", o.get("orderId"), "orderStatus", status(o));
		});
		e.put("addComment", r -> {
			Map<String, Object> o = order(s, r);
			if (!is(r, o, "buyerId") || status(o) != TO_REVIEW)
				throw new Failure("该订单不可评价");
			Map<String, Object> me = r.user();
			s.table("comments").add(map("ratingId", String.valueOf(s.table("comments").size() + 1),
					"orderId", o.get("orderId"), "roomId", o.get("roomId"), "sellerId", o.get("sellerId"),
					"commentatorId", me.get("userId"), "commentatorNickname", me.get("nickname"),
					"comment", r.need("comment"), "point", Integer.valueOf(r.need("point")),
					"createdTime", System.currentTimeMillis()));
			o.put("commented", true);
			return set(o, DONE);
		});
		e.put("replyComment", r -> {
			for (Map<String, Object> c : s.table("comments"))
				if (c.get("ratingId").equals(r.need("ratingId"))) {
					if (!c.get("sellerId").equals(r.user().get("userId")))
						throw new Failure("只能回复给自己的评价");
					c.put("reply", r.need("reply"));
					return c;
				}
			throw new Failure("评价不存在");
		});
		e.put("addAppeal", r -> add(s, "appeals", map("orderId", order(s, r).get("orderId"),
				"userId", r.user().get("userId"), "appeal", r.need("appeal"))));
		e.put("addSuggestion", r -> add(s, "suggestions", map("userId", r.user().get("userId"),
				"suggestion", r.need("suggestion"))));
	}

	/** The user's orders as guest (buyerId) or landlord (sellerId), newest first, in the given states. */
	static List<Map<String, Object>> mine(StubServer s, Req r, String role, int... states) {
		Object me = r.user().get("userId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> o : s.table("orders"))
			if (me.equals(o.get(role)) && (states.length == 0 || contains(states, status(o))))
				list.add(0, o);
		return list;
	}

	static List<Map<String, Object>> page(Req r, List<Map<String, Object>> list) {
		int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
		return new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10)));
	}

	/** The order named by orderId, if the session user is its guest or its landlord. */
	static Map<String, Object> order(StubServer s, Req r) {
		Map<String, Object> o = byId(s, r.need("orderId"));
		if (!is(r, o, "buyerId") && !is(r, o, "sellerId"))
			throw new Failure("无权操作该订单");
		return o;
	}

	static Map<String, Object> byId(StubServer s, String orderId) {
		for (Map<String, Object> o : s.table("orders"))
			if (orderId.equals(String.valueOf(o.get("orderId"))))
				return o;
		throw new Failure("订单不存在");
	}

	static boolean is(Req r, Map<String, Object> o, String role) {
		return r.user().get("userId").equals(o.get(role));
	}

	static int status(Map<String, Object> o) {
		return ((Number) o.get("orderStatus")).intValue();
	}

	static Map<String, Object> set(Map<String, Object> o, int status) {
		o.put("orderStatus", status);
		return o;
	}

	static boolean contains(int[] states, int status) {
		for (int st : states)
			if (st == status)
				return true;
		return false;
	}

	static Map<String, Object> add(StubServer s, String table, Map<String, Object> row) {
		row.put("createdTime", System.currentTimeMillis());
		s.table(table).add(row);
		return row;
	}
}
