/*
 * Mirrors the server's serve groups into local ServeGroupEntity rows, refreshing every hour while
 * the service runs. Each start cancels any earlier Timer and schedules a task that fires
 * immediately and then every 3,600,000 ms. Each run calls getServeGroup on the
 * configuration-module port built from the "ipServer" preference, on a new thread. The reply is
 * handled on the main thread, where onNext replaces the stored groups. stillSync keeps runs from
 * overlapping while a request is pending.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntityDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.ConfigurationModuleService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServeGroupSchedulingService extends Service {

	/**
	 * When true, one run is skipped and the flag is reset to false.
	 */
	private boolean isFinish = false;
	/**
	 * Set before each request and cleared in onNext, so runs that fire in between do nothing.
	 */
	private boolean stillSync = false;
	private Timer timer;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Cancelling first keeps repeated starts from leaving two timers that both fetch.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isFinish) {
					if (!stillSync) {
						stillSync = true;
						ServiceFactory.createRetrofitService(ConfigurationModuleService.class,
								new StringBuilder(getBaseContext().getSharedPreferences("iServePreferences",
										getBaseContext().MODE_PRIVATE).getString("ipServer", "http://server.example")).append(":").append(GlobalType.PORT_MODULE_CONFIGURATION).append("/").toString())
								.getServeGroup("000", "000", "demouser")
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.onErrorReturn(new Func1<Throwable, JSONResponseList<ServeGroupEntityDTO>>() {
									@Override
									public JSONResponseList<ServeGroupEntityDTO> call(Throwable throwable) {
										// The fallback has status false and no result list, and
										// the isStatus check in onNext stops getResult from being
										// read for it.
										JSONResponseList<ServeGroupEntityDTO> serveGroupResponse = new JSONResponseList<>();
										serveGroupResponse.setDescription(throwable.getMessage());
										serveGroupResponse.setStatus(false);
										return serveGroupResponse;
									}


								}).subscribe(new Subscriber<JSONResponseList<ServeGroupEntityDTO>>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {

							}

							@Override
							public void onNext(JSONResponseList<ServeGroupEntityDTO> serveGroupResponse) {
								if (serveGroupResponse.isStatus()) {
									// The old groups are deleted only when the successful reply
									// holds at least one group, so an empty list keeps the
									// previous rows.
									if (serveGroupResponse.getResult().size() > 0) {

										ServeGroupEntity.deleteAll(ServeGroupEntity.class);
										List<ServeGroupEntityDTO> serveGroupEntityDTOS = serveGroupResponse.getResult();
										for (ServeGroupEntityDTO serveGroup : serveGroupEntityDTOS) {
											// Copies the id into serveGroupId, along with the name
											// and billable flag.
											ServeGroupEntity serveGroupEntity = new ServeGroupEntity();
											serveGroupEntity.setServeGroupId(serveGroup.getId());
											serveGroupEntity.setName(serveGroup.getName());
											serveGroupEntity.setBillable(serveGroup.getBillable());
											serveGroupEntity.save();
										}

									}
								}
								// Cleared for every reply, including the error fallback, so the
								// next hourly run can fetch again.
								stillSync = false;
							}
						});
					}
				} else {
					isFinish = false;
				}
			}
		}, 0, 3600000);

		// START_STICKY lets the system recreate the service after it is killed, which runs
		// onStartCommand again and starts the timer afresh.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops any further runs; the null reference lets a later start skip the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
