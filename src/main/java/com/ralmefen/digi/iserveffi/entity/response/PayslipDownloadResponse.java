/*
 * Returns a status flag and one PayslipFile whose only field is a file name.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class PayslipDownloadResponse {
    /**
     * The flag is named status and read with isStatus, as in PayslipListResponse, rather than
     * result.
     */
    private boolean status;
    /**
     * Null until set, so a status of true does not by itself guarantee that a file is present.
     */
    private PayslipFile result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public PayslipFile getResult() {
        return result;
    }

    public void setResult(PayslipFile result) {
        this.result = result;
    }

    public static class PayslipFile {
        private String filename;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
