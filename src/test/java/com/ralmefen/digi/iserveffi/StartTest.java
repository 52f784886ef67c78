/*
 * Checks the launch path under Robolectric. Building LoadingActivity must leave exactly one result
 * for findUser("Test") in the local SQL store, start LoginActivity and finish itself. The login
 * screen, built from that same intent, must then show its username, password and button views.
 */
package com.ralmefen.digi.iserveffi;

import android.content.Intent;
import android.view.View;

import com.ralmefen.digi.iserveffi.activity.LoadingActivity;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.entity.User;
import com.ralmefen.digi.iserveffi.service.sqllite.UserSQLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSavesUserAndOpensLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // The lookup runs straight after setup with no waiting, so the check holds only if the
        // user is stored during the activity's setup.
        List<User> users = new UserSQLService().findUser("Test");
        assertEquals(1, users.size());

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // The captured intent is reused so that LoginActivity receives the same extras the
        // launcher passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
    }
}
