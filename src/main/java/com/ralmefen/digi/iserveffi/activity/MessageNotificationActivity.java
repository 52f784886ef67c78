/*
 * Shows a notification's message full screen: the "title" and "body" intent extras go into two
 * text views, and the close button finishes the activity, returning to whatever was below it.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

/**
 * Opened from a push notification built by MyFirebaseMessagingService.showMessage; it shows the
 * "title" and "body" extras of that intent.
 */
public class MessageNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);

        TextView title = (TextView) findViewById(R.id.message_notification_title);
        TextView body = (TextView) findViewById(R.id.message_notification_body);
        // A missing extra gives null, which TextView shows as empty text.
        title.setText(getIntent().getStringExtra("title"));
        body.setText(getIntent().getStringExtra("body"));

        Button close = (Button) findViewById(R.id.message_notification_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
