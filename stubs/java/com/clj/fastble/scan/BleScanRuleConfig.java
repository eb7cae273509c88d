// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble, a patched copy that adds setSchoolId; not served): what a
// scan looks for and for how long. The device mac filters sightings only when it is a Bluetooth address; the school id
// is kept with the rule for the scan's owner.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private final String deviceMac;
    private final String schoolId;
    private final long scanTimeOut;

    private BleScanRuleConfig(Builder builder) {
        this.deviceMac = builder.deviceMac;
        this.schoolId = builder.schoolId;
        this.scanTimeOut = builder.scanTimeOut;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private String deviceMac;
        private String schoolId;
        private long scanTimeOut = 10000;

        public Builder setDeviceMac(String mac) {
            this.deviceMac = mac;
            return this;
        }

        public Builder setSchoolId(String schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
