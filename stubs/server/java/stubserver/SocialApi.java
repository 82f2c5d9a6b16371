// Part of the stand-in for the app's backend: travel companions, friends, groups and notices. Users'
// positions and trips (cityId, cityName, departDate) are what loginAnonymousUser and refreshLocation
// stored on them; friendships and invitations are rows of "friends" (status 0 asked, 1 friends),
// groups rows of "groups", notices rows of "notices" (made by invitations and their answers).
package stubserver;

import static stubserver.AccountApi.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

public class SocialApi {
	/** Without a city, "nearby" is within this many kilometres of the point asked about. */
	static final double NEAR_KM = 50;
	private static int nextNotice;

	static void install(StubServer s) {
		Map<String, Handler> e = s.endpoints;
		e.put("searchNearbyUsers", r -> {
			Map<String, Object> me = r.user();
			double lat = r.d("latitude"), lng = r.d("longitude");
			String cityId = r.p("cityId"), date = r.p("departDate");
			List<Object> users = new ArrayList<>(), lines = new ArrayList<>();
			for (Map<String, Object> u : s.users.values()) {
				if (u == me || u.get("latitude") == null || (cityId != null
						? !cityId.equals(u.get("cityId")) || date != null && !date.equals(u.get("departDate"))
						: km(lat, lng, u) > NEAR_KM))
					continue;
				users.add(StubServer.view(u));
				if (u.get("cityId") != null)
					lines.add(map("userId", u.get("userId"), "cityId", u.get("cityId"), "cityName", u.get("cityName"),
							"departDate", u.get("departDate")));
			}
			return map("users", users, "lines", lines);
		});
		e.put("invite", r -> {
			Map<String, Object> me = r.user();
			String to = r.need("inviteeId");
			if (!s.users.containsKey(to) || to.equals(me.get("userId")))
				throw new Failure("用户不存在");
			if (friendship(s, me.get("userId"), to) != null)
				throw new Failure("已是好友或已发送过请求");
			s.table("friends").add(map("inviterId", me.get("userId"), "inviteeId", to, "status", 0,
					"createdTime", System.currentTimeMillis()));
			notice(s, to, me.get("nickname") + "请求添加你为好友");
			return map("inviteeId", to);
		});
		e.put("listMyInviters", r -> {
			Object me = r.user().get("userId");
			List<Object> friends = new ArrayList<>(), users = new ArrayList<>();
			for (Map<String, Object> f : s.table("friends"))
				if (me.equals(f.get("inviteeId")) && f.get("status").equals(0)) {
					friends.add(map("friendId", f.get("inviterId"), "inviterId", f.get("inviterId"), "inviteeId", me,
							"createdTime", f.get("createdTime")));
					users.add(StubServer.view(s.users.get(f.get("inviterId"))));
				}
			return map("friends", friends, "users", users);
		});
		e.put("acceptInvitation", r -> {
			Map<String, Object> f = invitation(s, r);
			f.put("status", 1);
			notice(s, f.get("inviterId"), r.user().get("nickname") + "接受了你的好友请求");
			return map("friendId", f.get("inviterId"));
		});
		e.put("denyInvitation", r -> {
			Map<String, Object> f = invitation(s, r);
			s.table("friends").remove(f);
			notice(s, f.get("inviterId"), r.user().get("nickname") + "拒绝了你的好友请求");
			return map("friendId", f.get("inviterId"));
		});
		e.put("listMyFriends", r -> {
			Object me = r.user().get("userId");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> f : s.table("friends"))
				if (f.get("status").equals(1) && (me.equals(f.get("inviterId")) || me.equals(f.get("inviteeId"))))
					list.add(StubServer.view(s.users.get(me.equals(f.get("inviterId")) ? f.get("inviteeId") : f.get("inviterId"))));
			return list;
		});
		e.put("delFriend", r -> {
			Map<String, Object> f = friendship(s, r.user().get("userId"), r.need("friendId"));
			if (f == null || !f.get("status").equals(1))
				throw new Failure("好友不存在");
			s.table("friends").remove(f);
			return map("friendId", r.p("friendId"));
		});

		e.put("addGroup", r -> {
			Map<String, Object> me = r.user();
			long id = Long.parseLong(r.need("groupId"));
			String name = r.need("groupName");
			for (Map<String, Object> g : s.table("groups"))
				if (g.get("groupId").equals(id))
					throw new Failure("群组已存在");
			List<Object> members = new ArrayList<>();
			members.add(me.get("userId"));
			Map<String, Object> g = map("groupId", id, "groupName", name, "groupDesc", r.p("groupDesc"),
					"ownerId", me.get("userId"), "members", members);
			s.table("groups").add(g);
			return g;
		});
		e.put("listMyGroups", r -> {
			Object me = r.user().get("userId");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> g : s.table("groups"))
				if (((List<?>) g.get("members")).contains(me))
					list.add(g);
			return list;
		});

		e.put("listNotice", r -> {
			Object me = r.user().get("userId");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> n : s.table("notices"))
				if (me.equals(n.get("userId")))
					list.add(0, n);
			return list;
		});
		e.put("delNotice", r -> {
			Object me = r.user().get("userId");
			for (Map<String, Object> n : s.table("notices"))
				if (me.equals(n.get("userId")) && n.get("noticeId").equals(r.need("noticeId"))) {
					s.table("notices").remove(n);
					return map("noticeId", n.get("noticeId"));
				}
			throw new Failure("通知不存在");
		});
	}

	/** Great-circle distance in km from (lat, lng) to the row's latitude/longitude. */
	static double km(double lat, double lng, Map<String, Object> row) {
		double la = Math.toRadians(((Number) row.get("latitude")).doubleValue()), lb = Math.toRadians(lat);
		double dl = Math.toRadians(((Number) row.get("longitude")).doubleValue() - lng);
		return 6371.0 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
	}

	/** The "friends" row between two users, in either direction. */
	static Map<String, Object> friendship(StubServer s, Object a, Object b) {
		for (Map<String, Object> f : s.table("friends"))
			if (a.equals(f.get("inviterId")) && b.equals(f.get("inviteeId")) || b.equals(f.get("inviterId")) && a.equals(f.get("inviteeId")))
				return f;
		return null;
	}

	/** The open invitation from friendId to the request's user. */
	private static Map<String, Object> invitation(StubServer s, Req r) {
		Map<String, Object> f = friendship(s, r.user().get("userId"), r.need("friendId"));
		if (f == null || !f.get("status").equals(0) || !f.get("inviteeId").equals(r.user().get("userId")))
			throw new Failure("好友请求不存在");
		return f;
	}

	static void notice(StubServer s, Object userId, String message) {
		s.table("notices").add(map("noticeId", String.valueOf(++nextNotice), "userId", userId, "message", message,
				"createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}
}
