/*
 * Returns a success flag, a message and one GlobalTypeVersion that holds only an id.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class LatestConfigurationResponse {
    private boolean result;
    private String message;
    /**
     * Null until set, and nothing here ties whether it is present to the result flag.
     */
    private GlobalTypeVersion globalTypeVersion;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GlobalTypeVersion getGlobalTypeVersion() {
        return globalTypeVersion;
    }

    public void setGlobalTypeVersion(GlobalTypeVersion globalTypeVersion) {
        this.globalTypeVersion = globalTypeVersion;
    }

    /**
     * Static and nested, so it can be built on its own without an outer response and then attached
     * with setGlobalTypeVersion.
     */
    public static class GlobalTypeVersion {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
