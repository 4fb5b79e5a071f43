/*
 * Runs paged cloud POI searches through the map SDK's CloudManager singleton, either by keyword in
 * a region or within a radius around a point. Each search re-registers this object as the
 * singleton's listener and records its kind in type. Results arrive asynchronously in
 * onGetSearchResult. There each POI's extras and fixed fields are merged into a map, turned into
 * entities by the Partner prototype's creat, and passed to the CloudSearchListener. The listener
 * also gets the type of the most recently started search.
 */
package com.telratra.common.tools;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.telratra.entity.Partner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSearchManager implements CloudListener {

	private static final String TAG = "CloudSearchManager";

	public  static final int TYPE_NEAR_SEARCH = 1;

	public  static final int TYPE_LOCAL_SEARCH = 2;

	/**
	 * Stays 0 until a search starts, then keeps the last search kind. It is read only when results
	 * arrive.
	 */
	private int type = 0;

	private CloudSearchListener mCloudListener;

	/**
	 * Used only as a factory: creat builds one Partner per result map.
	 */
	private Partner mPartners;

	public CloudSearchManager(CloudSearchListener mCloudListener, Partner mPartners) {
		this.mCloudListener = mCloudListener;
		this.mPartners = mPartners;
	}

	private LocalSearchInfo getLocalSearchInfo(String region, String tags, int pageIndex, String key) {
		LocalSearchInfo info = new LocalSearchInfo();
		info.ak = "YOUR_BAIDU_AK"; // 这里填写您所申请到的ak
		info.geoTableId = 76656; // 这里填写你的geotableId
		// Twenty results per page, and pageIndex picks the page.
		info.pageSize = 20;
		info.q = key;
		info.region = region;
		info.tags = tags;
		info.pageIndex = pageIndex;
		return info;
	}

	private NearbySearchInfo getNearBySearchInfo(double Latitude, double Longitude, String tags, int pageIndex) {
		NearbySearchInfo info = new NearbySearchInfo();
		info.ak = "YOUR_BAIDU_AK"; // 这里填写您所申请到的ak
		info.geoTableId = 76656; // 这里填写你的geotableId
		info.radius = 30000; // 这里填写检索半径
		info.sortby = "distance:1"; // 按照距离排序
		info.pageSize = 20;
		info.tags = tags;
		info.pageIndex = pageIndex;
		// For latitude 31.2 and longitude 121.5 this yields "121.5,31.2".
		String center = String.valueOf(Longitude) + "," + String.valueOf(Latitude); // 这里填写中心点，格式为“经度，纬度”（经度在前，纬度在后）
		info.location = center;
		return info;
	}

	/**
	 * Nulling the listener makes any later result callback skip delivery.
	 */
	public void destroy() {
		CloudManager.getInstance().destroy();
		mCloudListener = null;
	}

	/**
	 * 本地检索
	 * 
	 * @param region
	 *            检索的区域
	 * @param tags
	 *            搜索的标签（类型）
	 * @param pageIndex
	 * @param key
	 *            检索关键字
	 * @return
	 */
	public boolean localSearch(String region, String tags, int pageIndex, String key) {
		LogManager.d(TAG, "local search :   region : " + region + " tags : " + tags + " pageIndex :  " + pageIndex + " key : " + key);
		// Calling init before every search rebinds the shared singleton's callbacks to this
		// instance.
		CloudManager.getInstance().init(this);
		LocalSearchInfo localSearchInfo = getLocalSearchInfo(region, tags, pageIndex, key);
		// Set before the request is sent, so the callback reports this search's kind.
		type = TYPE_LOCAL_SEARCH;
		return CloudManager.getInstance().localSearch(localSearchInfo);
	}

	/**
	 * 周边检索
	 * 
	 * @param latitude
	 *            中心点的纬度
	 * @param longitude
	 *            中心点的经度
	 * @param tags
	 *            搜索的标签（类型）
	 * @param pageIndex
	 * @return
	 */
	public boolean nearbySearch(double latitude, double longitude,
			String tags, int pageIndex) {
		LogManager.d(TAG, "local search :   Latitude : " + latitude + " Longitude : " + longitude + " tags : " + tags + " pageIndex :  " + pageIndex);
		CloudManager.getInstance().init(this);
		NearbySearchInfo nearBySearchInfo = getNearBySearchInfo(latitude, longitude, tags, pageIndex);
		type = TYPE_NEAR_SEARCH;
		return CloudManager.getInstance().nearbySearch(nearBySearchInfo);
	}

	@Override
	public void onGetDetailSearchResult(DetailSearchResult result, int error) {
	}

	@Override
	public void onGetSearchResult(CloudSearchResult result, int error) {
		// A null result, an empty list or an error yields an empty list, and the listener is still
		// notified. The error code is not examined.
		List<Partner> partners = new ArrayList<Partner>();
		if (result != null && result.poiList != null && result.poiList.size() > 0) {// 查询成功
			for (CloudPoiInfo info : result.poiList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Extras are copied first, so the fixed keys below overwrite any extra with the
				// same name.
				map.putAll(info.extras);
				map.put("latitude", info.latitude);
				map.put("longitude", info.longitude);
				map.put("address", info.address);
				map.put("district", info.district);
				// The stored title drops its first character.
				map.put("title", info.title.substring(1));
				map.put("distance", info.distance);
				Partner partner = mPartners.creat(map);
				partners.add(partner);
			}
		}
		if (mCloudListener != null) {
			mCloudListener.onGetSearchResult(partners, type);
		}
	}

	public interface CloudSearchListener {

		void onGetSearchResult(List list, int type);

	}
}
