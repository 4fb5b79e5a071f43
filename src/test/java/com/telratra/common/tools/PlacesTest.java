/*
 * Drives CloudSearchManager and LocationManager under Robolectric, where results are delivered on
 * the main looper. The listener appends every page it receives to pages in arrival order. await(n)
 * pumps the looper until the n-th page exists, so each search is matched to its reply only by
 * position.
 */
package com.telratra.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telratra.entity.Hospital;
import com.telratra.entity.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	private final List<List> pages = new ArrayList<List>();

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round so
	 * posted results get delivered. If the page never arrives, pages.get throws rather than
	 * returning a stale page.
	 */
	private List await(int count) throws Exception {
		for (int i = 0; i < 500 && pages.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return pages.get(count - 1);
	}

	@Test
	public void nearbyHospitalsComeNearestFirstAndACitysHospitalsPage() throws Exception {
		CloudSearchManager manager = new CloudSearchManager(new CloudSearchManager.CloudSearchListener() {
			@Override
			public void onGetSearchResult(List list, int type) {
				pages.add(list);
			}
		}, new Hospital());

		manager.nearbySearch(22.5431, 114.0579, "hospital", 0);
		List nearby = await(1);
		assertTrue(nearby.size() > 1);
		int last = -1;
		for (Object o : nearby) {
			// DISTANCE is a string field. Parsing it lets the loop check that the results are in
			// non-decreasing order of distance.
			int distance = Integer.parseInt(((Hospital) o).DISTANCE);
			assertTrue(distance >= last);
			last = distance;
		}
		assertTrue(last <= 30000);

		manager.localSearch("苏州市", "hospital", 0, "");
		manager.localSearch("苏州市", "hospital", 1, "");
		// Both page requests are queued before any waiting. Page 0 is therefore the second reply,
		// with four hospitals, and page 1 the third, which is empty.
		assertEquals(4, await(2).size());
		assertEquals(0, await(3).size());
		manager.destroy();
	}

	@Test
	public void aLocationRequestFillsTheLocationAndReachesTheListener() {
		final int[] calls = new int[1];
		ObserversManager.getInstance().registerOnLocationListener(new LocationManager.OnLocationListener() {
			@Override
			public void onReceiveLocation() {
				calls[0]++;
			}
		});
		LocationManager.getInstance().requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
		assertEquals(22.5431, Location.getInstance().latitude, 1e-6);
		assertEquals("深圳市", Location.getInstance().cityName);
	}
}
