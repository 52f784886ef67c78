/*
 * Wraps the news-and-event, FAQ and comment calls of NewsEventModuleService in RxJava chains and
 * hands each result back to the screen the service was built with. Every method creates its own
 * Retrofit proxy, runs the request on a new thread and observes on the Android main thread, so the
 * fragment calls and Toasts in onNext run on the UI thread. Request failures never reach onError:
 * each chain's onErrorReturn reports the throwable to Firebase Crash and turns it into a response
 * object with a false flag and the exception message, which onNext then shows. The two insert
 * methods share one progress dialog, built in the constructor and dismissed at the end of onNext.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.Comment;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.NewsEventRequest;
import com.ralmefen.digi.iserveffi.entity.response.NewsEventResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeServeAccessFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventCommentFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.FAQFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsEventService {
    private AppCompatActivity activity;
    /**
     * Set by each insert method when it shows the progress dialog and dismissed in that call's
     * onNext, so it always refers to the most recently shown dialog.
     */
    private MaterialDialog dialog;
    /**
     * Configured once per service instance as an indeterminate progress dialog that cannot be
     * cancelled and does not dismiss itself; the insert methods call show() on it and then replace
     * its title and content.
     */
    private MaterialDialog.Builder builder;
    /**
     * Page that receives results. The methods either cast it directly or check it with instanceof
     * against the fragment type they feed, so the service must be built with the page that matches
     * the call being made.
     */
    private FragmentPage fragment;
    private SharedPreferences prefs;

    public NewsEventService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Only listnewsevent reads these preferences, taking the server address from the ipServer
        // key.
        this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        builder = new MaterialDialog.Builder(activity)
                .title("Load Data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * Loads news and events and passes the list to the home screen's image slider. The fragment is
     * cast to HomeServeAccessFragment without a check, so this call requires the service to be
     * built with that page.
     */
    public void getEvent(NewsEventRequest json) {
        // The factory receives the module port and the activity and builds the base URL from them.
        // listnewsevent builds its URL by hand instead.
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);
        // subscribeOn moves the HTTP call off the UI thread. observeOn brings the emission back to
        // the main thread, which the Toast and fragment calls below need.
        retrofitListener.getNewsEvent(json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, NewsEventResponse>() {
                    @Override
                    public NewsEventResponse call(Throwable throwable) {
                        // Converting the error into a normal item means the subscriber gets
                        // exactly one onNext and then completes, so the empty onError below is
                        // never reached for request failures.
                        FirebaseCrash.report(throwable);

                        NewsEventResponse newsEventResponse = new NewsEventResponse();
                        newsEventResponse.setResult(false);
                        newsEventResponse.setErrorMessage(throwable.getMessage());
                        return newsEventResponse;
                    }
                })
                .subscribe(new Subscriber<NewsEventResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NewsEventResponse newsEventResponse) {
                        // A false result can come from the server or from onErrorReturn. In both
                        // cases a generic Toast is shown first and the specific message second.
                        if (newsEventResponse.isResult()) {
                            HomeServeAccessFragment homeServeAccessFragment = (HomeServeAccessFragment)fragment;
                            homeServeAccessFragment.showNewsEventSliderImage(newsEventResponse.getList());

                        } else {
                            Toast.makeText(activity, "Load data Failed", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity, newsEventResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Follows the same flow as getEvent, but the list goes to FAQFragment.setListNews. The
     * fragment is again cast without a check, so the service must be built with the FAQ page.
     */
    public void getFAQ(NewsEventRequest json) {
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);
        retrofitListener.getFAQ(json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, NewsEventResponse>() {
            @Override
            public NewsEventResponse call(Throwable throwable) {
                FirebaseCrash.report(throwable);

                NewsEventResponse newsEventResponse = new NewsEventResponse();
                newsEventResponse.setResult(false);
                newsEventResponse.setErrorMessage(throwable.getMessage());
                return newsEventResponse;
            }
        })
                .subscribe(new Subscriber<NewsEventResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NewsEventResponse newsEventResponse) {
                        // The cast only runs on success, so a failed call with another page type
                        // just shows the Toasts.
                        if(newsEventResponse.isResult()){
                        FAQFragment faqFragment = (FAQFragment) fragment;
                        faqFragment.setListNews(newsEventResponse.getList());
                    } else {
                        Toast.makeText(activity, "Load data Failed", Toast.LENGTH_SHORT).show();
                        Toast.makeText(activity, newsEventResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    }
                });
    }


    //newsevent
    public void InsertNewsEvent(NewsEvent request, String modifiedBy) {
        // Posts a new news/event record. modifiedBy is passed as the third argument, after two
        // fixed values. On success the app navigates to the news list.
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);

        // The dialog is shown before subscribing and dismissed as the last step of onNext on both
        // branches. Because failures arrive as a normal item, it is dismissed after network errors
        // too.
        dialog = builder.show();
        dialog.setTitle("Proses Penyimpanan Data Ke Server");
        dialog.setContent("Mohon untuk menunggu...");
        retrofitListener.InsertNewsEvent("000", "000", modifiedBy, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
            @Override
            public JSONResponse<String> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                JSONResponse<String> jsonResponse = new JSONResponse<>();
                jsonResponse.setStatus(false);
                jsonResponse.setDescription(throwable.getMessage());
                return jsonResponse;
            }
        }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<String> response) {
                // Navigation runs before the confirmation Toast. The Toast uses the base context,
                // so it is not tied to the fragment being replaced.
                if (response.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new NewsAndEventFragment());
                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + response.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // Dismissal comes after the branch, so it runs whether the save succeeded or not.
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike the other methods, this one builds the base URL itself: the ipServer preference (or a
     * built-in default when unset), a colon, the news-event port and a trailing slash. For
     * example, a stored host with port 8080 gives host:8080/.
     */
    public void listnewsevent(VwNewsEvent request) {
        String ip = prefs.getString("ipServer", "http://server.example");
        String URL = ip + ":" + GlobalType.PORT_MODULE_NEWS_EVENT + "/";
        Log.d("DEV_USER", "TOKEN: " + URL);
        // This factory overload takes a ready-made URL and no activity.
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, URL);
        // Sends the fixed username dev_user rather than a caller-supplied value, together with the
        // same two fixed leading values as the insert calls.
        retrofitListener.listnewsevent("000", "000", "dev_user", request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<VwNewsEvent>>() {
            @Override
            public JSONResponseList<VwNewsEvent> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("DEV_USER", "GENERATE DATA : " + throwable.getMessage(), throwable);
                JSONResponseList<VwNewsEvent> jsonResponse = new JSONResponseList<>();
                jsonResponse.setStatus(false);
                jsonResponse.setDescription(throwable.getMessage());
                return jsonResponse;
            }
        }).subscribe(new Subscriber<JSONResponseList<VwNewsEvent>>() {
            @Override
            public void onCompleted() {
                Log.d("DEV_USER", "onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("DEV_USER", "ON ERROR");
            }

            @Override
            public void onNext(JSONResponseList<VwNewsEvent> newsEventJSONResponseList) {
                Log.d("DEV_USER", "TOTAL DATA YANG DIDAPAT: " + newsEventJSONResponseList.getResult().size());
                // A false status does not stop processing. The description is toasted, and
                // execution then continues to the fragment hand-off below with whatever list the
                // response holds.
                if (!newsEventJSONResponseList.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "" + newsEventJSONResponseList.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // The list is delivered only when the page is a NewsAndEventFragment. For any
                // other page the result is dropped without a message.
                if (fragment instanceof NewsAndEventFragment) {
                    ((NewsAndEventFragment) fragment).setListNews(newsEventJSONResponseList.getResult());
                }
            }
        });
    }

    /**
     * Fetches one news/event record but only reports the outcome through Toasts. The returned
     * NewsEvent is never passed to the fragment.
     */
    public void getnewsevent(NewsEvent request) {
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);

        retrofitListener.newsevent("000", "000", "dev_user", request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<NewsEvent>>() {
            @Override
            public JSONResponse<NewsEvent> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                JSONResponse<NewsEvent> jsonResponse = new JSONResponse<>();
                jsonResponse.setStatus(false);
                jsonResponse.setDescription(throwable.getMessage());
                return jsonResponse;
            }
        }).subscribe(new Subscriber<JSONResponse<NewsEvent>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<NewsEvent> response) {
                // Logs the response description, not the record itself.
                Log.d("DEV_USER", "TOTAL DATA YANG DIDAPAT: " + response.getDescription());
                if (response.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "sukses load data", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //comment
    public void InsertComment(Comment request, String modifiedBy) {
        // Posts a new comment the same way InsertNewsEvent posts a record, sharing the progress
        // dialog. On success it navigates to the comment list page.
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);

        // The dialog is shown before the request and dismissed at the end of onNext, covering both
        // server failures and converted network errors.
        dialog = builder.show();
        dialog.setTitle("Proses Penyimpanan Data Ke Server");
        dialog.setContent("Mohon untuk menunggu...");
        retrofitListener.InsertComment("000", "000", modifiedBy, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
            @Override
            public JSONResponse<String> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                JSONResponse<String> jsonResponse = new JSONResponse<>();
                jsonResponse.setStatus(false);
                jsonResponse.setDescription(throwable.getMessage());
                return jsonResponse;
            }
        }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<String> response) {
                // The navigation target is a new NewsAndEventCommentFragment instance, so the
                // comment list is rebuilt rather than updated in place.
                if (response.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new NewsAndEventCommentFragment());
                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + response.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads comments with the fixed dev_user username and the module port from GlobalType. The
     * list is delivered by setListComment according to the page type checks below.
     */
    public void listcomment(Comment request) {
        NewsEventModuleService retrofitListener = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, activity);
        retrofitListener.listcomment("000", "000", "dev_user", request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<Comment>>() {
            @Override
            public JSONResponseList<Comment> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("DEV_USER", "GENERATE DATA : " + throwable.getMessage(), throwable);
                JSONResponseList<Comment> jsonResponse = new JSONResponseList<>();
                jsonResponse.setStatus(false);
                jsonResponse.setDescription(throwable.getMessage());
                return jsonResponse;
            }
        }).subscribe(new Subscriber<JSONResponseList<Comment>>() {
            @Override
            public void onCompleted() {
                Log.d("DEV_USER", "onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("DEV_USER", "ON ERROR");
            }

            @Override
            public void onNext(JSONResponseList<Comment> newsEventJSONResponseList) {
                Log.d("DEV_USER", "TOTAL DATA YANG DIDAPAT: " + newsEventJSONResponseList.getResult().size());
                // As in listnewsevent, a false status only adds a Toast, and the list is still
                // passed on afterwards.
                if (!newsEventJSONResponseList.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "" + newsEventJSONResponseList.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // The page type decides which branch receives the comment list. A page matching
                // none of the three checks receives nothing.
                if (fragment instanceof NewsAndEventCommentFragment) {
                    ((NewsAndEventCommentFragment) fragment).setListComment(newsEventJSONResponseList.getResult());
                }else if (fragment instanceof O3RequestDoneFragment){
                    ((NewsAndEventCommentFragment) fragment).setListComment(newsEventJSONResponseList.getResult());
                }else if (fragment instanceof O3RequestApprovalFragment){
                    ((NewsAndEventCommentFragment) fragment).setListComment(newsEventJSONResponseList.getResult());
                }
            }
        });
    }
}
