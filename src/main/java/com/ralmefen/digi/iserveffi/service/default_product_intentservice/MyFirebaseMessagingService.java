/*
 * Turns incoming Firebase data messages into system notifications that open
 * MessageNotificationActivity when tapped. onMessageReceived reads three keys from the message
 * data and hands them to showMessage, which both builds the notification and carries the values as
 * intent extras.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.MessageNotificationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each received message's "title", "body" and "tag" data as a notification through
 * showMessage.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		// Map.get returns null for any key the message lacks, and that null is passed on as the
		// title, body or tag.
		showMessage(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("tag"));
	}

	public void showMessage(String title, String body, String tag) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent intent = new Intent(this, MessageNotificationActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service, which
		// has no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("body", body);
		intent.putExtra("tag", tag);
		// With the fixed request code 1 and FLAG_UPDATE_CURRENT, each message reuses one
		// PendingIntent and overwrites its extras with the latest title, body and tag.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Build notification
		PugNotification.with(this)
				.load()
				.title(title)
				.message(body)
				.bigTextStyle(body)
				.smallIcon(R.mipmap.newiserveicon_launcher)
				.largeIcon(R.mipmap.newiserveicon_launcher)
				.flags(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.click(pendingIntent)
				.autoCancel(false)
				.ticker("Test")
				.color(R.color.colorPrimaryDark)
				.lights(R.color.red, 1000, 1000)
				.priority(Notification.PRIORITY_MAX)
				.sound(uri)
				.simple()
				.build();
	}
}
