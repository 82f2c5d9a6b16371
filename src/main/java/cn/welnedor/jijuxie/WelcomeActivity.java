/*
 * Shows the entry screen, which offers two ways in: a button that opens the login screen, and an
 * anonymous sign-in. The anonymous sign-in sends the device's last known position, the push
 * registration ID, and an optional city and departure date to the server. On success the returned
 * user record is stored in UserUtils.userData and the main screen opens. A chain of chat-SDK
 * callbacks then registers, logs in, sets the nickname and reports the push ID back to the server.
 * City and date are filled by picker dialogs and read only when the anonymous request is built.
 * onCreate also resets shared App collections, restarts the background service and sets SystemUtil
 * statics before any request is queued.
 */
package cn.welnedor.jijuxie;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.DialogClick;
import cn.welnedor.jijuxie.utils.ToastUtil;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.view.LocationDialog;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bravinex.android.libs.service.BaseService;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WelcomeActivity extends MyActivity {


    public Button loginBtn,noNameLogin;
    public List<String> list;
    public LinearLayout location ,time;
    public TextView locationText,timeText;
    public ImageView welcome_tip;
    /**
     * cityName and cityId are written together by the location dialog, and departDate by the date
     * picker. Each stays null until the user picks one, and null values are left out of the
     * request.
     */
    public String cityName,cityId,departDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Fresh collections replace any left in App from earlier, so each visit to this screen
        // starts with them empty.
        App.list=new ArrayList<>();
        App.set=new HashSet<>();
        loginBtn=(Button) findViewById(R.id.welcome_login_btn);
        noNameLogin=(Button)findViewById(R.id.login_in_noname);
        location=(LinearLayout)findViewById(R.id.xieyue_detail_location);
        time=(LinearLayout)findViewById(R.id.xieyue_detail_time);
        locationText=(TextView)findViewById(R.id.xieyue_detail_location_text);
        timeText=(TextView)findViewById(R.id.xieyue_detail_time_text);
        welcome_tip=(ImageView)findViewById(R.id.welcome_tip);

        // Stopping before starting makes BaseService go through a fresh start even if it was
        // already running.
        stopService(new Intent(this, BaseService.class));
        startService(new Intent(this, BaseService.class));
        // Static settings read by the service library, assigned here so they are in place before
        // the anonymous request below is queued.
        SystemUtil.successCode = "0";
        SystemUtil.successKey = "resultCode";
        SystemUtil.isShowDialog = false;
        list = new ArrayList<String>();
        list.add("北京");
        list.add("上海");
        list.add("深圳");
        list.add("福州");
        list.add("厦门");
        // Clearing userData means no earlier user carries into this screen; only the anonymous
        // login's success callback sets it again.
        UserUtils.userData=null;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        noNameLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anonymous login needs a last known location. If the client or its fix is
                // missing, the user is told to turn on GPS and network and no request is sent.
                if (App.mLocationClient != null && App.mLocationClient.getLastKnownLocation() != null) {
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.loginAnonymousUser);
                    // departDate is sent only once picked. City name and id go as a pair, guarded
                    // by cityId alone because the dialog sets both at the same time.
                    if (departDate != null)
                        acd.putStringValue("departDate", departDate);
                    if (cityId != null) {
                        acd.putStringValue("cityName", cityName);
                        acd.putStringValue("cityId", cityId);
                    }
                    acd.putStringValue("deviceToken", JPushInterface.getRegistrationID(WelcomeActivity.this));
                    acd.putDoubleValue("latitude", App.mLocationClient.getLastKnownLocation().getLatitude());
                    acd.putDoubleValue("longitude", App.mLocationClient.getLastKnownLocation().getLongitude());
                    // The request map carries its own callbacks under "iservice"; addService below
                    // queues it with this activity, and doSuccess or doError receives the response
                    // data.
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            //设置userUtils
                            UserUtils.userData = acd.getDataValue("resultData").getDataValue("data");
                            ToastUtil.toast(WelcomeActivity.this, "登录成功");
                            Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                            //注册极光im
                            JMessageClient.register(UserUtils.userData.getStringValue("userId"), UserUtils.userData.getStringValue("chatPassword"), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    JMessageClient.login(UserUtils.userData.getStringValue("userId"), UserUtils.userData.getStringValue("chatPassword"), new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // Only a zero result from login goes on to set the
                                            // nickname; on any other code the chain stops without
                                            // telling the user.
                                            if (i == 0) {
                                                System.out.println("登录聊天成功");
                                                UserInfo userInfo = JMessageClient.getMyInfo();
                                                userInfo.setNickname(UserUtils.userData.getStringValue("nickname"));
                                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {

                                                    @Override
                                                    public void gotResult(int i, String s) {
                                                        // Runs whatever the nickname update returned, then
                                                        // reports the current push registration ID to the
                                                        // server. Both callbacks of that request return
                                                        // null, so its response is not used.
                                                        System.out.println(s + "   " + i);
                                                        //刷新极光id
                                                        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                                                        acd.putStringValue("url", UrlUtils.baseUrl + "refreshJpushId");
                                                        acd.putStringValue("jpushId", JPushInterface.getRegistrationID(WelcomeActivity.this));
                                                        acd.putObjectValue("iservice", new IServiceLogic() {
                                                            @Override
                                                            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                                                                return null;
                                                            }

                                                            @Override
                                                            public AbstractCommonData doError(AbstractCommonData acd) {
                                                                return null;
                                                            }
                                                        });
                                                        ServiceController.addService(acd, WelcomeActivity.this);
                                                    }
                                                });


                                            }
                                        }
                                    });
                                }
                            });
                            // startActivity and finish run right after register is called, without
                            // waiting for the chat chain. The callbacks above may therefore
                            // complete after this screen has closed.
                            startActivity(i);
                            finish();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            // On error only the progress indicator is dismissed, so the user stays
                            // on this screen and can try again.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd, WelcomeActivity.this);
                } else {
                    toast("无法定位，请打开gps和网络");
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing after starting LoginActivity removes this screen from the back stack,
                // so Back from login does not return here.
                Intent i = new Intent(WelcomeActivity.this,LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        welcome_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike both login paths, this does not call finish, so the welcome screen stays
                // beneath the tip screen.
                Intent intent = new Intent(WelcomeActivity.this,WelcomeTipActivity.class);
                startActivity(intent);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationDialog dialog = new LocationDialog(WelcomeActivity.this, new DialogClick() {
                    @Override
                    public void click(String text, String id) {
                        // The dialog passes back the chosen display text and its id; both are kept
                        // for the anonymous request, and the text is shown in the field.
                        cityName = text;
                        cityId = id;
                        locationText.setText(text);
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Month index 2 and day 7
                        // give a string ending "-3-7", with no zero padding. The same text is
                        // shown in the field.
                        departDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        timeText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
            }
        });

    }

    /**
     * findView, initUi and addListener are left empty; all view lookup and listener setup happen
     * in onCreate instead.
     */
    @Override
    public void findView() {

    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
