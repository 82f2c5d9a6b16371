/*
 * Shows a two-level province and city picker whose choices come from the server. onCreate binds
 * the views and requests provinces; choosing a province requests its cities, and choosing a city
 * records its id and name. Each spinner shows a placeholder at position 0, so position p maps to
 * entry p-1 of the fetched list. The isProvince and isCity flags make the spinners ignore
 * selections until that list is loaded. Confirm passes the chosen name and id to the DialogClick
 * callback given to the constructor.
 */
package cn.welnedor.jijuxie.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.callback.DialogClick;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

/**
 * 省市选择dialog
 */
public class LocationDialog extends Dialog {

	public Spinner city;
	public Spinner province;
	ArrayAdapter<String>provinceAdapter;
	ArrayAdapter<String>cityAdapter;
	
	public String  proviceId;
	public List<AbstractCommonData> provinceList;
	public String cityId;
	public String cityName;
	public List<AbstractCommonData> cityList;
	public Button cancel;
	public Button enter;
	public DialogClick dc;
	public 	MyActivity context;
	public boolean isProvince=false;
	public boolean isCity=false;


	
	public LocationDialog(MyActivity context,DialogClick d) {
		super(context);
		this.context = context;
		this.dc=d;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_dialog);
		city = (Spinner) findViewById(R.id.city_spinner);
		province = (Spinner) findViewById(R.id.province_spinner);
		cancel = (Button) findViewById(R.id.dialog_cancel);
		enter = (Button) findViewById(R.id.dialog_enter);
		getProvince();
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 is the placeholder, so choosing position 2 loads cities for
				// provinceList entry 1. Picking the placeholder does nothing and leaves the
				// earlier city list in place.
				if(isProvince)
				{	if(arg2!=0)
				{	getCity(provinceList.get(arg2-1).getStringValue("provinceId"));
					proviceId=provinceList.get(arg2-1).getStringValue("provinceId");
					}}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}});
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Uses the same offset as the province spinner, and takes the id and name from the
				// same entry so they stay paired for the confirm button.
				if(isCity)
					{if(arg2!=0)
				{	cityId=cityList.get(arg2-1).getStringValue("cityId");
					cityName=cityList.get(arg2-1).getStringValue("cityName");}}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationDialog.this.cancel();
			}
		});
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming needs a chosen city. cityId is cleared in getProvince and getCity, so it
				// is a city of the chosen province.
				if(cityId!=null){
				dc.click(cityName, cityId);
				LocationDialog.this.cancel();}
				else {
					context.toast("请选择城市");
				}
			}
		});
	}
	/**
	 * Clearing cityId here means a city picked before a reload cannot be confirmed. The request is
	 * described by the url, isGet and iservice keys and handed to ServiceController, which reports
	 * back through the IServiceLogic callbacks.
	 */
	public void getProvince(){

		context.showProcess();
		this.cityId=null;
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getProvinces);
			acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				context.cancelProcess();
				provinceList=acd.getDataValue("resultData").getArrayValue("data");
				
				// The array has one slot more than the list for the placeholder: with 34 provinces
				// it holds 35 names, with the placeholder at index 0.
				String arrModel[] = new String[provinceList.size()+1];
					int i=0;
					arrModel[i++]="请选择";
				for (AbstractCommonData a:provinceList) {
					arrModel[i++]=a.getStringValue("provinceName");
				}
				provinceAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, arrModel);
				provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				province.setAdapter(provinceAdapter);
				// Set only after provinceList and the adapter are in place, so the selection
				// listener never indexes provinceList before it holds data.
				isProvince=true;
				return null;
			}
			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On failure only the progress indicator is hidden; the province spinner and flags
				// keep their earlier state.
				context.cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, context);

	}
	public void getCity(String provinceId){
		// Cleared before the request, so city selections are ignored until the new list arrives,
		// and a city of the province before is no longer chosen.
		isCity=false;
		this.cityId=null;
		context.showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// Cities of one province come from this endpoint with the province id appended as the
		// provinceId query parameter.
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getCities+"?provinceId="+provinceId);
			acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				context.cancelProcess();
				cityList=acd.getDataValue("resultData").getArrayValue("data");
				
				String arrModel[] = new String[cityList.size()+1];
				int i=0;
				arrModel[i++]="请选择";
				for (AbstractCommonData a:cityList) {
					arrModel[i++]=a.getStringValue("cityName");
				}
				cityAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, arrModel);
				cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				city.setAdapter(cityAdapter);
				isCity=true;
				return null;
			}
			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On failure isCity stays false, so the city spinner still shows its old entries,
				// but picking one no longer records a city.
				context.cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, context);
	}
	

}
