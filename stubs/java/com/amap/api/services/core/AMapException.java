// Stand-in for AMap's search SDK (com.amap.api.services): the real one asks the vendor's search server.
// Result codes the search listeners receive (the rCode argument).
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The search was answered. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The search service can't be reached (here: the place data file is missing). */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
    /** The query lacks what it needs (no keyword, no point). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
