/*
 * Runs the registration, account-check and password-reset calls against remote services. Each
 * method builds a Retrofit service through ServiceFactory and shows the shared progress dialog.
 * The subscribed methods then run an RxJava Observable on a new thread and deliver its result to
 * the main thread. There, onErrorReturn turns any error into a failed response, so onNext always
 * runs and dismisses the dialog. onNext then picks the outcome: toasts on failure; on success,
 * depending on the call, saving the profile, posting a notification or moving to another activity.
 * Each method replaces the dialog field, so onNext dismisses the dialog shown most recently.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.ForgotActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.entity.EmployeeDataDTO;
import com.ralmefen.digi.iserveffi.entity.dto.ForgotPasswordDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwEmployeePersonalData;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.entity.response.UserRegisterResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every result handler works through the host activity to show toasts, start the next activity and
 * finish itself.
 */
public class RegisterApplicationService {

	Activity activity;
	private Fragment fragment;
	/**
	 * Configured once in the constructor and reused: each show() call builds and displays a new
	 * dialog from these settings.
	 */
	private MaterialDialog.Builder builder;
	private MaterialDialog dialog;

	/**
	 * Opened on the private "iServePreferences" store, the same store the approval branch of
	 * registerUserForSigap writes to through its own editor.
	 */
	SharedPreferences prefs;

	public RegisterApplicationService(Activity activity){
		this.activity = activity;
		this.fragment = fragment;
		prefs = this.activity.getSharedPreferences(
				"iServePreferences", Context.MODE_PRIVATE);
		// autoDismiss(false) and cancelable(false) keep the indeterminate progress dialog open
		// until a result handler dismisses it, so back or an outside tap cannot close it.
		builder = new MaterialDialog.Builder(activity)
				.title(R.string.registration)
				.titleColorRes(R.color.colorPrimary)
				.backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
				.contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
				.content(R.string.please_wait)
				.progress(true, 0)
				.autoDismiss(false)
				.cancelable(false)
				.progressIndeterminateStyle(true);


	}


