/*
 * Shows a city list screen. onCreate runs setBack, findView, initUi and addListener in that order,
 * so the ListView is found before addListener sets the adapter field on it.
 */
package cn.welnedor.jijuxie.main;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.HomeListAdapter;

public class CityListActivity extends MyActivity {

    public ListView cityList;
    public HomeListAdapter adapter;
    public int[] homes = {R.drawable.home_img1, R.drawable.home_img2, R.drawable.home_img3};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        cityList = (ListView) getView(R.id.city_list);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {
        cityList.setAdapter(adapter);
    }
}
