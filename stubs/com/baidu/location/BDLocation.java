// Stand-in for the Baidu location SDK: one fix as the LocationClient stand-in delivers it.
package com.baidu.location;

public class BDLocation {

	/** getLocType() of a fix taken from the device. */
	public static final int LOC_OK = 161;

	/** getLocType() when the device knows no location: coordinates 0, no city. */
	public static final int LOC_FAILED = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;

	public BDLocation(int locType, double latitude, double longitude, float radius, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** The locality of the device's address, or null if none is known. */
	public String getCity() {
		return city;
	}
}
