// Stand-in for the AMap location SDK, which no package registry serves: only the members the app
// calls.
package com.amap.api.location;

public class LocationProviderProxy {
	/** AMap's network location; the stand-in takes it from every location provider of the device. */
	public static final String AMapNetwork = "lbs";
}
