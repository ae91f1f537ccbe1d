// Stand-in for the MSA open device id SDK (com.bun.supplier): only the members the app calls.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
