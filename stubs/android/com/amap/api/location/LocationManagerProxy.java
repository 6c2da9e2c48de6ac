// Stand-in for the AMap location SDK, which no package registry serves: only the members the app
// calls. It hands on to Android's LocationManager, so a location the device reports (on a device,
// or one set on Robolectric's shadow of LocationManager) reaches the listener as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private static final String TAG = "LocationManagerProxy";

	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Relay> mRelays = new HashMap<AMapLocationListener, Relay>();

	private LocationManagerProxy(Context context) {
		Context app = context.getApplicationContext();
		mLocationManager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
	}

	/** A proxy on this context's LocationManager. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Asks the device for locations for the listener, on the main thread: for AMapNetwork from
	 * every provider of the device but the passive one, otherwise from the named provider. The
	 * last known location, if the device has one, comes first.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null || mLocationManager == null)
			return;
		removeUpdates(listener);
		Relay relay = new Relay(listener);
		mRelays.put(listener, relay);

		List<String> providers = new ArrayList<String>();
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			for (String p : mLocationManager.getAllProviders()) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(p))
					providers.add(p);
			}
		} else {
			providers.add(provider);
		}

		Location last = null;
		for (String p : providers) {
			try {
				mLocationManager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
				Location l = mLocationManager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for provider " + p + ": " + e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "no provider " + p + ": " + e.getMessage());
			}
		}
		if (last != null) {
			final Location first = last;
			final Relay r = relay;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					r.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Relay relay = mRelays.remove(listener);
		if (relay != null) {
			relay.removed = true;
			mLocationManager.removeUpdates(relay);
		}
	}

	/** Ends every request of this proxy. */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mRelays.keySet())) {
			removeUpdates(listener);
		}
	}

	/** Hands the device's locations on to one AMapLocationListener until it is removed. */
	private static class Relay implements LocationListener {
		final AMapLocationListener listener;
		boolean removed = false;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!removed && location != null)
				listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (!removed)
				listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (!removed)
				listener.onProviderDisabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
