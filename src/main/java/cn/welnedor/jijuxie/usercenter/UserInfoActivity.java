/*
 * Shows the signed-in user's profile from the shared UserUtils.userData map and lets the user edit
 * it, upload an avatar, change sex, open landlord or payment screens, and log out. onCreate binds
 * views (findView), fills them (initUi) and only then attaches listeners (addListener); initUi
 * runs again on each onResume so the screen shows userData as it is whenever it returns to the
 * front. initUi also copies name, identity and age into static snapshot fields, with null turned
 * into "", and the sex update sends these back to the server. Avatar and sex changes both go first
 * to the server through ServiceController and reach JMessageClient only from the doSuccess
 * callback, with the progress dialog open until the last callback answers.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.welnedor.jijuxie.LoginActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.NotifyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.MD5;

import java.io.File;

/**
 * Every view field is bound in findView, so initUi and addListener may only run after it.
 */
public class UserInfoActivity extends MyActivity {
    public LinearLayout fangdong, shoukuan;
    public ImageView userPhoto;
    public Button logout;
    public TextView nickName, name, identity, age, fangdongText;
    public Spinner sex;
    // Set once the user touches the spinner, so the initial selection does not trigger an update
    public boolean isTouch = false;
    /**
     * Static snapshots shared by all instances, refreshed by each initUi call; the sex update
     * sends them unchanged so the other profile fields are sent back as they were.
     */
    public static String nickS, nameS, identityS, ageS;
    public static int sexI;

