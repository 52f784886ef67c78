/*
 * Wraps a single result of any type with a status flag, a description and a token.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class JSONResponse<T> {
    /**
     * Starts false, so an object whose setStatus is never called reports failure.
     */
    private boolean status;
    private String description;
    private T result;
    /**
     * The token is independent of status and result, and this class sets no relation between them.
     */
    private String token;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
