/*
 * Collects a rating, a reply, an appeal or a feedback message for one order and posts it to the
 * backend. The integer "status" from the launching intent picks the mode: it decides which views
 * initUi shows and which of the four submit methods runs. Both the submit button and the title
 * bar's right-hand text call that method. In rating mode, five rows of five tappable stars set
 * five per-category scores, which pingjia combines into one weighted point value before sending.
 * Each submit method checks its input, shows progress, and sends a request through
 * ServiceController with a callback that closes the screen on success.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

/**
 * findView must run before initUi and addListener, because both use the view fields it fills in.
 */
public class PingjiaActivity extends MyActivity implements OnClickListener {

	/**
	 * The buttons of the five star rows, one row per category. findView also copies them into the
	 * matching arrays below.
	 */
	private ImageView chengxinStar1, chengxinStar2, chengxinStar3,
			chengxinStar4, chengxinStar5, huzhuStar1, huzhuStar2, huzhuStar3,
			huzhuStar4, huzhuStar5, jijianStar1, jijianStar2, jijianStar3,
			jijianStar4, jijianStar5, gongxiangStar1, gongxiangStar2,
			gongxiangStar3, gongxiangStar4, gongxiangStar5;
	public Button submit;
	/**
	 * Entry i is the star that gives a score of i+1 in its row; the change-star methods recolour
	 * the row through these arrays.
	 */
	private ImageView[] chengxinImgs = new ImageView[5];
	private ImageView yuanshengStar1, yuanshengStar2, yuanshengStar3,
			yuanshengStar4, yuanshengStar5;
	private ImageView[] yuanshengImgs = new ImageView[5];
	private ImageView[] gongxiangImgs = new ImageView[5];
	private ImageView[] huzhuImgs = new ImageView[5];
	private ImageView[] jijianImgs = new ImageView[5];
	/**
	 * Each id array lists one row's star view ids in the same order as its image array, so a match
	 * at index i means a score of i+1.
	 */
	public int[] chengxin = new int[] { R.id.pinglun_chengxin_star1,
			R.id.pinglun_chengxin_star2, R.id.pinglun_chengxin_star3,
			R.id.pinglun_chengxin_star4, R.id.pinglun_chengxin_star5 };
	public int[] jijian = new int[] { R.id.pinglun_jijian_star1,
			R.id.pinglun_jijian_star2, R.id.pinglun_jijian_star3,
			R.id.pinglun_jijian_star4, R.id.pinglun_jijian_star5 };
	public int[] huzhu = new int[] { R.id.pinglun_huzhu_star1,
			R.id.pinglun_huzhu_star2, R.id.pinglun_huzhu_star3,
			R.id.pinglun_huzhu_star4, R.id.pinglun_huzhu_star5 };
	public int[] gongxiang = new int[] { R.id.pinglun_gongxiang_star1,
			R.id.pinglun_gongxiang_star2, R.id.pinglun_gongxiang_star3,
			R.id.pinglun_gongxiang_star4, R.id.pinglun_gongxiang_star5 };
	public int[] yuansheng = new int[] { R.id.pinglun_yuansheng_star1,
			R.id.pinglun_yuansheng_star2, R.id.pinglun_yuansheng_star3,
			R.id.pinglun_yuansheng_star4, R.id.pinglun_yuansheng_star5 };
	/**
	 * Scores from 0 to 5; 0 means the row has not been tapped yet, and pingjia refuses to submit
	 * while any score is 0.
	 */
	public int chengxinStarNum = 0, yuanshengStarNum = 0, gongxiangStarNum = 0,
			huzhuStarNum = 0, jijianStarNum = 0;
	public TextView content;
	public LinearLayout starLayout;
	public TextView pingjiaTag;
	/**
	 * Set only from the intent extra in onCreate; 0 or any value outside 1 to 4 leaves both submit
	 * triggers doing nothing.
	 */
	public int status;
	/**
	 * Sent as "orderId" for ratings and appeals, and as "ratingId" for replies; feedback does not
	 * send it.
	 */
	public String orderId;

