/*
 * Shows a user's orders as swipeable rows, each with a name, a total price, a date and a status
 * label, and offers three actions per row. Rows are inflated in generateView and filled in
 * fillValues. An appeal tap posts the order id to the appeal endpoint, and the review button opens
 * the review screen with status 1. Tapping the row's inner layout asks to delete the order, which
 * is allowed only for status 4 or 8. Requests go through the service controller with callbacks
 * that hide the activity's spinner, and a confirmed delete removes the record from the shared list
 * and redraws it.
 */
package cn.welnedor.jijuxie.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.PingjiaActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.adapter.BaseSwipeAdapter;
import com.bravinex.android.libs.enums.DragEdge;
import com.bravinex.android.libs.enums.ShowMode;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.android.libs.widget.ZSwipeItem;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillAdapter extends BaseSwipeAdapter {

    /**
     * Never null: the constructor swaps a null argument for an empty list. Otherwise the caller's
     * list object is kept, so deletions made here also change the caller's list.
     */
    public List<AbstractCommonData> list;
    public MyActivity context;
    public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shows one decimal place, so 220 becomes 220.0.
     */
    public DecimalFormat df = new DecimalFormat("0.0");

    public BillAdapter(MyActivity context, List<AbstractCommonData> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<AbstractCommonData>() : list;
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
    public int getSwipeLayoutResourceId(int position) {
        // The same container id serves every row, whatever the position.
        return R.id.swipe_item;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflating with the parent and false takes layout params from the list without attaching
        // the row, since the list attaches it itself.
        View v = context.getLayoutInflater().inflate(R.layout.bill_list_item, parent, false);

        return v;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
        TextView status = (TextView) convertView.findViewById(R.id.bill_list_item_status);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.bill_list_item_pingjia);
        TextView title = (TextView) convertView.findViewById(R.id.bill_list_item_title);
        TextView price = (TextView) convertView.findViewById(R.id.bill_list_item_price);
        TextView time = (TextView) convertView.findViewById(R.id.bill_list_item_time);
        Button pingjiaBtn = (Button) convertView.findViewById(R.id.bill_list_item_pingjian_btn);
        TextView shensu = (TextView) convertView.findViewById(R.id.bill_list_item_shensu_btn);

        title.setText(list.get(position).getStringValue("orderName"));

        // Any of these money fields may be absent, and a null becomes 0 before the sum. For
        // example, amount 200, deposite 50 and couponValue 30 give 200 + 50 - 30 = 220, shown as
        // ￥220.0. With no coupon the same order shows ￥250.0.
        double amount = list.get(position).getDoubleValue("amount") == null ? 0 : list.get(position).getDoubleValue("amount");
        double deposite = list.get(position).getDoubleValue("deposite") == null ? 0 : list.get(position).getDoubleValue("deposite");
        double coupon = list.get(position).getDoubleValue("couponValue") == null ? 0 : list.get(position).getDoubleValue("couponValue");
        price.setText("￥" + df.format(amount + deposite - coupon));
        time.setText(sf.format(new Date(list.get(position).getLongValue("createdTime"))));
        billState(position, status);

        // Swiping is enabled on every row, whatever its status.
        swipeItem.setSwipeEnabled(true);

        shensu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful appeal only shows a message. The order record and its status label
                // stay unchanged here.
                context.showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + "appealOrder");
                acd.putStringValue("orderId", list.get(position).getStringValue("orderId"));
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        context.cancelProcess();
                        context.toast("申诉成功");
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        context.cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd, context);
            }
        });

        pingjiaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingjiaActivity.class);
                // The review screen gets status 1 with the orderId string, while the reviews list
                // sends status 2 with a rating id.
                intent.putExtra("status", 1);
                intent.putExtra("orderId", list.get(position).getStringValue("orderId"));
                context.startActivity(intent);
            }
        });

        // The swipe pulls out from the right edge, and these settings are applied again on each
        // bind.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders with status 4 or 8 may be deleted, and a confirm dialog comes first.
                // Any other status, such as 3, just shows a message without contacting the server.
                if (list.get(position).getIntValue("orderStatus") == 4 || list.get(position).getIntValue("orderStatus") == 8) {
                    new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除订单？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.showProcess();
                            AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                            acd.putStringValue("url", UrlUtils.baseUrl + "delOrder");
                            final AbstractCommonData order = list.get(position);
                            acd.putStringValue("orderId", order.getStringValue("orderId"));
                            acd.putObjectValue("iservice", new IServiceLogic() {
                                @Override
                                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                                    context.cancelProcess();
                                    context.toast("删除成功");
                                    // The order is removed locally only after the server confirms,
                                    // by itself (an earlier delete may have moved its row), and
                                    // then the list redraws.
                                    list.remove(order);
                                    notifyDataSetChanged();
                                    return null;
                                }

                                @Override
                                public AbstractCommonData doError(AbstractCommonData acd) {
                                    // On error the spinner closes and the list is left as it was.
                                    context.cancelProcess();
                                    return null;
                                }
                            });
                            ServiceController.addService(acd, context);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    context.toast("该订单不可删除");
                }
            }
        });
    }

    /**
     * Maps orderStatus codes 1 to 10 to label text, reading the code with getIntValue. Any value
     * outside these cases leaves the label's text and visibility as they were. The order of the
     * cases does not matter, because every case ends with break.
     */
    public void billState(int position, TextView status) {
        switch (list.get(position).getIntValue("orderStatus")) {
            case 1:
                status.setText("等待房东确认");
                status.setVisibility(View.VISIBLE);
                break;
            case 2:
                status.setText("房东已确认，请支付");
                status.setVisibility(View.VISIBLE);
                break;
            case 3:
                status.setText("已支付");
                status.setVisibility(View.VISIBLE);
                break;
            case 5:
                status.setText("待评价");
                status.setVisibility(View.VISIBLE);
                break;
            case 4:
                status.setText("已取消");
                status.setVisibility(View.VISIBLE);
                break;
            case 6:
                status.setText("申诉中");
                status.setVisibility(View.VISIBLE);
                break;
            case 8:
                status.setText("已完成");
                status.setVisibility(View.VISIBLE);
                break;
            case 7:
                status.setText("押金退款中");
                status.setVisibility(View.VISIBLE);
                break;
            case 9:
                status.setText("退款中");
                status.setVisibility(View.VISIBLE);
                break;
            case 10:
                status.setText("已退款");
                status.setVisibility(View.VISIBLE);
                break;
        }
    }
}
