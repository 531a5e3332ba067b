package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;

import com.google.firebase.messaging.RemoteMessage;
import com.razorpay.Checkout;
import com.talvaza.estimate.activity.ExitActivity;
import com.talvaza.estimate.activity.ExpireApp;
import com.talvaza.estimate.coupon.activity.MCoupon;
import com.talvaza.estimate.dashboard.activity.Dashboard;
import com.talvaza.estimate.faq.activity.Faq;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.pnotif.NotifyService;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.subscription.activity.PaymentOption;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.window.activity.GQLogin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlanTest extends AppTestBase {

    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("App_Session", Context.MODE_PRIVATE);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Swipes the carousel (or list) to the row whose text view shows that text and returns the row. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, textId).equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** From home: Plans, choose that plan, and the payment screen it leads to (after its short wait). */
    private static PaymentOption choosePlan(NQuotation home, String title) {
        Subscription plans = open(home, R.id.home_plans, Subscription.class);
        row(plans.findViewById(R.id.manage_rec_view), R.id.s_title, title).findViewById(R.id.choose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(PaymentOption.class, awaitNextActivity(plans)).setup().get();
    }

    private String lastParam(String path, String key) {
        return await(() -> server.requests(path).isEmpty() ? null
                : server.requests(path).get(server.requests(path).size() - 1).get(key));
    }

    @Test
    public void plansShowAtTheCompanyCountryPrices() {
        NQuotation home = logIn(OWNER, PASSWORD);
        //Without a company there is no country to price by: the user is sent to add one
        home.findViewById(R.id.home_plans).performClick();
        assertEquals(NUCompany.class.getName(), awaitNextActivity(home).getComponent().getClassName());
        addCompany("Acme Traders");
        Subscription plans = open(home, R.id.home_plans, Subscription.class);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.lin_ads).getVisibility());
        View diamond = row(plans.findViewById(R.id.manage_rec_view), R.id.s_title, "Diamond");
        assertEquals("\u20b912999", text(diamond, R.id.s_price));
        assertEquals("\u20b919999", text(diamond, R.id.s_m_price));
        assertEquals("Choose", text(diamond, R.id.choose));
        assertEquals("\u20b9499", text(row(plans.findViewById(R.id.manage_rec_view), R.id.s_title, "Basic"), R.id.s_price));
        assertEquals("Active", text(row(plans.findViewById(R.id.manage_rec_view), R.id.s_durartion_2, "Free"), R.id.choose));
    }

    @Test
    public void countryIsAskedWhenTheCompanyHasNone() throws Exception {
        //The company was registered elsewhere (the web panel) without a country
        HttpURLConnection web = (HttpURLConnection) new URL(System.getProperty("estimate.backend")
                + "/quotation/api/comp_register.php").openConnection();
        web.setDoOutput(true);
        try (OutputStream out = web.getOutputStream()) {
            out.write("u_id=1001&c_name=Globe+Works&c_mobile=9999912345&c_currency=USD".getBytes());
        }
        assertEquals(200, web.getResponseCode());
        NQuotation home = logIn(OWNER, PASSWORD); // the first sync brings the company
        String comId = home.getSharedPreferences("SCompany", 0).getString("comId", "");
        Subscription plans = open(home, R.id.home_plans, Subscription.class);
        assertEquals("Country not selected", awaitToast(null));
        assertNull(((RecyclerView) plans.findViewById(R.id.manage_rec_view)).getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = awaitDialog(d -> d.findViewById(R.id.country_search) != null);
        type(popup.findViewById(R.id.country_search), "United");
        shadowOf(Looper.getMainLooper()).idle();
        row(popup.findViewById(R.id.country_list), R.id.country_name, "United States").findViewById(R.id.country_name).performClick();
        popup.findViewById(R.id.bttn_submit).performClick();
        assertEquals("United States", lastParam("/quotation/api/edit_company.php", "c_addr_country"));
        assertEquals(comId, lastParam("/quotation/api/edit_company.php", "id"));
        Intent again = awaitNextActivity(plans);
        assertEquals(Subscription.class.getName(), again.getComponent().getClassName());
        assertEquals("United States", AppUtils.getCountry(new EstimateDbHelper(plans), comId));
        plans = Robolectric.buildActivity(Subscription.class, again).setup().get();
        assertEquals("$9", text(row(plans.findViewById(R.id.manage_rec_view), R.id.s_title, "Basic"), R.id.s_price));
    }

    @Test
    public void trialOpensThePlanRulesOncePerAccount() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        home.findViewById(R.id.lin_bttm_report).performClick();
        assertEquals(home.getString(R.string.active_upgrade), ShadowToast.getTextOfLatestToast());
        PaymentOption trial = choosePlan(home, "Trial");
        trial.findViewById(R.id.subscribe).performClick();
        Intent next = awaitNextActivity(trial);
        assertEquals("trial", lastParam("/quotation/api/add_subscription.php", "subs_id"));
        assertEquals("success", lastParam("/quotation/api/upd_subs_api.php", "status"));
        assertEquals("trial", session().getString("user_Sub_Id", ""));
        assertEquals("success", session().getString("user_Sub_Status", ""));
        home = Robolectric.buildActivity(NQuotation.class, next).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.lin_ads).getVisibility());
        home.findViewById(R.id.lin_bttm_report).performClick();
        assertEquals(MReport.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        //Back on the trial's payment screen: the backend refuses a second trial
        ShadowToast.reset();
        trial.findViewById(R.id.subscribe).performClick();
        assertEquals("The free trial has already been used on this account", awaitToast(null));
        assertEquals(1, server.requests("/quotation/api/update_subs_api.php").size());
    }

    @Test
    public void paymentStaysUnpaidUntilRazorpayReportsIt() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        PaymentOption payment = choosePlan(home, "Basic");
        assertEquals("Basic | 6 Months | \u20b9499.0", text(payment.findViewById(android.R.id.content), R.id.title));
        //UPI (its card is hidden by the code as shipped): no UPI app here, so it fails
        payment.findViewById(R.id.lin_upi_payment).performClick();
        payment.findViewById(R.id.subscribe).performClick();
        awaitDialog(d -> d.findViewById(R.id.subs_submit) != null).findViewById(R.id.subs_submit).performClick();
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
        assertEquals("Online Payment(Upi)", lastParam("/quotation/api/add_subscription.php", "payment_mode"));
        awaitNextActivity(payment);
        assertEquals("failed", lastParam("/quotation/api/upd_subs_api.php", "status"));
        //Razorpay's stand-in answers unpaid: the plan stays free
        payment.findViewById(R.id.lin_razor_payment).performClick();
        payment.findViewById(R.id.subscribe).performClick();
        awaitDialog(d -> d.findViewById(R.id.subs_submit) != null).findViewById(R.id.subs_submit).performClick();
        assertEquals("49900.0", Checkout.lastOptions.getString("amount"));
        assertEquals(OWNER, Checkout.lastOptions.getJSONObject("prefill").getString("email"));
        awaitNextActivity(payment);
        assertEquals("cancel", lastParam("/quotation/api/upd_subs_api.php", "status"));
        assertEquals("", session().getString("user_Sub_Id", "?"));
        //The payment is made: the order succeeds and the plan becomes basic
        Checkout.lastListener.onPaymentSuccess("pay_test_1");
        home = Robolectric.buildActivity(NQuotation.class, awaitNextActivity(payment)).setup().get();
        assertEquals("success", lastParam("/quotation/api/upd_subs_api.php", "status"));
        assertEquals("basic_six_month", session().getString("user_Sub_Id", ""));
        assertEquals("success", session().getString("user_Sub_Status", ""));
        assertEquals(View.GONE, home.findViewById(R.id.lin_ads).getVisibility());
        home.findViewById(R.id.lin_bttm_report).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The shown dialog that passes the test, once it is there. */
    private static Dialog awaitDialog(Predicate<Dialog> which) {
        return await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && which.test(d)) return d;
            return null;
        });
    }

    private static boolean says(Dialog dialog, String message) {
        TextView view = dialog.findViewById(android.R.id.message);
        return view != null && view.getText().toString().equals(message);
    }

    /** Opens the coupons from the payment screen (request 707). */
    private static MCoupon openCoupons(PaymentOption payment) {
        payment.findViewById(R.id.llcode).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(707, asked.requestCode);
        MCoupon coupons = Robolectric.buildActivity(MCoupon.class, asked.intent).setup().get();
        await(() -> ((RecyclerView) coupons.findViewById(R.id.rv_coupans)).getAdapter());
        return coupons;
    }

    private static void giveBack(PaymentOption payment, MCoupon coupons) {
        assertTrue(coupons.isFinishing());
        shadowOf(payment).receiveResult(new Intent(payment, MCoupon.class), shadowOf(coupons).getResultCode(),
                shadowOf(coupons).getResultIntent());
    }

    @Test
    public void couponFromTheListLowersThePrice() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        PaymentOption payment = choosePlan(home, "Basic");
        MCoupon coupons = openCoupons(payment);
        RecyclerView list = coupons.findViewById(R.id.rv_coupans);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("validity", lastParam("/api/app_coupon.php", "apply"));
        row(list, R.id.tv_ccode, "WELCOME10").findViewById(R.id.lin_coupon).performClick();
        giveBack(payment, coupons);
        assertEquals("Basic | 6 Months | \u20b9499.0-\u20b949.0 = \u20b9450.0",
                text(payment.findViewById(android.R.id.content), R.id.title));
        assertEquals("WELCOME10", text(payment.findViewById(android.R.id.content), R.id.tv_appliedcp));
    }

    @Test
    public void typedCouponIsCheckedByTheBackend() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        PaymentOption payment = choosePlan(home, "Basic");
        MCoupon coupons = openCoupons(payment);
        //An expired coupon in the list can't be picked
        View old = row(coupons.findViewById(R.id.rv_coupans), R.id.tv_ccode, "OLD50");
        assertEquals("Expired", text(old, R.id.tv_cvalid));
        old.findViewById(R.id.lin_coupon).performClick();
        assertFalse(coupons.isFinishing());
        String[][] refused = {{"NOSUCH", "Invalid coupon code"}, {"OLD50", "This coupon has expired"}};
        for (String[] r : refused) {
            type(coupons.findViewById(R.id.et_ccode), r[0]);
            coupons.findViewById(R.id.tv_apply).performClick();
            awaitDialog(d -> says(d, r[1]));
        }
        assertEquals("NOSUCH", server.requests("/api/app_coupon.php").get(1).get("code"));
        assertFalse(coupons.isFinishing());
        type(coupons.findViewById(R.id.et_ccode), "welcome10");
        coupons.findViewById(R.id.tv_apply).performClick();
        await(coupons::isFinishing);
        giveBack(payment, coupons);
        assertEquals("Basic | 6 Months | \u20b9499.0-\u20b949.0 = \u20b9450.0",
                text(payment.findViewById(android.R.id.content), R.id.title));
    }

    @Test
    public void faqListsQuestionsMailsFeedbackAndGoesBack() {
        NQuotation home = logIn(OWNER, PASSWORD);
        Faq faq = open(home, R.id.home_faq, Faq.class);
        RecyclerView list = faq.findViewById(R.id.faq_list);
        assertEquals(9, list.getAdapter().getItemCount());
        View first = row(list, R.id.interview_question, faq.getString(R.string.pro_qstn_1));
        assertEquals(faq.getString(R.string.pro_ans_1), text(first, R.id.interview_answer));
        type(faq.findViewById(R.id.et_feedback), "Please add GST reports");
        faq.findViewById(R.id.submit).performClick();
        Intent mail = shadowOf(faq).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@quoteapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please add GST reports"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Email Id : " + OWNER + "\n App Version : 1.0"));
        //Back follows cFrom: inside -> Dashboard, outside -> GQLogin, otherwise the app exits
        faq.onBackPressed();
        assertEquals(Dashboard.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        String[][] back = {{"outside", GQLogin.class.getName()}, {"push", ExitActivity.class.getName()}};
        for (String[] b : back) {
            Faq other = Robolectric.buildActivity(Faq.class, new Intent(home, Faq.class).putExtra("cFrom", b[0])).setup().get();
            other.onBackPressed();
            Intent next = shadowOf(other).getNextStartedActivity();
            assertEquals(b[1], next.getComponent().getClassName());
            if (b[0].equals("push")) {
                assertTrue(other.isFinishing());
                assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
                assertTrue(Robolectric.buildActivity(ExitActivity.class, next).setup().get().isFinishing());
            }
        }
    }

    @Test
    public void pushMessageShowsANotificationThatOpensHome() {
        logIn(OWNER, PASSWORD);
        Bundle message = new Bundle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //A message with a data payload only has nothing to show
        message.putString("plan", "advance");
        Robolectric.setupService(NotifyService.class).onMessageReceived(new RemoteMessage(message));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        message.putString("gcm.notification.title", "New plans");
        message.putString("gcm.notification.body", "Advance plans at 20% off");
        Robolectric.setupService(NotifyService.class).onMessageReceived(new RemoteMessage(message));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PUSH", shown.getChannelId());
        assertEquals("New plans", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Advance plans at 20% off", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NQuotation.class.getName(), tap.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(NQuotation.class, tap).setup().get().isFinishing());
    }

    @Test
    public void suspendedAccountIsShownExpireAppAtLoginAndAtTheStart() {
        server.suspend(OWNER);
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        type(login.findViewById(R.id.lgn_user_id), OWNER);
        type(login.findViewById(R.id.lgn_user_pwd), PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(ExpireApp.class.getName(), awaitNextActivity(login).getComponent().getClassName());
        assertEquals("1", session().getString("user_Acct_Status", ""));
        GQLogin start = Robolectric.buildActivity(GQLogin.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ExpireApp.class.getName(), next.getComponent().getClassName());
        ExpireApp expired = Robolectric.buildActivity(ExpireApp.class, next).setup().get();
        assertEquals(expired.getString(R.string.expire_app), text(expired.findViewById(android.R.id.content), R.id.content));
        expired.onBackPressed();
        assertFalse(expired.isFinishing());
        assertNull(shadowOf(expired).getNextStartedActivity());
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }
}
