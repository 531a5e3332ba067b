package com.talvaza.estimate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;


import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.talvaza.estimate.window.activity.GQLogin;

import app.database.EstimateDbHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** MAppSync: the first sync after logging in on a new device, and a manual sync from the home. */
public class CompanySyncTest extends AppTestBase {

    static final String LOGO = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, Base64.DEFAULT);

    /** What another device (or the web panel) posts to the backend; returns its answer. */
    static String call(String api, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("estimate.backend") + "/quotation/api/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** As call, for a record that must be accepted; returns its id. */
    static String post(String api, String... keysAndValues) throws Exception {
        JSONObject answer = new JSONObject(call(api, keysAndValues));
        assertEquals(answer.toString(), "false", answer.getString("error"));
        return answer.optString("id");
    }

    /** A company with its images, a team user, a client, a product and a quotation of two items, made elsewhere. */
    static String seedAccount() throws Exception {
        String com = post("comp_register.php", "u_id", "1001", "c_name", "Acme", "c_addr_country", "India", "c_currency", "INR", "c_mobile", "9999912345");
        post("edit_logo.php", "id", com, "c_logo", LOGO);
        post("update_seal.php", "id", com, "seal", LOGO);
        post("update_sign.php", "id", com, "sign", LOGO);
        post("user.php", "mu_id", "1001", "name", "Ravi", "email", "ravi@example.com", "mobile", "9000000001", "password", "pw",
                "c_id", "{," + com + ",", "permission", "[{\"head\":\"company\",\"sub_head\":\"new\",\"status\":\"1\"}]");
        post("add_client.php", "mu_id", "1001", "c_id", com, "c_name", "Globex", "c_mobile", "9000000002");
        post("add_product.php", "mu_id", "1001", "c_id", com, "p_description", "Widget", "p_code", "W1", "p_price", "50");
        post("add_quo.php", "u_id", "1001", "mu_id", "1001", "com_id", com, "cli_name", "Globex", "quo_sr_no", "Quo 001",
                "quo_total", "130.00", "prodDetails", "Widget~2~50~~Nos~W1~100.00~123|Gadget~1~30~~Nos~~30.00~123|");
        return com;
    }

    /** The owner's Premier plan, bought and paid elsewhere (e.g. the web panel): the order, its payment, the plan set. */
    static void seedPlan() throws Exception {
        String order = new JSONObject(call("add_subscription.php", "user_id", "1001", "subs_id", "advance_one_year")).getString("order_id");
        post("upd_subs_api.php", "order_id", order, "status", "success");
        post("update_subs_api.php", "order_id", order, "user_id", "1001", "status", "success");
    }

    static SQLiteDatabase db() {
        return new EstimateDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    static long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    /** Logs in on a device without the account's data: LoginFragment opens MAppSync, which brings it all. */
    static MAppSync logInToSync(String user, String password) {
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        type(login, R.id.lgn_user_id, user);
        type(login, R.id.lgn_user_pwd, password);
        login.findViewById(R.id.btnlogin).performClick();
        Intent next = awaitNextActivity(login);
        assertEquals(MAppSync.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MAppSync.class, next).setup().get();
    }

    @Test
    public void firstSyncBringsTheAccountsData() throws Exception {
        String com = seedAccount();
        MAppSync sync = logInToSync(OWNER, PASSWORD);
        Intent home = finishSync(sync);
        assertEquals(NQuotation.class.getName(), home.getComponent().getClassName());

        assertEquals(com, sync.getSharedPreferences("SCompany", 0).getString("comId", ""));
        String[] tables = {"manage_permission", "manage_unit", "manage_company", "manage_user", "user_permission", "manage_cv",
                "manage_product", "manage_quotation", "quotation_product"};
        long[] rows = {6, 13, 1, 1, 1, 1, 1, 1, 2};
        for (int i = 0; i < tables.length; i++)
            assertEquals(tables[i], rows[i], count(tables[i]));
        Cursor c = db().rawQuery("SELECT * FROM manage_company", null);
        assertTrue(c.moveToFirst());
        for (String blob : new String[]{"c_logo", "c_seal", "c_sign"})
            assertArrayEquals(blob, Base64.decode(LOGO, Base64.DEFAULT), c.getBlob(c.getColumnIndex(blob)));
        c.close();
        //Every count the backend gave is matched by the rows synced
        assertEquals("7/7", ((TextView) sync.findViewById(R.id.all_count)).getText().toString());
    }

    @Test
    public void manualSyncFromHomeBringsNewRecords() throws Exception {
        String com = seedAccount();
        NQuotation home = Robolectric.buildActivity(NQuotation.class, finishSync(logInToSync(OWNER, PASSWORD))).setup().get();
        //Made on another device since
        post("add_client.php", "mu_id", "1001", "c_id", com, "c_name", "Initech", "c_mobile", "9000000003");
        home.findViewById(R.id.home_sync).performClick();
        Intent next = awaitNextActivity(home);
        assertEquals(MAppSync.class.getName(), next.getComponent().getClassName());
        MAppSync sync = Robolectric.buildActivity(MAppSync.class, next).setup().get();
        assertEquals(NQuotation.class.getName(), finishSync(sync).getComponent().getClassName());
        assertEquals("8/8", ((TextView) sync.findViewById(R.id.all_count)).getText().toString());
        assertEquals(2, count("manage_cv"));
    }

    @Test
    public void syncWithTheServerDownShowsTheScreenAgainAndSaysSo() throws Exception {
        seedAccount();
        NQuotation home = Robolectric.buildActivity(NQuotation.class, finishSync(logInToSync(OWNER, PASSWORD))).setup().get();
        server.stop();
        home.findViewById(R.id.home_sync).performClick();
        MAppSync sync = Robolectric.buildActivity(MAppSync.class, awaitNextActivity(home)).setup().get();
        TextView message = await(() -> sync.findViewById(R.id.snackbar_text));
        assertEquals(sync.getString(R.string.pro_sync_swrong_msg), message.getText().toString());
        assertEquals(View.GONE, sync.findViewById(R.id.lay_dialog).getVisibility());
        assertEquals(View.VISIBLE, sync.findViewById(R.id.lin_main).getVisibility());
    }

    @Test
    public void companyAddedElsewhereIsSyncedAndTheSelectedOneKeepsItsImages() throws Exception {
        String com = seedAccount();
        seedPlan();
        NQuotation home = Robolectric.buildActivity(NQuotation.class, finishSync(logInToSync(OWNER, PASSWORD))).setup().get();
        post("comp_register.php", "u_id", "1001", "c_name", "Beta", "c_addr_country", "India", "c_currency", "INR", "c_mobile", "9999912346");
        home.findViewById(R.id.home_sync).performClick();
        MAppSync sync = Robolectric.buildActivity(MAppSync.class, awaitNextActivity(home)).setup().get();
        finishSync(sync);
        assertEquals(2, count("manage_company"));
        Cursor c = db().rawQuery("SELECT * FROM manage_company WHERE id=?", new String[]{com});
        assertTrue(c.moveToFirst());
        for (String blob : new String[]{"c_logo", "c_seal", "c_sign"})
            assertArrayEquals(blob, Base64.decode(LOGO, Base64.DEFAULT), c.getBlob(c.getColumnIndex(blob)));
        c.close();
    }
}
