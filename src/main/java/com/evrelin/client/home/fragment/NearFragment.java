/*
 * Shows the user's position and nearby items on a Baidu map, with a list of the same items that a
 * header button shows and hides. A LocationClient started in onActivityCreated feeds
 * MyLocationListenner, which centres the map and asks NearController for data around each fix;
 * every finished pan or zoom asks again for the map's new centre. initScreen takes a NearVO
 * result, replaces all markers and the adapter's data, and rebinds the marker click listener that
 * opens AcDialog. The locate button disables itself until callBack is called. Both request paths
 * share one parameter map and overwrite its keys in place.
 */
package com.evrelin.client.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.NearVO;
import com.evrelin.client.baiduMap.controller.NearController;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 附近载体
 */

public class NearFragment extends Fragment implements View.OnClickListener {

    /**
     * Registered with mLocClient; besides drawing the location dot it recentres the map and fires
     * a data request on every fix, so each location update costs one network call.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    SDKReceiver mReceiver;
    ImageView right;
    View list_layout;
    private View view;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LocationClient mLocClient;
    private NearController controller;
    /**
     * Shared request parameters: both request paths put the same four keys (lat, lng, _t_, _s_),
     * so each call fully overwrites the previous values.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * markList, latLngs and acList are index-parallel: entry i in each belongs to the same item,
     * which the marker click handler relies on to map a clicked marker back to its data.
     */
    private List<Marker> markList = new ArrayList<Marker>();
    private List<LatLng> latLngs = new ArrayList<LatLng>();

    private PullToRefreshListView listview;
    private AcListAdapter adapter;

    /**
     * One descriptor per state is shared by all markers: normal for unselected, press for the
     * marker last clicked.
     */
    BitmapDescriptor normal_bd = BitmapDescriptorFactory.
            fromResource(R.drawable.ac_location_normal);
    BitmapDescriptor press_bd = BitmapDescriptorFactory
            .fromResource(R.drawable.ac_location_press);
    private ImageView location_img;
    /**
     * Last user fix; stays null until the first location arrives, and while null no distances are
     * filled in on marker clicks.
     */
    private LatLng uLatLng;
    private List<AcBean> acList;
    private AcDialog acDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because onActivityCreated looks the map and locate button up from
        // it, so onCreateView must have run first.
        view = inflater.inflate(R.layout.activity_near, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        location_img = (ImageView) view.findViewById(R.id.activity_near_location_img);
        location_img.setOnClickListener(this);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Start at zoom level 14 with the built-in zoom controls hidden.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
        // NORMAL mode draws the location dot without moving the camera; the listener does the
        // centring itself with animateMapStatus.
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's latitude/longitude system, the same one the map uses, so fixes and
        // markers line up without conversion.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.start();
        controller = new NearController(this);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                Log.d("test1", "onMapStatusChangeFinish");
                // Seconds since the epoch as a decimal string; _s_ is the MD5 of path, ":", this
                // same timestamp, ":" and a fixed suffix, so _t_ and _s_ must come from one
                // reading of the clock.
                String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
                String _s_ = "/near.php" + ":" + _t_ + ":" + "kumi";
                // Uses the camera target, i.e. the map centre after the user panned, not the
                // user's fix, so results follow the area being viewed.
                map.put("lat", arg0.target.latitude + "");
                map.put("lng", arg0.target.longitude + "");
                map.put("_t_", _t_);
                map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
                controller.getData(map);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        list_layout = view.findViewById(R.id.list_layout);
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Pull-to-refresh is off; the list changes only through initScreen.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        right = (ImageView) view.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isMap true means the map is showing: the tap shows the list layer and swaps the
                // icon to the map button; otherwise it hides the list. The flag flips after either
                // branch.
                if (isMap) {
                    right.setImageResource(R.drawable.btn_map);
                    list_layout.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    right.setImageResource(R.drawable.btn_list);
                    list_layout.setVisibility(View.GONE);
                }
                isMap = !isMap;
            }
        });
    }

    /**
     * Starts true, so the first tap on the right button shows the list.
     */
    boolean isMap = true;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // Stored for later distance calculation in the marker click handler.
            uLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(uLatLng);
            mBaiduMap.animateMapStatus(u2);

            String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
            String _s_ = "/near.php" + ":" + _t_ + ":" + "kumi";

            map.put("lat", location.getLatitude() + "");
            map.put("lng", location.getLongitude() + "");
            map.put("_t_", _t_);
            map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
            controller.getData(map);

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals("network error");
        }
    }

    public void initScreen(NearVO nearVO) {

        // A result can arrive after the fragment is detached; getActivity is then null and nothing
        // is drawn.
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once and reused for every marker click.
        if (acDialog == null) {
            acDialog = new AcDialog((BaseActivity) getActivity());
        }
        // Old markers are removed from the map before new ones are added; otherwise each result
        // would stack another set of markers.
        if (markList.size() > 0) {
            for (int i = 0; i < markList.size(); i++) {
                markList.get(i).remove();
            }
            markList.clear();
        }
        if (latLngs.size() > 0) {
            latLngs.clear();
        }
        // The adapter receives the data even when it is empty, so the list clears; markers are
        // only built when there is at least one item.
        if (adapter == null) {
            adapter = new AcListAdapter((BaseActivity) getActivity(), nearVO.getAcData());
            listview.setAdapter(adapter);
        } else {
            adapter.setData(nearVO.getAcData());
            adapter.notifyDataSetChanged();
        }
        if (nearVO.getAcData() != null && nearVO.getAcData().size() > 0) {
            acList = nearVO.getAcData();
            for (int i = 0; i < nearVO.getAcData().size(); i++) {
                // Coordinates arrive as strings; a malformed value makes parseDouble throw
                // NumberFormatException and a null one throws NullPointerException, ending the
                // loop.
                LatLng llA = new LatLng(Double.parseDouble(acList.get(i).getLat()), Double.parseDouble(acList.get(i).getLng()));
                OverlayOptions overlayOptions = new MarkerOptions().position(llA)
                        .icon(normal_bd).perspective(true).zIndex(5);
                if (overlayOptions != null) {
                    // 在地图上添加Marker，并显示
                    Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                    markList.add(marker);
                }
                latLngs.add(llA);
            }

            // A new listener replaces the old one on each result; it reads markList, latLngs and
            // acList through the fields, so it always sees the latest result.
            BaiduMap.OnMarkerClickListener clickListener = new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Every marker is reset to the normal icon and only the clicked one gets the
                    // pressed icon, so at most one marker looks selected.
                    for (int i = 0; i < markList.size(); i++) {
                        markList.get(i).setIcon(normal_bd);
                        if (marker == markList.get(i)) {
                            markList.get(i).setIcon(press_bd);
                            // A distance of 0.0 counts as not yet known; it is computed once in
                            // metres from the user's fix to the item and cached on the bean.
                            if (acList.get(i).getDistance() == 0.0 && uLatLng != null) {
                                acList.get(i).setDistance(DistanceUtil.getDistance(uLatLng, latLngs.get(i)));
                            }
                            acDialog.setAcBean(acList.get(i));
                            acDialog.show();
                        }
                    }
                    return false;
                }
            };
            mBaiduMap.setOnMarkerClickListener(clickListener);
        }

    }

    @Override
    public void onClick(View v) {
        // requestLocation is only asked of a started client; the button stays disabled until
        // callBack re-enables it.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        }
        location_img.setEnabled(false);
    }

    public void callBack() {

        location_img.setEnabled(true);

    }
}
