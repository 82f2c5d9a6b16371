/*
 * Shows the people who invited the user, with each invitation merged with its inviter's profile.
 * findView binds the list to an adapter holding a null list before any data arrives. getData sends
 * a GET request. On success it indexes the returned users by userId, copies each inviter's fields
 * into the matching friends entry, and hands the friends list to the adapter.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.NewFriendAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class NewFriendActivity extends MyActivity {
public ListView friendList;
    public NewFriendAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        friendList = (ListView) getView(R.id.new_friend_list);
        // Starts with a null list; doSuccess replaces it once the reply arrives.
        adapter = new NewFriendAdapter(this,null);
        friendList.setAdapter(adapter);
    }

    @Override
    public void initUi() {
        getData();

    }

    @Override
    public void addListener() {

    }
    public void getData(){
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.listMyInviters);
        acd.putBooleanValue("isGet",true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                List<AbstractCommonData> users =  acd.getDataValue("resultData").getDataValue("data").getArrayValue("users");
                List<AbstractCommonData> friends =  acd.getDataValue("resultData").getDataValue("data").getArrayValue("friends");
                // Used as a map from userId to user record, filled from users before friends are
                // read.
                AbstractCommonData data = DataConvertFactory.getInstanceEmpty();
                for(AbstractCommonData a:users){
                    data.putDataValue(a.getStringValue("userId"),a);
                }
                    for(AbstractCommonData a:friends){
                        // Example: a users entry with userId "7" is stored under key "7"; a
                        // friends entry with inviterId "7" then receives all of that user's fields
                        // through putAll.
                        a.putAll(data.getDataValue(a.getStringValue("inviterId")));
                    }
                // Swaps in the merged list directly, then notifyDataSetChanged redraws the rows.
                adapter.list = friends;
                adapter.notifyDataSetChanged();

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
