// Stand-in for the AMap location SDK, which no package registry serves: only the members the app
// calls.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	/** Each location of a request of LocationManagerProxy. */
	void onLocationChanged(AMapLocation location);
}
