/*
 * Pairs a storage reference with a mutable index that starts at a base value; reset returns the
 * index to that base, and advance moves it to exactly one above it.
 */
package com.huawei.agconnect.cloud.storage.core.net.config;

import com.huawei.agconnect.cloud.storage.core.StorageReference;

public class ClientCallConfig {
    private StorageReference reference;
    private int baseIndex;
    public int index;
    public ClientCallConfig(StorageReference reference, int baseIndex) {
        this.reference = reference;
        this.baseIndex = baseIndex;
        this.index = baseIndex;
    }

    public int getIndex() {
        return index;
    }

    public StorageReference getReference() {
        return reference;
    }

    public void reset() {
        this.index = baseIndex;
    }

    public void advance() {
        // Sets the index to base plus one, not current plus one: with base 3, any number of calls
        // leaves the index at 4.
        this.index = baseIndex + 1;
    }
}
