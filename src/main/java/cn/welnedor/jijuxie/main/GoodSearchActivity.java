/*
 * Search form for a product name with an optional province and city filter. getProvince fills the
 * province spinner from the server behind a leading "请选择" entry. Choosing a province runs getCity
 * to fill the city spinner, and choosing a city records cityId. The search button passes the typed
 * name and cityId, which is null when no city is chosen, to GoodSearchResultActivity. The
 * isProvince and isCity flags make each spinner listener ignore selections until its list has
 * loaded.
 */
package cn.welnedor.jijuxie.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodSearchActivity extends MyActivity {

    public Button searchBtn;
    public EditText text;
    public Spinner city, province;
    /**
     * Server lists in display order. Spinner position i maps to list index i - 1 because position
     * 0 is the placeholder.
     */
    public List<AbstractCommonData> provinceList, cityList;
    public String proviceId, cityId, cityName;
    /**
     * Set true only after the matching adapter is installed, so a listener never indexes a list
     * that does not match the spinner's entries.
     */
    public boolean isProvince = false;
    public boolean isCity = false;
    ArrayAdapter<String> cityAdapter, provinceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_search);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {

        searchBtn = (Button) getView(R.id.good_search_btn);
        city = (Spinner) getView(R.id.good_search_city);
        province = (Spinner) getView(R.id.good_search_province);
        text = (EditText) getView(R.id.good_search_text);
    }

    @Override
    public void initUi() {
        getProvince();
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "please select" entry
                if (isProvince && i != 0) {
                    // For example, position 3 reads provinceList.get(2).
                    getCity(provinceList.get(i - 1).getStringValue("provinceId"));
                    proviceId = provinceList.get(i - 1).getStringValue("provinceId");
                } else if (isProvince && i == 0) {
                    // cityAdapter stays null until the first city list loads, and there is nothing
                    // to reset before then.
                    if (cityAdapter != null) {
                        cityAdapter.clear();
                        // Clearing back to the placeholder alone leaves no city to pick for an
                        // unselected province.
                        cityAdapter.add("请选择");
                    }
                    proviceId = null;
                    cityId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isCity && i != 0) {
                    cityId = cityList.get(i - 1).getStringValue("cityId");
                    cityName = cityList.get(i - 1).getStringValue("cityName");
                } else if (isCity && i == 0) {
                    // Picking the placeholder drops the city filter, so the next search covers all
                    // cities.
                    cityId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void addListener() {
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for null or zero-length text; a name made only of
                // spaces still passes.
                if (TextUtils.isEmpty(text.getText())) {
                    toast("请输入农产品名称");
                } else {
                    Intent in = new Intent(GoodSearchActivity.this, GoodSearchResultActivity.class);
                    in.putExtra("productName", text.getText().toString());
                    // May be null, and the result screen then leaves the city parameter out.
                    in.putExtra("cityId", cityId);
                    startActivity(in);

                }
            }
        });
    }


    public void getProvince() {
        showProcess();
        cityId = null;
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getProvinces);
        acd.putBooleanValue("isGet", true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                // Expects resultData.data to be an array whose entries carry provinceId and
                // provinceName.
                provinceList = acd.getDataValue("resultData").getArrayValue("data");
                // One extra slot for the placeholder. For example, 3 provinces give 4 entries,
                // with "请选择" at index 0.
                String[] arrModel = new String[provinceList.size() + 1];
                int i = 0;
                arrModel[i++] = "请选择";
                for (AbstractCommonData a : provinceList) {
                    arrModel[i++] = a.getStringValue("provinceName");
                }
                provinceAdapter = new ArrayAdapter<String>(GoodSearchActivity.this, android.R.layout.simple_spinner_item, arrModel);
                provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                province.setAdapter(provinceAdapter);
                isProvince = true;
                return null;


            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd, this);
    }

    public void getCity(String provinceId) {
        // Cleared before the request so city selections made while a new list loads are ignored
        // until cityList is replaced, and a city of the province before is no longer chosen.
        isCity = false;
        cityId = null;
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        // The provinceId is appended to the query as given, without encoding.
        acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getCities + "?provinceId=" + provinceId);
        acd.putBooleanValue("isGet", true);
        acd.putObjectValue("iservice", new IServiceLogic() {
            @Override
            public AbstractCommonData doSuccess(AbstractCommonData acd) {
                cancelProcess();
                cityList = acd.getDataValue("resultData").getArrayValue("data");
                String[] arrModel = new String[cityList.size() + 1];
                int i = 0;
                arrModel[i++] = "请选择";
                for (AbstractCommonData a : cityList) {
                    arrModel[i++] = a.getStringValue("cityName");
                }
                // The list is copied into an ArrayList because Arrays.asList is fixed-size, and
                // the clear/add at province position 0 would otherwise throw
                // UnsupportedOperationException.
                cityAdapter = new ArrayAdapter<String>(GoodSearchActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>(Arrays.asList(arrModel)));
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(cityAdapter);
                isCity = true;
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                // On failure isCity stays false from the start of getCity, so city picks are
                // ignored and cityId stays null.
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd, this);
    }
}
