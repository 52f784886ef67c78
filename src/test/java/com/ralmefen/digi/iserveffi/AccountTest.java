/*
 * Drives the account screens end to end under Robolectric: each test builds a real activity, types
 * into its views, clicks, and then waits for the reply before it checks toasts, shared preferences
 * and the rows the backend store holds. Moves between screens are followed through the Intent each
 * activity starts, which next() checks and turns into the following activity, so a chain such as
 * LoginActivity to IntroActivity to VerifyActivity runs inside one test. The backend, prefs(),
 * login(), text() and waitFor() come from the Harness base class. Some tests change store rows
 * before they open a screen, so the app reads the changed data.
 */
package com.ralmefen.digi.iserveffi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.ForgotActivity;
import com.ralmefen.digi.iserveffi.activity.HelpStepActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.activity.IntroActivity;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.activity.VerifyActivity;
import com.ralmefen.digi.iserveffi.adapter.TabPagerAdapter;
import com.ralmefen.digi.iserveffi.fragment.settings.AdminPageFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.FAQFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.PrivacyAndPolicyFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentParseSingleton;
import com.ralmefen.digi.iserveffi.helper.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: log in, register, activate, forgot password, help, profile, session end. */
public class AccountTest extends Harness {

    /**
     * Sets the text directly rather than through key events, so any TextWatcher on the field still
     * sees the change but no input method runs.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent from the activity's queue of started activities, so each call
        // moves one step and a second call sees the following intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The intent carries its extras into the new activity, and setup() runs it through create,
        // start and resume, so the next screen starts with what the previous one passed it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static LoginActivity loginPage() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The first employees row whose npk matches; the tests read password, active and other fields
     * from it after the app has written through the server.
     */
    private JsonObject employee(String npk) {
        return backend.store().first("employees", "npk", npk);
    }

