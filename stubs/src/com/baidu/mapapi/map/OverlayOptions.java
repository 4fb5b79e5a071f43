// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (not served): what
// BaiduMap.addOverlay takes; markers are the only overlays the app adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Marker newMarker();
}
