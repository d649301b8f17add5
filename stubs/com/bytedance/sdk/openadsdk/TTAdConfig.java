// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// The SDK settings; with no ad server behind the stand-in, the builder's values go nowhere.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        /**
         * Every setter ignores its value, unlike the SDK, which keeps them in the built config.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
