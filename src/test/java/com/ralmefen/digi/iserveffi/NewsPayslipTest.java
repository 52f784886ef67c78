/*
 * Drives the news, FAQ, privacy, payslip, competency test and about pages from login, against the
 * backend whose store the tests seed and read. Each test opens a page the way a user would:
 * through a Services tile, the drawer or the settings tab. It then waits on polled conditions such
 * as row counts, shown views, text or toasts before it asserts. The user helpers tap and fill
 * views. The seeing helpers bind rows and wait until the screen reaches the expected state.
 */
package com.ralmefen.digi.iserveffi;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and events, FAQ and privacy, payslips, competency test documents and about, from login on. */
public class NewsPayslipTest extends Harness {

    /**
     * Without this reset, rows kept from an earlier test would change the row counts that the
     * tests wait for.
     */
    @Before
    public void forgetCachedNews() {
        // The news list keeps what it last showed in ContentSingleton, across tests too.
        ContentSingleton.getInstance().setListAllNewsEvent(new ArrayList<VwNewsEvent>());
    }

    @Test
    public void newsListBannerDetailAndComments() throws Exception {
        // Ten older rows for everyone: the first page holds ten rows, scrolling brings the rest.
        for (int i = 1; i <= 10; i++) {
            // deepCopy leaves the seeded N01 row untouched, and each copy gets its own id, event
            // id and header.
            JsonObject old = backend.store().first("newsEvents", "id", "N01").deepCopy();
            old.addProperty("id", "OLD" + i);
            old.addProperty("newseventid", "OLD" + i);
            old.addProperty("headertext", "Arsip " + i);
            // 86400000 ms is one day, so OLD1 is one day older than N01 and OLD10 is ten days
            // older.
            old.addProperty("createddate", old.get("createddate").getAsLong() - i * 86400000L);
            backend.store().insert("newsEvents", old);
        }
        DetailActivity detail = openServicesItem(login("budi", "rahasia"), "News & Event");
        waitForShown(detail, R.id.list_news_event);
        // The 13 rows are the ten copies plus the three seeded rows that budi sees, the same three
        // the next test waits for.
        scrollUntil((RecyclerView) detail.findViewById(R.id.list_news_event), 13);
        RecyclerView list = waitForRows(detail, R.id.list_news_event, 13);
        // Newest first; the supervisors' message (group G02) is not for budi.
        assertEquals("Jadwal shift baru", text(row(list, 0), R.id.news_title));
        assertEquals("Family gathering 2026", text(row(list, 1), R.id.news_title));
        // Only the second row shows its banner image; the first row has it gone.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.image_banner).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.image_banner).getVisibility());

        // The click goes on the row's card view, and the detail page counts as open once its
        // comment button is shown.
        row(list, 0).findViewById(R.id.news_event_card_view).performClick();
        waitForShown(detail, R.id.fab_news_comment);
        assertEquals("Jadwal shift baru", text(detail.getWindow().getDecorView(), R.id.news_event_detail_title));

        detail.findViewById(R.id.fab_news_comment).performClick();
        // The comment list holds one row before the send, so the new comment is expected at
        // position 1.
        waitForRows(detail, R.id.list_location_information, 1);
        ((EditText) detail.findViewById(R.id.location_information_text)).setText("Siap, terima kasih");
        detail.findViewById(R.id.location_information_send).performClick();
        RecyclerView comments = waitForRows(detail, R.id.list_location_information, 2);
        assertEquals("Siap, terima kasih", text(row(comments, 1), R.id.location_information_content));
        assertEquals("Budi Santoso", text(row(comments, 1), R.id.location_information_username));
        // The backend holds the comments of N04, the event opened here, and index 1 is the one
        // just sent, after the one already there.
        List<JsonObject> stored = backend.store().where("newsComments", "idnewsevent", "N04");
        assertEquals("Siap, terima kasih", stored.get(1).get("contentcomment").getAsString());
    }

