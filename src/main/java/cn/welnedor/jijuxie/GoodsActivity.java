/*
 * Shows a list of goods parsed from a JSON string that the launching intent passes in its "json"
 * extra. onCreate runs findView, initUi and addListener in that order; addListener turns the
 * extra's "list" array into a GoodAdapter and binds it to the ListView.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.GoodAdapter;

import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

public class GoodsActivity extends MyActivity{

    public ListView list;
    public GoodAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        list = (ListView)getView(R.id.good_list);
    }

    @Override
    public void initUi() {
        // setBack is called from initUi here, so the back control is set up after the list view is
        // found.
        setBack();
    }

    @Override
    public void addListener() {
        try {
            // If parsing fails with InstanceDataException, the trace is printed and the ListView
            // is left without an adapter, so the screen shows an empty list.
            adapter = new GoodAdapter(this, DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json")).getArrayValue("list"));
            list.setAdapter(adapter);
        }catch (InstanceDataException e){
            e.printStackTrace();
        }
    }
}