    @Test
    public void loginStoresTheEmployeeAndOpensHome() throws Exception {
        HomeActivity home = login("budi", "rahasia");

        assertEquals("PT Maju Jaya", text(home, R.id.home_dashboard_site));
        // Checked as a substring, so the order of the other fields in the stored employee JSON
        // does not matter.
        assertTrue(prefs().getString("employee_data_iserve", "").contains("\"employeeId\":\"EMP001\""));
        assertEquals("Budi Santoso", prefs().getString("profile_name", null));
        assertEquals("Sri Wahyuni", prefs().getString("profile_supervisor_name", null));
        // This flag is set only by a successful login; the session-end test checks that it is
        // cleared again.
        assertTrue(prefs().getBoolean("isSessionAlive", false));
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() throws Exception {
        // Both refusals run on the same page, so the second attempt starts with the first one's
        // toasts already shown.
        LoginActivity login = loginPage();
        type(login, R.id.login_username, "budi");
        type(login, R.id.login_password, "salah");
        login.findViewById(R.id.login_button).performClick();
        // The refusal comes back from the server, so the test waits for it rather than asserting
        // right after the click.
        waitFor("refusal", () -> ShadowToast.showedToast("Username atau password salah"));
        // The page shows the server's message and also its own generic failure toast.
        assertTrue(ShadowToast.showedToast("Login Failed"));

        type(login, R.id.login_username, "");
        type(login, R.id.login_password, "");
        login.findViewById(R.id.login_button).performClick();
        waitFor("empty fields", () -> ShadowToast.showedToast("Username dan password harus diisi"));
        assertFalse(login.isFinishing());
        // Neither failed attempt may leave employee data in the preferences.
        assertNull(prefs().getString("employee_data_iserve", null));
    }

    /** Registers andi through IntroActivity, reached from LoginActivity, and returns the VerifyActivity it opens. */
    private VerifyActivity registerAndi() throws Exception {
        LoginActivity login = loginPage();
        login.findViewById(R.id.login_register).performClick();
        final IntroActivity intro = next(login, IntroActivity.class);
        // With the NPK empty, the search sets an error on the field itself instead of querying.
        intro.findViewById(R.id.registration_search_account_data_button).performClick();
        assertEquals(intro.getString(R.string.npk_cant_be_empty), ((TextView) intro.findViewById(R.id.register_input_npk)).getError().toString());

        // 10003 is an employee without an account yet; the registration test later reads the same
        // row back.
        type(intro, R.id.register_input_npk, "10003");
        intro.findViewById(R.id.registration_search_account_data_button).performClick();
        waitFor("employee data", () -> intro.findViewById(R.id.show_employee_data_panel).getVisibility() == View.VISIBLE);
        // The form is filled from the master data: the username field gets the full name, while
        // the id field gets the login name.
        assertEquals("Andi Pratama", ((EditText) intro.findViewById(R.id.register_input_username)).getText().toString());
        assertEquals("andi", ((TextView) intro.findViewById(R.id.register_input_username_id)).getText().toString());
        assertEquals("andi@example.com", ((EditText) intro.findViewById(R.id.register_input_email)).getText().toString());

        // The contacts permission is granted before the second register button is tapped; the
        // denied case is not covered here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        type(intro, R.id.register_input_password, "andi2024");
        type(intro, R.id.register_input_retype_password, "andi2024");
        intro.findViewById(R.id.register_button_2).performClick();
        // A successful registration finishes the intro page, and only then is its started intent
        // followed to VerifyActivity.
        waitFor("registration", intro::isFinishing);
        return next(intro, VerifyActivity.class);
    }

    @Test
    public void registerFillsTheFormFromMasterDataAndOpensVerification() throws Exception {
        VerifyActivity verify = registerAndi();

        // The verify page comes pre-filled with the login name that was just registered.
        assertEquals("andi", ((EditText) verify.findViewById(R.id.editNPK)).getText().toString());
        JsonObject andi = employee("10003");
        // The stored password is the MD5 hex of the plain text, worked out with the same MD5Util
        // the app uses.
        assertEquals(MD5Util.MD5Encrypt("andi2024"), Json.str(andi, "password"));
        assertEquals("false", Json.str(andi, "active"));
        // Registration issues exactly one activation code for the user; the activation test reads
        // it from this table.
        assertEquals(1, backend.store().where("activationCodes", "username", "andi").size());
    }

    @Test
    public void registerRefusesARegisteredNpkAndWeakPasswords() throws Exception {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 10001 already belongs to a registered account, so the search is refused before any form
        // is shown.
        type(intro, R.id.register_input_npk, "10001");
        intro.findViewById(R.id.registration_search_account_data_button).performClick();
        waitFor("refusal", () -> ShadowToast.showedToast(intro.getString(R.string.message_employee_npk_has_been_registerd)));

        type(intro, R.id.register_input_npk, "10003");
        intro.findViewById(R.id.registration_search_account_data_button).performClick();
        waitFor("employee data", () -> intro.findViewById(R.id.show_employee_data_panel).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // "andiandi" has letters but no digit, which the password rule rejects.
        type(intro, R.id.register_input_password, "andiandi");
        type(intro, R.id.register_input_retype_password, "andiandi");
        intro.findViewById(R.id.register_button_2).performClick();
        // The toast is read straight after the click, without waiting, so these password checks
        // run on the page itself.
        assertEquals("Password must include 1 number and 1 character", ShadowToast.getTextOfLatestToast());
        type(intro, R.id.register_input_password, "andi2024");
        type(intro, R.id.register_input_retype_password, "andi2025");
        intro.findViewById(R.id.register_button_2).performClick();
        assertEquals(intro.getString(R.string.password_is_not_matched), ShadowToast.getTextOfLatestToast());
        // The password stays empty after both refusals, so neither attempt wrote to the server.
        assertEquals("", Json.str(employee("10003"), "password"));
    }

    @Test
    public void registerTellsAnEmployeeWithoutStatusThatItIsNotActive() throws Exception {
        // The status field is dropped from the stored row before the page opens, so the search
        // reads an employee with no status.
        employee("10003").remove("employeestatus");
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        type(intro, R.id.register_input_npk, "10003");
        intro.findViewById(R.id.registration_search_account_data_button).performClick();
        waitFor("refusal", () -> ShadowToast.showedToast(intro.getString(R.string.message_employee_status_is_inactive)));
        // The employee panel must stay hidden when the status is missing.
        assertFalse(intro.findViewById(R.id.show_employee_data_panel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void activationTakesTheIssuedCodeOnly() throws Exception {
        final VerifyActivity verify = registerAndi();
        type(verify, R.id.editPassword, "andi2024");
        // A made-up code that cannot match the one issued at registration.
        type(verify, R.id.editToken, "000000x");
        verify.findViewById(R.id.buttonVerify).performClick();
        waitFor("refusal", () -> ShadowToast.showedToast("Kode aktivasi salah"));
        assertEquals("false", Json.str(employee("10003"), "active"));

        // Reads the code the server issued to andi from the store and types that one.
        type(verify, R.id.editToken, Json.str(backend.store().first("activationCodes", "username", "andi"), "code"));
        verify.findViewById(R.id.buttonVerify).performClick();
        waitFor("activation", verify::isFinishing);
        // Activation finishes the verify page and opens home directly, with no second login.
        assertEquals(HomeActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", Json.str(employee("10003"), "active"));
        assertEquals("10003", prefs().getString("profile_npk", null));
    }

    @Test
    public void activationWithoutTheServerSaysSoNotUserNotFound() throws Exception {
        final VerifyActivity verify = registerAndi();
        // The backend is stopped after registration, so only the activation request fails.
        backend.stop();
        type(verify, R.id.editPassword, "andi2024");
        type(verify, R.id.editToken, "123456");
        verify.findViewById(R.id.buttonVerify).performClick();
        waitFor("failure", () -> ShadowToast.showedToast("Unable to reach server, please try again"));
        // A failed connection must not be reported as an unknown user.
        assertFalse(ShadowToast.showedToast("User not found with such username"));
    }

    @Test
    public void forgotPasswordChecksTheEmployeeAndSavesTheNewPassword() throws Exception {
        LoginActivity login = loginPage();
        login.findViewById(R.id.login_forgot).performClick();
        final ForgotActivity forgot = next(login, ForgotActivity.class);
        // The save button stays hidden until the NPK, birthday and email have matched.
        assertEquals(View.GONE, forgot.findViewById(R.id.save_password).getVisibility());
        type(forgot, R.id.forgot_password_npk, "10001");
        pickDate(forgot, forgot.findViewById(R.id.forgot_layout_birthday2), 1990, 4, 17);
        type(forgot, R.id.forgot_email, "budi@example.org");
        forgot.findViewById(R.id.search_forgot_password).performClick();
        waitFor("refusal", () -> ShadowToast.showedToast("NPK, tanggal lahir atau email tidak sesuai"));

        type(forgot, R.id.forgot_email, "budi@example.com");
        forgot.findViewById(R.id.search_forgot_password).performClick();
        waitFor("password form", () -> forgot.findViewById(R.id.save_password).getVisibility() == View.VISIBLE);
        type(forgot, R.id.register_input_password, "baru123");
        type(forgot, R.id.register_input_retype_password, "baru123");
        forgot.findViewById(R.id.save_password).performClick();
        waitFor("saved", forgot::isFinishing);
        assertTrue(ShadowToast.showedToast("Password berhasil diganti"));
        assertEquals(MD5Util.MD5Encrypt("baru123"), Json.str(employee("10001"), "password"));
        // Saving returns to the login page, and login() then proves the new password is accepted.
        next(forgot, LoginActivity.class);
        login("budi", "baru123");
    }

    @Test
    public void helpLinkOpensTheLoginHelpAndEachOptionHasItsPage() throws Exception {
        LoginActivity login = loginPage();
        login.findViewById(R.id.login_help).performClick();
        HelpStepActivity help = next(login, HelpStepActivity.class);
        // The login page's help link opens the login help, which is option 3 in the loop below.
        assertTrue(find(help.getWindow().getDecorView(), "Help: Login") != null);

        String[] titles = {"Help: Registration", "Help: Verification", "Help: Login", "Help: Serve On", "Help: Serve Off"};
        // Options start at 1, so OPTION n shows titles[n - 1]; for example, OPTION 3 gives "Help:
        // Login", the same page the link opened.
        for (int option = 1; option <= titles.length; option++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpStepActivity.class).putExtra("OPTION", option);
            help = Robolectric.buildActivity(HelpStepActivity.class, intent).setup().get();
            assertTrue(titles[option - 1], find(help.getWindow().getDecorView(), titles[option - 1]) != null);
        }
    }

    @Test
    public void profileTabShowsTheEmployeeAndItsLinksWork() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        // The tab strip is the first child of the tab layout, and its third child is the profile
        // tab at index 2.
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.common_tabs)).getChildAt(0);
        tabStrip.getChildAt(2).performClick();
        // Lets the queued pager change and the fragment creation run before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.common_viewpager);
        assertEquals(2, pager.getCurrentItem());
        View profile = ((TabPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals("budi", ((TextView) profile.findViewById(R.id.settings_account_user_id)).getText().toString());
        assertEquals("Budi Santoso", ((TextView) profile.findViewById(R.id.settings_profile_name)).getText().toString());
        assertEquals("10001", ((TextView) profile.findViewById(R.id.settings_account_employee_id)).getText().toString());
        assertEquals("Sri Wahyuni", ((TextView) profile.findViewById(R.id.settings_supervisor)).getText().toString());

        profile.findViewById(R.id.settings_ip_server_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("http://10.0.2.2");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://10.0.2.2", prefs().getString("ipServer", null));
        assertEquals("http://10.0.2.2", ((TextView) profile.findViewById(R.id.settings_ip)).getText().toString());

        assertOpens(home, profile.findViewById(R.id.settings_support_faq), FAQFragment.class);
        assertOpens(home, profile.findViewById(R.id.settings_support_privacy), PrivacyAndPolicyFragment.class);
        View userId = profile.findViewById(R.id.settings_account_user_id);
        // Nine taps (tap 1 to 9) announce admin mode but must not open anything yet.
        for (int tap = 1; tap < 10; tap++) {
            userId.performClick();
        }
        assertEquals("You will enter admin mode ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // assertOpens makes the tenth tap, and that tap opens the admin page.
        assertOpens(home, userId, AdminPageFragment.class);
    }

    /** Tapping the link opens the page in DetailActivity; the user goes back from it. */
    private static void assertOpens(HomeActivity home, View link, Class<?> page) {
        // The link starts DetailActivity; the test then checks which fragment
        // FragmentParseSingleton holds for it to show.
        link.performClick();
        DetailActivity detail = next(home, DetailActivity.class);
        assertEquals(page, FragmentParseSingleton.getInstance().getFragment().getClass());
        // Back from the detail page must finish it, returning the user to home.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sessionEndsWhenTheServerHasNoConfiguration() throws Exception {
        // With no configuration versions on the server, the configuration load after login fails.
        backend.store().table("globalTypeVersions").clear();
        HomeActivity home = login("budi", "rahasia");
        // Home closes itself and sends the user back to login, with the session flag cleared.
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("isSessionAlive", true));
        assertTrue(ShadowToast.showedToast("Failed get configuration data"));
        assertTrue(ShadowToast.showedToast("Konfigurasi tidak tersedia"));
    }
}
