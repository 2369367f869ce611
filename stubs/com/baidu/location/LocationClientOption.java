// Stand-in for the Baidu location SDK: the client's options. The device stand-in
// (LocationClient) always answers with Android's last known location; only the
// address flag changes what it does (it looks the city up only when asked to).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
