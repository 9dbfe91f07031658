/*
 * A LocationListener whose four callbacks do nothing. DeviceInfo2.getLocation registers it and
 * removes it around a network-provider read, so any update it gets is ignored.
 */
package cn.gartevo.xhealth.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class EmptyLocationListener implements LocationListener {

	@Override
	public final void onLocationChanged(Location location) {
		
	}

	
	@Override
	public final void onProviderDisabled(String provider) {
		
	}

	
	@Override
	public final void onProviderEnabled(String provider) {
		
	}

	
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
