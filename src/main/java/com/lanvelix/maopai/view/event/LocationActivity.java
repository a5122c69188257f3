/*
 * Shows a Baidu map centred on the device's location and lets the user pick a nearby point of
 * interest, which is returned as the activity result. initData builds the layout by hand,
 * configures the map and starts a LocationClient that reports a fix every 5 seconds. Each fix goes
 * to LocationReceiver, which draws the position and follows indoor floors; on the first fix only,
 * it also reverse-geocodes and zooms. Each time the map stops moving, its centre is
 * reverse-geocoded, and geoCoderListener puts the nearby POIs into poiAdapter. Tapping a row
 * finishes with RESULT_OK. The map view's lifecycle is passed on in onResume, onPause and
 * onDestroy.
 */
package com.lanvelix.maopai.view.event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.LocationAdapter;
import com.lanvelix.maopai.adapter.StripItemAdapter;
import com.lanvelix.maopai.base.BaseActivity;
import com.lanvelix.maopai.ui.DividerItemDecoration;
import com.lanvelix.maopai.ui.StripListView;

import java.util.List;

public class LocationActivity extends BaseActivity {
    /**
     * It is an inner class, so each fix can read and update the activity's mapView, indoorMapInfo,
     * firstLocation and floorAdapter.
     */
    public LocationReceiver locationListener = new LocationReceiver();//定位请求回调接口
    public MapView mapView;
    public LinearLayout backLayout;
    LocationClient locationClient;
    BaiduMap baiduMap;
    StripListView stripListView;
    StripItemAdapter floorAdapter;
    LocationAdapter poiAdapter;
    public RecyclerView recyclerView;

    /**
     * Set only by the indoor map listener when indoor mode starts. When that mode ends the strip
     * is hidden, but the last info stays here.
     */
    MapBaseIndoorMapInfo indoorMapInfo = null;
    /**
     * True until the first fix has been handled. It makes the reverse geocode and camera move on
     * that first fix run exactly once.
     */
    boolean firstLocation = true;
    Context activityContext;
    GeoCoder geoCoder = GeoCoder.newInstance();

