/*
 * Declares the Retrofit endpoints for patrol records as RxJava Observables. Every call sends
 * TOKEN-ID, SERIES-ID and USERNAME headers plus a Patroli body; inserts return a string result,
 * and views return VwPatroli objects, one or a list.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.dto.Patroli;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PatroliModuleService {

    @POST("patroli/insert")
    Observable<JSONResponse<String>> insertPatroli(@Header("TOKEN-ID")String password, @Header("SERIES-ID")String sid, @Header("USERNAME")String username, @Body Patroli request);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path, unlike the other three endpoints.
     */
    @POST("/patroli/insert/laporan")
    Observable<JSONResponse<String>> insertPatrolilaporan(@Header("TOKEN-ID")String password, @Header("SERIES-ID")String sid, @Header("USERNAME")String username, @Body Patroli request);

    @POST("patroli/view")
    Observable<JSONResponseList<VwPatroli>> viewPatroli(@Header("TOKEN-ID")String password, @Header("SERIES-ID")String sid, @Header("USERNAME")String username, @Body Patroli request);

    @POST("patroli/view/detail")
    Observable<JSONResponse<VwPatroli>> viewPatroliDetail(@Header("TOKEN-ID")String password, @Header("SERIES-ID")String sid, @Header("USERNAME")String username, @Body Patroli request);
}
