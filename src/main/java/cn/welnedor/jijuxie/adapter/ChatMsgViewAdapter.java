/*
 * Lists chat messages, each row using the left layout when getMsgType is true and the right layout
 * otherwise, and filled with name, date, text and avatar.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.ChatMsgEntity;

import java.util.List;

/**
 * Chat rows: received messages on the left, my own on the right.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	public MyActivity context;
	public List<ChatMsgEntity> coll;

	public ChatMsgViewAdapter(MyActivity context, List<ChatMsgEntity> coll) {
		this.context = context;
		this.coll = coll;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two view types keyed on getMsgType mean a row is only recycled into another row of the same
	 * side. getView relies on this, since it picks the layout only when inflating.
	 */
	@Override
	public int getItemViewType(int position) {
		return coll.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity e = coll.get(position);
		if (convertView == null)
			convertView = View.inflate(context, e.getMsgType() ? R.layout.chat_item_msg_text_left : R.layout.chat_item_msg_text_right, null);
		((TextView) convertView.findViewById(R.id.chat_name)).setText(e.getName());
		((TextView) convertView.findViewById(R.id.chat_date)).setText(e.getDate());
		((TextView) convertView.findViewById(R.id.chat_text)).setText(e.getMessage());
		// The IM keeps avatars as local file paths.
		String url = e.getUrl();
		if (url != null && url.startsWith("/"))
			url = "file://" + url;
		context.LoadImg((ImageView) convertView.findViewById(R.id.chat_avatar), url);
		return convertView;
	}
}
