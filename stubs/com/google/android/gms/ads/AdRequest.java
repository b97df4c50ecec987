// Stand-in for the ad service's request: with no ad network it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The emulator, as a test device. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
