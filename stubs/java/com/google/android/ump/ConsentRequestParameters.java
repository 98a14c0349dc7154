/*
 * Stand-in for UMP's ConsentRequestParameters: not the real library. It carries nothing.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
