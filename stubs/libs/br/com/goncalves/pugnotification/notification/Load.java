/*
 * Collects one notification's settings through chained setters, then builds a
 * NotificationCompat.Builder from them on one fixed channel; a notification with no identifier set
 * gets the next id from a shared counter starting at 1000, kept once drawn, and the small icon and
 * title are passed on unchecked.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the PugNotification library, which no registry serves: the values of one
 * notification. Colours are given as colour resources, icons as drawable or mipmap resources,
 * flags as Notification.DEFAULT_* bits. A notification without identifier gets a new id, so it
 * does not replace an earlier one.
 */
public class Load {

    static final String CHANNEL_ID = "pugnotification";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private final Context context;
    private Integer identifier;
    private CharSequence title;
    private CharSequence message;
    private String bigText;
    private int smallIcon;
    private int largeIcon;
    private int flags;
    private PendingIntent click;
    private boolean autoCancel = true;
    private String ticker;
    private Integer color;
    private Integer lightsColor;
    private int lightsOnMs;
    private int lightsOffMs;
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private Uri sound;

    Load(Context context) {
        this.context = context;
    }

    public Load identifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    public Load title(String title) {
        this.title = title;
        return this;
    }

    public Load title(int titleRes) {
        this.title = context.getString(titleRes);
        return this;
    }

    public Load message(String message) {
        this.message = message;
        return this;
    }

    public Load message(int messageRes) {
        this.message = context.getString(messageRes);
        return this;
    }

    public Load bigTextStyle(String bigText) {
        this.bigText = bigText;
        return this;
    }

    public Load smallIcon(int smallIconRes) {
        this.smallIcon = smallIconRes;
        return this;
    }

    public Load largeIcon(int largeIconRes) {
        this.largeIcon = largeIconRes;
        return this;
    }

    public Load flags(int flags) {
        this.flags = flags;
        return this;
    }

    public Load click(PendingIntent click) {
        this.click = click;
        return this;
    }

    public Load autoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public Load ticker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public Load color(int colorRes) {
        this.color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public Load lights(int colorRes, int onMs, int offMs) {
        this.lightsColor = ContextCompat.getColor(context, colorRes);
        this.lightsOnMs = onMs;
        this.lightsOffMs = offMs;
        return this;
    }

    public Load priority(int priority) {
        this.priority = priority;
        return this;
    }

    public Load sound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public Simple simple() {
        return new Simple(this);
    }

    Context getContext() {
        return context;
    }

    int getIdentifier() {
        if (identifier == null) {
            identifier = NEXT_ID.getAndIncrement();
        }
        return identifier;
    }

    NotificationCompat.Builder newBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(flags)
                .setAutoCancel(autoCancel)
                .setPriority(priority);
        if (bigText != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        }
        Bitmap largeIconBitmap = largeIcon != 0 ? toBitmap(ContextCompat.getDrawable(context, largeIcon)) : null;
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }
        if (click != null) {
            builder.setContentIntent(click);
        }
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (color != null) {
            builder.setColor(color);
        }
        if (lightsColor != null) {
            builder.setLights(lightsColor, lightsOnMs, lightsOffMs);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
