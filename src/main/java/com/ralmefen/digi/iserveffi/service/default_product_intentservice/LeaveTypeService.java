/*
 * Periodically downloads the list of leave types from the server and replaces the locally stored
 * copy with it. onStartCommand schedules a TimerTask, and each run reads the server address from
 * the "iServePreferences" store and calls getleavetype on a new thread. The reply is handled on
 * the main thread. The stillSync flag is set before the request and cleared at the end of onNext,
 * so a run that fires meanwhile does nothing. onDestroy cancels the timer so no runs fire after
 * the service stops.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.LeaveRetrofitService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LeaveTypeService extends Service {

	/**
	 * When true, the next timer run makes no request and only resets this to false, so exactly one
	 * run is skipped.
	 */
	private boolean isFinish = false;
	/**
	 * True from the moment a request is issued until onNext has stored its reply.
	 */
	private boolean stillSync = false;
	/**
	 * Replaced on every start and cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every call to onStartCommand replaces the previous Timer. The first run is immediate (delay 0)
		// and then repeats every 3,600,000 ms, which is 60 × 60 × 1000, one hour.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.d("SYNC", "isFinish: " + isFinish);
				Log.d("Leave", "isFinish: " + isFinish);
				if (!isFinish) {
					if (!stillSync){
						String ipAddress = getBaseContext().getSharedPreferences("iServePreferences", getBaseContext().MODE_PRIVATE).getString("ipServer", "http://server.example");
						String ip = ipAddress + ":" + GlobalType.PORT_DEFAULT + "/";
						Log.d("Leave", "MASUK REST");
						// A one-element array lets the anonymous error handler set a flag that
						// onNext later reads, which a final local boolean could not do.
						final boolean[] requestFailed = new boolean[1];
						stillSync = true;
						ServiceFactory.createRetrofitService(LeaveRetrofitService.class, ip)
								.getleavetype("000", "000", "admin")
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.onErrorReturn(new Func1<Throwable, JSONResponseList<LeaveTypeDto>>() {
									@Override
									public JSONResponseList<LeaveTypeDto> call(Throwable throwable) {
										Log.e("Leave" , "ERROR GROUP_MESSAGE: " + throwable.getMessage(), throwable);
										requestFailed[0] = true;
										JSONResponseList<LeaveTypeDto> leaveDto = new JSONResponseList<>();
										leaveDto.setStatus(false);
										leaveDto.setResult(new ArrayList<LeaveTypeDto>());
										leaveDto.setDescription(throwable.getMessage());
										return leaveDto;
									}
								}).subscribe(new Subscriber<JSONResponseList<LeaveTypeDto>>() {
							@Override
							public void onCompleted() {
								Log.d("Leave", "ON COMPLETE");
							}

							@Override
							public void onError(Throwable e) {
								Log.d("Leave", "ON ERROR");
							}

							@Override
							public void onNext(JSONResponseList<LeaveTypeDto> leavetypedto) {
								// The table is cleared only when the request did not fail, so the
								// stored leave types are kept until the next successful run.
								if (!requestFailed[0]) {
									LeaveTypeDto.deleteAll(LeaveTypeDto.class);
								}
								Log.d("Leave", "selesaii");
								List<LeaveTypeDto> leaveTypeDtos = new ArrayList<>();
								List<LeaveTypeDto> leaveTypeDtos1 = LeaveTypeDto.listAll(LeaveTypeDto.class);
								Log.d("Leave", "GSON" + new Gson().toJson(leavetypedto));
								// Each returned record is saved one at a time; with an empty
								// result nothing is written.
								if (leavetypedto.getResult().size() > 0) {
									for (LeaveTypeDto leavetype : leavetypedto.getResult()) {
										leavetype.save();
									}
								}
								List<LeaveTypeDto> dtochecks = LeaveTypeDto.listAll(LeaveTypeDto.class);
								Log.d("Leave", "TOTAL TYPE LEAVE: " + leavetypedto.getResult().size());
								// Cleared only here, so the next hourly run may start a new
								// request.
								stillSync = false;
							}
						});


					}
				} else {
					isFinish = false;
				}
			}
		}, 0, 3600000); // every hour

		return START_STICKY;
	}
}
