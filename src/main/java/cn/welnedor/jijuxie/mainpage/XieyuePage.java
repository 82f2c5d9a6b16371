/*
 * Shows a map screen for MainActivity with the device's live position and markers for nearby rooms
 * and nearby users that are fetched from the server. The constructor only inflates the layout. The
 * first initView call binds the widgets, wires the city, date, search and list buttons, and starts
 * a location client. Later calls resume the map and restart that client. Every initView ends in
 * getData, which clears the map and sends two GET requests. Their callbacks fill houseList and
 * personList and add markers titled "h" or "p" plus the list index. A marker click handler,
 * installed on the first location fix, parses that title back into an index to show an info window
 * and a bottom popup, so marker titles and list order must stay in step.
 */
package cn.welnedor.jijuxie.mainpage;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welnedor.jijuxie.MainActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.DialogClick;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.LocationDialog;
import cn.welnedor.jijuxie.xieyue.ChatActivity;
import cn.welnedor.jijuxie.xieyue.NearPersonActivity;
import cn.welnedor.jijuxie.xieyue.XieyueDetailActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XieyuePage extends BaseView {
    /**
     * The one bottom popup currently shown. Both show methods overwrite it, and the back-key and
     * touch handlers dismiss it and set it to null.
     */
    private PopupWindow popWindow;
    /**
     * Rooms from the latest nearby-rooms response. Entry i is the record behind the marker titled
     * "h"+i, so replacing this list without redrawing the markers would make taps open the wrong
     * room.
     */
    public List<AbstractCommonData> houseList;
    private List<HashMap<String, Object>> slidingHashMaps = new ArrayList<HashMap<String, Object>>();
    /**
     * Users from the latest nearby-users response. Entry i matches marker "p"+i, and each entry
     * gets a "cityName" key merged in from the response's "lines" array.
     */
    public List<AbstractCommonData> personList;
    private MapView mapView;
    /**
     * Lookup from a room's productId to its image URL, taken from the same response as houseList
     * and read in showHousePopWindow.
     */
    public AbstractCommonData imgData;
    private BaiduMap map;
    private LocationMode mCurrentMode;
    /**
     * Holds the last info window shown; the dismiss handlers hide it through map.hideInfoWindow.
     */
    private InfoWindow mInfoWindow;
    private LocationClient mLocationClient;
    /**
     * Registered with mLocationClient in initLocation, so it receives every periodic fix from this
     * page's client.
     */
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Stays true until the first fix arrives; that fix alone recenters the map and installs the
     * marker click listener.
     */
    private boolean isFirst = true;
    private boolean tag=true;
    /**
     * Marker icons: rooms use houseIcon, and users use maleIcon when "sex" is 1 and femaleIcon for
     * any other value.
     */
    BitmapDescriptor houseIcon = BitmapDescriptorFactory.fromResource(R.drawable.house);
    BitmapDescriptor maleIcon = BitmapDescriptorFactory.fromResource(R.drawable.male);
    BitmapDescriptor femaleIcon = BitmapDescriptorFactory.fromResource(R.drawable.female);
    public ImageView searchImg;
    public ImageView listImg;
    public LinearLayout location;
    public LinearLayout time;
    public TextView locationText;
    public TextView timeText;
    private ImageView location_my;
    /**
     * Departure date picked in the dialog, built as year-month-day without zero padding. It stays
     * null until a date is chosen.
     */
    public String date;
    /**
     * Set only by the city dialog. The search button refuses to start NearPersonActivity while it
     * is null.
     */
    public String cityId;
    public String cityName;

    /**
     * The cast means the context must be a MainActivity, or construction fails with
     * ClassCastException. Widgets are not looked up here; initView does that on its first call.
     */
    public XieyuePage(Context context) {
        super((MainActivity) context);
        showView = View.inflate(context, R.layout.xieyue_page, null);
    }

    /**
     * A null mapView marks the first call. That call does the one-time binding and starts
     * location; every later call only resumes the map and the location client. Both paths then
     * reload the markers.
     */
    @Override
    public void initView() {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        if (mapView == null) {
            SDKInitializer.initialize(context.getApplicationContext());
            searchImg = (ImageView) showView.findViewById(R.id.xieyue_search);
            listImg = (ImageView) showView.findViewById(R.id.xieyue_detail);
            mapView = (MapView) showView.findViewById(R.id.mapView);
            location = (LinearLayout) showView.findViewById(R.id.xieyue_location);
            time = (LinearLayout) showView.findViewById(R.id.xieyue_time);
            locationText = (TextView) showView.findViewById(R.id.xieyue_location_text);
            timeText = (TextView) showView.findViewById(R.id.xieyue_time_text);
            location_my=(ImageView) showView.findViewById(R.id.location_my);
            location_my.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FOLLOWING is applied and then NORMAL right after it in the same click, so
                    // the location layer always ends in NORMAL mode.
                    mCurrentMode = LocationMode.FOLLOWING;
                    map.setMyLocationConfigeration(new MyLocationConfiguration(
                            mCurrentMode, true, null));
                    map.setMyLocationConfigeration(new MyLocationConfiguration(
                            LocationMode.NORMAL, true, null));

                }
            });
            time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showDateDialog(new OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                int dayOfMonth) {
                            // The picker's month is 0-based, hence the +1. For example,
                            // monthOfYear 2 and dayOfMonth 5 give the year followed by "-3-5".
                            date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            timeText.setText(date);

                        }

                    });
                }
            });
            location.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LocationDialog dialog = new LocationDialog(context,
                            new DialogClick() {

                                @Override
                                public void click(String text, String id) {
                                    locationText.setText(text);
                                    cityId = id;
                                    cityName = text;

                                }
                            });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();

                }
            });
            listImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            XieyueDetailActivity.class);
                    context.startActivity(intent);

                }
            });
            searchImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the city is required. When no date was picked, departDate is passed as
                    // null.
                    if (cityId == null) {
                        context.toast("请选择城市");
                    } else {
                        Intent intent = new Intent(context,
                                NearPersonActivity.class);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("departDate", date);
                        // This reads the label rather than cityName. They hold the same text here
                        // because the dialog callback sets both whenever it sets cityId.
                        intent.putExtra("cityName", locationText.getText().toString());
                        context.startActivity(intent);
                    }

                }
            });
            // 获取地图控件引用
            initLocation();

        } else {
            // Return visits skip binding; the map view and the client stopped in onPause are
            // restarted here.
            mapView.onResume();
            // started again after onPause stopped it
            mLocationClient.start();
        }
        // Runs on every initView call, so the markers are rebuilt each time the page is shown.
        getData();
    }

    /**
     * Clears every overlay, then queries rooms and users around the app-wide last known location
     * from App.mLocationClient, not this page's client. If that location is null, nothing is
     * requested and the map stays empty.
     */
    public void getData() {
        map.clear();
        BDLocation location = App.mLocationClient.getLastKnownLocation();
        if (location != null) {
            // Progress is shown once per request, and each request's success or error callback
            // cancels it once.
            context.showProcess();
            AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
            acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.nearbyRooms
                    + "?latitude=" + location.getLatitude() + "&longitude="
                    + location.getLongitude());
            acd.putBooleanValue("isGet", true);
            acd.putObjectValue("iservice", new IServiceLogic() {

                @Override
                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                    context.cancelProcess();
                    // Rooms are read from resultData.data.products and the image lookup from
                    // resultData.data.imgs. Both fields are replaced together each time this
                    // succeeds.
                    houseList = acd.getDataValue("resultData")
                            .getDataValue("data").getArrayValue("products");
                    imgData = acd.getDataValue("resultData")
                            .getDataValue("data").getDataValue("imgs");
                    // Markers are added in list order, so for example the third room gets title
                    // "h2", which the click listener turns back into houseList.get(2).
                    int i = 0;
                    for (AbstractCommonData house : houseList) {
                        // 定义Maker坐标点  
                        LatLng llA = new LatLng(  
                                house.getDoubleValue("latitude"),  
                                house.getDoubleValue("longitude"));  
                        //构建MarkerOption，用于在地图上添加Marker  
                        MarkerOptions ooA = new MarkerOptions().position(llA)
                                .icon(houseIcon).zIndex(9).draggable(true);
                        //在地图上添加Marker，并显示  
                        ooA.title("h"+i);
                        i++;
                        map.addOverlay(ooA);  
                    } 
                    return null;
                }

                @Override
                public AbstractCommonData doError(AbstractCommonData acd) {
                    context.cancelProcess();
                    return null;
                }
            });
            // Both requests are submitted one after the other, and nothing here orders their
            // callbacks. Each callback only adds overlays, so one never removes the other's
            // markers.
            ServiceController.addService(acd, context);

            context.showProcess();
            // A fresh data object is used so the second request does not overwrite the first one's
            // url and callback.
            acd = DataConvertFactory.getInstanceEmpty();
            acd.putStringValue(
                    "url",
                    UrlUtils.baseUrl + UrlUtils.searchNearbyUsers + "?latitude="
                            + location.getLatitude() + "&longitude="
                            + location.getLongitude());
            acd.putBooleanValue("isGet", true);
            acd.putObjectValue("iservice", new IServiceLogic() {

                @Override
                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                    context.cancelProcess();
                    System.out.println(acd);
                    personList = acd.getDataValue("resultData")
                            .getDataValue("data").getArrayValue("users");
                    AbstractCommonData data = DataConvertFactory
                            .getInstanceEmpty();
                    // Builds a userId-to-cityName lookup from "lines". If a userId appears twice,
                    // the later line wins. Users with no line get a null cityName, which the
                    // person popup shows as "未指定".
                    for (AbstractCommonData line : acd.getDataValue("resultData")
                            .getDataValue("data").getArrayValue("lines")) {
                        data.putStringValue(line.getStringValue("userId"),
                                line.getStringValue("cityName"));
                    }

                    for (AbstractCommonData person : personList) {
                        person.putStringValue("cityName", data
                                .getStringValue(person.getStringValue("userId")));
                    }

                    int i = 0;
                    for (AbstractCommonData person : personList) {
                        // 定义Maker坐标点
                        LatLng llA = new LatLng(person
                                .getDoubleValue("latitude"), person
                                .getDoubleValue("longitude"));
                        // 构建MarkerOption，用于在地图上添加Marker
                        MarkerOptions ooA = new MarkerOptions().position(llA)
                                .icon(person.getIntValue("sex") == 1 ? maleIcon
                                        : femaleIcon).zIndex(9)
                                .draggable(false);
                        // 在地图上添加Marker，并显示
                        ooA.title("p" + i);
                        i++;
                        map.addOverlay(ooA);
                    }

                    return null;
                }

                @Override
                public AbstractCommonData doError(AbstractCommonData acd) {
                    context.cancelProcess();
                    return null;
                }
            });
            ServiceController.addService(acd, context);
        }
    }

    /**
     * Left empty; the resume work happens in initView's else branch.
     */
    @Override
    public void onResume() {
    }

    /** Stops the location layer's client while MainActivity is paused; initView starts it again. */
    public void onPause() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Called about once per second (the scan span set in initLocation). Each fix moves the
         * location dot, and only the first one moves the camera.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || map == null)
                return;

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            map.setMyLocationData(locData);

            // 第一次定位时，将地图位置移动到当前位置
            if (isFirst) {
                isFirst = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                map.animateMapStatus(u);
                // Installed once, on the first fix, so marker taps have no handler until a
                // location has arrived.
                map.setOnMarkerClickListener(new OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        String title = marker.getTitle();
                        // The prefix letter is dropped and the rest parsed. For example, "p12"
                        // gives index 12 into personList.
                        int i = Integer.parseInt(title.substring(1));
                        TextView location = new TextView(context
                                .getApplicationContext());
                        location.setBackgroundResource(R.drawable.bg_kuang);
                        location.setTextColor(Color.BLACK);
                        location.setGravity(Gravity.CENTER);
                        location.setWidth(300);
                        location.setHeight(100);
                        // A title without "h" is treated as a user marker, since titles only ever
                        // start with "h" or "p".
                        if (title.indexOf("h") == -1) {
                            AbstractCommonData acd = personList.get(i);
                            location.setText("蟹友："
                                    + acd.getStringValue("nickname"));
                            showPersonPopWindow(i);
                        }else{
                            AbstractCommonData acd = houseList.get(i);
                            location.setText("房间：" + acd.getStringValue("productName"));
                            showHousePopWindow(i);
                        }
                        // 创建信息窗口，显示名称
                        LatLng ll = marker.getPosition();
                        // The marker's screen point is moved up 67 pixels and converted back to a
                        // map coordinate, so the info window is anchored above the icon instead of
                        // on it.
                        Point p = map.getProjection().toScreenLocation(ll);
                        p.y -= 67;
                        LatLng llInfo = map.getProjection()
                                .fromScreenLocation(p);
                        mInfoWindow = new InfoWindow(location, llInfo, 1);
                        // 显示信息窗口
                        map.showInfoWindow(mInfoWindow);
                        // Returns false, so the tap is not marked as fully handled by this
                        // listener.
                        return false;
                    }
                });

            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Must run before getData, because getData calls map.clear. The map starts at zoom 16. The
     * client requests GPS, uses bd09ll coordinates (Baidu's latitude and longitude) that match the
     * map, and repeats a fix every 1000 ms.
     */
    private void initLocation() {
        map = mapView.getMap();

        // 开启定位图层
        map.setMyLocationEnabled(true);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(16).build());
        map.setMapStatus(u);

        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * tag is an index into personList, taken from a "p" marker title. It opens an 80 dp popup with
     * the user's name, sex icon, destination city and a message button.
     */
    public void showPersonPopWindow(int tag) {
        final AbstractCommonData acd = personList.get(tag);
        System.out.println(acd);
        final View popWindowView = context.getLayoutInflater().inflate(
                R.layout.popwindow_xieyou_person, null, false);

        ImageView img = (ImageView) popWindowView
                .findViewById(R.id.pop_window_xieyou_photo);
        TextView title = (TextView) popWindowView
                .findViewById(R.id.pop_window_xieyou_name);
        ImageView msg = (ImageView) popWindowView
                .findViewById(R.id.pop_window_xieyou_msg);
        ImageView sex = (ImageView) popWindowView
                .findViewById(R.id.pop_window_xieyou_sex);
        TextView dis = (TextView) popWindowView
                .findViewById(R.id.pop_window_xieyou_dis);
        String s=acd.getStringValue("cityName")==null?"未指定":acd.getStringValue("cityName");
        dis.setText("目的地："+s);

        // Uses propertyCard as the avatar when it is present. Otherwise it builds a URL from the
        // upper-cased MD5 of "AV" plus the mobile number. Either way the result is written back as
        // "avatar", so the record handed to the chat list carries it.
        if (acd.getStringValue("propertyCard") != null) {
            context.LoadImg(img, acd.getStringValue("propertyCard"));
            acd.putStringValue("avatar",acd.getStringValue("propertyCard"));
        } else {
            acd.putStringValue(
                    "avatar",
                    UrlUtils.baseIp
                            + "userAvatar/"
                            + MD5.getMD5("AV" + acd.getStringValue("mobile"))
                                    .toUpperCase() + ".png");
            context.LoadImg(
                    img,
                    UrlUtils.baseIp
                            + "userAvatar/"
                            + MD5.getMD5("AV" + acd.getStringValue("mobile"))
                                    .toUpperCase() + ".png");
        }
        title.setText(acd.getStringValue("nickname"));
        sex.setBackgroundResource(acd.getIntValue("sex") == 1 ? R.drawable.man
                : R.drawable.woman);

        // Full width, 80 dp tall and focusable, placed at the bottom of the map's window and
        // lifted by 50 dp.
        popWindow = new PopupWindow(popWindowView,
                LayoutParams.MATCH_PARENT, dp2px(context, 80),
                true);

        popWindow.showAtLocation(mapView, Gravity.BOTTOM, 0,
                dp2px(context, 50));

        // The window attributes are read here and written back unchanged below.
        LayoutParams params = context.getWindow()
                .getAttributes();
        msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // Both extras carry the same userId.
                intent.putExtra("targetID", acd.getStringValue("userId"));
                intent.putExtra("userid", acd.getStringValue("userId"));
                // App.set.add returns false for a userId it already holds, so each user's record
                // is appended to App.list only once.
                if(App.set.add(acd.getStringValue("userId"))){
                    App.list.add(acd);
                }
                context.startActivity(intent);

            }
        });
        popWindowView.setFocusable(true);
        popWindowView.setFocusableInTouchMode(true);
        context.getWindow().setAttributes(params);
        popWindowView
                .setOnKeyListener(new android.view.View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        System.out.println("isShowing");
                        // Back closes the popup and its info window. Returning false lets the key
                        // event carry on to other handlers.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // 销毁弹出框 关闭界面
                            if (popWindow != null
                                    && popWindow.isShowing()) {
                                popWindow.dismiss();
                                map.hideInfoWindow();
                                popWindow = null;
                            }
                        }
                        return false;
                    }
                });
        // A touch delivered to the popup's root view also dismisses it. It returns false, so the
        // touch is not consumed here.
        popWindowView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    map.hideInfoWindow();
                    popWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * tag is an index into houseList, taken from an "h" marker title. It opens a 150 dp room popup
     * whose main layout opens the room detail screen.
     */
    public void showHousePopWindow(int tag) {
        final AbstractCommonData acd = houseList.get(tag);
        final View popWindowView = context.getLayoutInflater().inflate(
                R.layout.popwindow_xieyue, null, false);

        LinearLayout layout = (LinearLayout) popWindowView
                .findViewById(R.id.popwindow_xieyue_layout);
        ImageView img = (ImageView) popWindowView
                .findViewById(R.id.popwindow_xieyue_img);
        TextView title = (TextView) popWindowView
                .findViewById(R.id.popwindow_xieyue_title);
        TextView content = (TextView) popWindowView
                .findViewById(R.id.popwindow_xieyue_content);
        TextView price = (TextView) popWindowView
                .findViewById(R.id.popwindow_xieyue_price);
        // The image URL is found by using the room's productId as the key into imgData.
        context.LoadImg(img, imgData.getStringValue(acd.getStringValue("productId")));
        title.setText(acd.getStringValue("productName"));
        content.setText(acd.getStringValue("productDescription"));
        // Shows the price with a currency prefix and a per-night suffix. For example, a
        // productPrice of "200" is shown as "￥200/每晚".
        price.setText("￥" + acd.getStringValue("productPrice") + "/每晚");

        popWindow = new PopupWindow(popWindowView,
                LayoutParams.MATCH_PARENT, dp2px(context, 150),
                true);

        popWindow.showAtLocation(mapView, Gravity.BOTTOM, 0,
                dp2px(context, 50));

        LayoutParams params = context.getWindow()
                .getAttributes();
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        FangjianDetailActivity.class);
                intent.putExtra("productId", acd.getStringValue("productId"));
                // The whole room record is passed as JSON along with its productId, and isUser
                // false is passed as well.
                intent.putExtra("json", DataConvertFactory.praseNormJson(acd));
                intent.putExtra("isUser", false);
                context.startActivity(intent);

            }
        });
        popWindowView.setFocusable(true);
        popWindowView.setFocusableInTouchMode(true);
        context.getWindow().setAttributes(params);
        popWindowView
                .setOnKeyListener(new android.view.View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        System.out.println("isShowing");
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // 销毁弹出框 关闭界面
                            if (popWindow != null
                                    && popWindow.isShowing()) {
                                popWindow.dismiss();
                                map.hideInfoWindow();
                                popWindow = null;
                            }
                        }
                        return false;
                    }
                });
        popWindowView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    map.hideInfoWindow();
                    popWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Rounds half up for positive input. For example, 33 dp at density 1.5 gives 49.5 + 0.5 = 50
     * px. Zero returns early.
     */
    public static int dp2px(Context context, float dp) {
        if (dp == 0) {
            return 0;
        } else {
            return (int) (dp * getScreenDensity(context) + 0.5f);
        }
    }

    /**
     * The inverse of dp2px with the same rounding. For example, 1080 px at density 2.75 gives
     * about 392.7 + 0.5, cast to 393 dp.
     */
    public static int px2dp(Context context, float px) {
        if (px == 0) {
            return 0;
        } else {
            return (int) (px / getScreenDensity(context) + 0.5f);
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * densityDpi is an int in DisplayMetrics and is widened to float here.
     */
    public static float getScreenDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    public static float getScreenDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Converts the screen height in pixels to dp with px2dp's rounding.
     */
    public static int getScreenHeightDp(Context context) {
        return px2dp(context, getDisplayMetrics(context).heightPixels);
    }

    public static int getScreenWidthDp(Context context) {
        return px2dp(context, getDisplayMetrics(context).widthPixels);
    }

    /**
     * getTop gives the content view's offset inside its parent and stays 0 until layout has run.
     */
    public static int getStatusBarHeight(final FragmentActivity activity) {
        // 内容区域顶部的位置
        return activity.getWindow().findViewById(android.R.id.content).getTop();
    }

}
