/*
 * Returns a success flag, an error message and a list of NewsEvent items.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.NewsEvent;

import java.util.List;

public class NewsEventResponse {
    private boolean result;
    /**
     * Named errorMessage rather than the message used by several other responses here, so its
     * accessors are getErrorMessage and setErrorMessage.
     */
    private String errorMessage;
    /**
     * Null until set and returned as the stored reference.
     */
    private List<NewsEvent> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<NewsEvent> getList() {
        return list;
    }

    public void setList(List<NewsEvent> list) {
        this.list = list;
    }
}
