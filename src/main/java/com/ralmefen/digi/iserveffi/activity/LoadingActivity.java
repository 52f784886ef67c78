/*
 * Startup screen that makes sure a local user record named "Test" exists through UserSQLService.
 * It logs how many records match that name, then opens LoginActivity and finishes itself.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.User;
import com.ralmefen.digi.iserveffi.service.sqllite.UserSQLService;

import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private Button buttonLogin;
    private ImageView imageView;
    private TextView registerButton;
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_intro_page1);
        UserSQLService userSQLService = new UserSQLService();
        // A record is saved only when the lookup returns none, so later launches do not add
        // duplicates.
        if (userSQLService.findUser("Test").isEmpty()) {
            User user = new User();
            user.setUsername("Test");
            user.setEmail("emai");
            user.setPassword("tets");
            user.setPhone("asas");
            user.setName("test");
            user.save();
        }

        List<User> data = userSQLService.findUser("Test");
        Log.d("DEBUG", "DATA: "+data.size());
        Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }
}
