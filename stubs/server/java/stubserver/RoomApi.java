// Part of the stand-in for the app's backend: rooms. A landlord's rooms ("rooms"), their properties
// ("properties"), pictures ("productImgs"), paid services and specialities ("goods") and day prices
// ("prices"); the guest's home tiles, lists and search; favourites ("roomLikes"), check-in contacts
// ("contacts"), bookings (rows of "orders" with the fields the order screens read) and the reviews
// of a room ("comments": ratingId, orderId, roomId, point, comment, reply, commentatorNickname,
// createdTime).
package stubserver;

import static stubserver.AccountApi.map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Handler;

public class RoomApi {
	/** Names of properties 1 to 25, the fields of the room form (AddFangjianSecondActivity). */
	static final String[] PROPS = {"卧室", "客厅", "卫生间", "厨房", "阳台", "可做饭", "可吸烟", "可带宠物", "可聚会",
			"接待外宾", "入住须知", "押金", "床型", "早餐", "床单更换", "入住时间", "退房时间", "最少入住天数", "无线网络", "淋浴",
			"电话", "电脑", "叫醒服务", "打印", "行李寄存"};
	/** The room features, properties 26 on, as listFeaturesProp lists them. */
	static final String[] FEATURES = {"海景房", "古镇民居", "农家小院", "温泉"};
	/** cityId, latitude, longitude of AccountApi's cities: a room whose address names none gets the nearest. */
	static final Object[][] CITY_AT = {{"101", 39.90, 116.40}, {"201", 31.23, 121.47}, {"301", 23.13, 113.26},
			{"302", 22.54, 114.06}, {"303", 22.27, 113.58}, {"401", 26.07, 119.30}, {"402", 24.48, 118.09},
			{"403", 24.87, 118.68}};
	/** Category of a good that is a local speciality (AddFangjianThirdActivity: 2 paid service, 3 farm product). */
	static final String SPECIALITY = "3";

	private final StubServer s;
	private final List<Map<String, Object>> rooms, goods, props, imgs, prices, likes, contacts, orders, comments,
			districts;
	private int nextId = 100;

	private RoomApi(StubServer s) {
		this.s = s;
		rooms = s.table("rooms");
		goods = s.table("goods");
		props = s.table("properties");
		imgs = s.table("productImgs");
		prices = s.table("prices");
		likes = s.table("roomLikes");
		contacts = s.table("contacts");
		orders = s.table("orders");
		comments = s.table("comments");
		districts = s.table("districts");
	}

	static void install(StubServer s) {
		new RoomApi(s).endpoints(s.endpoints);
	}

