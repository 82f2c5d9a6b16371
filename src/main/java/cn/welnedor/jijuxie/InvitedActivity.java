/*
 * Shows the signed-in user's mobile number from UserUtils.userData as the invitation code. When no
 * mobile value is present, it shows a toast saying non-regular users cannot use this feature. All
 * work happens in onCreate, so the MyActivity hook methods are left empty.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UserUtils;

public class InvitedActivity extends MyActivity{

    public TextView code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited);
        setBack();

        code = (TextView)getView(R.id.invited_code);
        // Without a mobile value, the code view keeps whatever text the layout gives it.
        if (UserUtils.userData.getStringValue("mobile") != null){
            code.setText(UserUtils.userData.getStringValue("mobile"));
        }else {
            toast("非正式用户无法使用该功能");
        }
    }

    @Override
    public void findView() {

    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
