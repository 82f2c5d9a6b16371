package cn.welnedor.jijuxie.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.welnedor.jijuxie.R;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * Stands for the navigation SDK's guide screen: shows whether it was given the route's start node.
 */
public class BNDemoGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bn_demo_guide);
		// The stand-in BNRoutePlanNode has no getters, so only the presence of the start node shows.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra(FangjianDetailActivity.ROUTE_PLAN_NODE);
		((TextView) findViewById(R.id.guide_text)).setText(node == null ? "没有路线" : "导航中");
	}
}
