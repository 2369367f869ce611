/*
 * Holds one map or list entry as read-only text, with lat and lng kept as strings. distance is the
 * only settable field; AcDialog and AcListAdapter cast it to a long, so 812.9 metres is shown as
 * 812.
 */
package com.evrelin.base.vo;

/**
 * An activity ("1") or a piece of content (any other type).
 */
public class AcBean {

	private String id;
	private String type;
	private String title;
	private String image;
	private String price;
	private String address;
	private String time;
	private String lat;
	private String lng;
	/** metres from the user; 0 when not known */
	private double distance;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getTime() {
		return time;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
