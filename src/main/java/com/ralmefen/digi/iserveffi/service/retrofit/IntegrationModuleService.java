/*
 * Retrofit declaration of the payslip endpoint: it posts a Payslip with three identity headers and
 * emits a String result that IntegrationService parses as a signed token.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.dto.Payslip;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface IntegrationModuleService {

    @POST("/integration/payslip")
    Observable<JSONResponse<String>> listPayslip(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Body Payslip dto);

}
