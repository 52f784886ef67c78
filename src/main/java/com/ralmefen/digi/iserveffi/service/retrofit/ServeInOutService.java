/*
 * Records the user's serve-in and serve-out and fetches the serve history, all through the
 * attendance module's Retrofit service built by ServiceFactory. servedIn and servedOut follow the
 * same path: show a progress dialog from the shared builder, get a device location,
 * reverse-geocode it into a one-line address, and copy the address and coordinates into the
 * request. They then post the request and, back on the main thread, dismiss the dialog and toast
 * the outcome. On success they also store the isCheckedIn flag in the "iServePreferences"
 * preferences and switch to a HomeFragment. viewListServe posts without a dialog and passes the
 * returned list to the fragment given to the constructor.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.ServedInRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewServedInOutRequest;
import com.ralmefen.digi.iserveffi.entity.response.DefaultResponse;
import com.ralmefen.digi.iserveffi.entity.response.ServedOutRequest;
import com.ralmefen.digi.iserveffi.entity.response.ViewServeInOutResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeServeAccessFragment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeTodayTaskFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedViewDetailFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.GoogleLocationService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServeInOutService {

    /**
     * Used as the Context for ServiceFactory, the dialogs, the Geocoder and the toasts, and as the
     * host whose fragment changeFragment replaces.
     */
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    /**
     * Each field holds the dialog shown by the latest call of its method, and that method's
     * callbacks dismiss whatever dialog the field holds when they run.
     */
    private MaterialDialog dialogServedIn,dialogServedOut;
    /**
     * A progress-dialog template that cannot be cancelled and is not auto-dismissed, so it closes
     * only where the code calls dismiss(); each show() call builds a new dialog from it.
     */
    private MaterialDialog.Builder builder;
    /**
     * Receives viewListServe results; its getFragmentId value decides which fragment class it is
     * cast to.
     */
    private FragmentPage fragment;

    /**
     * The dialog template is built once here, using the activity's resources for its colours.
     */
    public ServeInOutService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        // servedOut retitles this builder, so servedIn sets this title again before each show.
        builder = new MaterialDialog.Builder(activity)
                .title("Serve In")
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
     * Returns as soon as the location request is subscribed. The outcome is reported only through
     * the dialog, toasts, the stored flag and navigation, once the location lookup and the network
     * call finish.
     */
    public void servedIn(final ServedInRequest request, final boolean showDetail)
    {
        // A new service instance for the attendance port is created on each call.
        final AttendanceModuleService attendanceService = ServiceFactory
                .createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_MODULE_ATTENDANCE,activity);

        GoogleLocationService googleLocationService = new GoogleLocationService(activity);
        dialogServedIn = builder.title("Serve In").show();
        // The location is requested on a new thread and delivered on the main thread, so the
        // callbacks below can dismiss the dialog and show toasts directly.
        googleLocationService.getLocation()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the location fails, the flow ends here: the dialog is closed and no
                        // serve-in request is sent.
                        dialogServedIn.dismiss();
                        Toast.makeText(activity.getBaseContext(), "Failed to Serve In", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Location location) {
                        // getFromLocation blocks until it returns, and throws IOException when the
                        // geocoding service cannot be reached. That exception is caught below,
                        // which closes the dialog.
                        Geocoder geo = new Geocoder(activity.getBaseContext(), Locale.getDefault());
                        try {
                            // Asking for at most one result makes index 0 the only candidate
                            // address.
                            List<Address> addressList = geo.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);
                            // A place with no address is sent with an empty location.
                            String alamat = "";
                            if (addressList != null && !addressList.isEmpty()) {
                                String address = addressList.get(0).getAddressLine(0);
                                String city = addressList.get(0).getLocality();
                                String state = addressList.get(0).getAdminArea();
                                alamat = address + ", " + city + ", " + state;
                            }

                            request.setCheckedInLocation(alamat);
                            // The coordinates come from the raw location, so they are sent even
                            // when geocoding found no address.
                            request.setCheckedLatitude(location.getLatitude());
                            request.setCheckedLongitude(location.getLongitude());

                            // The post runs on a new thread and its result returns to the main
                            // thread, where the dialog and fragments are touched.
                            attendanceService.serveIn(
                                    request
                            )
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .onErrorReturn(new Func1<Throwable, DefaultResponse>() {
                                        @Override
                                        public DefaultResponse call(Throwable throwable) {
                                            // Any network or parsing error becomes a null item, so
                                            // failures are handled by the null check in onNext
                                            // instead of reaching onError.
                                            return null;
                                        }
                                    })
                                    .subscribe(new Subscriber<DefaultResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(DefaultResponse defaultResponse) {
                                            // The dialog is closed before the result is examined,
                                            // so it closes on each outcome that reaches onNext.
                                            dialogServedIn.dismiss();
                                            if (defaultResponse == null) {
                                                Toast.makeText(activity.getBaseContext(), "Failed to Serve In", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (defaultResponse.isResult()) {
                                                Toast.makeText(activity.getBaseContext(), "Serve In Success", Toast.LENGTH_SHORT).show();

                                                ChangeActivityService cai = new ChangeActivityService();
                                                HomeFragment fragment = new HomeFragment();
                                                // commit() writes synchronously, so isCheckedIn is
                                                // already true when the new HomeFragment is shown.
                                                SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                                                editor.putBoolean("isCheckedIn",true);
                                                editor.commit();
                                                if(!showDetail)
                                                {
                                                    fragment.setSelectedPage(10003);
                                                }
                                                else
                                                {
                                                    fragment.setSelectedPage(10003);
                                                }
                                                // Navigation happens only after a successful
                                                // serve-in; the null and false-result paths leave
                                                // the current screen in place.
                                                cai.changeFragment(activity, fragment);
                                            } else {
                                                // The fixed failure text is shown first, followed by
                                                // the server's own message.
                                                Toast.makeText(activity.getBaseContext(), "Failed to Serve In", Toast.LENGTH_SHORT).show();
                                                Toast.makeText(activity.getBaseContext(), "" + defaultResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                        } catch (IOException e) {
                            // The request was never sent, so nothing else would close this
                            // non-cancelable dialog; it is dismissed here for that reason.
                            e.printStackTrace();
                            dialogServedIn.dismiss();
                            Toast.makeText(activity.getBaseContext(), "Failed to Serve In", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Follows the same path as servedIn but fills the check-out fields. On success it writes
     * isCheckedIn as false and shows HomeFragment page 10003.
     */
    public void servedOut(final ServedOutRequest request)
    {
        final AttendanceModuleService attendanceService = ServiceFactory
                .createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_MODULE_ATTENDANCE,activity);

        GoogleLocationService googleLocationService = new GoogleLocationService(activity);
        // title() changes the shared builder; servedIn sets its own title back before showing.
        dialogServedOut = builder.title("SERVE OUT").show();
        googleLocationService.getLocation()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A location failure stops servedOut before any request is built or sent.
                        dialogServedOut.dismiss();
                        Toast.makeText(activity.getBaseContext(), "Failed to Serve out", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Location location) {
                        Geocoder geo = new Geocoder(activity.getBaseContext(), Locale.getDefault());
                        try {
                            List<Address> addressList = geo.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);
                            // The address is built as in servedIn and stays empty when geocoding
                            // returns null or no match.
                            String alamat = "";
                            if (addressList != null && !addressList.isEmpty()) {
                                String address = addressList.get(0).getAddressLine(0);
                                String city = addressList.get(0).getLocality();
                                String state = addressList.get(0).getAdminArea();
                                alamat = address + ", " + city + ", " + state;
                            }

                            // Only the check-out fields of the request are filled; the coordinates
                            // are copied even when the address is empty.
                            request.setCheckedOutLocation(alamat);
                            request.setCheckedOutLatitude(location.getLatitude());
                            request.setCheckedOutLongitude(location.getLongitude());
                            attendanceService.serveOut(
                                    request
                            )
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .onErrorReturn(new Func1<Throwable, DefaultResponse>() {
                                        @Override
                                        public DefaultResponse call(Throwable throwable) {
                                            // As in servedIn, an error becomes a null item and is
                                            // reported by the null check in onNext.
                                            return null;
                                        }
                                    })
                                    .subscribe(new Subscriber<DefaultResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(DefaultResponse defaultResponse) {
                                            // The dialog is dismissed first, whatever the result
                                            // turns out to be.
                                            dialogServedOut.dismiss();
                                            if (defaultResponse == null) {
                                                Toast.makeText(activity.getBaseContext(), "Failed to Serve out", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (defaultResponse.isResult()) {
                                                Toast.makeText(activity.getBaseContext(), "Serve Out Success", Toast.LENGTH_SHORT).show();
                                                // Writing false reverses the flag that a successful
                                                // servedIn stored, before the screen changes.
                                                SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                                                editor.putBoolean("isCheckedIn",false);
                                                editor.commit();
                                                ChangeActivityService cai = new ChangeActivityService();

                                                HomeFragment fragment = new HomeFragment();
                                                // The page is set on the new fragment before
                                                // changeFragment shows it.
                                                fragment.setSelectedPage(10003);
                                                cai.changeFragment(activity, fragment);

                                            } else {
                                                Toast.makeText(activity.getBaseContext(), "Failed to Serve out", Toast.LENGTH_SHORT).show();
                                                Toast.makeText(activity.getBaseContext(), "" + defaultResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } catch (IOException e) {
                            // Without this dismiss, a geocoding failure would leave the
                            // non-cancelable dialog open, because no request callback will follow.
                            e.printStackTrace();
                            dialogServedOut.dismiss();
                            Toast.makeText(activity.getBaseContext(), "Failed to Serve out", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the serve list for the request without showing a dialog and delivers it to the
     * constructor's fragment.
     */
    public void viewListServe(ViewServedInOutRequest request)
    {
        AttendanceModuleService attendanceService = ServiceFactory
                .createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_MODULE_ATTENDANCE,activity);

        // The request runs on a new thread and is observed on the main thread so that the
        // fragment's views can be updated.
        attendanceService.viewListServeIn(
                request
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ViewServeInOutResponse>() {
                    @Override
                    public ViewServeInOutResponse call(Throwable throwable) {
                        // The error is sent to Firebase Crash, then replaced by a response that
                        // carries only its message, so onNext handles the failure.
                        FirebaseCrash.report(throwable);
                        ViewServeInOutResponse response = new ViewServeInOutResponse();
                        response.setMessage(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<ViewServeInOutResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewServeInOutResponse viewServeInOutResponse) {
                        // On a true result, each cast assumes that the fragment's id matches its
                        // class. An id other than 10004, 10015 or 10003 means the list is not
                        // delivered and no message is shown.
                        if(viewServeInOutResponse.isResult())
                        {
                            // hand the list to the fragment that requested it, chosen by its page id
                            if(fragment.getFragmentId() == 10004) {
                                ((HomeTodayTaskFragment) fragment).showList(viewServeInOutResponse.getList());
                            }
                            else if(fragment.getFragmentId() == 10015)
                            {
                                ((ServedViewDetailFragment) fragment).initializeForm(viewServeInOutResponse.getList());
                            }
                            else if(fragment.getFragmentId() == 10003)
                            {
                                ((HomeServeAccessFragment) fragment).showList(viewServeInOutResponse.getList());
                            }
                        }
                        else
                        {
                            // The fixed failure text is shown first, then the response message,
                            // which for a transport error is the exception's message.
                            Toast.makeText(activity.getBaseContext(),"Failed to get data Serve In",Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity.getBaseContext(), "" + viewServeInOutResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

}
