/*
 * Retrofit interface for the configuration service: file downloads, activity, serve group and
 * result category lists, per-employee location validation settings, global type lookup and the
 * latest configuration version. Most calls return RxJava Observables that run when subscribed.
 * downloadFileUK instead returns a Call, which the caller must execute or enqueue.
 * ConfigurationService uses getLatestConfiguration and getGlobalData.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.ActivityEntityDTO;
import com.ralmefen.digi.iserveffi.entity.ResultEntityDTO;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntityDTO;
import com.ralmefen.digi.iserveffi.entity.bpi.VwValidationLocationConfiguration;
import com.ralmefen.digi.iserveffi.entity.request.GlobalTypeRequest;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.response.GlobalTypeResponse;
import com.ralmefen.digi.iserveffi.entity.response.LatestConfigurationResponse;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ConfigurationModuleService {
    @GET
    @Streaming
    Observable<ResponseBody> getFile(@Url String fileUrl);

    /**
     * Retrofit substitutes name into the path segment and encodes it.
     */
    @Headers("TOKEN-ID: 000")
    @GET("/configuration/apk/{name}")
    Observable<ResponseBody> getApk(@Path("name") String name);

    @GET("/configuration/bpi/getall/activitycategory/config")
    Observable<JSONResponseList<ActivityEntityDTO>>
    getAllActivity(@Header("TOKEN-ID") String tokenID,
                       @Header("SERIES-ID") String serverID,
                       @Header("USERNAME") String userName);

    @GET("/configuration/bpi/getall/servegroup/config")
    Observable<JSONResponseList<ServeGroupEntityDTO>>
    getServeGroup(@Header("TOKEN-ID") String tokenID,
                       @Header("SERIES-ID") String serverID,
                       @Header("USERNAME") String userName);

    @GET("/configuration/bpi/getall/result/category")
    Observable<JSONResponseList<ResultEntityDTO>>
    getAllResult(@Header("TOKEN-ID") String tokenID,
                   @Header("SERIES-ID") String serverID,
                   @Header("USERNAME") String userName);

    /**
     * No leading slash, so the path resolves against the base URL's own path.
     */
    @POST("configuration/view/validation/configuration/by/employeeid")
    Observable<JSONResponseList<VwValidationLocationConfiguration>>
   getValidationLocationnConfiguration(@Header("TOKEN-ID") String tokenID,
                           @Header("SERIES-ID") String serverID,
                           @Header("USERNAME") String userName,
                           @Body VwValidationLocationConfiguration body);

    @Headers("TOKEN-ID: 000")
    @POST("/configuration/mobile/globaltype/search")
    Observable<GlobalTypeResponse> getGlobalData(@Body GlobalTypeRequest body);

    /**
     * Takes no body and sends a fixed TOKEN-ID. ConfigurationService compares the global type
     * version in this response with the stored one.
     */
    @Headers("TOKEN-ID: 000")
    @GET("/configuration/mobile/update/latest")
    Observable<LatestConfigurationResponse> getLatestConfiguration();

    @GET("/configuration/uk/download/{filename}")
    Observable<InputStream> getUKPdf(@Path("filename") String filename);

    /**
     * Same path as getUKPdf but streamed through a Call, so the caller runs it and must close the
     * body.
     */
    @GET("/configuration/uk/download/{filename}")
    @Streaming
    Call<ResponseBody> downloadFileUK(@Path("filename") String filename);
}
