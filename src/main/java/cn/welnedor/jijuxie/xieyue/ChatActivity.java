/*
 * Opens the chat with one partner or one group, chosen by intent extras. It fetches the stored
 * conversation or creates one, then lists its text messages. Sent and received messages are
 * appended as ChatMsgEntity rows to the adapter's coll, each followed by notifyDataSetChanged and
 * a scroll to the last row. Incoming messages arrive through onEventMainThread only while the
 * event receiver is registered, from onCreate to onDestroy.
 */
package cn.welnedor.jijuxie.xieyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnedor.jijuxie.FriendInfoActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.SearchFangjianActivity;
import cn.welnedor.jijuxie.adapter.ChatMsgViewAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.ChatMsgEntity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends MyActivity {
	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ChatMsgViewAdapter mAdapter;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * Formats each stored message's create time for the history rows; getDate uses the same
	 * pattern for new rows.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public Conversation conv;
	public UserInfo my;
	public UserInfo user;
	public String sendUser=null;
	public String usernum;
	private Button mBtnBack;
	public String url;
	public String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat1);
		setBack();
		// For single chats, mobile is both the conversation target and the id passed to the
		// profile screen; the "mobile" extra wins over App.TARGET_ID when both are present.
		mobile=getIntent().hasExtra("mobile")?getIntent().getStringExtra("mobile"):getIntent().getStringExtra(App.TARGET_ID);
		// Defaults to 0 when absent, and is read only when IS_GROUP is true.
		long groupId=getIntent().getLongExtra(App.GROUP_ID,0);
		boolean group=getIntent().getBooleanExtra(App.IS_GROUP,false);
		my=JMessageClient.getMyInfo();
		// Registers this activity so that onEventMainThread is called for incoming messages, until
		// onDestroy.
		JMessageClient.registerEventReceiver(this);
		setRight1(R.drawable.search, new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(ChatActivity.this,SearchFangjianActivity.class);
				startActivity(intent);
			}
		});
		// The partner's profile: message a friend, or send a stranger a friend request.
		if(!group){
			setRight2(R.drawable.default_avater, new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(ChatActivity.this,FriendInfoActivity.class);
					intent.putExtra(App.TARGET_ID, mobile);
					intent.putExtra("isFriend", getIntent().getBooleanExtra("isFriend", false));
					startActivityForResult(intent, App.REQUEST_CODE_FRIEND_INFO);
				}
			});
		}
		// An existing conversation is looked up first, so its stored messages can be listed by
		// initUi; one is created only when none is found.
		conv=group?JMessageClient.getGroupConversation(groupId):JMessageClient.getSingleConversation(mobile);
		if(conv==null){
			conv=group?Conversation.createGroupConversation(groupId):Conversation.createSingleConversation(mobile);
		}
		// Order matters: initUi sets the adapter on the ListView that findView looks up, and the
		// send click in addListener writes to the adapter that initUi creates.
		findView();
		initUi();
		addListener();
	}

	
	
	public void findView(){
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		}
	public void initUi(){
		// Only text messages are shown; this screen has no row for an image, voice or other kind.
		List<Message> l_message=conv.getAllMessage();
		
		for(Message m:l_message){
			if(!(m.getContent() instanceof TextContent))
				continue;
			ChatMsgEntity entity = new ChatMsgEntity();
			UserInfo u=(UserInfo)m.getFromUser();
			// u is the sender, so a row's avatar and nickname are the author's, for both sides.
			entity.setUrl(u.getAvatar());
			entity.setDate(sf.format(new Date(m.getCreateTime())));
			TextContent textContent=(TextContent) m.getContent();
			entity.setMessage(textContent.getText());
			entity.setName(u.getNickname());
			// 收到的消息为true，自己发的为false
			entity.setMsgType(!u.getUserName().equals(my.getUserName()));
			mDataArrays.add(entity);
			System.out.println(u.getAvatar());
			System.out.println(u.getNickname());
			System.out.println(sf.format(new Date(m.getCreateTime())));
			
		}
		mAdapter = new ChatMsgViewAdapter(ChatActivity.this, mDataArrays);
		mListView.setAdapter(mAdapter);
	}
	public void addListener(){
		mBtnSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TextContent text = new TextContent(mEditTextContent.getText().toString());
				// The message is built by conv, so it goes to this conversation's user or group.
				final Message message = conv.createSendMessage(text);
				JMessageClient.sendMessage(message);
				// The sent text is echoed at once as an own row (msgType false), dated with the
				// click time rather than any server time.
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setUrl(my.getAvatar());
				entity.setName(my.getNickname());
				entity.setDate(getDate());
				entity.setMessage(mEditTextContent.getText().toString());
				entity.setMsgType(false);
				mAdapter.coll.add(entity);
				mAdapter.notifyDataSetChanged();
				// Cleared only after both reads of the field above, so the sent message and the
				// shown row carry the same text.
				mEditTextContent.setText("");
				mListView.setSelection(mListView.getCount() - 1);
			}
		});
	}

	
	/**
	 * A text message of this conversation (from the partner, or to this group) is shown as
	 * received and the list scrolls to the end; other events are left to their own screens.
	 */
	public void onEventMainThread(MessageEvent event) {
		final Message msg=event.getMessage();
		// For a single chat the conversation's target id is compared with the sender's id, and for
		// a group with the message's target id.
		if(!(msg.getContent() instanceof TextContent) || msg.getTargetType()!=conv.getType()
				|| !conv.getTargetId().equals(msg.getTargetType()==ConversationType.single?msg.getFromID():msg.getTargetID()))
			return;
		System.out.println(msg.getContentType());
		final TextContent textContent=(TextContent) msg.getContent();
		System.out.println(textContent.getText());
		// Shows the sender type and text as a toast, as well as adding the row.
		toast("(" + msg.getFromType() + "," + textContent.getText() + ")");
		user=(UserInfo) msg.getFromUser();
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setUrl(user.getAvatar());
		entity.setName(user.getNickname());
		entity.setDate(getDate());
		entity.setMessage(textContent.getText());
		// True marks the row as received, the same rule as in initUi.
		entity.setMsgType(true);
		mAdapter.coll.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerEventReceiver in onCreate, so messages stop reaching this activity
		// once it is gone.
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FriendInfoActivity's back button returns the partner's nickname.
		if (requestCode == App.REQUEST_CODE_FRIEND_INFO && resultCode == App.RESULT_CODE_FRIEND_INFO)
			showTitle(data.getStringExtra("nickname"));
	}

/**
 * Current time in the history rows' pattern, for rows added while the screen is open.
 */
private String getDate() {
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	return format.format(new Date());
}
}
