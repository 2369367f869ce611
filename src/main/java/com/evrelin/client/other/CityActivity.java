/*
 * Lets the user see the current city and relocate it. onCreate loads the city list through
 * CityController, which success shows in the grid, and displays the stored AppData.currCity.
 * Tapping re-locate starts a Baidu location client that asks for an address; the listener matches
 * the located city name against the adapter's list, updates AppData's city, city id and refresh
 * flag, saves them to preferences, and posts to handler to update tv_city. The client is created
 * on the first tap and stopped after each fix.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.example.kumi.R;
import com.evrelin.base.vo.city.CityResult;
import com.evrelin.base.vo.city.CityVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.adapter.CityAdapter;
import com.evrelin.client.other.controller.CityController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.view.LeftGridView;

import java.util.List;

/**
 * <p>
 * 城市选择
 */

public class CityActivity extends BaseActivity implements View.OnClickListener {

    private LeftGridView lgv_city;
    private CityController controller;
    private ImageView iv_back;
    private CityAdapter adapter;

    private TextView tv_city;
    private TextView tv_again_location;

    private LocationClient mLocationClient;
    private MyLocationListenner listenner = new MyLocationListenner();
    private LocationClientOption option;
    private String localCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        init();
        controller = new CityController(this);
        // The city list is needed before locating can update the city, since matching goes through
        // the adapter.
        controller.getData();
        // Shows the stored city until a new fix replaces it.
        tv_city.setText(AppData.currCity);
    }

    private void locationCity() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(listenner);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Address lookup is required so getCity returns a name; without it every fix would be
        // treated as a failure.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void init() {
        tv_again_location = (TextView) findViewById(R.id.tv_again_location);
        tv_city = (TextView) findViewById(R.id.tv_city);
        lgv_city = (LeftGridView) findViewById(R.id.lgv_city);
        tv_again_location.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnim(this);
                break;
            case R.id.tv_again_location:
                // The listener stops the client after each fix, so it is started again before
                // asking for a new location.
                if (mLocationClient != null) {
                    mLocationClient.start();
                    mLocationClient.requestLocation();
                } else {
                    locationCity();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAnim(this);
    }

    public void success(CityResult cityResult) {
        // A null success part or list leaves the grid unchanged.
        if (cityResult.getSuccess() != null && cityResult.getSuccess().getList() != null) {
            final List<CityVO> data = cityResult.getSuccess().getList();
            if (adapter == null) {
                adapter = new CityAdapter(this, data);
                lgv_city.setAdapter(adapter);
            } else {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // An empty city name counts as a failed lookup and shows the failure text; the
            // coordinates below are still stored.
            if (StrUtil.isEmpty(location.getCity())) {
                handler.sendEmptyMessage(0);
            } else {
                // Without a loaded list nothing is matched, saved or shown, so a fix before the
                // list arrives only updates mLatLng.
                if (adapter!=null){
                    // isRefresh is true only when the located city differs from the current one.
                    if (TextUtils.equals(AppData.currCity,location.getCity())){
                        AppData.isRefresh=false;
                    }else {
                        AppData.isRefresh=true;
                    }
                    CityVO vo=adapter.getCity(location.getCity());
                    // With no matching entry, currCity and currCityID keep their old values but
                    // are saved again, while tv_city still shows the raw located name.
                    if (vo!=null){
                        AppData.currCity=vo.getCat_name();
                        AppData.currCityID=vo.getCat_id();
                    }
                    UtilKumi.savePreference("currCity", AppData.currCity);
                    localCity=location.getCity();
                    handler.sendEmptyMessage(1);
                    UtilKumi.savePreference("currCityID", AppData.currCityID);
                }
            }
            AppData.mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // One fix per request; the re-locate button starts the client again.
            mLocationClient.stop();
        }
    }

    /**
     * Created on the main thread, so its text updates run there whatever thread the location
     * callback uses. Message 0 shows the failure text, message 1 shows localCity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int action=msg.what;
            switch (action){
                case 0:
                    tv_city.setText("定位失败，请检查位置服务");
                    break;
                case 1:
                    tv_city.setText(localCity);
                    break;
            }
        }
    };

}
