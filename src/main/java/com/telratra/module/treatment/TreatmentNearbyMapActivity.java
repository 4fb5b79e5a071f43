/*
 * Shows nearby places on a Baidu map in one of two modes, chosen by the "isAll" extra. With isAll,
 * it starts a location client, centres the map on the first fix, stores that fix in the shared
 * Location singleton and runs one cloud nearby search for the "type" tag; onGetSearchResult then
 * draws a marker per result and fits the view around them. Otherwise it centres at zoom 18 on the
 * "latitude" and "longtitude" extras and marks that single point with the "title" extra. The
 * MapView's lifecycle calls are forwarded from onPause, onResume and onDestroy.
 */
package com.telratra.module.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.entity.Location;

public class TreatmentNearbyMapActivity extends BaseActivity implements View.OnClickListener,
        BDLocationListener, CloudListener {

    private Button backBtn;
    private LocationClient locClient;
    private MapView mapView;
    private String tags;

    /**
     * Ensures that the camera move, the stored location and the search happen only for the first
     * fix; later fixes only update the location dot.
     */
    boolean isFirstLoc = true;
    BaiduMap baiduMap;

    /**
     * Each call installs a new MarkerClickListener on the map, so the one set by the last call is
     * the one in effect.
     */
    private void addMarker(LatLng point, String title) {
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        MarkerOptions oo = new MarkerOptions().icon(bdA).position(point).title(title);

        baiduMap.addOverlay(oo);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * Asks for the first page of 20 results within radius 30000 around the given point. The
     * location string puts longitude first: latitude 31.2 and longitude 121.5 give "121.5,31.2".
     * Results come back to onGetSearchResult because onCreate registered this activity with
     * CloudManager.init.
     */
    private void nearbySearch(double latitude, double longitude, String tag) {
        NearbySearchInfo info = new NearbySearchInfo();
        info.ak = "YOUR_BAIDU_AK";
        info.geoTableId = 76656;
        info.tags = tag;
        info.radius = 30000;
        info.pageSize = 20;
        info.pageIndex = 0;
        // 中心点坐标
        info.location = String.valueOf(longitude) + "," + latitude;
        // 周边搜索
        CloudManager.getInstance().nearbySearch(info);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_nearby_map_layout);
        Intent intent = getIntent();
        tags = intent.getStringExtra("type");
        // Both coordinates fall back to 0 when absent; they are only read on the single-point
        // path, where isAll is false.
        final double latitude = intent.getDoubleExtra("latitude", 0);
        final double longtitude = intent.getDoubleExtra("longtitude", 0);
        final String title = intent.getStringExtra("title");
        boolean isAll = intent.getBooleanExtra("isAll", false);
        mapView = (MapView) findViewById(R.id.treatment_map_mapView);
        baiduMap = mapView.getMap();

        if (isAll) {
            // CloudManager is initialised with this activity as its listener before any search, so
            // results reach this activity; the single-point path never searches.
            CloudManager.getInstance().init(this);
            baiduMap.setMyLocationEnabled(true);
            locClient = new LocationClient(this);
            locClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationMode.Battery_Saving);// 设置定位模式
            option.setOpenGps(true);// 是否打开GPS
            option.setCoorType("bd09ll");// 设置坐标类型
            option.setIsNeedAddress(true);
            locClient.setLocOption(option);
            locClient.start();
        } else {
            LatLng point = new LatLng(latitude, longtitude);
            MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            addMarker(point, title);
        }

        backBtn = (Button) findViewById(R.id.treatment_map_back_btn);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // CloudManager is destroyed in both modes, even when init was never called on the
        // single-point path.
        super.onDestroy();
        if (locClient != null) {
            locClient.stop();
            locClient = null;
        }
        if (mapView != null) {
            // The location layer is switched off before the view is destroyed, and mapView is
            // nulled so that later location callbacks return early.
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            mapView = null;
        }
        CloudManager.getInstance().destroy();
    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult poiDetailResult, int status) {
        if (poiDetailResult != null) {
            if (poiDetailResult.poiInfo != null) {
                // Shows the point's title when the detail result carries one; otherwise the toast
                // shows the result's status code.
                Toast.makeText(this, poiDetailResult.poiInfo.title.substring(0), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, "status:" + poiDetailResult.status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetSearchResult(CloudSearchResult pResult, int pEorror) {
        // An empty or missing result leaves the map untouched. Otherwise old overlays are cleared,
        // one marker is added per point, and every point goes into the bounds builder so the final
        // animation frames all of them.
        if (pResult != null && pResult.poiList != null && pResult.poiList.size() > 0) {
            baiduMap.clear();
            LatLng ll = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < pResult.poiList.size(); i++) {
                CloudPoiInfo info = pResult.poiList.get(i);
                ll = new LatLng(info.latitude, info.longitude);
                // The marker label is the point's title without its first character.
                addMarker(ll, info.title.substring(1));
                builder.include(ll);
            }

            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            baiduMap.animateMapStatus(msu);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && mapView != null) {
            // The heading is fixed at 100 and the accuracy circle uses the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(msu);

                Location savedLocation = Location.getInstance();
                savedLocation.latitude = location.getLatitude();
                savedLocation.longitude = location.getLongitude();
                nearbySearch(location.getLatitude(), location.getLongitude(), tags);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
