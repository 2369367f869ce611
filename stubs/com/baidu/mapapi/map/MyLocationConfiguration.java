// Stand-in for the Baidu map SDK: how the map draws the user's own location (the map
// stand-in draws nothing, so it is not kept).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