    @Override
    protected int getLayoutId() {
        // No layout resource id; initData inflates activity_location and calls setContentView
        // itself.
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activityContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//保持竖屏
        // The inflated layout goes inside a RelativeLayout so the floor strip can be added over it
        // as a sibling.
        RelativeLayout realContainer = new RelativeLayout(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_location, null);
        realContainer.addView(view);
        mapView = view.findViewById(R.id.bmapView);
        recyclerView = view.findViewById(R.id.recycle_view);
        backLayout = view.findViewById(R.id.ll_back);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);//打开定位图层
        baiduMap.setIndoorEnable(false);//不使用室内图
        // The listener is set before any reverseGeoCode call, since those can come from a map move
        // or from the first fix.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.d("地图加载完成");
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Logger.d("地图状态开始改变");
            }
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Every finished pan or zoom reverse-geocodes the new map centre, and the result
                // replaces the POI list in geoCoderListener.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });

        // 以下为定位的配置
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();//定义定位参数
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        // Every 5000 ms a new fix is requested, so onReceiveLocation runs over and over, not just
        // once.
        option.setScanSpan(5000);//设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);// 设置获取地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setLocationNotify(true);//设置是否当GPS有效时按照每秒1次所的频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时间杀死这个进程
        // 5 * 60 * 1000 = 300000 ms.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//设定wifi缓存的时间，5分钟
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        option.setCoorType("bd09ll");//返回国测局经纬度坐标系：gcj02，百度墨卡托坐标系：bd09，百度经纬度坐标系：bd09ll
        locationClient.setLocOption(option);
        // Started only after the options are applied. It is stopped in onDestroy.
        locationClient.start();//开始定位

        //当前楼层
        stripListView = new StripListView(this);
        realContainer.addView(stripListView);
        // Set after the strip has been added, so the map and the strip are shown together.
        setContentView(realContainer);

        //实例化地图上楼层listview的适配器
        floorAdapter = new StripItemAdapter(this);
        baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean isIndoor, final MapBaseIndoorMapInfo info) {
                // The floor list is shown and indoorMapInfo recorded only when the map is indoor
                // and info is not null. Otherwise the strip is just made invisible.
                if (isIndoor && info != null) {
                    floorAdapter.setItems(info.getFloors());//获取室内地图的楼层
                    stripListView.setVisibility(View.VISIBLE);
                    stripListView.setStripAdapter(floorAdapter);//为楼层列表设置适配器
                    indoorMapInfo = info;
                } else {
                    stripListView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Needs initData to have run first, because backLayout is assigned there. The isFinishing
        // check skips a second finish() on repeated taps.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // The null check keeps the adapter and RecyclerView setup to one run, even if this method
        // is called again.
        if (poiAdapter == null) {
            poiAdapter = new LocationAdapter();
            poiAdapter.setOnItemClickListener(poiItemClickListener);
            // The alpha byte is 00, so this colour is fully transparent.
            recyclerView.setBackgroundColor(0x00f0f0f0);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(activityContext, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(poiAdapter);
        }
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult arg0) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
        }

    };
    //地址解析、反地址解析监听
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // After the toast, execution goes on to the list update anyway.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast(getString(R.string.str_no_address));
            }
            // A failure while setting the list, for example from a null result or a null
            // poiAdapter, is logged and swallowed.
            try {
                poiAdapter.setLocations(result.getPoiList());
            } catch (Exception e) {
                Logger.d("异常");
            }
        }
    };

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        if (locationClient != null) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    public class LocationReceiver extends BDAbstractLocationListener {
        /**
         * This is the floor the map was last switched to. It is null until the first fix with a
         * floor inside the shown building.
         */
        private String lastFloor = null;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or one that arrives after onDestroy has cleared mapView, is ignored.
            if (location == null || mapView == null) {
                return;
            } else {
                String addrstr = location.getAddrStr();
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                float radius = location.getRadius();

                String coorType = location.getCoorType();
                int locType = location.getLocType();
                String desc = location.getLocationDescribe();
                // This only builds one debug log line from the fix fields; nothing below reads it.
                StringBuilder sb = new StringBuilder();
                sb.append(" 详细地址信息:").append(addrstr);
                sb.append(" 国家:").append(country);
                sb.append(" 省份:").append(province);
                sb.append(" 城市:").append(city);
                sb.append(" 区县:").append(district);
                sb.append(" 街道信息:").append(street);
                sb.append(" 纬度信息:").append(latitude);
                sb.append(" 经度信息:").append(longitude);
                sb.append(" 定位精度，默认值为0.0:").append(radius);
                sb.append(" 经纬度坐标类型:").append(coorType);
                sb.append(" 定位类型、定位错误返回码:").append(locType);
                sb.append(" 位置描述信息:").append(desc);
                Logger.d(sb.toString());
                String bid = location.getBuildingID();//获取室内地图id
                // Floor following runs only when the fix has a building id, an indoor map is being
                // shown, and the two ids match.
                if (bid != null && indoorMapInfo != null) {
                    Logger.d("indoor", "bid = " + bid + " mid = " + indoorMapInfo.getID());
                    if (bid.equals(indoorMapInfo.getID())) {
                        // A fix without a floor leaves the floor as it is.
                        if (location.getFloor() != null) {
                            // The floor name is upper-cased before comparing and switching, so for
                            // example f2 and F2 count as the same floor.
                            String floor = location.getFloor().toUpperCase();
                            Logger.d("indoor", "floor = " + floor + " position = " + floorAdapter.indexOf(floor));
                            Logger.d("indoor", "radius = " + location.getRadius() + " type = " + location.getNetworkLocationType());
                            // The map switches on the first fix that has a floor, and after that
                            // only when the floor changes. For example, fixes F1, F1, F2 give
                            // switch, skip, switch.
                            boolean switchFloor = true;
                            if (lastFloor == null) {
                                lastFloor = floor;
                            } else {
                                if (lastFloor.equals(floor)) {
                                    switchFloor = false;
                                } else {
                                    lastFloor = floor;
                                }

                            }
                            if (switchFloor) {
                                baiduMap.switchBaseIndoorMapFloor(floor, indoorMapInfo.getID());
                                // The strip's highlight follows the position that floorAdapter
                                // reports for the new floor name.
                                floorAdapter.setSelectedPosition(floorAdapter.indexOf(floor));
                                floorAdapter.notifyDataSetInvalidated();
                            }
                        }
                        // Indoor location mode is requested on any matching fix that is not
                        // already in that mode.
                        if (!location.isIndoorLocMode()) {
                            locationClient.startIndoorMode();
                            Logger.d("indoor", "start indoormod");
                        }
                    }
                }

                if (firstLocation) {//如果是第一次进入，根据坐标获取位置
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                // Every fix redraws the location marker, using the fix radius as its accuracy
                // circle.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);//在地图上绘制当前位置
                // Only the first fix moves the camera: an animated move to the fix at zoom 18.
                // Later fixes leave the user's panning alone.
                if (firstLocation) {
                    firstLocation = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 列表点击监听
     */
    private LocationAdapter.LocationClickListener poiItemClickListener = new LocationAdapter.LocationClickListener() {
        // Returns the tapped POI's latitude, longitude, name and address as extras with RESULT_OK,
        // then closes.
        @Override
        public void onItemClick(View view, int index) {
            Logger.d(poiAdapter.getLocations().get(index).address);
            List<PoiInfo> mRefreshedList = poiAdapter.getLocations();
            Intent intent = new Intent();
            intent.putExtra("latitude", mRefreshedList.get(index).location.latitude);
            intent.putExtra("longitude", mRefreshedList.get(index).location.longitude);
            intent.putExtra("name", mRefreshedList.get(index).name);
            intent.putExtra("address", mRefreshedList.get(index).address);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
