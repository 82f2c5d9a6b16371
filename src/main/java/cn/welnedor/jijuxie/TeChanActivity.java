/*
 * Shows keyword entries from the backend as a list and opens GoodSearchResultActivity for the one
 * tapped. initUi requests the data, and each key of resultData.data becomes an entry named by the
 * key, with its value stored as "url", passed to TeChanAdapter. A tap passes that entry's name on
 * as productName.
 */
package cn.welnedor.jijuxie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.TeChanAdapter;
import cn.welnedor.jijuxie.main.GoodSearchResultActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class TeChanActivity extends MyActivity {
    public ListView list;
    public TeChanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_chan);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        list = (ListView) getView(R.id.techan_list);
    }

    @Override
    public void initUi() {
        // The request is sent from initUi, so the list fills only once the reply arrives.
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listSpecKeywords);
        acd.putBooleanValue("isGet", true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data");
                List<AbstractCommonData> l_acd = new ArrayList<>();
                // Entry order follows the keySet iteration of the reply map, not any order set
                // here.
                for (String s:data.keySet()){
                    AbstractCommonData a = DataConvertFactory.getInstanceEmpty();
                    a.putStringValue("name",s);
                    a.putStringValue("url",data.getStringValue(s));
                    l_acd.add(a);
                }
                // The adapter is assigned only on success, and the list has no rows before then.
                adapter = new TeChanAdapter(TeChanActivity.this,l_acd);
                list.setAdapter(adapter);
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                // On failure the list stays empty and has no rows to tap.
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd,this);
    }

    @Override
    public void addListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeChanActivity.this, GoodSearchResultActivity.class);
                // There is no placeholder row, so the tapped position indexes adapter.list
                // directly.
                intent.putExtra("productName",adapter.list.get(position).getStringValue("name"));
                TeChanActivity.this.startActivity(intent);
            }
        });
    }

}
