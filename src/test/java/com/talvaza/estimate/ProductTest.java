package com.talvaza.estimate;

import static com.talvaza.estimate.ClientTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTestBase {

    /** The popup MProduct shows last, once its delayed show has run. */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View fill(View form, String code, String name, String qty, String price) {
        ((EditText) form.findViewById(R.id.et_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_qty)).setText(qty);
        ((EditText) form.findViewById(R.id.et_price)).setText(price);
        return form;
    }

    /** The options menu the screen makes (AppCompat keeps its own out of Robolectric's reach). */
    private static Menu menu(MProduct screen) {
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void productsListAddWithUnitEditDelete() {
        NQuotation home = logIn(OWNER, PASSWORD);
        String comId = addCompany("Acme");
        open(home, R.id.home_sync, MAppSync.class);
        await(() -> row("SELECT u_title FROM manage_unit WHERE u_code = 'Kg'"));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        MProduct list = open(home, R.id.lin_bttm_product, MProduct.class);
        shadowOf(list).clickMenuItem(R.id.n_item);
        View form = fill(popup(), "CB-01", "Cement bag", "2", "150");
        ((EditText) form.findViewById(R.id.et_desc)).setText("Grade 53");
        form.findViewById(R.id.ib_measure).performClick();
        View units = popup();
        ((EditText) units.findViewById(R.id.ed_data_search)).setText("kilo");
        RecyclerView unitList = units.findViewById(R.id.list_rec_view);
        await(() -> unitList.getAdapter().getItemCount() == 1);
        listRow(unitList, 0).performClick();
        assertEquals("Kilogram", ((EditText) form.findViewById(R.id.et_measure)).getText().toString());
        form.findViewById(R.id.btn_generate).performClick();
        String id = await(() -> row("SELECT id FROM manage_product"));
        assertEquals(comId + "|CB-01|Cement bag|Grade 53|2|150|Kilogram",
                row("SELECT com_id, p_code, p_name, p_description, p_quantity, p_price, p_umeasure FROM manage_product WHERE id = ?", id));
        View item = listRow(list.findViewById(R.id.list_rec_view), 0);
        assertEquals("Cement bag", text(item, R.id.line_1));
        assertEquals("2 Kilogram x 150", text(item, R.id.line_4));

        item.findViewById(R.id.lin_edit).performClick();
        form = popup();
        assertEquals("Grade 53", ((EditText) form.findViewById(R.id.et_desc)).getText().toString());
        ((EditText) form.findViewById(R.id.et_price)).setText("175");
        form.findViewById(R.id.btn_generate).performClick();
        await(() -> "175|Cement bag".equals(row("SELECT p_price, p_name FROM manage_product WHERE id = ?", id)));
        assertEquals(id, server.requests("/quotation/api/edit_product.php").get(0).get("id"));

        listRow(list.findViewById(R.id.list_rec_view), 0).findViewById(R.id.lin_delete).performClick();
        await(() -> row("SELECT id FROM manage_product") == null);
        assertEquals("Product", server.requests("/quotation/api/delete_api.php").get(0).get("selTable"));
        assertEquals("Results (0)", ((TextView) list.findViewById(R.id.total_item)).getText().toString());
    }

    @Test
    public void addOrEditWithTheServerDownSaysSo() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme");
        MProduct list = open(home, R.id.lin_bttm_product, MProduct.class);
        shadowOf(list).clickMenuItem(R.id.n_item);
        fill(popup(), "CB-01", "Cement bag", "2", "150").findViewById(R.id.btn_generate).performClick();
        String id = await(() -> row("SELECT id FROM manage_product"));
        server.stop();
        int shown = ShadowToast.shownToastCount();
        listRow(list.findViewById(R.id.list_rec_view), 0).findViewById(R.id.lin_edit).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.et_price)).setText("175");
        form.findViewById(R.id.btn_generate).performClick();
        await(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("Unable to connect, please try again", ShadowToast.getTextOfLatestToast());
        shadowOf(list).clickMenuItem(R.id.n_item);
        fill(popup(), "SR-02", "Steel rod", "1", "10").findViewById(R.id.btn_generate).performClick();
        await(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals("Unable to connect, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(id + "|150", row("SELECT group_concat(id), group_concat(p_price) FROM manage_product"));
    }

    @Test
    public void freeAccountGetsNoSearchAndEmptyNameIsRefused() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme");
        MProduct list = open(home, R.id.lin_bttm_product, MProduct.class);
        Menu menu = menu(list);
        assertFalse(menu.findItem(R.id.s_view).isVisible());
        shadowOf(list).clickMenuItem(R.id.s_item);
        assertEquals("Purchase a Subscription for Search Product!", awaitToast(null));
        shadowOf(list).clickMenuItem(R.id.n_item);
        fill(popup(), "CB-01", "", "2", "150").findViewById(R.id.btn_generate).performClick();
        assertEquals("Please enter the product name", awaitToast("Purchase a Subscription for Search Product!"));
        assertTrue(server.requests("/quotation/api/add_product.php").isEmpty());
    }

    @Test
    public void trialAccountSearchesProducts() throws Exception {
        //The owner takes the free trial on the backend, as PaymentOption and SubscriptionManager post it
        String today = LocalDate.now().toString(), end = LocalDate.now().plusDays(6).toString();
        String order = post("/quotation/api/add_subscription.php", "user_id", "1001", "subs_id", "trial", "payment_mode", "trial",
                "subs_type", "trial", "cur_date", today, "exp_date", end).getString("order_id");
        post("/quotation/api/upd_subs_api.php", "subs_id", "trial", "order_id", order, "status", "success");
        post("/quotation/api/update_subs_api.php", "sub_pro_id", "trial", "order_id", order, "user_id", "1001",
                "expiry_date", end, "payment_mode", "trial", "status", "success");
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme");
        MProduct list = open(home, R.id.lin_bttm_product, MProduct.class);
        for (String name : new String[]{"Cement bag", "Steel rod"}) {
            shadowOf(list).clickMenuItem(R.id.n_item);
            fill(popup(), "", name, "1", "10").findViewById(R.id.btn_generate).performClick();
            await(() -> row("SELECT id FROM manage_product WHERE p_name = ?", name));
        }
        Menu menu = menu(list);
        assertTrue(menu.findItem(R.id.s_view).isVisible());
        assertFalse(menu.findItem(R.id.s_item).isVisible());
        ((SearchView) menu.findItem(R.id.s_view).getActionView()).setQuery("steel", false);
        RecyclerView rows = list.findViewById(R.id.list_rec_view);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Steel rod", text(listRow(rows, 0), R.id.line_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Results (1)", ((TextView) list.findViewById(R.id.total_item)).getText().toString());
    }
}
