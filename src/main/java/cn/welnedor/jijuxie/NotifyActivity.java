/*
 * Displays the notice list fetched from the server. onCreate runs findView, initUi and addListener
 * in that order. initUi shows progress and sends a GET request to the listNotice endpoint. On
 * success it builds a NotifyAdapter from resultData.data and sets it on the list; on error it only
 * hides the progress indicator.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.NotifyAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class NotifyActivity extends MyActivity {
    public ListView list;
    public NotifyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        list = (ListView) getView(R.id.notify_list);
    }

    @Override
    public void initUi() {
        // Here the back button is set up inside initUi, while the other screens do it in onCreate.
        setBack();
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        // The endpoint path is written out here, not taken from a UrlUtils constant like the
        // others.
        acd.putStringValue("url",UrlUtils.baseUrl + "listNotice");
        acd.putBooleanValue("isGet",true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                // The adapter is created only on success, so after a failed request the list stays
                // without one.
                adapter = new NotifyAdapter(NotifyActivity.this,acd.getDataValue("resultData").getArrayValue("data"));
                list.setAdapter(adapter);
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd,this);
    }

    @Override
    public void addListener() {
        
    }
}
