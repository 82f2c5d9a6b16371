/*
 * Search form with a province spinner, a dependent city spinner, a date picker, an optional guest
 * count and keyword; it opens HouseSearchActivity with the chosen values. Provinces load from the
 * backend in initUi. Picking a province fetches its cities, and picking a city stores cityId and
 * cityName. Both spinners put a "请选择" placeholder at position 0, so spinner position n maps to
 * list index n-1. cityId is cleared whenever a list reload starts, so a search always needs a city
 * picked from the current list.
 */
package cn.welnedor.jijuxie;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import cn.welnedor.jijuxie.main.HouseSearchActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class SearchActivity extends MyActivity {
    public Button searchBtn, dateBtn;
    public Spinner city, province;
    public EditText num, keyWord;
    /**
     * dateTime is null until a date is picked; cityId and cityName come from the selected city
     * entry.
     */
    public String dateTime, cityId, cityName;
    ArrayAdapter<String> cityAdapter, provinceAdapter;
    public List<AbstractCommonData> cityList, provinceList;
    /**
     * Each flag turns true only after its spinner's adapter is filled, so a selection is ignored
     * before any list has loaded.
     */
    public boolean isProvince = false, isCity = false;
    public String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        city = (Spinner) getView(R.id.search_city);
        province = (Spinner) getView(R.id.search_province);
        dateBtn = (Button) getView(R.id.search_date);
        num = (EditText) getView(R.id.search_num);
        keyWord = (EditText) getView(R.id.search_text);
        searchBtn = (Button) getView(R.id.search_btn);
    }

    @Override
    public void initUi() {
        setBack();
        getProvince();
    }

    @Override
    public void addListener() {
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city is checked before the date, so with neither chosen only the city
                // message shows.
                if (cityId == null) {
                    toast("请选择城市！");
                } else if (dateTime == null) {
                    toast("请选择时间！");
                } else {
                    Intent intent = new Intent(SearchActivity.this, HouseSearchActivity.class);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("dateId", dateTime);
                    intent.putExtra("cityName", cityName);
                    // The guest count is optional. "3" is sent as int 3, while "3a" fails to
                    // parse, shows the message and returns without opening the search.
                    if (!TextUtils.isEmpty(num.getText())) {
                        try {
                            intent.putExtra("num", Integer.parseInt(num.getText().toString()));
                        } catch (NumberFormatException e) {
                            toast("请输入正确的人数");
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(keyWord.getText())) {
                        intent.putExtra("keyword", keyWord.getText().toString());
                    }
                    SearchActivity.this.startActivity(intent);
                }
            }
        });
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and there is no zero-padding:
                        // year Y, month index 2 and day 5 give "Y-3-5".
                        dateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        dateBtn.setText(dateTime);
                    }
                });
            }
        });
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and is skipped; position 3 reads provinceList
                // index 2.
                if (isProvince && position != 0) {
                    getCity(provinceList.get(position - 1).getStringValue("provinceId"));
                    provinceId = provinceList.get(position - 1).getStringValue("provinceId");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as provinces: position 1 is the first city in cityList.
                if (isCity && position != 0) {
                    cityId = cityList.get(position - 1).getStringValue("cityId");
                    cityName = cityList.get(position - 1).getStringValue("cityName");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Clears cityId so a city chosen before this reload cannot be submitted.
     */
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
                // Province entries come from the resultData.data array and must carry provinceId
                // and provinceName.
                provinceList = acd.getDataValue("resultData").getArrayValue("data");
                // One extra slot for the placeholder: five provinces make six spinner entries.
                String[] arrModel = new String[provinceList.size() + 1];
                int i = 0;
                arrModel[i++] = "请选择";
                for (AbstractCommonData a : provinceList) {
                    arrModel[i++] = a.getStringValue("provinceName");
                }
                provinceAdapter = new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_spinner_item, arrModel);
                provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                province.setAdapter(provinceAdapter);
                // Set only after the adapter is installed, so the province listener reacts only to
                // a loaded list.
                isProvince = true;
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                // On failure the province list stays unloaded, so no city can be chosen and the
                // search stays blocked.
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd, this);
    }

    /**
     * Resets isCity and cityId first, so the previous province's city cannot be searched while, or
     * after, a new list loads.
     */
    public void getCity(String provinceId) {
        isCity = false;
        cityId = null;
        showProcess();
        AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
        // The province id is appended as a query parameter without encoding.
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
                cityAdapter = new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_spinner_item, arrModel);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                city.setAdapter(cityAdapter);
                // Enables the city listener only once the new list is in place.
                isCity = true;
                return null;
            }

            @Override
            public AbstractCommonData doError(AbstractCommonData acd) {
                // On failure isCity stays false and cityId null, so a search needs another
                // province pick that loads successfully.
                cancelProcess();
                return null;
            }
        });
        ServiceController.addService(acd, this);
    }
}
