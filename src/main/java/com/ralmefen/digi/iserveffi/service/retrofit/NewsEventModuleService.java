/*
 * Declares Retrofit endpoints for news and events, group messages, comments, banners and FAQ
 * content, each returning an RxJava Observable. Most methods take the caller's TOKEN-ID, SERIES-ID
 * and USERNAME as headers plus either a query filter or a JSON body. Single results come wrapped
 * in JSONResponse and lists in JSONResponseList, except the last two methods, which return
 * NewsEventResponse.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.Comment;
import com.ralmefen.digi.iserveffi.entity.GroupMessage;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.SearchNewsEventDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.NewsEventRequest;
import com.ralmefen.digi.iserveffi.entity.response.NewsEventResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NewsEventModuleService {

    @GET("/newsevent/getGroupMessage")
    Observable<JSONResponseList<SearchNewsEventDTO>> searchgroup(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Query("filter") String filter);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path; the
     * leading-slash paths in this interface replace the base URL's path instead.
     */
    @POST("newsevent/group/message/per/user")
    Observable<JSONResponseList<GroupMessage>> searchGroupMessagePerUserId(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body GroupMessage gm);

    @POST("/newsevent/vwnewseventmobile")
    Observable<JSONResponseList<VwNewsEvent>> listnewsevent(
            @Header("TOKEN-ID") String TOKEN, 
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body VwNewsEvent wnm);

    /**
     * Create and insert calls return JSONResponse of String rather than the created entity.
     */
    @POST("/newsevent/mobile/create")
    Observable<JSONResponse<String>> InsertNewsEvent(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body NewsEvent newsEvent);

    /**
     * The NewsEvent body serves as the lookup key, and a single NewsEvent comes back.
     */
    @POST("/newsevent/getnews")
    Observable<JSONResponse<NewsEvent>> newsevent(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body NewsEvent newsEvent);

    @POST("/newsevent/insertcomment")
    Observable<JSONResponse<String>> InsertComment(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body Comment comment);

    @POST("/newsevent/listcomment")
    Observable<JSONResponseList<Comment>> listcomment(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body Comment comment);

    /**
     * Takes the same VwNewsEvent body as listnewsevent but posts to the banner path.
     */
    @POST("/newsevent/vwnewseventmobile/banner")
    Observable<JSONResponseList<VwNewsEvent>> listNewsEventForBanner(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body VwNewsEvent wnm);

    /**
     * Sends no headers at all, only the request body.
     */
    @POST("/newsevent/news/mobile/view")
    Observable<NewsEventResponse> getNewsEvent(
            @Body NewsEventRequest request
    );

    /**
     * The TOKEN-ID value is fixed in the annotation, so callers cannot pass their own token for
     * this call.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/newsevent/faq")
    Observable<NewsEventResponse> getFAQ(
            @Body NewsEventRequest request
    );
}
