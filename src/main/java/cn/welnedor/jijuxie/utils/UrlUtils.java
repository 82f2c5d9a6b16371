/*
 * Holds the server base addresses and the endpoint names that callers append to baseUrl to form
 * request URLs; FriendInfoController, for example, posts to baseUrl + invite.
 */
package cn.welnedor.jijuxie.utils;

public class UrlUtils {
	/**
	 * Ends with a slash, so an endpoint name appended directly gives a valid path, e.g. baseUrl +
	 * addRoom ends in "/jijuxie/addRoom".
	 */
	public static String baseUrl = "http://203.0.113.10/jijuxie/";
	/**
	 * Server root without the application path segment.
	 */
	public static String baseIp = "http://203.0.113.10/";
	
	/**
	 * The fields are public static and not final, so reassigning one changes every URL built from
	 * it afterwards.
	 */
	public static String updateInfo = "updProfile";//个人信息更新
	public static String addRoom = "addRoom";//添加房间
	/**
	 * Field names and values can differ, as here getAllHouse sends "getMyRooms", so trace a
	 * request by its value, not its field name.
	 */
	public static String getAllHouse = "getMyRooms";//获取所有房间
	public static String getOneHouse = "getProps";//获得单个信息
	public static String updateHouseInfo = "updProProp";//更新单个信息
	public static String addGood = "addProduct";//添加房间
	public static String addGoodImg = "addProductImg";//添加图片
	public static String deleteHouse = "delProduct";//删除房间
	public static String likeProduct = "likeProduct";//喜欢房间
	public static String fabuWenzhang= "addArticle";//发布文章
	public static String getWenzhang= "listArticles";//获取文章
	/**
	 * Has the same value as favoriteArticles below, so both fields reach one endpoint.
	 */
	public static String getShoucangWenzhang= "favoriteArticles";//获取收藏的文章
	public static String getShoucangFangjian= "favoriteProducts";//获取收藏房间
	public static String addAccount= "addAccount";//添加收款账户
	public static String addCoupon= "addCoupon";//添加礼品卡
	public static String coupons= "coupons";//获取礼品卡
	public static String redeemCoupon= "redeemCoupon";//兑换礼品卡
	public static String like= "like";//点赞
	public static String favoriteArticles= "favoriteArticles";//收藏文章

	public static String reqInv = "reqInv";//申请发票
	public static String upsertPriceLists = "upsertPriceLists";//添加优惠
	public static String listPromotions = "listPromotions";//获取优惠活动
	public static String listPromoRooms = "listPromoRooms";//获取优惠房间
	public static String listFeatures = "listFeatures";//获取特色标签
	public static String listSpecialities = "listSpecialities";//获取招牌项目
	public static String productImgs = "productImgs";//获取房间附属图片
	public static String bookOrder = "bookOrder";//预订
	public static String addContact = "addContact";//添加联系人
	public static String listContacts = "listContacts";//获取联系人
	public static String delContact = "delContact";//删除联系人


	public static String listReadyOrders = "listReadyOrders";//订单头
	public static String listPendingOrders = "listPendingOrders";//约会
	public static String getOrderDetail = "getOrderDetail";//订单详情
	public static String confirmOrder = "confirmOrder";//确认订单
	public static String cancelOrder = "cancelOrder";//取消订单

	public static String getProvinces = "getProvinces";//省份
	public static String getCities = "getCities";//城市
	public static String getDistricts = "getDistricts";//获取区县

	public static String listAvailableRooms = "listAvailableRooms";//获取可用房间

	public static String refreshLocation = "refreshLocation";//刷新定位
	public static String nearbyUsers = "nearbyUsers";//附近的用户
	public static String searchNearbyUsers = "searchNearbyUsers";//搜索附近的用户

	/**
	 * From here on the entries carry no description, and each value is spelled the same as its
	 * field name.
	 */
	public static String listForCommentOrders = "listForCommentOrders";
	public static String listCommentsByRoom = "listCommentsByRoom";
	public static String listCommentsToMe = "listCommentsToMe";
	public static String listMyOrders = "listMyOrders";
	public static String listOrdersBySeller = "listOrdersBySeller";

	public static String nearbyRooms = "nearbyRooms";
	/**
	 * FriendInfoController sends a friend request here with an inviteeId parameter.
	 */
	public static String invite = "invite";
	public static String listMyFriends = "listMyFriends";

	public static String listMyInvitees = "listMyInvitees";
	public static String addGroup = "addGroup";
	public static String acceptInvitation = "acceptInvitation";
	public static String denyInvitation = "denyInvitation";
	public static String listMyInviters = "listMyInviters";
	public static String listMyGroups = "listMyGroups";
	public static String joinGroup = "joinGroup";
	public static String quitGroup = "quitGroup";

	public static String listSpecKeywords = "listSpecKeywords";
	public static String listDiscountedRooms = "listDiscountedRooms";
	public static String myTrialCards = "myTrialCards";
	public static String myGiftCards = "myGiftCards";

	/**
	 * Like every other entry, this is only the path segment and needs baseUrl in front to form a
	 * full request URL.
	 */
	public static String loginAnonymousUser = "loginAnonymousUser";

}
