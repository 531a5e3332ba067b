package com.talvaza.estimate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;



import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.cliven.activity.NUClient;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.NQuotation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ClientTest extends AppTestBase {

    /** Posts a form to the backend replacement as the app does and returns its JSON answer. */
    static JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("estimate.backend") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    private NUClient fill(NUClient form, String name, String mobile) {
        type(form, R.id.ed_name, name);
        type(form, R.id.ed_tax_no, "27AAAPL1234C1Z5");
        type(form, R.id.ed_email, "buyer@example.com");
        type(form, R.id.ed_c_no, mobile);
        type(form, R.id.ed_att, "Ravi");
        type(form, R.id.ed_addr, "12 Main Road");
        return form;
    }

    @Test
    public void clientsListAddEditDelete() {
        NQuotation home = logIn(OWNER, PASSWORD);
        String comId = addCompany("Acme");
        MCliVen list = open(home, R.id.lin_bttm_client, MCliVen.class);
        shadowOf(list).clickMenuItem(R.id.n_item);
        NUClient form = fill(Robolectric.buildActivity(NUClient.class, awaitNextActivity(list)).setup().get(), "Blue Traders", "9800011111");
        form.findViewById(R.id.btn_subm).performClick();
        list = Robolectric.buildActivity(MCliVen.class, awaitNextActivity(form)).setup().get();
        assertEquals(1, server.requests("/quotation/api/add_client.php").size());
        String id = row("SELECT id FROM manage_cv");
        assertEquals("1001|" + comId + "|Blue Traders|27AAAPL1234C1Z5|buyer@example.com|9800011111|Ravi|12 Main Road",
                row("SELECT m_u_id, com_id, c_name, c_gst_tax_num, c_email, c_contact_no, c_att, c_address FROM manage_cv WHERE id = ?", id));
        View item = listRow(list.findViewById(R.id.cli_ven_list), 0);
        assertEquals("Blue Traders", ((TextView) item.findViewById(R.id.line_1)).getText().toString());
        assertEquals("9800011111", ((TextView) item.findViewById(R.id.line_3)).getText().toString());

        item.findViewById(R.id.lin_edit).performClick();
        Intent edit = awaitNextActivity(list);
        assertEquals(id, edit.getStringExtra("lcvId"));
        form = Robolectric.buildActivity(NUClient.class, edit).setup().get();
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.ed_att)).getText().toString());
        type(form, R.id.ed_c_no, "9800022222");
        form.findViewById(R.id.btn_subm).performClick();
        list = Robolectric.buildActivity(MCliVen.class, awaitNextActivity(form)).setup().get();
        assertEquals(id, server.requests("/quotation/api/edit_client.php").get(0).get("id"));
        assertEquals("Blue Traders|9800022222|buyer@example.com", row("SELECT c_name, c_contact_no, c_email FROM manage_cv WHERE id = ?", id));

        listRow(list.findViewById(R.id.cli_ven_list), 0).findViewById(R.id.lin_delete).performClick();
        assertEquals(MCliVen.class.getName(), awaitNextActivity(list).getComponent().getClassName());
        assertEquals("Client", server.requests("/quotation/api/delete_api.php").get(0).get("selTable"));
        assertNull(row("SELECT id FROM manage_cv"));
    }

    @Test
    public void emptyNameAndDuplicateClientAreRefused() {
        logIn(OWNER, PASSWORD);
        addCompany("Acme");
        NUClient form = fill(Robolectric.buildActivity(NUClient.class).setup().get(), "", "9800011111");
        form.findViewById(R.id.btn_subm).performClick();
        assertEquals("Please enter the client name", awaitToast(null));
        assertTrue(server.requests("/quotation/api/add_client.php").isEmpty());
        fill(form, "Blue Traders", "9800011111").findViewById(R.id.btn_subm).performClick();
        awaitNextActivity(form);
        form = fill(Robolectric.buildActivity(NUClient.class).setup().get(), "blue traders", "9800033333");
        form.findViewById(R.id.btn_subm).performClick();
        assertEquals("Sorry ! Client already added!", awaitToast("Please enter the client name"));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("1", row("SELECT count(*) FROM manage_cv"));
    }

    @Test
    public void subUserWithoutClientRightsGetsTheScreensMessages() throws Exception {
        String comId = post("/quotation/api/comp_register.php", "u_id", "1001", "c_name", "Acme", "c_addr_country", "India").getString("id");
        post("/quotation/api/add_client.php", "mu_id", "1001", "c_id", comId, "c_name", "Blue Traders", "c_mobile", "9800011111");
        String rights = "[{\"head\":\"client/vendor\",\"sub_head\":\"new\",\"status\":\"1\"},"
                + "{\"head\":\"client/vendor\",\"sub_head\":\"update\",\"status\":\"0\"},"
                + "{\"head\":\"client/vendor\",\"sub_head\":\"delete\",\"status\":\"0\"}]";
        post("/quotation/api/user.php", "type", "add", "mu_id", "1001", "name", "Sam", "mobile", "9811122233",
                "email", "sam@example.com", "password", "pw", "c_id", "{," + comId + ",", "permission", rights,
                "source", "Direct", "app_id", "estimate");
        NQuotation home = logIn("sam@example.com", "pw"); // the first sync brings the company's clients
        MCliVen list = open(home, R.id.lin_bttm_client, MCliVen.class);
        View item = listRow(list.findViewById(R.id.cli_ven_list), 0);
        assertEquals("Blue Traders", ((TextView) item.findViewById(R.id.line_1)).getText().toString());
        assertEquals("9800011111", ((TextView) item.findViewById(R.id.line_3)).getText().toString());
        item.findViewById(R.id.lin_edit).performClick();
        assertEquals("You don't have permission to edit a client", awaitToast(null));
        item.findViewById(R.id.lin_delete).performClick();
        assertEquals("You don't have permission to delete a client", awaitToast("You don't have permission to edit a client"));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(server.requests("/quotation/api/delete_api.php").isEmpty());
    }

    @Test
    public void withNoCompanyTheAddButtonsOpenNUCompany() {
        NQuotation home = logIn(OWNER, PASSWORD);
        MCliVen clients = open(home, R.id.lin_bttm_client, MCliVen.class);
        shadowOf(clients).clickMenuItem(R.id.n_item);
        assertEquals(NUCompany.class.getName(), awaitNextActivity(clients).getComponent().getClassName());
        MProduct products = open(clients, R.id.lin_bttm_product, MProduct.class);
        shadowOf(products).clickMenuItem(R.id.n_item);
        assertEquals(NUCompany.class.getName(), awaitNextActivity(products).getComponent().getClassName());
    }
}
