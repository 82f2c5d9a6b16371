/*
 * Collects a new room's title, description, price, map location and photos, then creates the room
 * and uploads its photos before opening the second step. The location comes from the static
 * codeResult, which is filled outside this class; onResume shows its address. The grid list photos
 * holds the chosen paths followed by one empty add slot. On "next", the fields are checked and the
 * room is posted. The success callback starts updateImg, which uploads the photos one request at a
 * time, each started from the previous success. After the last upload it passes the reply, with
 * productId at the top level, to AddFangjianSecondActivity and closes this screen.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.ShenFenAdapter;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.NoScrollGridView;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddFangjianFirstActivity extends MyActivity{

    private NoScrollGridView gridView;

    /**
     * Grid position the user tapped. The photo callback reads it later to know which entry to
     * replace.
     */
    public int slot;
    public TextView loc;
    public TextView addr;
    public EditText title;
    public EditText price;
    public EditText content;
    public double lat;
    public double lng;
    public TextView tips;
    public String qu;
    public String city;
    public String addrDetail;
    /**
     * Paths in the order the user picked them, then a single "" that the grid shows as the add
     * slot. The count of real photos is therefore size()-1.
     */
    private List<String> photos = new ArrayList<String>();
    private ShenFenAdapter adapter;
    /**
     * Static, so a location picked on another screen reaches this one. It stays null until
     * something outside this class stores a result, and submit is refused while it is null.
     */
    public static ReverseGeoCodeResult codeResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fangjian_first);
        // Seeds the add slot before findView hands the list to the adapter, so an empty form still
        // shows one tappable cell.
        photos.add("");
        setBack();
        setRightText("下一步",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(codeResult==null){
                    toast("请先定位");
                    return;
                }
                if(TextUtils.isEmpty(title.getText())){
                   toast("请输入房间标题");
                    return;
                }
                if(TextUtils.isEmpty(content.getText())){
                    toast("请输入房间描述");
                    return;
                }
                if(TextUtils.isEmpty(price.getText())){
                    toast("请输入房间价格");
                    return;
                }
                // A size below 2 means the list holds only the add slot, so no photo has been
                // chosen.
                if(photos.size()<2){
                    toast("至少上传一张房间图片");
                    return;
                }
                showProcess();
                // Location fields are copied from codeResult only at submit time, so the last
                // location chosen before the tap is the one sent.
                lat = codeResult.getLocation().latitude;
                lng = codeResult.getLocation().longitude;
                qu = codeResult.getAddressDetail().district;
                city = codeResult.getAddressDetail().city;
                addrDetail = codeResult.getAddress();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addRoom);
                acd.putStringValue("productName",title.getText().toString());
                acd.putStringValue("productDescription",content.getText().toString());
                acd.putStringValue("productPrice",price.getText().toString());
                acd.putDoubleValue("latitude",lat);
                acd.putDoubleValue("longitude",lng);
                acd.putStringValue("districtName",qu);
                acd.putStringValue("cityName",city);
                acd.putStringValue("address",addrDetail);
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        // The reply nests the new room under resultData.data.product. The whole
                        // data node is kept so it can be forwarded to the next screen.
                        final AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data");
                        // Starts the upload chain with tag = number of real photos. For example,
                        // three photos give size 4 and tag 3, which uploads photos.get(2), then
                        // get(1), then get(0). At tag 0 it moves on, so the trailing "" is never
                        // sent.
                        updateImg(photos.size()-1,data.getDataValue("product").getStringValue("productId"),data);
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        // Only the progress dialog is closed. The form stays filled, so the user
                        // can tap "next" again.
                        cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd, AddFangjianFirstActivity.this);
            }
        });
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        loc = (TextView) getView(R.id.add_fangjian_first_loc);
        addr = (TextView) getView(R.id.add_fangjian_first_addr);
        title = (EditText) getView(R.id.add_fangjian_first_title);
        price = (EditText) getView(R.id.add_fangjian_first_price);
        content = (EditText) getView(R.id.add_fangjian_first_content);
        gridView = (NoScrollGridView) getView(R.id.add_fangjian_first_grid);
        tips = (TextView) getView(R.id.fangjian_first);
        adapter = new ShenFenAdapter(this, photos);
        gridView.setAdapter(adapter);

    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {
        loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFangjianFirstActivity.this,LocationActivity.class);
                startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–5 are allowed. Once six photos fill them, the add slot sits at
                // position 6 and is refused, which caps the room at six photos.
                if(position>=6){
                    toast("最多选择6张图片");
                    return;
                }
                // Stored in a field because the callback runs after this method returns.
                slot = position;
                confirmImgSelection(new PhotoResult() {
                    @Override
                    public void photoSuccess() {
                        // The tapped slot is replaced with the chosen path. When it was the empty
                        // add slot, a new one is appended after it.
                        photos.remove(slot);
                        photos.add(slot, path);
                        // Only replacing the trailing add slot grows the list. Tapping an existing
                        // photo just swaps its path, and the add slot stays last.
                        if(slot==photos.size()-1)
                            photos.add("");
                        // After the add above the list is never empty, so this branch hides tips.
                        if(photos.size()>0)
                            tips.setVisibility(View.GONE);
                        else
                            tips.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }, view);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from LocationActivity, so the
        // address label follows the latest stored result.
        if(codeResult!=null){
            addr.setText(codeResult.getAddress());
        }

    }
    /**
     * tag is the number of photos still to upload; the photo at index tag-1 goes next. data is the
     * create-room reply and is passed along unchanged until tag reaches 0.
     */
    public void updateImg(final int tag, final String productId, final AbstractCommonData data){
        // Zero means every photo has been sent, or the chain started with none.
        if(tag==0){
            cancelProcess();
            toast("提交成功");
            Intent intent = new Intent(this,AddFangjianSecondActivity.class);
            // The next screen reads the product id at the top level; the reply nests it in product.
            data.putStringValue("productId", productId);
            intent.putExtra("json", DataConvertFactory.praseNormJson(data));
            startActivity(intent);
            // Closing here means going back from the second step skips this form, so the same room
            // cannot be submitted twice.
            finish();
        }else{

            AbstractCommonData sendData = DataConvertFactory.getInstanceEmpty();
            sendData.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addGoodImg);
            sendData.putObjectValue("productId", productId);
            // Sends the file at tag-1, so uploads go from the last-picked photo to the first.
            sendData.putObjectValue("productImg", new File(photos.get(tag-1)));
            System.out.println(new File(photos.get(tag-1)).exists());
            sendData.putObjectValue("iservice",new IServiceLogic() {
                @Override
                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                    // Starting the next upload only from this success callback keeps the requests
                    // strictly one after another.
                    updateImg(tag-1, productId,data);
                    return null;
                }

                @Override
                public AbstractCommonData doError(AbstractCommonData acd) {
                    // The chain stops here. The room was already created and earlier photos stay
                    // uploaded, but this screen does not move on.
                    cancelProcess();
                    return null;
                }
            });
            ServiceController.addService(sendData,AddFangjianFirstActivity.this);
        }
    }

}
