/*
 * Shows one article, passed as JSON in the "json" intent extra, with its text, author, time,
 * avatar and up to six images. onCreate wires three title-bar buttons (share, chat with the
 * author, favourite) and then calls findView before initUi. That order matters because initUi
 * fills the found views and sets articleData, word and url, which the button handlers read later.
 * The share popup picks text or image sharing by whether url is set. The Weibo path downloads the
 * first image on a worker thread into bitmap and then hands off to handler, which shares on the
 * main thread.
 */
package cn.welnedor.jijuxie.faxian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.FaxianDetailAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.NoScrollListview;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FaxianDetailActivity extends MyActivity {

    TextView content, author, time;
    NoScrollListview grid;
    ImageView photo;
    public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parsed from the json extra in initUi and read by every button handler and by handler; it
     * stays null when parsing fails.
     */
    public AbstractCommonData articleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanxian_detail);
        setBack();
        setRight1(R.drawable.wenzhang_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View popWindowView = getLayoutInflater().inflate(R.layout.fenxiang_pop_window, null, false);
                // A fresh popup is built on every tap. The window is dimmed to alpha 0.5 until
                // the popup is dismissed (back, a touch on it or a tap outside it).
                popWindow = new PopupWindow(popWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                // However the popup is dismissed, full opacity is restored here, including after
                // the dismiss calls made by the back and touch listeners.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });
                popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                // The 0.5 alpha takes effect only at the setAttributes call made after the share
                // targets are wired.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.5f;
                LinearLayout pengyouquan = (LinearLayout) popWindowView.findViewById(R.id.fenxiang_pengyouquan);
                LinearLayout weixin = (LinearLayout) popWindowView.findViewById(R.id.fenxiang_weixin);
                LinearLayout weibo = (LinearLayout) popWindowView.findViewById(R.id.fenxiang_weibo);
                LinearLayout qq = (LinearLayout) popWindowView.findViewById(R.id.fenxiang_qq);
                pengyouquan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without an image URL the share is text only; otherwise the first image
                        // is shared. Both are tagged with the articleId.
                        if (url == null) {
                            showShareFriendWord(word, articleData.getStringValue("articleId"));
                        } else {
                            showShareFriendPic(url, articleData.getStringValue("articleId"));
                        }
                    }
                });
                weibo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showProcess();
                        if (url != null) {
                            // The download runs off the main thread because Android forbids
                            // network calls there; the connect timeout is 5000 ms.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        URL url2 = new URL(url);
                                        HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                                        conn.setConnectTimeout(5000);
                                        conn.setRequestMethod("GET");
                                        // Only a 200 response decodes a bitmap. Any other code
                                        // leaves bitmap as it was, which is null unless an earlier
                                        // download worked.
                                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                            InputStream inputStream = conn.getInputStream();
                                            bitmap = BitmapFactory.decodeStream(inputStream);
                                            inputStream.close();
                                        }
                                        conn.disconnect();
                                        // bitmap is written on this worker thread and read in
                                        // handleMessage on the main thread after this message
                                        // arrives.
                                        handler.sendEmptyMessage(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed download still sends message 1, so the progress goes and the text is shared.
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }).start();
                        } else {
                            showShareWeibo(word, null, articleData.getStringValue("articleId"));
                        }
                    }
                });
                weixin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShareWeixin();
                    }
                });
                qq.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShare();
                    }
                });
                // The popup view must be focusable to receive the back key in the listener below.
                popWindowView.setFocusable(true);
                popWindowView.setFocusableInTouchMode(true);
                getWindow().setAttributes(params);
                popWindowView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Dismissing also fires the dismiss listener. popWindow is then set to
                            // null, so the checks here and in the touch listener skip it
                            // afterwards. Returning false leaves the key event unconsumed.
                            if (popWindow != null && popWindow.isShowing()) {
                                popWindow.dismiss();
                                popWindow = null;
                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                params.alpha = 1f;
                                getWindow().setAttributes(params);
                            }
                            return false;
                        }
                        return false;
                    }
                });
                popWindowView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch that reaches the popup's root view closes it; returning false
                        // leaves the event unconsumed.
                        if (popWindow != null && popWindow.isShowing()) {
                            popWindow.dismiss();
                            popWindow = null;
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                        }
                        return false;
                    }
                });
            }
        });
        setRight2(R.drawable.white_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaxianDetailActivity.this, ChatActivity.class);
                intent.putExtra(App.TARGET_ID, articleData.getStringValue("authorId"));
                intent.putExtra("userid", articleData.getStringValue("authorId"));
                // set.add is true only the first time an author id is seen. So the article record,
                // given a userId equal to its authorId, joins App.list at most once per author.
                if (App.set.add(articleData.getStringValue("authorId"))) {
                    articleData.putStringValue("userId", articleData.getStringValue("authorId"));
                    App.list.add(articleData);
                }
                startActivity(intent);
            }
        });
        setRight3(R.drawable.wenzhang_shoucang, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showProcess();
                // The favourite request is an empty record carrying the endpoint URL, the
                // articleId and the callback, and it is handed to ServiceController.addService.
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.like);
                acd.putStringValue("articleId", articleData.getStringValue("articleId"));
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        cancelProcess();
                        toast("收藏成功");
                        ((ImageView) v).setBackgroundResource(R.drawable.wenzhang_shoucang1);
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd, FaxianDetailActivity.this);
            }
        });
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        content = (TextView) getView(R.id.faxian_detail_content);
        author = (TextView) getView(R.id.faxian_detail_author);
        time = (TextView) getView(R.id.faxian_detail_time);
        grid = (NoScrollListview) getView(R.id.faxian_detail_grid);
        photo = (ImageView) getView(R.id.faxian_detail_photo);
    }

    @Override
    public void initUi() {
        try {
            // An InstanceDataException from parsing skips the rest of this method, leaving the
            // views empty and articleData null.
            articleData = DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json"));
            System.out.println(articleData);
            content.setText(articleData.getStringValue("content"));
            try {
                // createdTime is formatted as epoch milliseconds; if reading or formatting it
                // throws, the raw string is shown instead.
                time.setText(sf.format(new Date(articleData.getLongValue("createdTime"))));
            } catch (Exception e) {
                time.setText(articleData.getStringValue("createdTime"));
            }
            author.setText(articleData.getStringValue("name"));
            // share text quotes at most the first 100 characters of the article
            word += articleData.getStringValue("name") + ":“" + articleData.getStringValue("content").substring(0, articleData.getStringValue("content").length() <= 100 ? articleData.getStringValue("content").length() : 100) + "”";
            ArrayList<String> imgs = new ArrayList<>();
            // img1 to img6 are collected in order, skipping missing keys. The first one found,
            // e.g. img2 when img1 is absent, becomes url.
            for (int i = 1; i <= 6; i++) {
                if (articleData.getStringValue("img" + i) != null) {
                    imgs.add(articleData.getStringValue("img" + i));
                }
            }
            if (imgs.size() > 0) {
                url = imgs.get(0);
            }
            grid.setAdapter(new FaxianDetailAdapter(this, imgs));
            LoadImg(photo, articleData.getStringValue("avatar"));
        } catch (InstanceDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by a new popup on every share tap; the back and touch listeners set it to null
     * after dismissing.
     */
    public PopupWindow popWindow;

    @Override
    public void addListener() {

    }

    /**
     * Starts as the fixed share prefix; initUi appends the author and the quoted content.
     */
    public String word = "分享自寄居蟹--";
    /**
     * The first article image, or null when there are none, which selects text-only sharing.
     */
    public String url;
    /**
     * Set by the Weibo download thread; it stays null when no download succeeded.
     */
    Bitmap bitmap;
    /**
     * Built in a field initializer on the main thread, so handleMessage runs there. It ignores the
     * message code: any message hides the progress and shares to Weibo with word and bitmap.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelProcess();
            showShareWeibo(word, bitmap, articleData.getStringValue("articleId"));
        }
    };
}
