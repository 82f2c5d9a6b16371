/*
 * Runs the sign-in screen. It offers three ways in: a phone number and password form, WeChat
 * authorization and Weibo SSO authorization, each ending in a request to the app server through
 * ServiceController. Whichever path succeeds, the server's user record becomes UserUtils.userData.
 * The app then registers and logs in to JMessage chat with that record's userId and chatPassword,
 * sets the chat nickname, reports the JPush registration ID to the server, and opens MainActivity.
 * A third-party record with no mobile is parked in wchatData while BindMobileActivity is shown,
 * and onResume later finishes the login from the static mobileNum or code fields.
 */
package cn.welnedor.jijuxie;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.ToastUtil;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 登录
 * 
 */

public class LoginActivity extends MyActivity implements Handler.Callback,
		PlatformActionListener {

	/** 微信 接口 */
	private IWXAPI api;

	/** 登录后没有手机号的时候 得到的数据 */
	public AbstractCommonData wchatData;

	/** 手机号 */
	public EditText mobile;

	/** 密码 */
	public EditText password;

	/** 登录按钮 */
	public Button loginBtn;

	/** 注册 */
	public TextView regist;

	/** 忘记密码 */
	public TextView remind;

	/** 微信登录按钮 */
	public LinearLayout weixin;

	/** 微博登录 */
	public LinearLayout weibo;

	/** 官方网站的地址 */
	public static final String WEBSITE_ADDR = "http://www.mob.com";

	/** 官方微信的地址 */
	public static final String WECHAT_ADDR = "http://weixin.qq.com/r/HHURHl7EjmDxh099nyA4";

	/** 新浪微博 UID */
	public static final String SDK_SINAWEIBO_UID = "YOUR_SINAWEIBO_UID";

	/** 授权信息 */
	private AuthInfo mAuthInfo;

	/** SSO 授权认证实例 */
	private SsoHandler mSsoHandler;

	/** 授权信息 */
	private Oauth2AccessToken mAccessToken;

	/** 用于显示Token */
	private TextView mTokenText;

	/** 手机号 */
	public static String mobileNum;

	/** code */
	public static String code;

	/** 加载框 */
	public ProgressDialog pd;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static WeChat code so that a later instance of this screen cannot exchange a
		// leftover code in its onResume.
		code = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Deletes the JMessage single conversation for each userId held in App.list. This must run
		// before App.list is replaced with an empty list a few lines below, or those ids are lost.
		if (App.list != null) {
			for (AbstractCommonData acd : App.list) {
				JMessageClient
						.deleteSingleConversation(acd.getStringValue("userId"));
			}
		}
		back = (LinearLayout) findViewById(R.id.back_btn);
		// Leaving through the back button behaves like onBackPressed: it opens WelcomeActivity and
		// finishes this screen rather than returning to the previous one.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						WelcomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		App.list = new ArrayList<>();
		App.set = new HashSet<>();
		// Resets mobileNum so that the first onResume after creation does not take the bind-mobile
		// branch with a number left from an earlier login.
		mobileNum = null;
		// The dialog is created here because onResume calls pd.cancel() unconditionally, and
		// onResume always follows onCreate.
		pd = new ProgressDialog(this);
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The Weibo SSO handler is built once from mAuthInfo. The weibo click uses it to start
		// authorization, and onActivityResult passes results back to it.
		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		regist = (TextView) findViewById(R.id.login_regist_text);
		remind = (TextView) findViewById(R.id.login_remind_text);
		loginBtn = (Button) findViewById(R.id.login_login_btn);
		mobile = (EditText) findViewById(R.id.login_mobile);
		password = (EditText) findViewById(R.id.login_password);
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		// Prefills the form from the "userinfo" preferences, which the password login writes only
		// after a successful server reply. On a first launch both keys are absent, so the fields
		// start empty.
		mobile.setText(sharedPreferences.getString("mobile", ""));
		password.setText(sharedPreferences.getString("password", ""));
		weibo = (LinearLayout) findViewById(R.id.login_weibo);
		weixin = (LinearLayout) findViewById(R.id.login_weixin);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The WeChat API is registered with the same id it was created with, before any SendAuth
		// request is sent from the weixin button.
		api.registerApp("YOUR_WECHAT_APP_ID");
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSsoHandler.authorize(new AuthListener());

			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("正在启动微信，请稍后");
				// The dialog stays up while WeChat is open; onResume cancels it when this screen
				// comes back, whether or not a code arrived.
				pd.show();
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			}
		});
		regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivity(intent);
			}
		});
		remind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPwdActivity.class);
				startActivity(intent);
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the phone number first, then the password. Only the first empty field is
				// reported, and no request is sent while either is empty.
				if (TextUtils.isEmpty(mobile.getText().toString())) {
					Toast.makeText(LoginActivity.this, "手机号不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(password.getText().toString())) {
					Toast.makeText(LoginActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				showProcess();

				// Builds the request map: "url" names the server's login endpoint, the form fields
				// go along as parameters, and the IServiceLogic under "iservice" holds the success
				// and error handlers for the reply.
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl + "login");
				acd.putStringValue("mobile", mobile.getText().toString());
				acd.putStringValue("password", password.getText().toString());
				acd.putObjectValue("iservice", new IServiceLogic() {

					@Override
					public AbstractCommonData doSuccess(
							AbstractCommonData acd) {
						// Credentials are saved only in the success handler, so a rejected login
						// leaves the previously saved mobile and password untouched.
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"userinfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("mobile", mobile.getText().toString());
						editor.putString("password", password.getText()
								.toString());
						editor.commit();
						// The user record sits under resultData then data. The chat steps below
						// read userId, chatPassword and nickname from it.
						UserUtils.userData = acd.getDataValue("resultData")
								.getDataValue("data");
						System.out.println(UserUtils.userData);
						final Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						// The register callback ignores its responseCode and always goes on to
						// login. An account that is already registered therefore still reaches the
						// login step.
						JMessageClient.register(
								UserUtils.userData.getStringValue("userId"),
								UserUtils.userData.getStringValue("chatPassword"),
								new BasicCallback() {

									@Override
									public void gotResult(int responseCode,
											String description) {
										JMessageClient
												.login(UserUtils.userData
														.getStringValue("userId"),
														UserUtils.userData
																.getStringValue("chatPassword"),
														new BasicCallback() {

															@Override
															public void gotResult(
																	int responseCode,
																	String description) {
																// Only responseCode 0 counts as a chat login. Any
																// other code closes the dialog, shows a failure
																// toast and keeps the user on this screen.
																if (responseCode == 0) {
																	System.out
																			.println("登录聊天成功");
																	UserInfo mine = JMessageClient
																			.getMyInfo();
																	mine.setNickname(UserUtils.userData
																			.getStringValue("nickname"));
																	// The nickname update, and the refreshJpushId
																	// request sent from its callback, run
																	// asynchronously. The toast, startActivity and
																	// finish below do not wait for them.
																	JMessageClient
																			.updateMyInfo(
																					UserInfo.Field.nickname,
																					mine,
																					new BasicCallback() {

																						@Override
																						public void gotResult(
																								int responseCode,
																								String description) {
																							System.out
																									.println(description
																											+ "   "
																											+ responseCode);
																							AbstractCommonData acd = DataConvertFactory
																									.getInstanceEmpty();
																							acd.putStringValue(
																									"url",
																									UrlUtils.baseUrl
																											+ "refreshJpushId");
																							acd.putStringValue(
																									"jpushId",
																									JPushInterface
																											.getRegistrationID(LoginActivity.this));
																							// Both handlers return null without acting, so the
																							// server's reply to the push-id refresh is ignored
																							// either way.
																							acd.putObjectValue(
																									"iservice",
																									new IServiceLogic() {

																										@Override
																										public AbstractCommonData doSuccess(
																												AbstractCommonData acd) {
																											return null;
																										}

																										@Override
																										public AbstractCommonData doError(
																												AbstractCommonData acd) {
																											return null;
																										}
																									});
																							ServiceController
																									.addService(
																											acd,
																											LoginActivity.this);
																						}
																					});
																	cancelProcess();
																	ToastUtil
																			.toast(LoginActivity.this,
																					"登录成功");
																	startActivity(intent);
																	finish();
																} else {
																	cancelProcess();
																	ToastUtil.toast(LoginActivity.this, "登录聊天失败");
																}
															}
														});
									}
								});

						return null;
					}

					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						// A failed login only closes the dialog; this handler shows no message of
						// its own.
						cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd, LoginActivity.this);

			}
		});

	}

	@Override
	public void findView() {

	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks every message as unhandled.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		pd.cancel();
		// The mobileNum branch takes priority over the code branch, and both are checked on every
		// resume, including the first one after onCreate.
		if (mobileNum != null) {
			showProcess();
			// Completes the parked third-party record with the bound phone number and makes it the
			// current user before starting the chat login.
			wchatData.putStringValue("mobile", mobileNum);
			UserUtils.userData = wchatData;
			jpushIm();

		} else if (code != null) {
			showProcess();
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			acd.putStringValue("url", UrlUtils.baseUrl + "loginWechat");
			acd.putStringValue("code", code);
			// The code is cleared before the request is queued, so a second onResume during the
			// request cannot send the same code again.
			code = null;
			acd.putObjectValue("iservice", new IServiceLogic() {

				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {
					wchatData = acd.getDataValue("resultData").getDataValue(
							"data");
					// A record with no mobile is kept in wchatData and BindMobileActivity is
					// opened. When this screen resumes with mobileNum set, the first branch
					// finishes the login with that record.
					if (wchatData.getStringValue("mobile") == null) {
						cancelProcess();
						Intent intent = new Intent(LoginActivity.this,
								BindMobileActivity.class);
						startActivity(intent);
					} else {
						UserUtils.userData = wchatData;
						jpushIm();
					}
					return null;
				}

				@Override
				public AbstractCommonData doError(AbstractCommonData acd) {

					cancelProcess();
					return null;
				}
			});
			ServiceController.addService(acd, this);

		}
	}

	/**
	 * The ShareSDK listener callbacks only log and close the dialog; none of them continue the
	 * login.
	 */
	@Override
	public void onCancel(Platform platform, int arg1) {
		System.out.println("cancel");
		pd.cancel();

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		System.out.println("complete");
		pd.cancel();
		System.out.println(platform.getId());
		System.out.println(action);
		for (String key : res.keySet()) {
			// Logs each returned key with its value, one line per entry.
			System.out.println(key + "   " + res.get(key).toString());
		}
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable res) {

		System.out.println("error" + res.getMessage());
		pd.cancel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			System.out.println(mAccessToken.getUid());
			// Only a valid session sends the token and uid to the server's loginWeibo endpoint.
			// Otherwise a toast shows a fixed message, with the returned code appended when one is
			// present.
			if (mAccessToken.isSessionValid()) {
				showProcess();
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl + "loginWeibo");
				acd.putStringValue("access_token", mAccessToken.getToken());
				acd.putStringValue("uid", mAccessToken.getUid());
				acd.putObjectValue("iservice", new IServiceLogic() {

					@Override
					public AbstractCommonData doSuccess(
							AbstractCommonData acd) {
						// The dialog is closed before branching and reopened just before jpushIm.
						// This is because jpushIm closes it again on every outcome of the chat
						// login.
						cancelProcess();
						wchatData = acd.getDataValue("resultData")
								.getDataValue("data");
						if (wchatData.getStringValue("mobile") == null) {
							Intent intent = new Intent(LoginActivity.this,
									BindMobileActivity.class);
							startActivity(intent);
						} else {
							UserUtils.userData = wchatData;
							showProcess();
							jpushIm();
						}
						return null;
					}

					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd, LoginActivity.this);
			} else {
				// 授权失败，提示中附带返回的 code
				String code = values.getString("code");
				String message = "weibosdk_demo_toast_auth_failed";
				if (!TextUtils.isEmpty(code)) {
					// For example, a returned code of 21 gives the fixed text followed by a new
					// line and "Obtained the code: 21".
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			System.out.println("cancel");

			// Cancelling Weibo authorization only shows a toast; no dialog is open at this point
			// to close.
			Toast.makeText(LoginActivity.this, "登录取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			System.out.println(e.getMessage());
			Toast.makeText(LoginActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always leads to WelcomeActivity and finishes this screen instead of going to
		// whatever was below it.
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shared final step for the WeChat, bind-mobile and Weibo paths. It repeats the password
	 * login's chat chain: register, login, nickname update and push-id refresh, then MainActivity.
	 * Callers must set UserUtils.userData and show the dialog first, since it reads that record
	 * and ends with cancelProcess.
	 */
	public void jpushIm() {
		JMessageClient.register(UserUtils.userData.getStringValue("userId"),
				UserUtils.userData.getStringValue("chatPassword"), new BasicCallback() {

					@Override
					public void gotResult(int responseCode, String description) {
						// As in the password login, the register result is ignored and login is
						// always attempted with the same userId and chatPassword.
						JMessageClient
								.login(UserUtils.userData.getStringValue("userId"),
										UserUtils.userData
												.getStringValue("chatPassword"),
										new BasicCallback() {

											@Override
											public void gotResult(
													int responseCode,
													String description) {
												// A non-zero code leaves the user here with a chat
												// failure toast, while UserUtils.userData keeps the
												// record that was just set.
												if (responseCode == 0) {
													System.out
															.println("登录聊天成功");
													UserInfo mine = JMessageClient
															.getMyInfo();
													mine.setNickname(UserUtils.userData
															.getStringValue("nickname"));
													// The nickname update and push-id refresh are not
													// awaited. MainActivity is started and this screen
													// finished while they may still be pending.
													JMessageClient
															.updateMyInfo(
																	UserInfo.Field.nickname,
																	mine,
																	new BasicCallback() {

																		@Override
																		public void gotResult(
																				int responseCode,
																				String description) {
																			System.out
																					.println(description
																							+ "   "
																							+ responseCode);

																			AbstractCommonData acd = DataConvertFactory
																					.getInstanceEmpty();
																			acd.putStringValue(
																					"url",
																					UrlUtils.baseUrl
																							+ "refreshJpushId");
																			acd.putStringValue(
																					"jpushId",
																					JPushInterface
																							.getRegistrationID(LoginActivity.this));
																			acd.putObjectValue(
																					"iservice",
																					new IServiceLogic() {

																						@Override
																						public AbstractCommonData doSuccess(
																								AbstractCommonData acd) {
																							return null;
																						}

																						@Override
																						public AbstractCommonData doError(
																								AbstractCommonData acd) {
																							return null;
																						}
																					});
																			ServiceController
																					.addService(
																							acd,
																							LoginActivity.this);
																		}
																	});
													cancelProcess();
													Intent intent = new Intent(
															LoginActivity.this,
															MainActivity.class);
													ToastUtil.toast(
															LoginActivity.this,
															"登录成功");
													startActivity(intent);
													finish();
												} else {
													cancelProcess();
													ToastUtil.toast(LoginActivity.this, "登录聊天失败");
												}
											}
										});
					}
				});
	}

}
