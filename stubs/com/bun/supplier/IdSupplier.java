/*
 * Stand-in for the MSA device-id SDK's supplier (the SDK is not served).
 */
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    void shutDown();
}
