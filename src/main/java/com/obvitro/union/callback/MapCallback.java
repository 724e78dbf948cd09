/*
 * Receives the location result once AliMapUtil gets a successful fix.
 */
package com.obvitro.union.callback;

import com.amap.api.location.AMapLocation;

public interface MapCallback {
    void callback(AMapLocation data);
}
