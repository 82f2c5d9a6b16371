/*
 * Shows the activity_edit_fangjian layout with a back action, and leaves the findView, initUi and
 * addListener hooks empty.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class EditFangjianActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fangjian);
        setBack();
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
