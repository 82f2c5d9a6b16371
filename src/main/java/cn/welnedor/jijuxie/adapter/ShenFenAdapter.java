package cn.welnedor.jijuxie.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import java.util.List;

/**
 * Grid of picked photos (local file paths). The entry "" is the add slot and shows a plus sign.
 */
public class ShenFenAdapter extends BaseAdapter {

	public MyActivity context;
	public List<String> list;
	public ShenFenAdapter(MyActivity context, List<String> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=context.getLayoutInflater().inflate(R.layout.shenfen_grid_item, parent, false);
		}
		ImageView img=(ImageView) convertView.findViewById(R.id.shenfen_grid_item_img);
		String path=list.get(position);
		if(path==null||path.length()==0){
			img.setImageResource(android.R.drawable.ic_input_add);
		}else{
			// Camera photos are large; a quarter-size copy is plenty for a grid cell.
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inSampleSize=4;
			img.setImageBitmap(BitmapFactory.decodeFile(path, o));
		}
		return convertView;
	}
}
