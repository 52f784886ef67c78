/*
 * Keeps the locally stored ResultEntity rows in step with the server's list, refreshing once an
 * hour. onStartCommand replaces any earlier Timer with one that runs at once and then every
 * 3,600,000 ms. Each run calls getAllResult against the configuration-module port, on a new
 * thread, and handles the reply on the main thread. stillSync blocks overlapping requests until
 * onNext finishes, and onDestroy cancels the timer.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ResultEntityDTO;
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

public class ResultSchedulingService extends Service {

	/**
	 * When true, the next run skips the request and resets this to false.
	 */
	private boolean isFinish = false;
	private boolean stillSync = false;
	private Timer timer;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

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
								.getAllResult("000", "000", "demouser")
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.onErrorReturn(new Func1<Throwable, JSONResponseList<ResultEntityDTO>>() {
									@Override
									public JSONResponseList<ResultEntityDTO> call(Throwable throwable) {
										// No result list is set on this fallback, so onNext relies
										// on the status check failing first.
										JSONResponseList<ResultEntityDTO> resultDtoRes = new JSONResponseList<>();
										resultDtoRes.setStatus(false);
										resultDtoRes.setDescription(throwable.getMessage());
										return resultDtoRes;
									}
								}).subscribe(new Subscriber<JSONResponseList<ResultEntityDTO>>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {

							}

							@Override
							public void onNext(JSONResponseList<ResultEntityDTO> resultResponse) {
								// The && short-circuits, so getResult is not read for the error
								// fallback. Old rows are deleted only for a successful, non-empty
								// reply, so an error or empty list leaves the previous results in
								// place.
								if (resultResponse.isStatus() && resultResponse.getResult().size() > 0) {

									ResultEntity.deleteAll(ResultEntity.class);
									List<ResultEntityDTO> results = resultResponse.getResult();
									for (ResultEntityDTO resultDto : results) {
										// Each DTO is copied into a new entity, with its id stored
										// as resultId.
										ResultEntity result = new ResultEntity();
										result.setResultId(resultDto.getId());
										result.setName(resultDto.getName());
										result.save();
									}

								}

								// Reset after every reply, whether or not anything was saved.
								stillSync = false;

							}
						});
					}
				} else {
					isFinish = false;
				}
			}
		}, 0, 3600000);

		return START_STICKY;
	}
}
