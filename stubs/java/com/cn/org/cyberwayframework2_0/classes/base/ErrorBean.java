// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

/** A failed request: the server's (or the framework's) error code and message. */
public class ErrorBean {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