    /**
     * The order matters: views must be bound before initUi sets them, and the spinner listener is
     * attached only after initUi's setSelection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        JMessageClient.getMyInfo();
        findView();
        initUi();
        addListener();
        setBack();
    }

    @Override
    public void findView() {
        // The three header buttons open the settings, QudaoActivity and notification screens; each
        // click starts a new activity and keeps this one on the stack.
        setRight1(R.drawable.user_info3, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        setRight2(R.drawable.user_info2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, QudaoActivity.class);
                startActivity(intent);
            }
        });
        setRight3(R.drawable.user_info1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, NotifyActivity.class);
                startActivity(intent);
            }
        });
        fangdong = (LinearLayout) getView(R.id.user_info_fangdong);
        shoukuan = (LinearLayout) getView(R.id.user_info_shoukuan);
        userPhoto = (ImageView) getView(R.id.user_info_user_photo);
        logout = (Button) getView(R.id.user_info_logout);
        nickName = (TextView) getView(R.id.user_info_nickname);
        name = (TextView) getView(R.id.user_info_name);
        identity = (TextView) getView(R.id.user_info_identity);
        age = (TextView) getView(R.id.user_info_age);
        sex = (Spinner) getView(R.id.user_info_sex);
        fangdongText = (TextView) getView(R.id.user_info_fangdong_text);
        // The image loader's disk cache is cleared before the avatar is loaded, so an avatar
        // replaced under the same URL is fetched again rather than taken from the disk cache.
        loader.clearDiskCache();
        // A stored avatar URL is used when present; otherwise the URL is built from the mobile
        // number.
        if (UserUtils.userData.getStringValue("avatar") != null) {
            LoadImg(userPhoto, UserUtils.userData.getStringValue("avatar"), false);
        } else {
            // For a mobile value m the path is baseIp + "userAvatar/" + the MD5 of "AV" + m in
            // uppercase hex + ".png"; a null mobile gives the string "AVnull" to hash.
            LoadImg(userPhoto, UrlUtils.baseIp + "userAvatar/" + MD5.getMD5("AV" + UserUtils.userData.getStringValue("mobile")).toUpperCase()
                    + ".png", false);
        }

    }

    /**
     * On the first start initUi runs twice, once from onCreate and once here; both passes read the
     * same userData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUi();
    }

    @Override
    public void initUi() {
        nickName.setText(UserUtils.userData.getStringValue("nickname"));
        // Name and age fall back to "" when absent, while nickname and identity are passed to
        // setText as stored.
        name.setText(UserUtils.userData.getStringValue("name") == null ? "" : UserUtils.userData.getStringValue("name"));
        identity.setText(UserUtils.userData.getStringValue("identity"));
        age.setText(UserUtils.userData.getStringValue("age") == null ? "" : UserUtils.userData.getStringValue("age"));
        // The stored "sex" is used directly as the spinner position and must be present, since
        // it is unboxed.
        sex.setSelection(UserUtils.userData.getIntValue("sex"));
        nickS = UserUtils.userData.getStringValue("nickname");
        identityS = UserUtils.userData.getStringValue("identity") == null ? "" : UserUtils.userData.getStringValue("identity");
        ageS = UserUtils.userData.getStringValue("age") == null ? "" : UserUtils.userData.getStringValue("age");
        nameS = UserUtils.userData.getStringValue("name") == null ? "" : UserUtils.userData.getStringValue("name");
        // Read back from the spinner after setSelection, so it holds the position the spinner
        // actually shows.
        sexI = sex.getSelectedItemPosition();
        System.out.println(UserUtils.userData);
        // houseOwner true shows the payment entry and hides the landlord entry; in every other
        // case the landlord entry is shown instead.
        if (UserUtils.userData.getBooleanValue("houseOwner") != null && UserUtils.userData.getBooleanValue("houseOwner")) {
            shoukuan.setVisibility(View.VISIBLE);
            fangdong.setVisibility(View.GONE);
        } else {
            // The label gets the rejection message only when a houseOwner value is present and
            // read as false; with no value the label keeps its layout text.
            if (UserUtils.userData.getIntValue("houseOwner") != null && !UserUtils.userData.getBooleanValue("houseOwner")) {
                fangdongText.setText("审核未通过，请重新上传资料");
            }
            shoukuan.setVisibility(View.GONE);
            fangdong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addListener() {
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userData is cleared before the login screen starts, then the IM session is
                // logged out and both App.activity and this screen are finished, so neither stays
                // on the back stack.
                UserUtils.userData = null;
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                JMessageClient.logout();
                App.activity.finish();
                UserInfoActivity.this.finish();
            }
        });
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picked image is previewed at once from path, before the upload result is
                // known; a failed upload leaves the preview in place.
                confirmImgSelection(new PhotoResult() {
                    @Override
                    public void photoSuccess() {
                        try {
                            showProcess();
                            userPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
                            // The request map carries the endpoint in "url", the file under
                            // "userAvatar" and the callbacks under "iservice"; addService receives
                            // only this map.
                            AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                            acd.putStringValue("url", UrlUtils.baseUrl + "uploadAvatar");
                            acd.putObjectValue("userAvatar", new File(path));
                            acd.putObjectValue("iservice", new IServiceLogic() {

                                @Override
                                public AbstractCommonData doSuccess(AbstractCommonData instanceACD) {
                                    // The same file goes to JMessage only after the server upload
                                    // succeeds. The progress dialog closes when JMessage answers,
                                    // whatever its result code; the toast says how it went.
                                    JMessageClient.updateUserAvatar(new File(path), new BasicCallback() {

                                        @Override
                                        public void gotResult(int responseCode, String responseMessage) {
                                            cancelProcess();
                                            toast(responseCode == 0 ? "上传头像成功" : "上传头像失败");
                                        }
                                    });
                                    return null;
                                }

                                @Override
                                public AbstractCommonData doError(AbstractCommonData instanceACD) {
                                    // A server error closes the dialog without a toast, and
                                    // JMessage is not contacted.
                                    cancelProcess();
                                    return null;
                                }
                            });
                            ServiceController.addService(acd, UserInfoActivity.this);
                        } catch (Exception e) {
                            // If decoding or building the request throws, the photo view falls
                            // back to the placeholder background.
                            userPhoto.setBackgroundResource(R.drawable.zpk);
                        }
                    }
                }, v);
            }
        });
        fangdong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both name and identity must be non-empty; TextUtils.isEmpty treats null as
                // empty, so a missing value also blocks the landlord screen.
                if (TextUtils.isEmpty(UserUtils.userData.getStringValue("identity"))
                        || TextUtils.isEmpty(UserUtils.userData.getStringValue("name")))
                    toast("请先填写姓名和身份证号码");
                else {
                    Intent intent = new Intent(UserInfoActivity.this, FangdongInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        shoukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ShoukuanActivity.class);
                startActivity(intent);
            }
        });
        // Each field editor opens ChangeActivity with the field key, its current value, the
        // userData key and a display label; the four handlers differ only in these extras.
        nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ChangeActivity.class);
                intent.putExtra("key", "nickname");
                intent.putExtra("value", UserUtils.userData.getStringValue("nickname"));
                intent.putExtra("data_key", "nickname");
                intent.putExtra("name", "昵称");
                startActivity(intent);
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ChangeActivity.class);
                intent.putExtra("key", "name");
                // nameS is sent instead of the raw entry, so an absent name arrives as "" rather
                // than null.
                intent.putExtra("value", nameS);
                intent.putExtra("data_key", "name");
                intent.putExtra("name", "真实姓名");
                startActivity(intent);
            }
        });
        identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ChangeActivity.class);
                intent.putExtra("key", "identity");
                intent.putExtra("value", UserUtils.userData.getStringValue("identity"));
                intent.putExtra("data_key", "identity");
                intent.putExtra("name", "身份证号");
                startActivity(intent);
            }
        });
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ChangeActivity.class);
                intent.putExtra("key", "age");
                intent.putExtra("value", ageS);
                intent.putExtra("data_key", "age");
                intent.putExtra("name", "年龄");
                startActivity(intent);
            }
        });
        // Returning false leaves the touch for the spinner to handle, so its dropdown still opens;
        // the flag only marks that a user has touched it.
        sex.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                return false;
            }
        });
        sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made by code before any touch, such as initUi's setSelection, send
                // nothing.
                if (isTouch) {
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.updateInfo);
                    acd.putStringValue("nickname", nickS);
                    acd.putStringValue("name", nameS);
                    acd.putStringValue("identity", identityS);
                    acd.putStringValue("age", ageS);
                    // For example, picking position 1 sends sex=1 with the snapshot fields; after
                    // the server accepts, userData stores 1 and JMessage gets male.
                    acd.putIntValue("sex", sex.getSelectedItemPosition());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData instanceACD) {
                            // The local sex is stored only after the server accepts. The JMessage
                            // user is then looked up by the user id, the IM user name.
                            UserUtils.userData.putIntValue("sex", sex.getSelectedItemPosition());
                            JMessageClient.getUserInfo(UserUtils.userData.getStringValue("userId"), new GetUserInfoCallback() {

                                @Override
                                public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                                    if (responseCode != 0) { // the lookup failed (unknown user, network): no user info to update
                                        cancelProcess();
                                        toast("修改失败");
                                        return;
                                    }
                                    // Position 0 maps to female, anything else to male
                                    userInfo.setGender(sex.getSelectedItemPosition() == 0 ? UserInfo.Gender.female : UserInfo.Gender.male);
                                    // Only the gender field is written, so other JMessage profile
                                    // fields are left as they are.
                                    JMessageClient.updateMyInfo(UserInfo.Field.gender, userInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String responseMessage) {
                                            // The dialog opened at the start of onItemSelected
                                            // closes here, after the last of the three calls
                                            // answers, whichever way it went.
                                            cancelProcess();
                                            toast(responseCode == 0 ? "修改成功" : "修改失败");
                                            System.out.println(responseMessage + "   " + responseCode);
                                        }
                                    });
                                }
                            });

                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData instanceACD) {
                            // On a server error only the dialog is closed; userData and the
                            // JMessage profile keep the previous sex.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd, UserInfoActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
