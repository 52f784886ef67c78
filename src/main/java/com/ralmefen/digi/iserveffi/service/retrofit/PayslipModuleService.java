/*
 * Declares the Retrofit endpoints for payslips: one downloads a payslip PDF and one lists payslips
 * for mobile. Both send TOKEN-ID, SERIES-ID and USERNAME headers with a request body, and return
 * dedicated response types rather than JSONResponse wrappers.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.ViewPayslipDownload;
import com.ralmefen.digi.iserveffi.entity.ViewPayslipList;
import com.ralmefen.digi.iserveffi.entity.response.PayslipDownloadResponse;
import com.ralmefen.digi.iserveffi.entity.response.PayslipListResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PayslipModuleService {

    /**
     * Both paths start with a slash, so Retrofit resolves them from the host root rather than
     * relative to the base URL's path.
     */
    @POST("/payslip/download/Pdf")
    Observable<PayslipDownloadResponse> getPayslipDownload(@Header("TOKEN-ID") String token,
                                                           @Header("SERIES-ID") String sid,
                                                           @Header("USERNAME") String username,
                                                           @Body ViewPayslipDownload request);

    @POST("/payslip/list/download/mobile")
    Observable<PayslipListResponse> getPayslipList(@Header("TOKEN-ID") String token,
                                                   @Header("SERIES-ID") String sid,
                                                   @Header("USERNAME") String username,
                                                   @Body ViewPayslipList request);
}
