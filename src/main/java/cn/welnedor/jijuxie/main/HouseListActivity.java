/*
 * Lists house products fetched from a URL that the caller passes in the "url" extra. initUi sends
 * a GET request, and on success it gives each product an img_url looked up by productId in the
 * imgs object, then builds a FangyuanAdapter and sets it on the list. Tapping a row opens
 * FangjianDetailActivity with that product's id, its data as JSON and isUser set to false.
 */
package cn.welnedor.jijuxie.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.FangyuanAdapter;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class HouseListActivity extends MyActivity {

    public ListView houseList;
    public FangyuanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_house_list);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        houseList = (ListView) getView(R.id.house_list);
    }

    @Override
    public void initUi() {
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", this.getIntent().getStringExtra("url"));
        acd.putBooleanValue("isGet", true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                System.out.println(acd);
                // imgs is keyed by productId strings. For example, a product whose productId is
                // "7" gets the value stored under "7".
                AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data").getDataValue("imgs");

                List<AbstractCommonData> d = acd.getDataValue("resultData").getDataValue("data").getArrayValue("products");
                // attach each product's image url, looked up by productId
                for (AbstractCommonData i : d) {
                    // Stored on each product entry so that one entry carries everything its row
                    // needs.
                    i.putStringValue("img_url", data.getStringValue(i.getStringValue("productId")));
                }
                adapter = new FangyuanAdapter(HouseListActivity.this, d);
                houseList.setAdapter(adapter);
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

    @Override
    public void addListener() {
        houseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(HouseListActivity.this, FangjianDetailActivity.class);
                // Row position i is looked up in the adapter's list.
                in.putExtra("productId", adapter.list.get(i).getStringValue("productId"));
                // The whole entry is serialized, including the img_url added on load.
                in.putExtra("json", DataConvertFactory.praseNormJson(adapter.list.get(i)));
                in.putExtra("isUser", false);
                startActivity(in);
            }
        });
    }
}
