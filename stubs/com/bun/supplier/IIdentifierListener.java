/*
 * Stand-in for the MSA device-id SDK's listener (the SDK is not served).
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
