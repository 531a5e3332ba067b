package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;


import com.razorpay.Checkout;
import com.talvaza.estimate.activity.UserProfile;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.cliven.activity.NUClient;
import com.talvaza.estimate.master.company.activity.MCompany;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.master.user.activity.MUser;
import com.talvaza.estimate.master.user.activity.NUUser;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.subscription.activity.PaymentOption;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.talvaza.estimate.window.activity.GQLogin;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTestBase {

    /** The owner buys the Basic six-month plan (2 companies) through Subscription, PaymentOption and Razorpay. */
    private NQuotation buyBasicPlan(NQuotation home) {
        Subscription plans = open(home, R.id.home_plans, Subscription.class);
        RecyclerView list = plans.findViewById(R.id.manage_rec_view);
        int basic = 0;
        while (!((TextView) listRow(list, basic).findViewById(R.id.s_title)).getText().toString().equals(plans.getString(R.string.pro_subs_title_2))) basic++;
        listRow(list, basic).findViewById(R.id.choose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaymentOption pay = Robolectric.buildActivity(PaymentOption.class, awaitNextActivity(plans)).setup().get();
        pay.findViewById(R.id.subscribe).performClick();
        Dialog contact = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.subs_submit) != null ? ShadowDialog.getLatestDialog() : null);
        contact.findViewById(R.id.subs_submit).performClick();
        awaitNextActivity(pay); // the stand-in answers unpaid at once: back home, no plan
        Checkout.lastListener.onPaymentSuccess("pay_test_1");
        Intent next = awaitNextActivity(pay);
        assertEquals("success", home.getSharedPreferences("App_Session", 0).getString("user_Sub_Status", ""));
        return Robolectric.buildActivity(NQuotation.class, next).setup().get();
    }

    /** The first sync of MAppSync (permission list, units, companies, team), to its "Sync Completed" dialog. */
    private NQuotation sync(NQuotation home) {
        MAppSync sync = open(home, R.id.home_sync, MAppSync.class);
        return Robolectric.buildActivity(NQuotation.class, finishSync(sync)).setup().get();
    }

    /** Clicks and returns the text of the toast the click shows. */
    private static String toastOf(View button) {
        String before = ShadowToast.getLatestToast() == null ? null : awaitToast(null);
        button.performClick();
        return awaitToast(before);
    }

    /** The app's data cleared, as on the sub-user's own phone or a new install (the app has no log-out). */
    private static void freshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        for (String file : new File(app.getDataDir(), "shared_prefs").list())
            app.getSharedPreferences(file.replace(".xml", ""), 0).edit().clear().commit();
        app.deleteDatabase("QuotationBook.db");
    }

    /** Fills NUUser's fields and ticks companies (rows) and permissions ({row, sub head index or -1 for the head}). */
    private static void fill(NUUser form, String email, String pwd, String confirm, int[] companies, int[]... perms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the permission list shows after 3 s
        type(form, R.id.et_u_name, "Sam Sales");
        type(form, R.id.et_u_mobile, "9811122233");
        type(form, R.id.et_u_email, email);
        type(form, R.id.et_u_pwd, pwd);
        type(form, R.id.et_u_cnf_pwd, confirm);
        for (int c : companies) listRow(form.findViewById(R.id.com_list), c).findViewById(R.id.cb_menu).performClick();
        for (int[] p : perms) {
            ViewGroup item = listRow(form.findViewById(R.id.perm_list), p[0]);
            (p[1] < 0 ? item.findViewById(R.id.cb_perm_head) : ((ViewGroup) item.findViewById(R.id.lin_perm_sub)).getChildAt(p[1])).performClick();
        }
    }

    /** The owner buys Basic (2 companies), adds two, syncs, and adds Sam through MUser and NUUser: back on MUser. */
    private MUser addSubUser() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Alpha Traders");
        home = buyBasicPlan(home);
        addCompany("Beta Traders");
        await(() -> row("SELECT id FROM manage_company WHERE c_name = 'Beta Traders'"));
        MUser users = open(sync(home), R.id.home_users, MUser.class);
        NUUser form = open(users, 0, NUUser.class);
        // both companies; company: update, client/vendor: new, quotation: all
        fill(form, "sam@example.com", "sam123", "sam123", new int[]{0, 1}, new int[]{0, 1}, new int[]{1, 0}, new int[]{3, -1});
        form.findViewById(R.id.btn_submit).performClick();
        return Robolectric.buildActivity(MUser.class, awaitNextActivity(form)).setup().get();
    }

    @Test
    public void ownerAddsEditsAndDeletesASubUser() {
        MUser users = addSubUser();
        String alpha = row("SELECT id FROM manage_company WHERE c_name = 'Alpha Traders'");
        String beta = row("SELECT id FROM manage_company WHERE c_name = 'Beta Traders'");
        Map<String, String> sent = server.requests("/quotation/api/user.php").get(0);
        assertEquals("add|1001|{," + alpha + "," + beta + ",", sent.get("type") + "|" + sent.get("mu_id") + "|" + sent.get("c_id"));
        assertTrue(sent.get("permission").contains("{\"head\":\"company\",\"sub_head\":\"update\",\"status\":\"1\"}"));
        String sam = row("SELECT id FROM manage_user WHERE u_email = 'sam@example.com'");
        assertEquals("1001|Sam Sales|9811122233|{," + alpha + "," + beta + ",",
                row("SELECT m_u_id, u_name, u_mobile, u_a_company FROM manage_user WHERE id = ?", sam));
        String granted = "SELECT group_concat(p_head || ':' || p_sub_head) FROM user_permission WHERE u_id = ? AND p_status = '1'";
        assertEquals("company:update,client/vendor:new,quotation:new,quotation:update,quotation:delete", row(granted, sam));
        ViewGroup item = listRow(users.findViewById(R.id.user_list), 0);
        assertEquals("sam@example.com", ((TextView) item.findViewById(R.id.tv_u_email)).getText().toString());
        // the search box (shown with a plan) filters the list by name, email or mobile
        MenuBuilder menu = new MenuBuilder(users);
        users.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.s_view).getActionView();
        RecyclerView list = users.findViewById(R.id.user_list);
        search.setQuery("nobody", false);
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("SAM", false);
        assertEquals(1, list.getAdapter().getItemCount());

        item.findViewById(R.id.lin_edit).performClick();
        Intent edit = awaitNextActivity(users);
        assertEquals(sam, edit.getStringExtra("luId"));
        NUUser form = Robolectric.buildActivity(NUUser.class, edit).setup().get();
        fill(form, "sam@example.com", "", "", new int[]{1}, new int[]{1, 2}); // Beta off; client/vendor: delete on
        type(form, R.id.et_u_name, "Sam Seller");
        form.findViewById(R.id.btn_submit).performClick();
        users = Robolectric.buildActivity(MUser.class, awaitNextActivity(form)).setup().get();
        sent = server.requests("/quotation/api/user.php").get(1);
        assertEquals("edit|" + sam + "|{," + alpha + ",", sent.get("type") + "|" + sent.get("id") + "|" + sent.get("c_id"));
        assertEquals("Sam Seller|{," + alpha + ",", row("SELECT u_name, u_a_company FROM manage_user WHERE id = ?", sam));
        assertEquals("company:update,client/vendor:new,client/vendor:delete,quotation:new,quotation:update,quotation:delete", row(granted, sam));

        listRow(users.findViewById(R.id.user_list), 0).findViewById(R.id.lin_delete).performClick();
        assertEquals(MUser.class.getName(), awaitNextActivity(users).getComponent().getClassName());
        sent = server.requests("/quotation/api/delete_api.php").get(0);
        assertEquals("User|" + sam, sent.get("selTable") + "|" + sent.get("id"));
        assertNull(row("SELECT id FROM manage_user"));
    }

    @Test
    public void subUserIsRefusedThePermissionsItLacks() {
        addSubUser();
        freshInstall();
        NQuotation home = logIn("sam@example.com", "sam123"); // its permissions are written at log-in, its companies synced
        assertEquals("1001", home.getSharedPreferences("App_Session", 0).getString("user_MUId", ""));
        String sam = home.getSharedPreferences("App_Session", 0).getString("user_Id", "");
        assertEquals("0|1", row("SELECT (SELECT p_status FROM user_permission WHERE u_id = ?1 AND p_head = 'company' AND p_sub_head = 'delete'),"
                + " (SELECT p_status FROM user_permission WHERE u_id = ?1 AND p_head = 'company' AND p_sub_head = 'update')", sam));

        MCompany companies = open(home, R.id.home_company, MCompany.class);
        assertEquals(2, ((RecyclerView) companies.findViewById(R.id.company_history)).getAdapter().getItemCount());
        ViewGroup company = listRow(companies.findViewById(R.id.company_history), 0);
        assertEquals(companies.getString(R.string.pro_cd_pmsg), toastOf(company.findViewById(R.id.lin_delete)));
        company.findViewById(R.id.lin_edit).performClick(); // company: update is granted
        assertEquals(NUCompany.class.getName(), shadowOf(companies).getNextStartedActivity().getComponent().getClassName());

        MCliVen clients = open(companies, R.id.lin_bttm_client, MCliVen.class);
        NUClient client = open(clients, 0, NUClient.class); // client/vendor: new is granted
        type(client, R.id.ed_name, "Blue Traders");
        type(client, R.id.ed_c_no, "9800011111");
        client.findViewById(R.id.btn_subm).performClick();
        clients = Robolectric.buildActivity(MCliVen.class, awaitNextActivity(client)).setup().get();
        ViewGroup item = listRow(clients.findViewById(R.id.cli_ven_list), 0);
        assertEquals(clients.getString(R.string.pro_cve_pmsg), toastOf(item.findViewById(R.id.lin_edit)));
        assertEquals(clients.getString(R.string.pro_cvd_pmsg), toastOf(item.findViewById(R.id.lin_delete)));
        assertNull(shadowOf(clients).getNextStartedActivity());
        assertTrue(server.requests("/quotation/api/delete_api.php").isEmpty());
        assertEquals("Blue Traders", row("SELECT c_name FROM manage_cv"));
    }

    @Test
    public void userFormRefusesMismatchNoCompanyNoPermissionAndATakenEmail() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Alpha Traders");
        NUUser form = open(open(sync(home), R.id.home_users, MUser.class), 0, NUUser.class);
        fill(form, "sam@example.com", "sam123", "sam124", new int[]{});
        View submit = form.findViewById(R.id.btn_submit);
        assertEquals(form.getString(R.string.pro_ip_blank), toastOf(submit));
        type(form, R.id.et_u_cnf_pwd, "sam123");
        assertEquals(form.getString(R.string.pro_uf_acompany), toastOf(submit));
        listRow(form.findViewById(R.id.com_list), 0).findViewById(R.id.cb_menu).performClick();
        assertEquals(form.getString(R.string.pro_uf_perm), toastOf(submit));
        ((ViewGroup) listRow(form.findViewById(R.id.perm_list), 1).findViewById(R.id.lin_perm_sub)).getChildAt(0).performClick();
        type(form, R.id.et_u_email, OWNER);
        assertEquals("Email already registered", toastOf(submit));
        assertEquals(1, server.requests("/quotation/api/user.php").size());
        assertNull(row("SELECT id FROM manage_user"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneDoesNot() {
        UserProfile profile = open(logIn(OWNER, PASSWORD), R.id.home_profile, UserProfile.class);
        profile.findViewById(R.id.lin_user_change_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.chng_pwd)).setText("fresh42");
        ((TextView) dialog.findViewById(R.id.chng_cpwd)).setText("fresh43");
        assertEquals(profile.getString(R.string.don_not_match), toastOf(dialog.findViewById(R.id.submit_pwd)));
        ((TextView) dialog.findViewById(R.id.chng_cpwd)).setText("fresh42");
        assertEquals("Password changed successfully", toastOf(dialog.findViewById(R.id.submit_pwd)));
        assertEquals("1001|fresh42", server.requests("/quotation/api/update_pwapi_user.php").stream()
                .map(r -> r.get("id") + "|" + r.get("password")).reduce((a, b) -> a + "," + b).get());

        freshInstall();
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        type(login, R.id.lgn_user_id, OWNER);
        type(login, R.id.lgn_user_pwd, PASSWORD);
        assertEquals("Incorrect password", toastOf(login.findViewById(R.id.btnlogin)));
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(OWNER, "fresh42");
        assertEquals("1001", login.getSharedPreferences("App_Session", 0).getString("user_Id", ""));
    }
}
