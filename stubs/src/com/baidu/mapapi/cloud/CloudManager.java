// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.CloudManager (not served): a small working
// replacement of the LBS cloud search. It answers from the class path resource
// baidu/places.json ({"places":[{title, address, district, city, latitude, longitude, tags,
// extras:{...}}]}). Each search runs on a background thread and its page is handed to the listener
// given to init on the main looper, as the SDK calls back; after destroy nothing is delivered.
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CloudManager {

	/** Error code of a search that ran, whether or not it found anything. */
	public static final int ERROR_NONE = 0;
	/** Error code (with a null result) when the place data cannot be read. */
	public static final int ERROR_DATA = -1;

	private static final String DATA = "baidu/places.json";
	/** Region that stands for the whole country. */
	private static final String ALL_REGIONS = "全国";
	private static final double EARTH_RADIUS = 6371000;

	private static final CloudManager INSTANCE = new CloudManager();

	/** One thread, so that searches are answered in the order they were asked. */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CloudManager");
			t.setDaemon(true);
			return t;
		}
	});
	private volatile CloudListener mListener;
	/** Read on the search thread only. */
	private JSONArray mPlaces;

	private CloudManager() {
	}

	public static CloudManager getInstance() {
		return INSTANCE;
	}

	public void init(CloudListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	/** Returns false when no listener is set, as there is nobody to answer. */
	public boolean localSearch(final LocalSearchInfo info) {
		return submit(new Callable<CloudSearchResult>() {
			@Override
			public CloudSearchResult call() throws Exception {
				return searchLocal(info);
			}
		});
	}

	/** Returns false when no listener is set, as there is nobody to answer. */
	public boolean nearbySearch(final NearbySearchInfo info) {
		return submit(new Callable<CloudSearchResult>() {
			@Override
			public CloudSearchResult call() throws Exception {
				return searchNearby(info);
			}
		});
	}

	/** Runs one search off the caller's thread and delivers its page, or null when it fails. */
	private boolean submit(final Callable<CloudSearchResult> search) {
		if (mListener == null) {
			return false;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CloudSearchResult result = null;
				try {
					result = search.call();
				} catch (Exception e) {
					Log.w("CloudManager", "search failed", e);
				}
				deliver(result);
			}
		});
		return true;
	}

	private void deliver(final CloudSearchResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CloudListener listener = mListener;
				if (listener != null) {
					listener.onGetSearchResult(result, result == null ? ERROR_DATA : ERROR_NONE);
				}
			}
		});
	}

	/**
	 * ak and geoTableId are never read here, so every search runs over the one places list, while
	 * Baidu queries the geotable that id names, using that key.
	 */
	CloudSearchResult searchLocal(LocalSearchInfo info) throws IOException, JSONException {
		JSONArray places = places();
		List<CloudPoiInfo> hits = new ArrayList<CloudPoiInfo>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (!hasTags(place, info.tags)) {
				continue;
			}
			if (info.region != null && info.region.length() > 0 && !ALL_REGIONS.equals(info.region)
					&& !info.region.equals(place.getString("city"))) {
				continue;
			}
			if (info.q != null && !place.getString("title").contains(info.q)) {
				continue;
			}
			hits.add(toPoi(place));
		}
		return page(hits, info.pageIndex, info.pageSize);
	}

	CloudSearchResult searchNearby(NearbySearchInfo info) throws IOException, JSONException {
		String[] centre = info.location.split(",");
		double longitude = Double.parseDouble(centre[0].trim());
		double latitude = Double.parseDouble(centre[1].trim());
		JSONArray places = places();
		List<CloudPoiInfo> hits = new ArrayList<CloudPoiInfo>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (!hasTags(place, info.tags)) {
				continue;
			}
			CloudPoiInfo poi = toPoi(place);
			double d = distance(latitude, longitude, poi.latitude, poi.longitude);
			if (d > info.radius) {
				continue;
			}
			poi.distance = (int) Math.round(d);
			hits.add(poi);
		}
		Collections.sort(hits, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		return page(hits, info.pageIndex, info.pageSize);
	}

	private static CloudSearchResult page(List<CloudPoiInfo> hits, int pageIndex, int pageSize) {
		int from = Math.min(pageIndex * pageSize, hits.size());
		int to = Math.min(from + pageSize, hits.size());
		CloudSearchResult result = new CloudSearchResult();
		result.status = ERROR_NONE;
		result.poiList = new ArrayList<CloudPoiInfo>(hits.subList(from, to));
		return result;
	}

	/** Every tag asked for (space separated) must be among the place's tags. */
	private static boolean hasTags(JSONObject place, String tags) throws JSONException {
		if (tags == null || tags.trim().length() == 0) {
			return true;
		}
		List<String> own = Arrays.asList(place.getString("tags").trim().split("\\s+"));
		return own.containsAll(Arrays.asList(tags.trim().split("\\s+")));
	}

	private static CloudPoiInfo toPoi(JSONObject place) throws JSONException {
		CloudPoiInfo poi = new CloudPoiInfo();
		poi.title = place.getString("title");
		poi.address = place.getString("address");
		poi.district = place.getString("district");
		poi.latitude = place.getDouble("latitude");
		poi.longitude = place.getDouble("longitude");
		poi.extras = new HashMap<String, Object>();
		JSONObject extras = place.optJSONObject("extras");
		if (extras != null) {
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				poi.extras.put(key, extras.get(key));
			}
		}
		return poi;
	}

	/** Great-circle (haversine) distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	private JSONArray places() throws IOException, JSONException {
		if (mPlaces == null) {
			InputStream in = CloudManager.class.getClassLoader().getResourceAsStream(DATA);
			if (in == null) {
				throw new IOException(DATA + " is not on the class path");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			mPlaces = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
		}
		return mPlaces;
	}
}
