package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;

import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.cliven.activity.NUClient;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.quotation.activity.VQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewQuotationTest extends AppTestBase {

    /** Lets delayed posts (popups shown after 100 ms) run, and returns the newest popup's content. */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row at that position of a list, laid out as on screen. */
    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity next(Activity from, Class<? extends Activity> cls) {
        Intent intent = awaitNextActivity(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Cursor query(String sql) {
        Cursor c = new EstimateDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    private static String col(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /** Adds a client through MCliVen -> NUClient and a product through MProduct's detail popup, as a user would. */
    private void addClientAndProduct(NQuotation home) {
        home.findViewById(R.id.lin_bttm_client).performClick();
        Activity clients = next(home, MCliVen.class);
        shadowOf(clients).clickMenuItem(R.id.n_item);
        Activity form = next(clients, NUClient.class);
        type(form, R.id.ed_name, "Globex");
        type(form, R.id.ed_tax_no, "GST77");
        type(form, R.id.ed_c_no, "9000000001");
        type(form, R.id.ed_email, "buy@globex.com");
        type(form, R.id.ed_att, "Hank");
        type(form, R.id.ed_addr, "1 Main Road");
        form.findViewById(R.id.btn_subm).performClick();
        awaitNextActivity(form);
        home.findViewById(R.id.lin_bttm_product).performClick();
        Activity products = next(home, MProduct.class);
        shadowOf(products).clickMenuItem(R.id.n_item);
        View detail = popup();
        ((EditText) detail.findViewById(R.id.et_code)).setText("HSN1");
        ((EditText) detail.findViewById(R.id.et_name)).setText("Pump");
        ((EditText) detail.findViewById(R.id.et_qty)).setText("2");
        ((EditText) detail.findViewById(R.id.et_price)).setText("100");
        ((EditText) detail.findViewById(R.id.et_measure)).setText("Nos");
        detail.findViewById(R.id.btn_generate).performClick();
        await(() -> query("SELECT * FROM manage_product").getCount() > 0);
    }

    /** Adds a typed row: name, quantity, price and unit. */
    private static void typeItem(NQuotation home, int position, String name, String qty, String price, String unit) {
        home.findViewById(R.id.add_item).performClick();
        View item = row(home.findViewById(R.id.item_list), position);
        ((EditText) item.findViewById(R.id.e_name)).setText(name);
        ((EditText) item.findViewById(R.id.e_qty)).setText(qty);
        ((EditText) item.findViewById(R.id.e_price)).setText(price);
        if (unit.isEmpty()) return;
        //The unit from the unit popup (units come with the sync)
        item.findViewById(R.id.ib_measure).performClick();
        View units = popup().findViewById(R.id.list_rec_view);
        for (int i = 0; ; i++) {
            View u = row(units, i);
            if (((TextView) u.findViewById(R.id.tv_line_2)).getText().toString().equals(unit)) {
                u.findViewById(R.id.select_measure).performClick();
                return;
            }
        }
    }

    @Test
    public void createsQuotationForPickedClientWithProductAndTypedItem() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String comId = addCompany("Acme");
        addClientAndProduct(home);
        home.findViewById(R.id.home_sync).performClick();
        next(home, MAppSync.class);
        await(() -> query("SELECT * FROM manage_unit").getCount() > 0 && query("SELECT * FROM manage_cv").getCount() > 0
                && query("SELECT * FROM manage_product").getCount() > 0);

        home.findViewById(R.id.cli_search).performClick();
        row(popup().findViewById(R.id.last_client_list), 0).findViewById(R.id.select_client).performClick();
        home.findViewById(R.id.add_product).performClick();
        row(popup().findViewById(R.id.list_rec_view), 0).findViewById(R.id.select_product).performClick();
        typeItem(home, 1, "Install", "3", "45.50", "Hours");
        type(home, R.id.discount, "10");
        type(home, R.id.tax_name_1, "CGST");
        type(home, R.id.tax_per_1, "9");
        type(home, R.id.tax_name_2, "SGST");
        type(home, R.id.tax_per_2, "9");
        type(home, R.id.d_name, "Sir");
        type(home, R.id.valid_upto, "30 days");
        assertEquals("357.37", ((TextView) home.findViewById(R.id.total_price)).getText().toString());
        home.findViewById(R.id.btn_save).performClick();

        Intent view = awaitNextActivity(home);
        assertEquals(VQuotation.class.getName(), view.getComponent().getClassName());
        String id = view.getStringExtra("quoId");
        Cursor q = query("SELECT * FROM manage_quotation WHERE id = '" + id + "'");
        assertEquals(1, q.getCount());
        assertEquals(comId, col(q, "com_id"));
        assertEquals("Acme", col(q, "com_name"));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), col(q, "quo_date"));
        assertEquals("Globex|GST77|9000000001|buy@globex.com|Hank|1 Main Road", col(q, "cli_com_name") + "|" + col(q, "cli_gst_tax_no")
                + "|" + col(q, "cli_contact_no") + "|" + col(q, "cli_email") + "|" + col(q, "cli_att") + "|" + col(q, "cli_address"));
        assertEquals("10.00||CGST|27.26|SGST|27.26|357.37|Sir|30 days", col(q, "quo_dis_per") + "|" + col(q, "quo_dis_amt")
                + "|" + col(q, "quo_tax_1") + "|" + col(q, "quo_tax_v_1") + "|" + col(q, "quo_tax_2") + "|" + col(q, "quo_tax_v_2")
                + "|" + col(q, "quo_total") + "|" + col(q, "quo_d_name") + "|" + col(q, "quo_valid_upto"));
        Cursor p = query("SELECT * FROM quotation_product WHERE quo_id = '" + id + "' ORDER BY id");
        assertEquals(2, p.getCount());
        assertEquals("HSN1|Pump|2|100|200.00|Nos|123", col(p, "quo_p_code") + "|" + col(p, "quo_p_name") + "|" + col(p, "quo_p_quty")
                + "|" + col(p, "quo_p_price") + "|" + col(p, "quo_p_amount") + "|" + col(p, "quo_p_umeasure") + "|" + col(p, "quo_p_ptype"));
        p.moveToNext();
        assertEquals("Install|3|45.50|136.50|Hours", col(p, "quo_p_name") + "|" + col(p, "quo_p_quty") + "|" + col(p, "quo_p_price")
                + "|" + col(p, "quo_p_amount") + "|" + col(p, "quo_p_umeasure"));
        //The backend keeps it under the same id
        String listed = new String(new URL(System.getProperty("estimate.backend")
                + "/quotation/api/manage_quotation.php?u_id=1001").openStream().readAllBytes());
        assertTrue(listed, listed.contains("\"id\":\"" + id + "\"") && listed.contains("\"quo_total\":\"357.37\""));
        //The view adds the stored 2-decimal taxes to the same total
        assertEquals("357.37", ((TextView) Robolectric.buildActivity(VQuotation.class, view).setup().get().findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void headerIsPickedAndNumberFollowsTheLastQuotation() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme");
        assertEquals("Quo 001", ((EditText) home.findViewById(R.id.quo_sr_no)).getText().toString());
        home.findViewById(R.id.quo_header).performClick();
        ((RadioButton) popup().findViewById(R.id.radio_button_2)).setChecked(true);
        assertEquals("Estimate", ((TextView) home.findViewById(R.id.quo_header)).getText().toString());
        type(home, R.id.quo_sr_no, "Quo 009");
        type(home, R.id.cli_name, "Walk-in");
        typeItem(home, 0, "Repair", "1", "80", "");
        //A discount as an amount: only the amount is stored
        home.findViewById(R.id.dis_type).performClick();
        type(home, R.id.discount, "5");
        home.findViewById(R.id.btn_save).performClick();
        Intent view = awaitNextActivity(home);
        assertEquals("Estimate", view.getStringExtra("quoHeader"));
        Cursor q = query("SELECT * FROM manage_quotation");
        assertEquals("Estimate|Quo 009||5.00|75.00", col(q, "quo_header") + "|" + col(q, "quo_sr_no") + "|" + col(q, "quo_dis_per")
                + "|" + col(q, "quo_dis_amt") + "|" + col(q, "quo_total"));

        NQuotation again = Robolectric.buildActivity(NQuotation.class).setup().get();
        assertEquals("Quo 010", ((EditText) again.findViewById(R.id.quo_sr_no)).getText().toString());
    }

    @Test
    public void saveIsRefusedWithoutCompanyClientOrItem() {
        NQuotation home = logIn(OWNER, PASSWORD);
        home.findViewById(R.id.btn_save).performClick();
        assertEquals("Please add a company to access all the functionality of the application.", awaitToast(null));
        assertEquals(NUCompany.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        addCompany("Acme");
        typeItem(home, 0, "Repair", "1", "80", "");
        home.findViewById(R.id.btn_save).performClick();
        String noClient = awaitToast("Please add a company to access all the functionality of the application.");
        assertEquals(home.getString(R.string.nq_no_client), noClient);
        type(home, R.id.cli_name, "Walk-in");
        row(home.findViewById(R.id.item_list), 0).findViewById(R.id.delete).performClick();
        home.findViewById(R.id.btn_save).performClick();
        assertEquals(home.getString(R.string.nq_no_item), awaitToast(noClient));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, server.requests("/quotation/api/add_quo.php").size());
        assertEquals(0, query("SELECT * FROM manage_quotation").getCount());
    }
}
