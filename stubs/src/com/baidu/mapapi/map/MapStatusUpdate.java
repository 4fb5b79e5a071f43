// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served): a change of the
// map's status, made by MapStatusUpdateFactory: a whole new status, a new centre, or a centre on
// the middle of some bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng target;

	MapStatusUpdate(MapStatus status, LatLng target) {
		this.status = status;
		this.target = target;
	}

	MapStatus apply(MapStatus current) {
		return status != null ? status : new MapStatus(target, current.zoom);
	}
}