	public void registerApps(UserRegisterRequest registerRequest){
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);
		dialog = builder.show();
		Log.i("REGISTER", "username: " + registerRequest.getUsername());
		Log.i("REGISTER","email: " + registerRequest.getEmail());
		Log.i("REGISTER","fcm: " + registerRequest.getFcmKey());
		Log.i("REGISTER", "imei: " + registerRequest.getImei());
	}






	/**
	 * Proses Registrasi User sign in sigap
	 * @param registerRequest
	 */
	public void registerUserForSigap(UserRegisterRequest registerRequest){
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);
		dialog = builder.show();
		// Every call in this class passes the same three constant leading arguments; only the last
		// argument changes per operation.
		userAuthService
				.registerSIGAP("000", "000", "OWN", registerRequest)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.timeout(2, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					// timeout sits before onErrorReturn, so a call running past two minutes
					// arrives here as a TimeoutException and is reported and turned into a failed
					// response like any network or HTTP error.
					FirebaseCrash.report(throwable);
					Log.d("DEBUG", throwable.getMessage(), throwable);
					// result false sends onNext to the failure branch, whose second toast shows
					// this throwable's message.
					UserRegisterResponse userAuthenticationDTO = new UserRegisterResponse();
					userAuthenticationDTO.setResult(false);
					userAuthenticationDTO.setMessage(throwable.getMessage());
					return userAuthenticationDTO;
				})
				.subscribe(new Subscriber<UserRegisterResponse>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(UserRegisterResponse registerResponse) {
						// Dismissing before branching closes the dialog on every outcome,
						// including the failure response built in onErrorReturn.
						dialog.dismiss();
						// Three outcomes: an approved result signs the user in and opens
						// HomeActivity; an unapproved result posts a notification and returns to
						// LoginActivity; result false shows two toasts.
						if (registerResponse.isResult()){
							if (registerResponse.isApproved()) {
								// A fresh editor on the same store as the prefs field;
								// isRegistered and isSessionAlive are set along with the profile
								// fields.
								SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE)
										.edit();
								editor.putBoolean("isRegistered", true);
								editor.putBoolean("isSessionAlive", true);
								editor.putString("profile_dept",
										registerResponse.getDepartment());
								editor.putString("profile_email",
										registerResponse.getEmail());
								editor.putString("profile_name",
										registerResponse.getName());
								editor.putString("profile_npk",
										registerResponse.getNpk());
								editor.putString("staff_id",
										registerResponse.getId());
								editor.putString("third_party_employee_id",
										registerResponse.getThirdEmployeeId());
								editor.putString("profile_company_name",
										registerResponse.getCompanyName());
								editor.putString("profile_company_id",
										registerResponse.getCompanyId());
								editor.putString("profile_site_id",
										registerResponse.getSiteId());
								editor.putString("profile_site_name",
										registerResponse.getSiteName());
								// Role text is compared without case: "PM" or "Head" store "2",
								// while any other role, such as "staff", keeps "1".
								String roles = "1";
								if (registerResponse.getRole().equalsIgnoreCase("head") ||
										registerResponse.getRole().equalsIgnoreCase("pm"))
									roles = "2";
								editor.putString("staff_roles", roles);
								// The username is taken from the request that was sent, not from
								// the response.
								editor.putString("profile_username", registerRequest.getUsername());
								// commit writes synchronously, so every value above is stored
								// before HomeActivity is started and this activity finishes.
								editor.commit();
								Intent i = new Intent(activity, HomeActivity.class);
								activity.startActivity(i); //memindahkan dari register ke dashboard
								activity.finish();
							} else {
								// Tells the user to wait for the admin's approval notice before
								// logging in; the notification uses maximum priority and all
								// default alert flags.
								PugNotification.with(activity.getBaseContext())
										.load()
										.title(R.string.warning)
										.message("Untuk melakukan login, mohon tunggu notifikasi persetujuan dari admin")
										.smallIcon(R.drawable.iserve_logo_white)
										.largeIcon(R.drawable.iserve_logo_white)
										.flags(Notification.DEFAULT_ALL)
										.priority(Notification.PRIORITY_MAX)
										.simple()
										.build();
								Intent i = new Intent(activity, LoginActivity.class);
								activity.startActivity(i);
								activity.finish();
							}
						} else {
							// Two short toasts queue one after the other: a fixed failure text,
							// then the server's or the exception's message.
							Toast.makeText(activity, "Register Failed", Toast.LENGTH_SHORT).show();
							Toast.makeText(activity, registerResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void checkUser(String npk) {
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);
		dialog = builder.show();
		// setTitle acts on the dialog just shown, so the builder keeps its registration title for
		// later calls.
		dialog.setTitle("Pengecekan NPK");
		userAuthService
				.checkUser("000", "000", "OWN", npk)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					JSONResponse<EmployeeDataDTO> jsonResponse = new JSONResponse<EmployeeDataDTO>();
					jsonResponse.setStatus(false);
					jsonResponse.setDescription(throwable.getMessage());
					return jsonResponse;
				})
				.subscribe(new Subscriber<JSONResponse<EmployeeDataDTO>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JSONResponse<EmployeeDataDTO> ResponseCheckUser) {
						dialog.dismiss();
						// Only a failure is reported; on success the dialog closes and nothing
						// else happens here.
						if (!ResponseCheckUser.isStatus()) {
							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
						}

					}


				});
	}

	/**
	 * Same flow as checkUser, but against the integration module port and checkUserEmployeeNew,
	 * with employee personal data as the result type.
	 */
	public void checkUserNew(String npk) {
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_INTEGRATION, activity);
		dialog = builder.show();
		dialog.setTitle("Pengecekan NPK");
		userAuthService
				.checkUserEmployeeNew("000", "000", "OWN", npk)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					JSONResponse<VwEmployeePersonalData> jsonResponse = new JSONResponse<VwEmployeePersonalData>();
					jsonResponse.setStatus(false);
					jsonResponse.setDescription(throwable.getMessage());
					return jsonResponse;
				})
				.subscribe(new Subscriber<JSONResponse<VwEmployeePersonalData>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JSONResponse<VwEmployeePersonalData> ResponseCheckUser) {
						dialog.dismiss();
						if (!ResponseCheckUser.isStatus()) {
							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
						}

					}


				});
	}


	/**
	 * Sends the token with the same failure-only feedback as checkUser.
	 */
	public void verifyAccount(String token) {
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);
		dialog = builder.show();
		dialog.setTitle("Pengecekan Token");
		userAuthService
				.verifyAccount("000", "000", "OWN", token)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					JSONResponse<EmployeeDataDTO> jsonResponse = new JSONResponse<EmployeeDataDTO>();
					jsonResponse.setStatus(false);
					jsonResponse.setDescription(throwable.getMessage());
					return jsonResponse;
				})
				.subscribe(new Subscriber<JSONResponse<EmployeeDataDTO>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JSONResponse<EmployeeDataDTO> ResponseCheckUser) {
						dialog.dismiss();
						if (!ResponseCheckUser.isStatus()) {
							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
						}

					}


				});
	}

	/**
	 * Precondition: activity must be a ForgotActivity, because a successful lookup casts it to
	 * hand the matched profile to showPanelRegister.
	 */
	public void forgotpassword(String npk, String tgllahir, String email) {
		Log.d("DEBUG", "NPOK: " + npk
		);
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);


		// npk is sent as the employee id, together with the email and birth date, for the server
		// to match against.
		VwUserProfiles request = new VwUserProfiles();
		request.setEmployeeId(npk);
		request.setEmail(email);
		Log.d("DEV", "TGL LAHIR" + tgllahir);
		request.setBirthday(tgllahir);
		dialog = builder.show();
		dialog.setTitle("Pengecekan Data");
		userAuthService
				.checkuserforgotpassword("000", "000", "OWN", request)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					Log.d("DEBUG", throwable.getMessage(), throwable);
					JSONResponse<VwUserProfiles> jsonResponse = new JSONResponse<VwUserProfiles>();
					jsonResponse.setStatus(false);
					jsonResponse.setDescription(throwable.getMessage());
					return jsonResponse;
				})
				.subscribe(new Subscriber<JSONResponse<VwUserProfiles>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JSONResponse<VwUserProfiles> ResponseCheckUser) {
						dialog.dismiss();
						// On status true the returned profile moves the ForgotActivity on to its
						// next panel; otherwise the description is shown as a toast.
						if (ResponseCheckUser.isStatus()) {

							Log.d("DEV", "data" + ResponseCheckUser.getResult().getEmployeeId());
							((ForgotActivity) activity).showPanelRegister(ResponseCheckUser.getResult());
						} else {
							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
						}

					}


				});
	}

	/**
	 * Expects data to come from the earlier lookup, holding the user id and the chosen password.
	 */
	public void savechangepassword(ForgotPasswordDTO data) {
		UserManagementService userAuthService = ServiceFactory.createRetrofitService(
				UserManagementService.class,
				GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);
		// A new DTO carries only the user id and new password, so any other fields set on data are
		// not sent.
		ForgotPasswordDTO req = new ForgotPasswordDTO();
		req.setUserId(data.getUserId());
		req.setNewPassword(data.getNewPassword());


		dialog = builder.show();
		dialog.setTitle("Pengecekan Data");
		userAuthService
				.checkuserforgotpasswordsave("000", "000", "OWN", req)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					Log.d("DEBUG", throwable.getMessage(), throwable);
					JSONResponse<ForgotPasswordDTO> jsonResponse = new JSONResponse<ForgotPasswordDTO>();
					jsonResponse.setStatus(false);
					jsonResponse.setDescription(throwable.getMessage());
					return jsonResponse;
				})
				.subscribe(new Subscriber<JSONResponse<ForgotPasswordDTO>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(JSONResponse<ForgotPasswordDTO> ResponseCheckUser) {
						dialog.dismiss();
						// On success: toast the server's description, post a notification, then
						// open LoginActivity and finish the current one.
						if (ResponseCheckUser.isStatus()) {

							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
							PugNotification.with(activity.getBaseContext())
									.load()
									.title("INFO")
									.message("Password success di ganti")
									.smallIcon(R.drawable.iserve_logo_white)
									.largeIcon(R.drawable.iserve_logo_white)
									.flags(Notification.DEFAULT_ALL)
									.priority(Notification.PRIORITY_MAX)
									.simple()
									.build();
							Intent i = new Intent(activity, LoginActivity.class);
							activity.startActivity(i);
							activity.finish();
						} else {
							Toast.makeText(activity, ResponseCheckUser.getDescription(), Toast.LENGTH_SHORT).show();
						}

					}


				});
	}

}
