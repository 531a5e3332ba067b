package com.talvaza.estimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.company.list.CompanyAdapter;

import com.google.android.material.tabs.TabLayout;
import com.razorpay.Checkout;
import com.sun.net.httpserver.HttpServer;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.company.activity.MCompany;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.subscription.activity.PaymentOption;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.sync.activity.MAppSync;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Companies: add, edit with images, list and switch, delete (MCompany, NUCompany, CompanyAdapter). */
public class CompanyTest extends AppTestBase {

    private static final String API = "/quotation/api/";

    private MCompany openCompanies(NQuotation home) {
        home.findViewById(R.id.home_company).performClick();
        return Robolectric.buildActivity(MCompany.class, awaitNextActivity(home)).setup().get();
    }

    /** Taps a visible item of the screen's options menu. */
    private static void clickMenu(Activity screen, int id) {
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(id).isVisible());
        screen.onOptionsItemSelected(menu.findItem(id));
    }

    /** A finger down at the first point, through the others, up at the last. */
    private static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** On a tab of the form, its image button and then an entry of the source dialog. */
    private static void pick(NUCompany form, int tab, int button, int source) {
        ((TabLayout) form.findViewById(R.id.c_tabs)).getTabAt(tab).select();
        form.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    private static Cursor company(String column, String value) {
        Cursor c = CompanySyncTest.db().rawQuery("SELECT * FROM manage_company WHERE " + column + "=?", new String[]{value});
        assertTrue(c.moveToFirst());
        return c;
    }

    private static String col(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    private static String comId(Activity a) {
        return a.getSharedPreferences("SCompany", 0).getString("comId", "");
    }

    /** Buys a plan as a user would: Plans entry, the plan's Choose, Razorpay; the test reports the payment made. */
    private NQuotation buyPlan(NQuotation home, String title, String planId) {
        home.findViewById(R.id.home_plans).performClick();
        Subscription plans = Robolectric.buildActivity(Subscription.class, awaitNextActivity(home)).setup().get();
        RecyclerView list = plans.findViewById(R.id.manage_rec_view);
        int i = 0;
        while (!((TextView) listRow(list, i).findViewById(R.id.s_title)).getText().toString().equals(title)) i++;
        listRow(list, i).findViewById(R.id.choose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaymentOption pay = Robolectric.buildActivity(PaymentOption.class, awaitNextActivity(plans)).setup().get();
        int answered = server.requests(API + "get_sub_data.php").size();
        pay.findViewById(R.id.subscribe).performClick();
        Dialog contact = await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.subs_submit) != null ? ShadowDialog.getLatestDialog() : null);
        contact.findViewById(R.id.subs_submit).performClick();
        //The stand-in answers unpaid at once; once that is recorded, the payment is reported made
        await(() -> server.requests(API + "get_sub_data.php").size() > answered);
        Checkout.lastListener.onPaymentSuccess("pay_test");
        await(() -> pay.getSharedPreferences("App_Session", 0).getString("user_Sub_Id", "").equals(planId));
        Intent next = null;
        for (Intent started = shadowOf(pay).getNextStartedActivity(); started != null; started = shadowOf(pay).getNextStartedActivity())
            next = started;
        return Robolectric.buildActivity(NQuotation.class, next).setup().get();
    }

    @Test
    public void addCompanyFromHome() {
        MCompany list = openCompanies(logIn(OWNER, PASSWORD));
        clickMenu(list, R.id.n_item);
        NUCompany form = Robolectric.buildActivity(NUCompany.class, shadowOf(list).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals(form.getString(R.string.pro_com_fn_blank), awaitToast(null));
        assertTrue(server.requests(API + "comp_register.php").isEmpty());

        type(form, R.id.ed_c_name, "Acme Traders");
        type(form, R.id.ed_c_tax_gst_num, "27ABCDE1234F1Z5");
        type(form, R.id.ed_c_addr_city, "Pune");
        type(form, R.id.ed_c_mobile, "9999912345");
        select(form, R.id.select_country, "India");
        select(form, R.id.s_c_currency, "INR");
        form.findViewById(R.id.btn_cont_subm).performClick();
        String id = await(() -> comId(form).isEmpty() ? null : comId(form));
        assertEquals("1002", id);
        assertEquals("1001", server.requests(API + "comp_register.php").get(0).get("u_id"));
        Cursor row = company("id", id);
        String[][] stored = {{"c_name", "Acme Traders"}, {"c_gst_tax_num", "27ABCDE1234F1Z5"}, {"c_addr_city", "Pune"},
                {"c_addr_country", "India"}, {"c_currency", "INR"}, {"m_u_id", "1001"}};
        for (String[] value : stored)
            assertTrue(value[0], col(row, value[0]).startsWith(value[1]));
    }

    @Test
    public void editCompanyWithLogoSealAndDrawnSignature() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String id = addCompany("Acme");
        MCompany list = openCompanies(home);
        listRow(list.findViewById(R.id.company_history), 0).findViewById(R.id.lin_edit).performClick();
        NUCompany form = Robolectric.buildActivity(NUCompany.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(form, R.id.ed_c_addr_city, "Mumbai");
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Company updated successfully", awaitToast("Company added successfully"));
        assertEquals("Mumbai", col(company("id", id), "c_addr_city"));
        assertEquals("Mumbai", server.requests(API + "edit_company.php").get(0).get("c_addr_city"));

        //The user lets the app read images, as PermissionHelper asks
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap photo = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        pick(form, 1, R.id.attach_logo, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Logo updated successfully", awaitToast("Company updated successfully"));
        pick(form, 2, R.id.attach_seal, 1);
        File seal = new File(form.getCacheDir(), "seal.png");
        try (FileOutputStream out = new FileOutputStream(seal)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(seal)));
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Seal updated successfully", awaitToast("Logo updated successfully"));
        pick(form, 3, R.id.attach_sign, 2);
        Dialog pad = ShadowDialog.getLatestDialog();
        touch(((ViewGroup) pad.findViewById(R.id.linearLayout)).getChildAt(0), 20, 20, 120, 80, 200, 40);
        pad.findViewById(R.id.getsign).performClick();
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Signature updated successfully", awaitToast("Seal updated successfully"));

        //Each image sent is stored here and kept by the backend
        String[][] images = {{"edit_logo.php", "c_logo", "c_logo"}, {"update_seal.php", "seal", "c_seal"}, {"update_sign.php", "sign", "c_sign"}};
        for (String[] image : images) {
            byte[] sent = Base64.decode(server.requests(API + image[0]).get(0).get(image[1]), Base64.DEFAULT);
            assertTrue(image[0], sent.length > 0);
            assertArrayEquals(image[2], sent, company("id", id).getBlob(company("id", id).getColumnIndex(image[2])));
            String kept = new JSONArray(CompanySyncTest.call("comp_img.php", "c_id", id, "type", image[1])).getJSONObject(0).getString(image[1]);
            assertArrayEquals(image[0], sent, Base64.decode(kept, Base64.DEFAULT));
        }
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnCompanysLines() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Alpha");
        home = buyPlan(home, "Plus", "basic_one_year");
        NUCompany form = Robolectric.buildActivity(NUCompany.class).setup().get();
        type(form, R.id.ed_c_name, "Beta");
        type(form, R.id.ed_c_tax_gst_num, "27ABCDE1234F1Z5");
        type(form, R.id.ed_c_mobile, "9999912345");
        select(form, R.id.select_country, "India");
        select(form, R.id.s_c_currency, "INR");
        form.findViewById(R.id.btn_cont_subm).performClick();
        await(() -> CompanySyncTest.count("manage_company") == 2);
        RecyclerView rows = openCompanies(home).findViewById(R.id.company_history);
        ViewGroup beta = listRow(rows, 1);
        assertEquals(View.VISIBLE, beta.findViewById(R.id.address_line_2).getVisibility());
        //The list reuses Beta's row for Alpha, as on scrolling
        ((CompanyAdapter) rows.getAdapter()).onBindViewHolder(rows.getChildViewHolder(beta), 0);
        assertEquals("Alpha", ((TextView) beta.findViewById(R.id.address_line_1)).getText().toString());
        assertEquals(View.GONE, beta.findViewById(R.id.address_line_2).getVisibility());
    }

    @Test
    public void switchingCompanyNeedsAPlanThatAllowsIt() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String first = addCompany("Alpha");
        //Basic allows two companies, but adding or switching from the list needs access
        home = buyPlan(home, "Plus", "basic_one_year");
        MCompany list = openCompanies(home);
        clickMenu(list, R.id.n_item);
        assertEquals(list.getString(R.string.pro_cu_pmsg), awaitToast(null));
        assertEquals(Subscription.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first, addCompany("Beta"));
        String second = await(() -> CompanySyncTest.count("manage_company") == 2 ? col(company("c_name", "Beta"), "id") : null);
        list = openCompanies(home);
        RecyclerView rows = list.findViewById(R.id.company_history);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Beta", ((TextView) listRow(rows, 1).findViewById(R.id.address_line_1)).getText().toString());
        touch(listRow(rows, 1).findViewById(R.id.com_switch), 10, 10, 10, 10);
        assertEquals(Subscription.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first, comId(list));
        //An advance plan allows the switch, and the sync it opens brings the company's data
        CompanySyncTest.post("add_client.php", "mu_id", "1001", "c_id", second, "c_name", "Initech", "c_mobile", "9000000003");
        list = openCompanies(buyPlan(home, "Premier", "advance_one_year"));
        touch(listRow(list.findViewById(R.id.company_history), 1).findViewById(R.id.com_switch), 10, 10, 10, 10);
        assertEquals(second, comId(list));
        Intent sync = awaitNextActivity(list);
        assertEquals(MAppSync.class.getName(), sync.getComponent().getClassName());
        home = Robolectric.buildActivity(NQuotation.class, finishSync(Robolectric.buildActivity(MAppSync.class, sync).setup().get())).setup().get();
        MCliVen clients = open(home, R.id.lin_bttm_client, MCliVen.class);
        assertEquals("Initech", ((TextView) listRow(clients.findViewById(R.id.cli_ven_list), 0).findViewById(R.id.line_1)).getText().toString());
    }

    @Test
    public void deleteCompanyRemovesItsRecordsHereAndOnTheBackend() throws Exception {
        String com = CompanySyncTest.seedAccount();
        NQuotation home = Robolectric.buildActivity(NQuotation.class,
                CompanySyncTest.finishSync(CompanySyncTest.logInToSync(OWNER, PASSWORD))).setup().get();
        assertEquals(2, CompanySyncTest.count("quotation_product"));
        MCompany list = openCompanies(home);
        listRow(list.findViewById(R.id.company_history), 0).findViewById(R.id.lin_delete).performClick();
        assertEquals(MCompany.class.getName(), awaitNextActivity(list).getComponent().getClassName());
        assertEquals("", comId(list));
        assertEquals(Map.of("selTable", "Company", "id", com), server.requests(API + "delete_api.php").get(0));
        for (String table : new String[]{"manage_company", "manage_cv", "manage_product", "manage_quotation", "quotation_product"})
            assertEquals(table, 0, CompanySyncTest.count(table));
        //The backend has nothing left for the account
        assertTrue(CompanySyncTest.call("manage_company.php", "u_id", "1001").contains("\"trash\":\"full\""));
        assertTrue(CompanySyncTest.call("sync_comp_data.php", "mu_id", "1001", "c_id", com, "limit", "0")
                .contains("\"compClient\":\"0\",\"compPro\":\"0\",\"totalQuo\":\"0\",\"quoPro\":\"0\""));
    }

    @Test
    public void freeAccountKeepsOneCompanyAndADuplicateNameIsRefused() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme");
        MCompany list = openCompanies(home);
        clickMenu(list, R.id.n_item);
        assertEquals(list.getString(R.string.pro_tm_pmsg), awaitToast(null));
        assertNull(shadowOf(list).getNextStartedActivity());
        //The same name again is answered by the backend and not stored
        NUCompany form = Robolectric.buildActivity(NUCompany.class).setup().get();
        type(form, R.id.ed_c_name, "ACME");
        type(form, R.id.ed_c_mobile, "9999912345");
        select(form, R.id.select_country, "India");
        select(form, R.id.s_c_currency, "INR");
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Sorry ! Already added!", awaitToast(list.getString(R.string.pro_tm_pmsg)));
        assertEquals(1, CompanySyncTest.count("manage_company"));
    }

    @Test
    public void subUserWithoutDeletePermissionCannotDeleteACompany() throws Exception {
        String com = CompanySyncTest.seedAccount();
        NQuotation home = Robolectric.buildActivity(NQuotation.class,
                CompanySyncTest.finishSync(CompanySyncTest.logInToSync("ravi@example.com", "pw"))).setup().get();
        MCompany list = openCompanies(home);
        listRow(list.findViewById(R.id.company_history), 0).findViewById(R.id.lin_delete).performClick();
        assertEquals(list.getString(R.string.pro_cd_pmsg), awaitToast(null));
        assertTrue(server.requests(API + "delete_api.php").isEmpty());
        assertEquals(com, col(company("id", com), "id"));
    }

    @Test
    public void deleteAnsweredByAnErrorPageKeepsTheCompany() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String id = addCompany("Acme");
        MCompany list = openCompanies(home);
        //The backend answers with a PHP error page instead of JSON
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] page = "<br />\n<b>Fatal error</b>: Too many connections".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        broken.start();
        System.setProperty("estimate.backend", "http://127.0.0.1:" + broken.getAddress().getPort());
        try {
            ViewGroup row = listRow(list.findViewById(R.id.company_history), 0);
            row.findViewById(R.id.lin_delete).performClick();
            await(() -> row.findViewById(R.id.pbar_delete).getVisibility() == View.GONE);
        } finally {
            broken.stop(0);
        }
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(id, comId(list));
        assertEquals("Acme", col(company("id", id), "c_name"));
    }

    @Test
    public void logoFromAGalleryProviderForACompanyDeletedElsewhere() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String id = addCompany("Acme");
        MCompany list = openCompanies(home);
        listRow(list.findViewById(R.id.company_history), 0).findViewById(R.id.lin_edit).performClick();
        NUCompany form = Robolectric.buildActivity(NUCompany.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        //The gallery answers a content URI whose provider has no file path column
        File photo = new File(form.getExternalFilesDir(null), "logo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(form, 1, R.id.attach_logo, 1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(form, "com.talvaza.estimate.fileProvider", photo)));
        //Meanwhile the company is deleted on another device: the upload is refused and the form can be used again
        CompanySyncTest.post("delete_api.php", "selTable", "Company", "id", id);
        form.findViewById(R.id.btn_cont_subm).performClick();
        assertEquals("Company not found", awaitToast("Company added successfully"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_cont_subm).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.pbar_cont_subm).getVisibility());
    }
}
