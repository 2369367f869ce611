// Stand-in for the Baidu location SDK: the location client, here a device. start() and
// requestLocation() read Android's last known location (gps, then network) and, when the
// option asks for the address, the city through Android's Geocoder, off the main thread;
// the fix reaches the registered listeners on the main thread, unless the client was stopped.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static Geocoder geocoder;
	private static Context geocoderContext;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The Geocoder every client uses for the city (tests give it addresses through its shadow). */
	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		final boolean needAddress = option.isNeedAddress;
		final Geocoder coder = getGeocoder(context);
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = locate(needAddress, coder);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	private BDLocation locate(boolean needAddress, Geocoder coder) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (last == null && manager.isProviderEnabled(provider)) {
				last = manager.getLastKnownLocation(provider);
			}
		}
		if (last == null) {
			return new BDLocation(BDLocation.LOC_FAILED, 0, 0, 0, null);
		}
		String city = null;
		if (needAddress) {
			try {
				List<Address> addresses = coder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					city = addresses.get(0).getLocality();
				}
			} catch (IOException e) {
				// no geocoding service: the fix goes out without a city
			}
		}
		return new BDLocation(BDLocation.LOC_OK, last.getLatitude(), last.getLongitude(), last.getAccuracy(), city);
	}
}
