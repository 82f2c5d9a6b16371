/*
 * Second step of adding a room: fills in the property records sent by the first step and posts
 * them back. onCreate parses the JSON extra to get productId and the property list, stored under
 * "pps" or "productProperties". It then requests the feature list shown in itemList. The check-in
 * notice text comes back from RuzhuXuezhiActivity through onActivityResult. Check-in and check-out
 * times come from time pickers. On submit, getData writes each record's propertyValue by
 * propertyId: from the form for ids 1–25, from the feature list for 26 and up. The records go to
 * updateHouseInfo as a JSON array string. The title-bar action opens GoodsListActivity for the
 * same productId.
 */
package cn.welnedor.jijuxie.usercenter;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.ItemListAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.NoScrollListview;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class AddFangjianSecondActivity extends MyActivity{

    protected static final int My_XIAOXIN = 2222;
    /**
     * Used both as the request code and as the result code the notice screen must return before
     * its text is read.
     */
    public static final int ADDR_ORDER = 1111;

    /**
     * Each CheckBox is sent as "1" or "0" under the property id matching its number in getData.
     */
    public CheckBox item10;
    public CheckBox item20;
    public CheckBox item21;
    public CheckBox item22;
    public CheckBox item23;
    public CheckBox item24;
    public CheckBox item25;

    public CheckBox item6;
    public CheckBox item7;
    public CheckBox item8;
    public CheckBox item9;
    public EditText item1;  //卧室数量
    public EditText item2;  //客厅数量
    public EditText item3;  //卫生间数量
    public EditText item4;  //厨房数量
    public EditText item5;  //阳台数量
    public TextView item11; //入住须知
    public EditText item12; //押金金额
    /**
     * For the four Spinners, the selected item's text itself is sent as the value (ids 13, 14, 15,
     * 18).
     */
    public Spinner item13;
    public Spinner item14;
    public Spinner item15;
    /**
     * Button labels double as values. They read "选择时间" until a time is picked and then hold HH:mm,
     * which submit checks and getData sends as is.
     */
    public Button item16;
    public Button item17;
    public Spinner item18;
    public CheckBox item19;

    public NoScrollListview itemList;
    /**
     * Property records from the first step. getData writes into these objects directly rather than
     * into copies.
     */
    public List<AbstractCommonData> houseList;
    public AbstractCommonData houseData;
    public Button bottom;
    /**
     * Null until the notice screen returns text. Submit refuses to proceed while it is null, so
     * getData never sends a null for id 11.
     */
    public String xuezhi = null;
    public ItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fangjian_second);
        findView();
        // A parse failure is only printed, so houseData and houseList stay null.
        try {
            houseData = DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json"));
            // The first step's reply may carry the records under "pps". When that key is absent,
            // "productProperties" is used.
            houseList = houseData.getArrayValue("pps");
            if(houseList==null){
                houseList = houseData.getArrayValue("productProperties");
            }
        } catch (InstanceDataException e) {
            e.printStackTrace();
        }
        // This loads the feature properties. adapter stays null until the call succeeds; getData
        // reads it for property ids 26 and up.
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", UrlUtils.baseUrl+"listFeaturesProp");
        acd.putBooleanValue("isGet",true);
        acd.putObjectValue("iservice",new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                // This list becomes adapter.list, which getData indexes by propertyId - 26.
                List<AbstractCommonData> list = acd.getDataValue("resultData").getArrayValue("data");
                adapter = new ItemListAdapter(AddFangjianSecondActivity.this,list);
                itemList.setAdapter(adapter);
                cancelProcess();
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd,this);
        setBack();
        setRightText("添加有偿服务及农产品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFangjianSecondActivity.this,GoodsListActivity.class);
                // Reads the top-level productId that the first step copied out of its nested
                // product node.
                intent.putExtra("productId",houseData.getStringValue("productId"));
                startActivity(intent);
            }
        });
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        item1 = (EditText) getView(R.id.add_second_1);
        item2 = (EditText) getView(R.id.add_second_2);
        item3 = (EditText) getView(R.id.add_second_3);
        item4 = (EditText) getView(R.id.add_second_4);
        item5 = (EditText) getView(R.id.add_second_5);
        item6 = (CheckBox) getView(R.id.add_second_6);
        item7 = (CheckBox) getView(R.id.add_second_7);
        item8 = (CheckBox) getView(R.id.add_second_8);
        item9 = (CheckBox) getView(R.id.add_second_9);
        item10 = (CheckBox) getView(R.id.add_second_10);
        item11 = (TextView) getView(R.id.add_second_11);
        item12 = (EditText) getView(R.id.add_second_12);
        item13 = (Spinner) getView(R.id.add_second_13);
        item14 = (Spinner) getView(R.id.add_second_14);
        item15 = (Spinner) getView(R.id.add_second_15);
        item16 = (Button) getView(R.id.add_second_16);
        item17 = (Button) getView(R.id.add_second_17);
        item18 = (Spinner) getView(R.id.add_second_18);
        item19 = (CheckBox) getView(R.id.add_second_19);
        item20 = (CheckBox) getView(R.id.add_second_20);
        item21 = (CheckBox) getView(R.id.add_second_21);
        item22 = (CheckBox) getView(R.id.add_second_22);
        item23 = (CheckBox) getView(R.id.add_second_23);
        item24 = (CheckBox) getView(R.id.add_second_24);
        item25 = (CheckBox) getView(R.id.add_second_25);
        bottom = (Button) getView(R.id.add_fangjian_second_bottom);
        itemList = (NoScrollListview) getView(R.id.item_list);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first gap, so only one toast shows per
                // tap.
                if(xuezhi==null){
                    toast("入住须知不能为空");
                    return;
                }
                // An unchanged placeholder label means no time was picked.
                if(item16.getText().toString().equals("选择时间")){
                    toast("选择入住时间");
                    return;
                }
                if(item17.getText().toString().equals("选择时间")){
                    toast("选择退房时间");
                    return;
                }
                if(TextUtils.isEmpty(item1.getText())){
                    toast("请输入卧室数量");
                    return;
                }
                if(TextUtils.isEmpty(item2.getText())){
                    toast("请输入客厅数量");
                    return;
                }
                if(TextUtils.isEmpty(item3.getText())){
                    toast("请输入卫生间数量");
                    return;
                }
                if(TextUtils.isEmpty(item4.getText())){
                    toast("请输入厨房数量");
                    return;
                }
                if(TextUtils.isEmpty(item5.getText())){
                    toast("请输入阳台数量");
                    return;
                }
                if(TextUtils.isEmpty(item12.getText())){
                    toast("请输入押金金额");
                    return;
                }

                showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.updateHouseInfo);
                // getData serializes houseList at tap time, so the latest form state is sent.
                acd.putStringValue("productProperties",getData());
                acd.putObjectValue("iservice",new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        cancelProcess();
                        toast("提交成功");
                        finish();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd,AddFangjianSecondActivity.this);
            }
        });
        item16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Pads to two digits, e.g. hour 9, minute 5 gives "09:05".
                        String hh;
                        if(hourOfDay<10)
                            hh = "0"+hourOfDay;
                        else
                            hh = hourOfDay+"";
                        String mm;
                        if(minute<10)
                            mm = "0"+minute;
                        else
                            mm = minute+"";
                        item16.setText(hh+":"+mm);
                    }
                });
            }
        });

        item17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hh;
                        if(hourOfDay<10)
                            hh = "0"+hourOfDay;
                        else
                            hh = hourOfDay+"";
                        String mm;
                        if(minute<10)
                            mm = "0"+minute;
                        else
                            mm = minute+"";
                        // Same padding as check-in, written to the check-out button.
                        item17.setText(hh+":"+mm);
                    }
                });
            }
        });

        item11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent(AddFangjianSecondActivity.this,RuzhuXuezhiActivity.class);
                intent.putExtra("isBack", true);
                startActivityForResult(intent, ADDR_ORDER);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text is read only when both codes are 1111. Any other return, such as backing out,
        // leaves xuezhi as it was.
        if(requestCode==ADDR_ORDER&&resultCode==ADDR_ORDER){
            xuezhi = data.getStringExtra("content");
        }

    }

    /**
     * Builds a lookup keyed by property id strings "1"–"25" from the form, then walks houseList.
     * Each record gets the value for its own propertyId plus the productId. It returns the records
     * as a bare JSON array string.
     */
    public String getData(){
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("1",item1.getText().toString());
        acd.putStringValue("2",item2.getText().toString());
        acd.putStringValue("3",item3.getText().toString());
        acd.putStringValue("4",item4.getText().toString());
        acd.putStringValue("5",item5.getText().toString());
        // Checked maps to "1", unchecked to "0", the same coding used for features not found in
        // the list below.
        acd.putStringValue("6",item6.isChecked()?"1":"0");
        acd.putStringValue("7",item7.isChecked()?"1":"0");
        acd.putStringValue("8",item8.isChecked()?"1":"0");
        acd.putStringValue("9",item9.isChecked()?"1":"0");
        acd.putStringValue("10",item10.isChecked()?"1":"0");
        // Non-null here because submit is the only caller and it checks xuezhi first.
        acd.putStringValue("11",xuezhi);
        acd.putStringValue("12",item12.getText().toString());
        acd.putStringValue("13",item13.getSelectedItem().toString());
        acd.putStringValue("14",item14.getSelectedItem().toString());
        acd.putStringValue("15",item15.getSelectedItem().toString());
        acd.putStringValue("16",item16.getText().toString());
        acd.putStringValue("17",item17.getText().toString());
        acd.putStringValue("18",item18.getSelectedItem().toString());
        acd.putStringValue("19",item19.isChecked()?"1":"0");
        acd.putStringValue("20",item20.isChecked()?"1":"0");
        acd.putStringValue("21",item21.isChecked()?"1":"0");
        acd.putStringValue("22",item22.isChecked()?"1":"0");
        acd.putStringValue("23",item23.isChecked()?"1":"0");
        acd.putStringValue("24",item24.isChecked()?"1":"0");
        acd.putStringValue("25",item25.isChecked()?"1":"0");
        for(AbstractCommonData data:houseList){
            // Ids 1–25 find their value in the lookup. Ids without a key in it are overwritten
            // just below.
            data.putStringValue("propertyValue",acd.getStringValue(data.getStringValue("propertyId")));
            data.putStringValue("productId", houseData.getStringValue("productId"));
            // Property ids 26 and up come from the feature list instead, at index id - 26. For
            // example, id 27 reads adapter.list.get(1). One the list does not hold (not loaded,
            // the request failed, or a shorter list) goes as "0", like a feature nobody ticked.
            if(data.getIntValue("propertyId")>=26){
                if(adapter==null||data.getIntValue("propertyId")-26>=adapter.list.size()){
                    data.putStringValue("propertyValue","0");
                    continue;
                }
                System.out.println("("+(data.getIntValue("propertyId")-26)+","+adapter.list.size()+")");
                // Takes the value held by the matching feature row of the list loaded in onCreate.
                data.putStringValue("propertyValue",adapter.list.get(data.getIntValue("propertyId")-26).getStringValue("propertyValue"));
            }
        }
        // A fresh container is used only to serialize houseList under a known key.
        acd = DataConvertFactory.getInstanceEmpty();
        acd.putArrayValue("productProperties",houseList);
        String str = DataConvertFactory.praseNormJson(acd);
        System.out.println(str.substring(str.indexOf("{\"productProperties\":")+"{\"productProperties\":".length(),str.length()-1));
        // Cuts off the {"productProperties": prefix and the final closing brace to leave just the
        // array. For {"productProperties":[...]} this returns [...]. It depends on the serializer
        // writing the key first with no space after the colon.
        return str.substring(str.indexOf("{\"productProperties\":")+"{\"productProperties\":".length(),str.length()-1);
    }

}
