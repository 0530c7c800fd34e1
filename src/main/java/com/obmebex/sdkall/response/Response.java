/*
 * Immutable code and message pair, also built locally with code -1 when the server gave no answer.
 */
package com.obmebex.sdkall.response;

/**
 * 服务器的应答：code 与 message
 */
public class Response {

    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + "}";
    }
}
