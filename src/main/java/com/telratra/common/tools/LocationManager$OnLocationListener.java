package com.telratra.common.tools;

/**
 * Carries no data. Registered through ObserversManager and called from notifyLocationListener.
 */
public interface LocationManager$OnLocationListener {
    void onReceiveLocation();
}
