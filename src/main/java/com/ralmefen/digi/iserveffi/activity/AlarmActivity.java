/*
 * Full-screen alarm that starts vibrating and playing the default alarm sound as soon as it is
 * created, and stops both when the user dismisses it or the activity is destroyed. The boolean
 * "MESSAGE" extra chooses between the serve-on and serve-off message. Only the serve-off case
 * shows a button that opens the overtime request fragment through ChangeActivityService before
 * finishing. The static setAlarm schedules the two broadcasts that lead here, one to AlarmReceiver
 * at the serve-on time and one to AlarmReceiverOut at the serve-off time.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeCreateRequestFragment;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.AlarmReceiver;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.AlarmReceiverOut;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.Calendar;

public class AlarmActivity extends AppCompatActivity {
    /**
     * Starts as true but is always overwritten from the intent extra in onCreate.
     */
    boolean alarmMasuk = true;
    private Vibrator vibrator;
    private Ringtone ringtone;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        TextView alarmMessage = (TextView) findViewById(R.id.alarmMessage);
        LinearLayout stopButton = (LinearLayout) findViewById(R.id.stopButton);
        LinearLayout overtimeButton = (LinearLayout) findViewById(R.id.overtimeButton);

        vibrator = (Vibrator) getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // no delay, vibrate 2 seconds, pause 1 second, repeated until cancelled
        long[] pattern = { 0, 2000, 1000 };
        // A repeat index of 0 loops back to the first pattern element, so only the
        // vibrator.cancel() calls below end the vibration.
        vibrator.vibrate(pattern, 0);

        Uri alarmSound = null;

        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Falls back to the default ringtone when the device has no default alarm sound set.
        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }

        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);

        ringtone.play();

      // A missing extra reads as true, which selects the serve-on message with the overtime button
      // hidden.
      alarmMasuk = getIntent().getBooleanExtra("MESSAGE", true);

        if (alarmMasuk) {
            alarmMessage.setText(R.string.dont_forget_serve_on);
            overtimeButton.setVisibility(View.GONE);
        }else {
            alarmMessage.setText(R.string.dont_forget_serve_off);
            overtimeButton.setVisibility(View.VISIBLE);
        }

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringtone.stop();
                vibrator.cancel();
                finish();
            }
        });
        overtimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment(AlarmActivity.this, new OvertimeCreateRequestFragment());
                ringtone.stop();
                vibrator.cancel();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers exits that bypass both buttons, such as the back key; a second stop or cancel
        // after a button press does no harm.
        ringtone.stop();
        vibrator.cancel();
        super.onDestroy();
    }

    public static void setAlarm(Context context, Calendar serveOnTime, Calendar serveOffTime, int intent){
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // The pending intent for your alarm
        PendingIntent onPendingIntent = PendingIntent.getBroadcast(context, intent*10+1, alarmIntent, 0);
        // Request codes are derived from the slot number so the two alarms get distinct
        // PendingIntents: intent 3 gives 31 for serve-on and 32 for serve-off. Calling again with
        // the same slot reuses those PendingIntents, which reschedules the alarms rather than
        // adding new ones.
        PendingIntent offPendingIntent = PendingIntent.getBroadcast(context, intent*10+2, new Intent(context, AlarmReceiverOut.class), 0);
        AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set the alarm to trigger by schedule time
        alarmManager.set(AlarmManager.RTC_WAKEUP, serveOnTime.getTimeInMillis(), onPendingIntent);
        // Each set() call fires once, and nothing in this method repeats it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, serveOffTime.getTimeInMillis(), offPendingIntent);
    }
}
