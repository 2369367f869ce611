// Stand-in for the Baidu map SDK: what describes an overlay before BaiduMap.addOverlay makes it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create(BaiduMap map);
}
