/*
 * Unchecked exception that carries a numeric code and a message; ExceptionConverter turns it into
 * a Throwable whose message is errorMessage and whose cause message is the code.
 */
package com.veldalio.so.basecomponent.network.exception;

public class ApiException extends RuntimeException {
    private int code;
    private String errorMessage;

    public ApiException(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
