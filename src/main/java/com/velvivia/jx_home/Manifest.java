/*
 * Permission name constants for a call permission and a push-message permission.
 */
package com.velvivia.jx_home;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String CALL = "com.service.sampleapp.permission.CALL";
        public final static java.lang.String JPUSH_MESSAGE = "com.service.sampleapp.permission.JPUSH_MESSAGE";
    }
}
