// Stand-in for the short-video content SDK (com.bytedance.sdk.dp), which no registry serves: the
// start-up options, kept as set.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    final boolean debug;
    final InitListener initListener;

    private DPSdkConfig(Builder builder) {
        debug = builder.debug;
        initListener = builder.initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static class Builder {
        private boolean debug;
        private InitListener initListener;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder initListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
