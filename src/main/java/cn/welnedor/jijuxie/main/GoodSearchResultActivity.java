/*
 * Shows the products that match a search. initUi creates the adapter and calls getData, and
 * addListener then sets the adapter on the list. The request URL always carries the URL-encoded
 * productName, and it adds cityId only when that extra is present. On success the adapter's list
 * and data fields are filled from the response and the list is redrawn.
 */
package cn.welnedor.jijuxie.main;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.GoodSearchAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class GoodSearchResultActivity extends MyActivity {

    public ListView goodList;
    public GoodSearchAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_search_result);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {

        goodList = (ListView) getView(R.id.good_search_list);
    }

    @Override
    public void initUi() {
        // Created before getData so the success callback always has an adapter to fill.
        adapter = new GoodSearchAdapter(this);
        getData();
    }

    @Override
    public void addListener() {
        goodList.setAdapter(adapter);
    }

    public void getData(){
        String url;

        // A null cityId comes from a search with no city chosen, so the parameter is left out
        // instead of being sent empty.
        if (getIntent().getStringExtra("cityId") != null) {
            // Uri.encode percent-encodes the name, so Chinese text or '&' in it cannot break the
            // query string.
            url = UrlUtils.baseUrl + UrlUtils.listSpecialities + "?" +
                    "productName=" + Uri.encode(getIntent().getStringExtra("productName")) +
                    "&cityId=" + getIntent().getStringExtra("cityId");
        } else {
            url = UrlUtils.baseUrl + UrlUtils.listSpecialities + "?" +
                    "productName=" + Uri.encode(getIntent().getStringExtra("productName"));
        }
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", url);
        acd.putBooleanValue("isGet", true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                System.out.println(acd);
                // Both values come from resultData.data: the products array becomes the row list,
                // and the imgs object goes to data.
                adapter.list = acd.getDataValue("resultData").getDataValue("data").getArrayValue("products");
                adapter.data = acd.getDataValue("resultData").getDataValue("data").getDataValue("imgs");
                adapter.notifyDataSetChanged();
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                cancelProcess();

                // On error only the progress indicator is hidden, and the adapter keeps whatever
                // it held.
                return null;
            }
        });
        ServiceController.addService(acd, this);
    }
}
