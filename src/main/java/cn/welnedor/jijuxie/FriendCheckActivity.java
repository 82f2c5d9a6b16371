/*
 * Shows a small menu of text entries that each open another screen. onCreate runs the MyActivity
 * hooks in a fixed order: setBack, then findView fills the three TextView fields, then initUi,
 * then addListener attaches click handlers to those fields. Clicking newFriend starts
 * NewFriendActivity and clicking createGroup starts CreateGroupsActivity, leaving this screen on
 * the back stack.
 */
package cn.welnedor.jijuxie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FriendCheckActivity extends MyActivity{

    public TextView newFriend,addFriend,createGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_check);
        setBack();
        // findView has to run before addListener, because the listeners are set on the fields it
        // assigns and would hit null otherwise.
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        newFriend = (TextView)getView(R.id.friend_check_new_friend);
        addFriend = (TextView)getView(R.id.friend_check_add_friend);
        createGroup = (TextView)getView(R.id.friend_check_create_group);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {
        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendCheckActivity.this,NewFriendActivity.class);
                // The activity is not finished, so pressing back from the opened screen returns to
                // this menu.
                startActivity(intent);
            }
        });
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendCheckActivity.this,CreateGroupsActivity.class);
                startActivity(intent);
            }
        });
    }
}
