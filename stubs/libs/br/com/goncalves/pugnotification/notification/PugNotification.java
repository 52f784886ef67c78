package br.com.goncalves.pugnotification.notification;

import android.content.Context;

/**
 * Stand-in for the PugNotification library, which no registry serves: with(context).load()
 * starts a notification, the chained setters fill it in and simple().build() shows it through
 * the system NotificationManager.
 */
public class PugNotification {

    private final Context context;

    private PugNotification(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(context);
    }
}
