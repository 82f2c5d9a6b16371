/*
 * Lists the user's friends from the server and returns the tapped one to the caller as an activity
 * result. onCreate calls findView, initUi and addListener in that order, so the list exists before
 * the request and the listener are set up. initUi shows a progress indicator and queues a GET
 * request; on success it builds the adapter from resultData.data. A tap puts that friend's userId
 * and mobile into the result intent and finishes the activity.
 */
package cn.welnedor.jijuxie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.MyFriendAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

/**
 * 好友列表Activity
 */
public class MyFriendActivity extends MyActivity {
    public MyFriendAdapter adapter;
    ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        list = (ListView) getView(R.id.my_friend_list);
    }

    @Override
    public void initUi() {
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url",UrlUtils.baseUrl+UrlUtils.listMyFriends);
        acd.putBooleanValue("isGet",true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                // The adapter exists only after a successful reply; until then adapter is null and
                // the list shows nothing to tap.
                adapter = new MyFriendAdapter(MyFriendActivity.this, acd.getDataValue("resultData").getArrayValue("data"));
                list.setAdapter(adapter);
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                // On failure the progress indicator goes away and the list stays empty.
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
                Intent intent = new Intent();
                // position indexes adapter.list, the same array the list displays.
                intent.putExtra("userId",adapter.list.get(position).getStringValue("userId"));
                intent.putExtra("mobile",adapter.list.get(position).getStringValue("mobile"));
                // The result code is App.ADD_FRIEND_TO_GROUP rather than RESULT_OK, so the caller
                // must check for that value.
                MyFriendActivity.this.setResult(App.ADD_FRIEND_TO_GROUP,intent);
                MyFriendActivity.this.finish();
            }
        });
    }
}
