/*
 * Shows the signed-in user's number, name and phone, read once from the shared UserUtils.userData
 * when the screen is built; nothing refreshes them later.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UserUtils;

public class CardActivity extends MyActivity{

    public TextView id;
    public TextView name;
    public TextView tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        id = (TextView) getView(R.id.card_id);
        name = (TextView) getView(R.id.card_name);
        tel = (TextView) getView(R.id.card_tel);
    }

    @Override
    public void initUi() {
        // A null userId would be joined as the text null after the prefix, since Java string
        // concatenation prints null that way.
        id.setText("No."+ UserUtils.userData.getStringValue("userId"));
        // Falls back to nickname only when name is null; an empty name is shown as empty.
        name.setText(UserUtils.userData.getStringValue("name")==null? UserUtils.userData.getStringValue("nickname"): UserUtils.userData.getStringValue("name"));
        tel.setText("Tel:"+UserUtils.userData.getStringValue("mobile"));
    }

    @Override
    public void addListener() {

    }
}
