// Stand-in for the AMap location SDK, which no package registry serves: only the members the app
// calls (latitude and longitude, which it has as an android.location.Location).
package com.amap.api.location;

import android.location.Location;

/** A device location, as LocationManagerProxy hands it on. */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