	// 1 评价，2 回复，3申诉 4反馈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		// Read before initUi is called, because initUi picks visibility from it.
		status = getIntent().getIntExtra("status", 0);
		orderId = getIntent().getStringExtra("orderId");
		setBack();
		findView();
		initUi();
		addListener();
		// Uses the same status switch as the submit button, so both controls run the same submit
		// method.
		setRightText("添加", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (status) {
				case 1:
					pingjia();
					break;
				case 2:
					reply();
					break;
				case 3:
					shensu();
					break;
				case 4:
					fankui();
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void findView() {
		chengxinStar1 = (ImageView) findViewById(R.id.pinglun_chengxin_star1);
		chengxinStar2 = (ImageView) findViewById(R.id.pinglun_chengxin_star2);
		chengxinStar3 = (ImageView) findViewById(R.id.pinglun_chengxin_star3);
		chengxinStar4 = (ImageView) findViewById(R.id.pinglun_chengxin_star4);
		chengxinStar5 = (ImageView) findViewById(R.id.pinglun_chengxin_star5);
		huzhuStar1 = (ImageView) findViewById(R.id.pinglun_huzhu_star1);
		huzhuStar2 = (ImageView) findViewById(R.id.pinglun_huzhu_star2);
		huzhuStar3 = (ImageView) findViewById(R.id.pinglun_huzhu_star3);
		huzhuStar4 = (ImageView) findViewById(R.id.pinglun_huzhu_star4);
		huzhuStar5 = (ImageView) findViewById(R.id.pinglun_huzhu_star5);
		jijianStar1 = (ImageView) findViewById(R.id.pinglun_jijian_star1);
		jijianStar2 = (ImageView) findViewById(R.id.pinglun_jijian_star2);
		jijianStar3 = (ImageView) findViewById(R.id.pinglun_jijian_star3);
		jijianStar4 = (ImageView) findViewById(R.id.pinglun_jijian_star4);
		jijianStar5 = (ImageView) findViewById(R.id.pinglun_jijian_star5);
		gongxiangStar1 = (ImageView) findViewById(R.id.pinglun_gongxiang_star1);
		gongxiangStar2 = (ImageView) findViewById(R.id.pinglun_gongxiang_star2);
		gongxiangStar3 = (ImageView) findViewById(R.id.pinglun_gongxiang_star3);
		gongxiangStar4 = (ImageView) findViewById(R.id.pinglun_gongxiang_star4);
		gongxiangStar5 = (ImageView) findViewById(R.id.pinglun_gongxiang_star5);
		// The submit button, whose listener is set in addListener and whose label is changed in
		// feedback mode.
		submit = (Button) findViewById(R.id.dizhi_guanli_new_dizhi);
		yuanshengStar1 = (ImageView) findViewById(R.id.pinglun_yuansheng_star1);
		yuanshengStar2 = (ImageView) findViewById(R.id.pinglun_yuansheng_star2);
		yuanshengStar3 = (ImageView) findViewById(R.id.pinglun_yuansheng_star3);
		yuanshengStar4 = (ImageView) findViewById(R.id.pinglun_yuansheng_star4);
		yuanshengStar5 = (ImageView) findViewById(R.id.pinglun_yuansheng_star5);
		starLayout = (LinearLayout) findViewById(R.id.pingjia_star_layout);
		// pingjia, reply, shensu and fankui all read the text to submit from here.
		content = (TextView) getView(R.id.pingjia_content);
		pingjiaTag = (TextView) getView(R.id.pingjia_tag);
		// Filled in star order, so the index-based loops in the change-star methods and onClick
		// line up with the id arrays.
		chengxinImgs[0] = chengxinStar1;
		chengxinImgs[1] = chengxinStar2;
		chengxinImgs[2] = chengxinStar3;
		chengxinImgs[3] = chengxinStar4;
		chengxinImgs[4] = chengxinStar5;
		yuanshengImgs[0] = yuanshengStar1;
		yuanshengImgs[1] = yuanshengStar2;
		yuanshengImgs[2] = yuanshengStar3;
		yuanshengImgs[3] = yuanshengStar4;
		yuanshengImgs[4] = yuanshengStar5;
		huzhuImgs[0] = huzhuStar1;
		huzhuImgs[1] = huzhuStar2;
		huzhuImgs[2] = huzhuStar3;
		huzhuImgs[3] = huzhuStar4;
		huzhuImgs[4] = huzhuStar5;
		gongxiangImgs[0] = gongxiangStar1;
		gongxiangImgs[1] = gongxiangStar2;
		gongxiangImgs[2] = gongxiangStar3;
		gongxiangImgs[3] = gongxiangStar4;
		gongxiangImgs[4] = gongxiangStar5;
		jijianImgs[0] = jijianStar1;
		jijianImgs[1] = jijianStar2;
		jijianImgs[2] = jijianStar3;
		jijianImgs[3] = jijianStar4;
		jijianImgs[4] = jijianStar5;
	}

	@Override
	public void initUi() {
		// The tag starts hidden and is shown again only in rating mode.
		pingjiaTag.setVisibility(View.GONE);
		// Only rating mode shows the star rows. Replies, appeals and feedback hide them, and any
		// other status leaves the layout's default visibility.
		switch (status) {
		case 1:
			pingjiaTag.setVisibility(View.VISIBLE);
			starLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			starLayout.setVisibility(View.GONE);
			break;
		case 3:
			starLayout.setVisibility(View.GONE);
			break;
		case 4:
			// Feedback mode is the only one that relabels the submit button.
			submit.setText("提交反馈");
			starLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void addListener() {
		chengxinStar1.setOnClickListener(this);
		chengxinStar2.setOnClickListener(this);
		chengxinStar3.setOnClickListener(this);
		chengxinStar4.setOnClickListener(this);
		chengxinStar5.setOnClickListener(this);
		huzhuStar1.setOnClickListener(this);
		huzhuStar2.setOnClickListener(this);
		huzhuStar3.setOnClickListener(this);
		huzhuStar4.setOnClickListener(this);
		huzhuStar5.setOnClickListener(this);
		jijianStar1.setOnClickListener(this);
		jijianStar2.setOnClickListener(this);
		jijianStar3.setOnClickListener(this);
		jijianStar4.setOnClickListener(this);
		jijianStar5.setOnClickListener(this);
		gongxiangStar1.setOnClickListener(this);
		gongxiangStar2.setOnClickListener(this);
		gongxiangStar3.setOnClickListener(this);
		gongxiangStar4.setOnClickListener(this);
		gongxiangStar5.setOnClickListener(this);
		yuanshengStar1.setOnClickListener(this);
		yuanshengStar2.setOnClickListener(this);
		yuanshengStar3.setOnClickListener(this);
		yuanshengStar4.setOnClickListener(this);
		yuanshengStar5.setOnClickListener(this);
		// Every star uses this activity as its click handler, while submit gets its own listener
		// that switches on status.
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (status) {
				case 1:
					pingjia();
					break;
				case 2:
					reply();
					break;
				case 3:
					shensu();
					break;
				case 4:
					fankui();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 反馈
	 */
	public void fankui() {

		// Feedback checks only that the text is not empty.
		if (TextUtils.isEmpty(content.getText())) {
			toast("请输入反馈内容");
			return;
		}

		showProcess();
		// The request is a key-value bundle: "url" is the endpoint, the other string keys are its
		// parameters, and "iservice" holds the callback that ServiceController calls when the
		// request ends.
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "addSuggestion");
		acd.putStringValue("suggestion", content.getText().toString());
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData xmlData) {
				// Success hides the progress indicator, shows a toast and closes the screen.
				cancelProcess();
				toast("反馈成功");
				finish();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData xmlData) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);

	}

	/**
	 * 评价
	 */
	public void pingjia() {
		// The five scores are checked first, in this order, and then the text; the first missing
		// one is named in a toast and nothing is sent.
		if (yuanshengStarNum == 0) {
			toast("请选择原生星级");
			return;
		}
		if (chengxinStarNum == 0) {
			toast("请选择诚信星级");
			return;
		}
		if (huzhuStarNum == 0) {
			toast("请选择互助星级");
			return;
		}
		if (jijianStarNum == 0) {
			toast("请选择极简星级");
			return;
		}
		if (gongxiangStarNum == 0) {
			toast("请选择共享星级");
			return;
		}

		if (TextUtils.isEmpty(content.getText())) {
			toast("请输入评价");
			return;
		}

		showProcess();
		// The weights add up to 1, so the result stays on the same 0 to 5 scale. The cast drops
		// the fraction instead of rounding: scores of 4, 3, 5, 2, 1 for yuansheng, chengxin,
		// jijian, gongxiang and huzhu give 0.8 + 1.05 + 1.0 + 0.3 + 0.1 = 3.25, which is sent as
		// 3.
		int starNum = (int) (yuanshengStarNum * 0.2 + chengxinStarNum * 0.35 + jijianStarNum * 0.2 + gongxiangStarNum * 0.15 + huzhuStarNum * 0.1);
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "addComment");
		acd.putStringValue("orderId", orderId);
		acd.putIntValue("point", starNum);
		acd.putStringValue("comment", content.getText().toString());
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData xmlData) {
				cancelProcess();
				toast("评价成功");
				finish();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData xmlData) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

	/**
	 * 回复
	 */
	public void reply() {
		// A reply needs only non-empty text; it uses the same empty-text message as a rating.
		if (TextUtils.isEmpty(content.getText())) {
			toast("请输入评价");
			return;
		}

		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "replyComment");
		// The id that the launching intent passed as "orderId" is sent here under the parameter
		// name "ratingId".
		acd.putStringValue("ratingId", orderId);
		System.out.println(orderId);
		acd.putStringValue("reply", content.getText().toString());
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData xmlData) {
				cancelProcess();
				toast("回复成功");
				finish();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData xmlData) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

	/**
	 * 申诉
	 */
	public void shensu() {
		if (TextUtils.isEmpty(content.getText())) {
			toast("请输入申诉内容");
			return;
		}
		showProcess();

		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// An appeal is posted with the order id and the typed text, and gets the same success and
		// error handling as the other modes.
		acd.putStringValue("url", UrlUtils.baseUrl + "addAppeal");
		acd.putStringValue("orderId", orderId);
		acd.putStringValue("appeal", content.getText().toString());
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData xmlData) {
				cancelProcess();
				toast("申诉成功");
				finish();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData xmlData) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);

	}

	/**
	 * Sets the score and colours the first "star" stars red and the rest gray. For example, star 3
	 * gives red at indices 0 to 2 and gray at 3 and 4. Valid input is 0 to 5; 0 turns the whole
	 * row gray, and anything above 5 would run past the end of the five-entry array.
	 */
	private void chengxinChangeStar(int star) {
		chengxinStarNum = star;
		for (int i = 0; i < star; i++) {
			chengxinImgs[i].setImageResource(R.drawable.red_star);
		}
		for (int i = star; i < 5; i++) {
			chengxinImgs[i].setImageResource(R.drawable.gray_star);
		}
	}

	/**
	 * Works the same way as chengxinChangeStar, for the yuansheng row.
	 */
	private void yuanshengChangeStar(int star) {
		yuanshengStarNum = star;
		for (int i = 0; i < star; i++) {
			yuanshengImgs[i].setImageResource(R.drawable.red_star);
		}
		for (int i = star; i < 5; i++) {
			yuanshengImgs[i].setImageResource(R.drawable.gray_star);
		}
	}

	/**
	 * Works the same way as chengxinChangeStar, for the huzhu row.
	 */
	private void huzhuChangeStar(int star) {
		huzhuStarNum = star;
		for (int i = 0; i < star; i++) {
			huzhuImgs[i].setImageResource(R.drawable.red_star);
		}
		for (int i = star; i < 5; i++) {
			huzhuImgs[i].setImageResource(R.drawable.gray_star);
		}
	}

	/**
	 * Works the same way as chengxinChangeStar, for the jijian row.
	 */
	private void jijianChangeStar(int star) {
		jijianStarNum = star;
		for (int i = 0; i < star; i++) {
			jijianImgs[i].setImageResource(R.drawable.red_star);
		}
		for (int i = star; i < 5; i++) {
			jijianImgs[i].setImageResource(R.drawable.gray_star);
		}
	}

	/**
	 * Works the same way as chengxinChangeStar, for the gongxiang row.
	 */
	private void gongxiangChangeStar(int star) {
		gongxiangStarNum = star;
		for (int i = 0; i < star; i++) {
			gongxiangImgs[i].setImageResource(R.drawable.red_star);
		}
		for (int i = star; i < 5; i++) {
			gongxiangImgs[i].setImageResource(R.drawable.gray_star);
		}
	}

	@Override
	public void onClick(View view) {

		// Finds the tapped star by matching its view id against each row's id array. A match at
		// index i sets that row's score to i+1, so tapping the third chengxin star gives a
		// chengxin score of 3. Tapping a lower star lowers the score, but no tap brings a row back
		// to 0.
		int id = view.getId();
		for (int i = 0; i < 5; i++) {
			if (id == yuansheng[i]) {
				yuanshengChangeStar(i + 1);
			}
		}
		for (int i = 0; i < 5; i++) {
			if (id == yuansheng[i]) {
				yuanshengChangeStar(i + 1);
			}
		}
		for (int i = 0; i < 5; i++) {
			if (id == gongxiang[i]) {
				gongxiangChangeStar(i + 1);
			}
		}

		for (int i = 0; i < 5; i++) {
			if (id == chengxin[i]) {
				chengxinChangeStar(i + 1);
			}
		}
		for (int i = 0; i < 5; i++) {
			if (id == jijian[i]) {
				jijianChangeStar(i + 1);
			}
		}
		// A view id that is in none of the arrays matches nothing, so the click changes no score.
		for (int i = 0; i < 5; i++) {
			if (id == huzhu[i]) {
				huzhuChangeStar(i + 1);
			}
		}

	}
}