    @Test
    public void messageToAGroupIsStoredForItsMembers() throws Exception {
        final DetailActivity detail = openServicesItem(login("budi", "rahasia"), "News & Event");
        // Waiting for the three rows means the page has loaded before the create button is used.
        waitForRows(detail, R.id.list_news_event, 3);
        detail.findViewById(R.id.fab_create_message).performClick();
        waitForShown(detail, R.id.autocomplete_news_event);

        final AutoCompleteTextView recipient = (AutoCompleteTextView) detail.findViewById(R.id.autocomplete_news_event);
        recipient.setText("Supervisor");
        // Typing the group's name must narrow the suggestions down to exactly one entry.
        waitFor("group suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recipient.getAdapter().getCount() == 1;
            }
        });
        // The suggestion row is built straight from the adapter with a throwaway parent, and
        // clicking its layout acts like tapping that entry in the dropdown.
        recipient.getAdapter().getView(0, null, new FrameLayout(detail)).findViewById(R.id.autocomplete_linear_layout).performClick();
        ((EditText) detail.findViewById(R.id.title_news)).setText("Rapat stok gudang");
        ((EditText) detail.findViewById(R.id.pesan)).setText("Kamis jam 10 di ruang rapat.");
        detail.findViewById(R.id.served_on_button_save).performClick();
        // The backend is read only after the success toast has been shown.
        waitForToast("Data berhasil disimpan");

        JsonObject message = backend.store().first("newsEvents", "headertext", "Rapat stok gudang");
        assertEquals("7005", message.get("newseventtypeid").getAsString());
        // The message's access list must name the picked group by its id, G02, as its first entry.
        assertEquals("G02", message.getAsJsonArray("access").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void faqFromTheServerAndPrivacyPolicy() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        // Tab 2 holds the settings entries for FAQ and privacy.
        tab(home, 2);
        home.findViewById(R.id.settings_support_faq).performClick();
        DetailActivity faq = openDetail(home);
        // Three questions come from the backend; the first row's title and the second row's answer
        // are checked.
        RecyclerView list = waitForRows(faq, R.id.common_list_data, 3);
        assertEquals("Bagaimana cara absen masuk?", text(row(list, 0), R.id.faq_title));
        row(list, 1).performClick();
        // Tapping a question opens a dialog whose content text is the answer.
        MaterialDialog answer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hubungi atasan langsung atau bagian HR untuk mengatur ulang password.", answer.getContentView().getText().toString());

        faq.onBackPressed();
        // Idling the main looper completes the back navigation before the next entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.settings_support_privacy).performClick();
        DetailActivity privacy = openDetail(home);
        assertTrue(privacy.getSupportActionBar().getTitle().toString().contains("Privacy Policy"));
        assertFalse(text(privacy, R.id.privacy_policy_content).contains("log out"));
    }

    @Test
    public void eSlipListsThePeriodsAndDownloadsThePdf() throws Exception {
        // The page offers the current year and the two before it: the seeded periods move to this year.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // Every seeded payslip of 2026 gets the current year in its year field and in its id, so
        // an id containing 2026 now carries this year instead.
        for (com.google.gson.JsonObject payslip : backend.store().where("payslips", "year", "2026")) {
            payslip.addProperty("year", year);
            payslip.addProperty("id", payslip.get("id").getAsString().replace("2026", year));
        }
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = openServicesItem(home, "My e-slip");
        // The year is chosen from the spinner's items by value, and the view button then asks for
        // that year's periods.
        select((Spinner) detail.findViewById(R.id.spinner_year), year);
        detail.findViewById(R.id.button_view_pay_slip).performClick();
        final ListView list = (ListView) detail.findViewById(R.id.listpayslips);
        waitFor("payslip periods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two periods are expected, and the adapter can still be null before the first
                // answer arrives.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The second period's row is built directly from the adapter, so it does not have to be
        // laid out on screen.
        View november = list.getAdapter().getView(1, null, list);
        assertEquals("e-Slip (November " + year + ") ", text(november, R.id.name));

        november.findViewById(R.id.download).performClick();
        // The PDF is expected under iserveffi in external storage, named from npk 10001, the year
        // and month 11.
        File pdf = new File(Environment.getExternalStorageDirectory(), "iserveffi/PS-10001-" + year + "-11.pdf");
        waitForToast("Downloaded at: " + pdf.getParent() + "/PS-10001-" + year + "-11.pdf");
        // Reading as ISO-8859-1 maps each byte to one character, so the file's first bytes are
        // compared with the PDF signature %PDF.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // After the download a viewer is started for the PDF, and its intent is taken here from
        // the activity's started intents.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void payslipDetailAsksThePasswordAgain() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_view_payslip);
        // The page first offers the newest year, that of the seeded payslips; the user picks November.
        String year = "2026";
        assertEquals(year, ((Spinner) detail.findViewById(R.id.spinner_year)).getSelectedItem());
        select((Spinner) detail.findViewById(R.id.spinner_month_date), "November");
        detail.findViewById(R.id.button_view_pay_slip).performClick();
        // A wrong password is refused with a toast and no detail is shown, so the view button is
        // clicked again to get a second prompt.
        enterPassword("salah");
        waitForToast("Password yang Anda masukkan salah");

        detail.findViewById(R.id.button_view_pay_slip).performClick();
        enterPassword("rahasia");
        // The total is the allowance 5.800.000 minus the deduction 200.000, with dots between the
        // thousands; waiting on it means the detail has loaded.
        waitForText(detail, R.id.totalSalary, "5.600.000");
        assertEquals("Budi", text(detail.getWindow().getDecorView(), R.id.employeeName));
        assertEquals("November " + year, text(detail.getWindow().getDecorView(), R.id.salaryPeriod));
        assertEquals("5.800.000", text(detail.getWindow().getDecorView(), R.id.totalAllowance));
        assertEquals("200.000", text(detail.getWindow().getDecorView(), R.id.totalDeduct));
    }

    @Test
    public void competencyTestDocumentsListAndOpen() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_uji_kompetensi);
        // Two documents are listed, and the first one is the 2018 period.
        RecyclerView list = waitForRows(detail, R.id.list_news_event, 2);
        assertEquals("Uji Kompetensi Periode2018", text(row(list, 0), R.id.uk_title));

        row(list, 0).performClick();
        // The document is expected under iserve in external storage, named from npk 10001 and the
        // year 2018.
        final File document = new File(Environment.getExternalStorageDirectory(), "iserve/uk-10001-2018.pdf");
        final DetailActivity shown = detail;
        waitFor("the document viewer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity below can still take
                // it.
                return shadowOf(shown).peekNextStartedActivity() != null;
            }
        });
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The file's text must contain the document's year and npk, which ties the downloaded file
        // to this user and period.
        assertTrue(new String(Files.readAllBytes(document.toPath()), StandardCharsets.ISO_8859_1).contains("Uji Kompetensi 2018 10001"));
    }

    @Test
    public void aboutAndHelpFromTheDrawer() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        final HomeActivity shown = home;
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_help, 0);
        waitFor("the about page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page counts as shown once a view with the text iServe inside the body
                // container is visible.
                View name = find(shown.findViewById(R.id.container_body), "iServe");
                return name != null && name.isShown();
            }
        });
    }

    // ---- what a user does ----

    /** Taps a tile of the Services tab; its page opens in DetailActivity. */
    private static DetailActivity openServicesItem(HomeActivity home, String name) throws Exception {
        // Tab 1 is Services.
        tab(home, 1);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.list_menu_iserve);
        View tile = null;
        // Only bound rows can be searched, so the menu is scrolled one position at a time, idling
        // the looper each time, until a tile with the name appears.
        for (int i = 0; i < menu.getAdapter().getItemCount() && tile == null; i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            tile = find(menu, name);
        }
        // Climbs from the matching text view up to the first ancestor that has a click listener,
        // which is the tile itself.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        return openDetail(home);
    }

    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched with equals; with no match the selection stays as it was, and with
            // several matches the last one wins.
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    private static void enterPassword(String password) {
        // The latest dialog is the password prompt that the view button opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(password);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    // ---- what a user sees ----

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the looper lets the row be bound and laid out, so its view
        // holder exists.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the page now in the activity shows a list with that many rows, laid out. */
    private static RecyclerView waitForRows(final android.app.Activity activity, final int id, final int rows) throws Exception {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(id);
                // The count must match exactly and the first row must be bound, so rows can be
                // read as soon as the wait ends.
                return list != null && list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return (RecyclerView) activity.findViewById(id);
    }

    private static void waitForShown(final android.app.Activity activity, final int id) throws Exception {
        waitFor("view shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                // isShown also requires every ancestor to be visible, not only the view itself.
                return view != null && view.isShown();
            }
        });
    }

    private static void waitForText(final android.app.Activity activity, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && text.equals(((TextView) view).getText().toString());
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast checks every toast shown so far, not only the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }
}
