/*
 * Starts up the application: it initialises the JMessage IM client, a notification click receiver,
 * Bugly crash reporting and the Baidu map SDK, then starts a Baidu location client kept in a
 * static field. Static fields also hold state shared across activities: the collected chat
 * partners in list with their ids in set, the top activity and the room verification image paths.
 * The remaining members are constants used as intent keys and as request or result codes.
 */
package cn.welnedor.jijuxie.app;

import android.app.Application;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.jpush.NotificationClickEventReceiver;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bravinex.commondata.AbstractCommonData;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class App extends Application{
    private static App app;
    public static List<AbstractCommonData> list=new ArrayList<>();//收集聊天对象
    /**
     * Holds the ids of the records in list. FaxianDetailActivity adds a record to list only when
     * set.add reports its id as new, so each partner appears once.
     */
    public static Set<String> set=new HashSet<>();
    public static MyActivity activity=null;//栈顶Activity
    public static String vehPath=null,proPath=null,guidePath=null;//房间认证图片地址
    public static final int ADD_FRIEND_TO_GROUP = 20;
    public static BDLocation location;
    /**
     * Created and started in onCreate. XieyueFriendAdapter reads its last known location, so that
     * read has to come after onCreate.
     */
    public static LocationClient mLocationClient;
    private static final String JCHAT_CONFIGS = "JChat_configs";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // JMessageClient is initialised before its notification mode is set and before the click
        // receiver is created.
        JMessageClient.init(getApplicationContext());
        JMessageClient.setNotificationMode(1);
        new NotificationClickEventReceiver(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//bugly
        // The map SDK is initialised before the location client is built and before map utilities
        // such as DistanceUtil are used.
        SDKInitializer.initialize(this);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes use the bd09ll coordinate type and include the address and a location description.
        // The scan span of 1000 keeps the client requesting fixes rather than taking a single one.
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    /**
     * Returns the instance stored by onCreate; before onCreate has run, it builds a new App whose
     * onCreate is never called.
     */
    public static App getInstance(){
        if(app==null)app=new App();
        return app;
    }

    /**
     * Request and result codes come in pairs for the same screen, e.g. chat detail 14/15 and
     * friend info 16/17.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    public static final String TARGET_ID = "targetID";
    public static final String NICKNAME = "nickname";
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    public static final String NAME = "name";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ID = "groupID";
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REQUEST_CODE_CROP_PICTURE = 18;
    public static final int REQUEST_CODE_ME_INFO = 19;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int EXIT_AND_DEL = 21;
    public static final int REFRESH_GROUP_NAME = 3000;
    public static final int REFRESH_GROUP_NUM = 3001;
    public static final int ON_GROUP_EVENT = 3004;
    public static final String STATUS = "status";
    public static final String POSITION = "position";
    public static final String MsgIDs = "msgIDs";
    public static final String IS_GROUP = "isGroup";
    public static final int COUPON = 100;
}
