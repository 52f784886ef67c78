package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the PugNotification library, which no registry serves: a plain notification,
 * shown by build(). On API 26+ its channel is created first.
 */
public class Simple {

    private final Load load;

    Simple(Load load) {
        this.load = load;
    }

    public void build() {
        Context context = load.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Load.CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        manager.notify(load.getIdentifier(), load.newBuilder().build());
    }
}
