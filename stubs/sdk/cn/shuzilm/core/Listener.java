// Stand-in for the device fingerprint SDK (cn.shuzilm.core): only the members the app calls.
package cn.shuzilm.core;

/**
 * Receives the queried device id.
 */
public interface Listener {
    void handler(String id);
}
