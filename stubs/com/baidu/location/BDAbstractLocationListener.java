// Stand-in for the Baidu location SDK (not served by any registry).
package com.baidu.location;

/** Receives the fixes of a LocationClient. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