	private void endpoints(Map<String, Handler> e) {
		// ---- landlord: rooms, properties, pictures, goods, day prices ----
		e.put("addRoom", r -> {
			Map<String, Object> u = r.user();
			double lat = r.d("latitude"), lng = r.d("longitude");
			Map<String, Object> room = map("productId", id(), "productName", r.need("productName"),
					"productDescription", r.need("productDescription"), "productPrice", number(r.need("productPrice")),
					"latitude", lat, "longitude", lng, "address", r.p("address"), "sellerId", u.get("userId"),
					"categoryId", "1", "createdTime", System.currentTimeMillis());
			room.putAll(city(r.p("cityName"), lat, lng));
			room.put("districtId", district(room.get("cityId"), r.p("districtName")));
			room.put("districtName", r.p("districtName"));
			rooms.add(room);
			for (int i = 1; i <= PROPS.length + FEATURES.length; i++)
				props.add(map("productId", room.get("productId"), "propertyId", i, "propertyName",
						i <= PROPS.length ? PROPS[i - 1] : FEATURES[i - PROPS.length - 1], "propertyValue",
						i == 11 || i > 12 && i < 19 ? "" : "0"));
			return map("productId", room.get("productId"), "product", room, "productProperties",
					pps(room.get("productId")));
		});
		e.put("updProProp", r -> {
			Map<String, Object> u = r.user();
			JSONArray a = new JSONArray(r.need("productProperties"));
			Object productId = null;
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				productId = own(rooms, o.optString("productId"), u).get("productId");
				for (Map<String, Object> p : where(props, "productId", productId))
					if (p.get("propertyId").equals(o.getInt("propertyId")))
						p.put("propertyValue", o.isNull("propertyValue") ? "" : o.getString("propertyValue"));
			}
			return pps(productId);
		});
		e.put("listFeaturesProp", r -> {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < FEATURES.length; i++)
				list.add(map("propertyId", PROPS.length + 1 + i, "propertyName", FEATURES[i]));
			return list;
		});
		e.put("addProduct", r -> {
			Map<String, Object> room = own(rooms, r.need("parentId"), r.user());
			Map<String, Object> good = map("productId", id(), "parentId", room.get("productId"), "categoryId",
					r.need("categoryId"), "productName", r.need("productName"), "productPrice",
					number(r.need("productPrice")), "sellerId", room.get("sellerId"), "cityId", room.get("cityId"),
					"createdTime", System.currentTimeMillis());
			goods.add(good);
			return good;
		});
		e.put("addProductImg", r -> {
			Map<String, Object> p = own(null, r.need("productId"), r.user());
			StubServer.Upload f = r.files.get("productImg");
			if (f == null)
				throw new Failure("请选择图片");
			Map<String, Object> img = map("imgId", id(), "productId", p.get("productId"), "imgUrl", s.store(f));
			imgs.add(img);
			return img;
		});
		e.put("productImgs", r -> where(imgs, "productId", r.need("productId")));
		e.put("getProps", r -> {
			Map<String, Object> p = product(r.need("productId"));
			Map<String, Object> out = view(p), u = s.users.get(p.get("sellerId"));
			out.put("seller", map("sellerId", u.get("userId"), "nickname", u.get("nickname"), "name", u.get("name"),
					"mobile", u.get("mobile"), "avatar", u.get("avatar")));
			out.put("pps", pps(p.get("productId")));
			out.put("childProducts", where(goods, "parentId", p.get("productId")));
			return out;
		});
		e.put("getMyRooms", r -> listing(where(rooms, "sellerId", r.user().get("userId"))));
		e.put("delProduct", r -> {
			Map<String, Object> p = own(null, r.need("productId"), r.user());
			rooms.remove(p);
			goods.remove(p);
			goods.removeIf(g -> p.get("productId").equals(g.get("parentId")));
			return map("productId", p.get("productId"));
		});
		e.put("getPriceLists", r -> {
			String productId = r.need("productId");
			YearMonth month = YearMonth.from(date(r.need("dateId")));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> p : where(prices, "productId", productId))
				if (YearMonth.from(date((String) p.get("dateId"))).equals(month))
					list.add(p);
			return list;
		});
		e.put("upsertPriceLists", r -> {
			Map<String, Object> u = r.user();
			JSONArray a = new JSONArray(r.need("priceLists"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Object productId = own(rooms, o.getString("productId"), u).get("productId");
				String dateId = date(o.getString("dateId")).toString(), price = o.optString("price", "");
				Map<String, Object> row = price(productId, date(dateId));
				if (row == null)
					prices.add(row = map("productId", productId, "dateId", dateId));
				row.put("price", price.isEmpty() ? null : number(price));
				row.put("roomAvailable", o.optString("roomAvailable", "1"));
			}
			return map("count", a.length());
		});

		// ---- guest: home tiles, lists, search ----
		e.put("listPromotions", r -> {
			List<Object> promotions = new ArrayList<>(), cityRooms = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.cities(null)) {
				List<Map<String, Object>> in = where(rooms, "cityId", c.get("cityId"));
				if (in.isEmpty())
					continue;
				promotions.add(map("promotionType", 1, "targetId", c.get("cityId"), "targetName", c.get("cityName"),
						"imgUrl", firstImg(in)));
				cityRooms.add(map((String) c.get("cityId"), in.size()));
			}
			for (int i = 0; i < FEATURES.length; i++)
				promotions.add(map("promotionType", 2, "targetId", PROPS.length + 1 + i, "targetName", FEATURES[i],
						"imgUrl", firstImg(featured(PROPS.length + 1 + i))));
			for (Map.Entry<String, Object> k : keywords().entrySet())
				promotions.add(map("promotionType", 3, "targetName", k.getKey(), "imgUrl", k.getValue()));
			return map("promotions", promotions, "cityRooms", cityRooms);
		});
		e.put("listPromoRooms", r -> listing(where(rooms, "cityId", r.need("cityId"))));
		e.put("listFeatures", r -> listing(featured(Integer.parseInt(r.need("propertyId")))));
		e.put("listDiscountedRooms", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> room : rooms)
				for (Map<String, Object> p : where(prices, "productId", room.get("productId")))
					if (p.get("price") != null && !"0".equals(p.get("roomAvailable"))
							&& !date((String) p.get("dateId")).isBefore(LocalDate.now())
							&& (Double) p.get("price") < (Double) room.get("productPrice")) {
						list.add(room);
						break;
					}
			return listing(list);
		});
		e.put("listAvailableRooms", r -> {
			String cityId = r.need("cityId"), keyWord = r.p("keyWord");
			LocalDate day = date(r.need("dateId"));
			int want = r.p("roomNumber") == null ? 1 : Integer.parseInt(r.p("roomNumber"));
			List<Map<String, Object>> found = new ArrayList<>();
			List<Object> left = new ArrayList<>();
			for (Map<String, Object> room : rooms) {
				String text = room.get("productName") + " " + room.get("productDescription") + " " + room.get("address");
				int n = remaining(room, day);
				if (cityId.equals(room.get("cityId")) && (keyWord == null || text.contains(keyWord)) && n >= want) {
					found.add(room);
					left.add(map("propertyId", 1, "propertyValue", n));
				}
			}
			Map<String, Object> out = listing(found);
			out.put("productRooms", left);
			return out;
		});
		e.put("getDistricts", r -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> d : where(districts, "cityId", r.need("cityId")))
				list.add(map("districtId", d.get("districtId"), "districtName", d.get("districtName")));
			return list;
		});
		e.put("nearbyRooms", r -> {
			double lat = r.d("latitude"), lng = r.d("longitude");
			List<Map<String, Object>> near = new ArrayList<>();
			for (Map<String, Object> room : rooms) {
				double dis = distance(lat, lng, (Double) room.get("latitude"), (Double) room.get("longitude"));
				if (dis <= 50000) {
					near.add(new LinkedHashMap<>(room));
					near.get(near.size() - 1).put("dis", Math.round(dis));
				}
			}
			near.sort(Comparator.comparing(m -> (Long) m.get("dis")));
			return listing(near);
		});

		// ---- favourites ----
		e.put("likeProduct", r -> {
			Map<String, Object> u = r.user(), p = product(r.need("productId"));
			Map<String, Object> like = map("userId", u.get("userId"), "productId", p.get("productId"));
			if (!likes.contains(like))
				likes.add(like);
			return like;
		});
		e.put("dislikeProduct", r -> {
			Map<String, Object> like = map("userId", r.user().get("userId"), "productId", r.need("productId"));
			likes.remove(like);
			return like;
		});
		e.put("favoriteProducts", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> like : where(likes, "userId", r.user().get("userId")))
				for (Map<String, Object> room : where(rooms, "productId", like.get("productId")))
					list.add(room);
			return listing(list);
		});

		// ---- check-in contacts ----
		e.put("listContacts", r -> where(contacts, "userId", r.user().get("userId")));
		e.put("addContact", r -> {
			Map<String, Object> u = r.user();
			String identity = r.need("contactIdentity");
			if (identity.length() != 18)
				throw new Failure("请输入有效的身份证号码");
			Map<String, Object> c = map("contactId", id(), "userId", u.get("userId"), "contactName",
					r.need("contactName"), "contactMobile", r.need("contactMobile"), "contactIdentity", identity);
			contacts.add(c);
			return c;
		});
		e.put("delContact", r -> {
			Map<String, Object> c = one(where(contacts, "contactId", r.need("contactId")), r.user(), "userId", "联系人不存在");
			contacts.remove(c);
			return c;
		});

		// ---- booking ----
		e.put("bookOrder", r -> {
			Map<String, Object> u = r.user(), room = product(r.need("roomId"));
			if (u.get("userId").equals(room.get("sellerId")))
				throw new Failure("不能预订自己发布的房间");
			JSONArray dates = new JSONArray(r.need("datesJson"));
			LocalDate in = date(dates.getString(0)), out = date(dates.getString(1));
			if (out.isBefore(in))
				throw new Failure("离店日期不能早于入住日期");
			List<Object> guests = new ArrayList<>();
			JSONArray ids = new JSONArray(r.p("contactIdsJson") == null || r.p("contactIdsJson").isEmpty() ? "[]" : r.p("contactIdsJson"));
			for (int i = 0; i < ids.length(); i++) {
				Map<String, Object> c = one(where(contacts, "contactId", ids.getString(i)), u, "userId", "入住人不存在");
				guests.add(map("contactId", c.get("contactId"), "contactName", c.get("contactName"), "contactMobile",
						c.get("contactMobile"), "contactIdentity", c.get("contactIdentity")));
			}
			if (guests.isEmpty())
				throw new Failure("入住人不能为空");
			int quantity = Integer.parseInt(r.need("roomQuantity"));
			// a stay of n nights uses the rooms from arrival to the day before departure; arriving and
			// leaving on one day counts one night
			int nights = Math.max(1, (int) (out.toEpochDay() - in.toEpochDay()));
			double roomPrice = 0;
			for (int i = 0; i < nights; i++) {
				LocalDate day = in.plusDays(i);
				if (quantity > 0 && remaining(room, day) < quantity)
					throw new Failure(day + "房间已订满");
				Map<String, Object> p = price(room.get("productId"), day);
				roomPrice += p != null && p.get("price") != null ? (Double) p.get("price") : (Double) room.get("productPrice");
			}
			long checkin = millis(in), checkout = millis(out.equals(in) ? in.plusDays(1) : out);
			List<Object> details = new ArrayList<>();
			details.add(map("productId", room.get("productId"), "productName", room.get("productName"), "unitPrice",
					roomPrice, "quantity", quantity, "checkinDate", checkin, "checkoutDate", checkout));
			double amount = roomPrice * quantity;
			JSONArray q = new JSONArray(r.p("productQuantityJson") == null ? "[]" : r.p("productQuantityJson"));
			for (int i = 0; i < q.length(); i++) {
				Map<String, Object> g = product(q.getJSONObject(i).getString("productId"));
				int n = q.getJSONObject(i).getInt("quantity");
				if (!room.get("productId").equals(g.get("parentId")))
					throw new Failure(g.get("productName") + "不属于该房间");
				details.add(map("productId", g.get("productId"), "productName", g.get("productName"), "unitPrice",
						g.get("productPrice"), "quantity", n, "checkinDate", checkin, "checkoutDate", checkout));
				amount += (Double) g.get("productPrice") * n;
			}
			if (quantity == 0 && details.size() == 1)
				throw new Failure("至少选择一个房间或一种有偿服务");
			// a gift card (MeApi's "giftCards") takes its face value off and is used up
			Map<String, Object> card = null;
			String cardId = r.p("userCouponId") == null ? "-1" : r.p("userCouponId");
			if (!"-1".equals(cardId)) {
				card = one(where(s.table("giftCards"), "userCouponId", cardId), u, "userId", "礼品卡不存在");
				if (Boolean.TRUE.equals(card.get("used")))
					throw new Failure("礼品卡已使用");
				card.put("used", true);
			}
			String deposit = prop(room.get("productId"), 12);
			Map<String, Object> order = map("orderId", id(), "orderName", room.get("productName"), "orderStatus", OrderApi.WAITING,
					"buyerId", u.get("userId"), "sellerId", room.get("sellerId"), "roomId", room.get("productId"),
					"roomQuantity", quantity, "amount", amount, "deposite", deposit.isEmpty() ? 0.0 : number(deposit),
					"couponValue", card == null ? 0.0 : ((Number) card.get("faceValue")).doubleValue(), "userCouponId", cardId,
					"commented", false, "createdTime", System.currentTimeMillis(), "checkinDate", checkin,
					"checkoutDate", checkout, "address", room.get("address"), "orderDetails", details, "contacts", guests);
			orders.add(order);
			return order;
		});

		// ---- reviews ----
		e.put("listCommentsByRoom", r -> newestFirst(where(comments, "roomId", r.need("roomId"))));
		e.put("listCommentsToMe", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> room : where(rooms, "sellerId", r.user().get("userId")))
				list.addAll(where(comments, "roomId", room.get("productId")));
			return newestFirst(list);
		});

		// ---- local specialities ----
		e.put("listSpecKeywords", r -> keywords());
		e.put("listSpecialities", r -> {
			String name = r.need("productName"), cityId = r.p("cityId");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> g : where(goods, "categoryId", SPECIALITY))
				if (((String) g.get("productName")).contains(name) && (cityId == null || cityId.equals(g.get("cityId"))))
					list.add(g);
			return listing(list);
		});
	}

	// ---- helpers ----

	private String id() {
		return String.valueOf(++nextId);
	}

	static List<Map<String, Object>> where(List<Map<String, Object>> table, String key, Object value) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : table)
			if (value != null && value.toString().equals(String.valueOf(row.get(key))))
				list.add(row);
		return list;
	}

	/** The only row of a lookup, which must belong to the user under key. */
	private static Map<String, Object> one(List<Map<String, Object>> rows, Map<String, Object> u, String key, String none) {
		if (rows.isEmpty() || !u.get("userId").equals(rows.get(0).get(key)))
			throw new Failure(none);
		return rows.get(0);
	}

	/** A room or a good. */
	private Map<String, Object> product(String productId) {
		List<Map<String, Object>> found = where(rooms, "productId", productId);
		found.addAll(where(goods, "productId", productId));
		if (found.isEmpty())
			throw new Failure("房间不存在");
		return found.get(0);
	}

	/** A room (or a good when table is null) of the user. */
	private Map<String, Object> own(List<Map<String, Object>> table, String productId, Map<String, Object> u) {
		List<Map<String, Object>> found = table == null ? List.of(product(productId)) : where(table, "productId", productId);
		if (found.isEmpty())
			throw new Failure("房间不存在");
		Map<String, Object> p = found.get(0);
		if (!u.get("userId").equals(p.get("sellerId")))
			throw new Failure("无权修改该房间");
		return p;
	}

	private List<Map<String, Object>> pps(Object productId) {
		return where(props, "productId", productId);
	}

	private String prop(Object productId, int propertyId) {
		for (Map<String, Object> p : pps(productId))
			if (p.get("propertyId").equals(propertyId))
				return (String) p.get("propertyValue");
		return "";
	}

	private List<Map<String, Object>> featured(int propertyId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> room : rooms)
			if ("1".equals(prop(room.get("productId"), propertyId)))
				list.add(room);
		return list;
	}

	/** A room as lists send it: its row and its rating, the average of its reviews. */
	private Map<String, Object> view(Map<String, Object> room) {
		Map<String, Object> v = new LinkedHashMap<>(room);
		double sum = 0;
		List<Map<String, Object>> rated = where(comments, "roomId", room.get("productId"));
		for (Map<String, Object> c : rated)
			sum += Double.parseDouble(String.valueOf(c.get("point")));
		if (!rated.isEmpty())
			v.put("rate", String.format("%.1f", sum / rated.size()));
		return v;
	}

	/** {products, imgs: productId -> first picture} as the room lists read it. */
	private Map<String, Object> listing(List<Map<String, Object>> list) {
		List<Object> products = new ArrayList<>();
		Map<String, Object> first = new LinkedHashMap<>();
		for (Map<String, Object> p : list) {
			products.add(view(p));
			first.put((String) p.get("productId"), firstImg(List.of(p)));
		}
		return map("products", products, "imgs", first);
	}

	private String firstImg(List<Map<String, Object>> list) {
		for (Map<String, Object> p : list)
			for (Map<String, Object> img : where(imgs, "productId", p.get("productId")))
				return (String) img.get("imgUrl");
		return null;
	}

	/** Speciality names -> a picture of one of them. */
	private Map<String, Object> keywords() {
		Map<String, Object> names = new LinkedHashMap<>();
		for (Map<String, Object> g : where(goods, "categoryId", SPECIALITY))
			if (names.get(g.get("productName")) == null)
				names.put((String) g.get("productName"), firstImg(List.of(g)));
		return names;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		list.sort(Comparator.comparing(m -> -((Number) m.get("createdTime")).longValue()));
		return list;
	}

	private Map<String, Object> price(Object productId, LocalDate day) {
		for (Map<String, Object> p : where(prices, "productId", productId))
			if (date((String) p.get("dateId")).equals(day))
				return p;
		return null;
	}

	/** Rooms of a listing still free on a day: its bedrooms less those booked, none on a day closed. */
	private int remaining(Map<String, Object> room, LocalDate day) {
		Map<String, Object> p = price(room.get("productId"), day);
		if (p != null && "0".equals(p.get("roomAvailable")))
			return 0;
		String beds = prop(room.get("productId"), 1);
		int n = Math.max(1, beds.isEmpty() ? 1 : Integer.parseInt(beds));
		long at = millis(day);
		for (Map<String, Object> o : where(orders, "roomId", room.get("productId")))
			if (!String.valueOf(OrderApi.CANCELLED).equals(String.valueOf(o.get("orderStatus")))
					&& ((Number) o.get("checkinDate")).longValue() <= at && at < ((Number) o.get("checkoutDate")).longValue())
				n -= ((Number) o.get("roomQuantity")).intValue();
		return Math.max(0, n);
	}

	/** cityId and cityName of a geocoded city name ("厦门市"), else of the city nearest to the point. */
	private static Map<String, Object> city(String name, double lat, double lng) {
		Map<String, Object> best = null;
		double bestDis = Double.MAX_VALUE;
		for (Map<String, Object> c : AccountApi.cities(null)) {
			if (name != null && !name.isEmpty() && name.startsWith((String) c.get("cityName")))
				return map("cityId", c.get("cityId"), "cityName", c.get("cityName"));
			for (Object[] at : CITY_AT) {
				double dis = distance(lat, lng, (Double) at[1], (Double) at[2]);
				if (at[0].equals(c.get("cityId")) && dis < bestDis) {
					bestDis = dis;
					best = map("cityId", c.get("cityId"), "cityName", c.get("cityName"));
				}
			}
		}
		return best;
	}

	/** The id of a city's district by name (0 when the address names none); new names get a new id. */
	private int district(Object cityId, String name) {
		if (name == null || name.isEmpty())
			return 0;
		for (Map<String, Object> d : where(districts, "cityId", cityId))
			if (name.equals(d.get("districtName")))
				return (Integer) d.get("districtId");
		districts.add(map("districtId", districts.size() + 1, "districtName", name, "cityId", cityId));
		return districts.size();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new Failure("请输入正确的金额");
		}
	}

	/** A date as the app writes it: "2024-3-5" or "2024-03-05". */
	static LocalDate date(String text) {
		try {
			return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
		} catch (Exception e) {
			throw new Failure("日期格式不正确");
		}
	}

	static long millis(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
