// Stand-in for cwac-netsecurity (com.commonsware.cwac.netsecurity), which no Maven registry
// serves: only the members the app calls.
package com.commonsware.cwac.netsecurity;

import android.content.Context;

/**
 * Reads no config: it builds an empty CompositeTrustManager and permits cleartext traffic, which is
 * what the platform does itself on the API levels where the app applies its own config (below 24).
 */
public class TrustManagerBuilder {

    public TrustManagerBuilder withConfig(Context context, int configXmlRes) {
        return this;
    }

    public CompositeTrustManager build() {
        return new CompositeTrustManager();
    }

    public boolean isCleartextTrafficPermitted(String host) {
        return true;
    }
}
