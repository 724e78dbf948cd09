// Stand-in for AMap's location options: the mode and the interval between fixes.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /**
     * Ignores the mode, unlike AMap's option, which stores it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** The stand-in always asks both GPS and the network, as high accuracy does. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
