package com.talvaza.estimate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvaza.estimate.global.VPdf;
import com.talvaza.estimate.pdf.activity.ManagePdf;
import com.talvaza.estimate.quotation.activity.EQuotation;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.quotation.activity.VQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.report.activity.VReport;
import com.talvaza.estimate.subscription.activity.PaymentOption;
import com.talvaza.estimate.subscription.activity.Subscription;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuotationTest extends AppTestBase {

    private static final String[] PIPE = {"Steel pipe", "2", "150"}, FITTING = {"Fitting", "4", "25"};

    /** Lets posted and delayed work run (spinner callbacks, popups, filters). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void set(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private static List<String> column(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = new EstimateDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    private static String backend(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(System.getProperty("estimate.backend") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The home screen's form with date, client and items (name, qty, price) typed as a user would. */
    private static NQuotation form(String client, String date, String[]... items) {
        NQuotation home = Robolectric.buildActivity(NQuotation.class).setup().get();
        type(home, R.id.quo_date, date);
        type(home, R.id.cli_name, client);
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.add_item).performClick();
            View item = listRow(home.findViewById(R.id.item_list), i);
            for (int f = 0; f < 3; f++) set(item, new int[]{R.id.e_name, R.id.e_qty, R.id.e_price}[f], items[i][f]);
        }
        return home;
    }

    /** Saves the form; returns the VQuotation it opens. */
    private static Intent save(NQuotation home) {
        home.findViewById(R.id.btn_save).performClick();
        return awaitNextActivity(home);
    }

    private static Intent newQuotation(String client, String date, String[]... items) {
        return save(form(client, date, items));
    }

    private static MQuotation openList(Activity from) {
        from.findViewById(R.id.lin_bttm_quotation).performClick();
        MQuotation list = Robolectric.buildActivity(MQuotation.class, awaitNextActivity(from)).setup().get();
        settle();
        return list;
    }

    private static View listRow(MQuotation list, int position) {
        return listRow(list.findViewById(R.id.list_rec_view), position);
    }

    /** Picks the format in VQuotation's popup; returns VPdf's intent once the writer has finished. */
    private static Intent exportPdf(VQuotation screen, String format) {
        screen.findViewById(R.id.export_pdf).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView formats = popup.getContentView().findViewById(R.id.rec_pdf_format);
        for (int i = 0; i < 4; i++)
            if (text(listRow(formats, i), R.id.f_title).equals(format)) listRow(formats, i).performClick();
        return awaitPdf(screen);
    }

    private static Intent awaitPdf(Activity from) {
        Intent pdf = awaitNextActivity(from);
        assertEquals(VPdf.class.getName(), pdf.getComponent().getClassName());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return pdf;
    }

    private static PdfReader read(String path) {
        return await(() -> {
            try { return new PdfReader(path); } catch (Exception e) { return null; }
        });
    }

    private static Menu menu(Activity screen) {
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File quotationPdf(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Estimate/Quotation/" + name);
    }

    /** Takes the free trial as a user would: home -> plans -> Trial -> PaymentOption's subscribe. */
    private static void takeTrial(NQuotation home) {
        home.findViewById(R.id.home_plans).performClick();
        Subscription plans = Robolectric.buildActivity(Subscription.class, awaitNextActivity(home)).setup().get();
        settle();
        RecyclerView list = plans.findViewById(R.id.manage_rec_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(listRow(list, i), R.id.s_title).equals(plans.getString(R.string.pro_subs_title_1)))
                listRow(list, i).findViewById(R.id.choose).performClick();
        Intent payment = await(() -> { settle(); return shadowOf(plans).getNextStartedActivity(); });
        PaymentOption pay = Robolectric.buildActivity(PaymentOption.class, payment).setup().get();
        pay.findViewById(R.id.subscribe).performClick();
        await(() -> {
            settle();
            return "success".equals(pay.getSharedPreferences("App_Session", Context.MODE_PRIVATE).getString("user_Sub_Status", ""));
        });
    }

    @Test
    public void listFiltersByYearAndMonth() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        newQuotation("Alpha Works", "15/03/2020", PIPE);
        newQuotation("Beta Stores", "20/07/2020", PIPE);
        newQuotation("Gamma Labs", "05/07/2021", PIPE);
        MQuotation list = openList(home);
        assertEquals("Results (3)", text(list, R.id.qtotal_item));
        assertEquals("Gamma Labs", text(listRow(list, 0), R.id.quo_hist_line_2));
        select(list, R.id.year_spinner, "2020");
        settle();
        assertEquals("Results (2)", text(list, R.id.qtotal_item));
        select(list, R.id.month_spinner, "Jul");
        settle();
        assertEquals("Results (1)", text(list, R.id.qtotal_item));
        assertEquals("Beta Stores", text(listRow(list, 0), R.id.quo_hist_line_2));
        select(list, R.id.year_spinner, "All");
        settle();
        select(list, R.id.month_spinner, "Jul");
        settle();
        assertEquals("Results (2)", text(list, R.id.qtotal_item));
    }

    @Test
    public void freeAccountSeesAdsAndNoSearchUntilATrial() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        for (String client : new String[]{"Alpha Works", "Beta Stores", "Delta Corp", "Gamma Labs"})
            newQuotation(client, "15/03/2020", PIPE);
        MQuotation free = openList(home);
        RecyclerView rows = free.findViewById(R.id.list_rec_view);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertNotNull(listRow(rows, 3).findViewById(R.id.adView));
        Menu menu = menu(free);
        assertFalse(menu.findItem(R.id.s_view).isVisible());
        free.onOptionsItemSelected(menu.findItem(R.id.s_item));
        assertEquals("Purchase a Subscription for Search Quotation!", awaitToast(null));

        takeTrial(home);
        MQuotation paid = openList(home);
        assertEquals(4, ((RecyclerView) paid.findViewById(R.id.list_rec_view)).getAdapter().getItemCount());
        menu = menu(paid);
        assertTrue(menu.findItem(R.id.s_view).isVisible());
        ((SearchView) menu.findItem(R.id.s_view).getActionView()).setQuery("gamma", false);
        settle();
        assertEquals("Results (1)", text(paid, R.id.qtotal_item));
        assertEquals("Gamma Labs", text(listRow(paid, 0), R.id.quo_hist_line_2));
    }

    @Test
    public void viewShowsCompanyClientItemsAndTotalsAndAddsTheClientOnce() {
        logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        Intent view = newQuotation("Zen Labs", "15/03/2020", PIPE, FITTING);
        VQuotation screen = Robolectric.buildActivity(VQuotation.class, view).setup().get();
        assertEquals("Acme Traders", text(screen, R.id.comName));
        assertEquals("Zen Labs", text(screen, R.id.cliName));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("400.00", text(screen, R.id.subtotal_price));
        assertEquals("400.00", text(screen, R.id.total_price));
        await(() -> column("SELECT c_name FROM manage_cv").size() == 1);
        //Viewing again sends the client again; the backend refuses the duplicate
        Robolectric.buildActivity(VQuotation.class, view).setup();
        await(() -> server.requests("/quotation/api/add_client.php").size() == 2);
        settle();
        assertEquals(List.of("Zen Labs"), column("SELECT c_name FROM manage_cv"));
    }

    @Test
    public void backFromTheViewOrTheEditorClosesItAndShowsTheList() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        Intent view = newQuotation("Zen Labs", "15/03/2020", PIPE);
        VQuotation screen = Robolectric.buildActivity(VQuotation.class, view).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MQuotation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(VQuotation.class, view).setup().get();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_edit).performClick();
        EQuotation edit = Robolectric.buildActivity(EQuotation.class, shadowOf(list).getNextStartedActivity()).setup().get();
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(MQuotation.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingARowAfterScrollingTheItemsChangesOnlyThatItem() {
        logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        String[][] items = new String[20][];
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            items[i] = new String[]{"Item " + i, "1", "10"};
            names.add(i == 0 ? "First" : "Item " + i);
        }
        NQuotation form = form("Zen Labs", "15/03/2020", items);
        //Back at the top, rows scrolled out of view are bound again at other positions
        set(listRow(form.findViewById(R.id.item_list), 0), R.id.e_name, "First");
        String id = save(form).getStringExtra("quoId");
        assertEquals(names, column("SELECT quo_p_name FROM quotation_product WHERE quo_id = '" + id + "' ORDER BY id"));
    }

    @Test
    public void quotationReportShowsANumberTypedWithTwoSpaces() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        NQuotation form = form("Zen Labs", "15/03/2020", PIPE);
        type(form, R.id.quo_sr_no, "Quo  001");
        save(form);
        takeTrial(home);
        home.findViewById(R.id.lin_bttm_report).performClick();
        MReport reports = Robolectric.buildActivity(MReport.class, awaitNextActivity(home)).setup().get();
        listRow(reports.findViewById(R.id.report_list), 0).findViewById(R.id.lin_report).performClick();
        VReport report = Robolectric.buildActivity(VReport.class, awaitNextActivity(reports)).setup().get();
        assertEquals("Quo 001", text(listRow(report.findViewById(R.id.quo_report), 0), R.id.est_quo_num));
    }

    @Test
    public void pdfInEachFormatHoldsClientItemsAndTotalAndIsShared() throws Exception {
        logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        NQuotation form = form("Zen Labs", "15/03/2020", PIPE, FITTING);
        type(form, R.id.discount, "10");
        type(form, R.id.tax_name_1, "GST");
        type(form, R.id.tax_per_1, "18");
        VQuotation screen = Robolectric.buildActivity(VQuotation.class, save(form)).setup().get();
        assertEquals("GST (18%)", text(screen, R.id.tax1Name));
        assertEquals("424.80", text(screen, R.id.total_price));
        Set<String> layouts = new HashSet<>();
        Intent pdf = null;
        for (String format : new String[]{"Basic", "Pro", "Classic", "Delux"}) {
            pdf = exportPdf(screen, format);
            assertEquals(quotationPdf("zen labs_Quo 001.pdf").getPath(), pdf.getStringExtra("fName"));
            PdfReader reader = read(pdf.getStringExtra("fName"));
            String text = PdfTextExtractor.getTextFromPage(reader, 1);
            for (String part : new String[]{"Zen Labs", "Steel pipe", "Fitting", "Sub Total 400.00", "Discount", "64.80", "424.80"})
                assertTrue(format + ": " + part, text.contains(part));
            assertEquals(!format.equals("Delux"), text.contains("Qty"));
            layouts.add(new String(reader.getPageContent(1), UTF_8));
            reader.close();
        }
        assertEquals(4, layouts.size());

        VPdf viewer = Robolectric.buildActivity(VPdf.class, pdf).setup().get();
        assertEquals("zen labs_Quo 001.pdf 1 / 1", viewer.getSupportActionBar().getTitle());
        viewer.findViewById(R.id.export_pdf).performClick();
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talvaza.estimate.fileProvider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("/files/Estimate/Quotation/zen labs_Quo 001.pdf", uri.getPath());
    }

    @Test
    public void quickSendFromTheListUsesTheLastFormat() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        VQuotation screen = Robolectric.buildActivity(VQuotation.class,
                newQuotation("Zen Labs", "15/03/2020", PIPE)).setup().get();
        exportPdf(screen, "Delux");
        newQuotation("Orbit Inc", "16/03/2020", FITTING);
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_send_pdf).performClick();
        Intent pdf = awaitPdf(list);
        assertEquals(quotationPdf("orbit inc_Quo 002.pdf").getPath(), pdf.getStringExtra("fName"));
        String text = PdfTextExtractor.getTextFromPage(read(pdf.getStringExtra("fName")), 1);
        assertTrue(text.contains("Orbit Inc") && text.contains("Fitting") && text.contains("Total 100.00"));
        assertFalse(text.contains("Qty"));
    }

    @Test
    public void editStoresTheChangeLocallyAndOnTheBackend() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        String id = newQuotation("Zen Labs", "15/03/2020", PIPE, FITTING).getStringExtra("quoId");
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_edit).performClick();
        EQuotation edit = Robolectric.buildActivity(EQuotation.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Zen Labs", text(edit, R.id.ed_cli_name));
        //A client name is required
        type(edit, R.id.ed_cli_name, "");
        edit.findViewById(R.id.btn_subm).performClick();
        assertEquals(edit.getString(R.string.nq_no_client), awaitToast(null));
        assertTrue(server.requests("/quotation/api/edit_quo.php").isEmpty());

        type(edit, R.id.ed_cli_name, "Zen Labs Pvt");
        set(listRow(edit.findViewById(R.id.recycler_view), 0), R.id.e_qty, "3");
        set(listRow(edit.findViewById(R.id.recycler_view), 0), R.id.e_price, "149.99");
        type(edit, R.id.ed_tax1_name, "GST");
        type(edit, R.id.ed_tax1_rate, "10");
        type(edit, R.id.ed_tax2_name, "CESS");
        type(edit, R.id.ed_tax2_rate, "10");
        edit.findViewById(R.id.btn_subm).performClick();
        assertEquals(MQuotation.class.getName(), awaitNextActivity(edit).getComponent().getClassName());
        assertEquals(id, server.requests("/quotation/api/edit_quo.php").get(0).get("id"));
        assertEquals(List.of("Zen Labs Pvt|55.00|659.97"), column(
                "SELECT cli_com_name || '|' || quo_tax_v_1 || '|' || quo_total FROM manage_quotation"));
        assertEquals(List.of("Steel pipe 3 449.97", "Fitting 4 100.00"), column("SELECT quo_p_name || ' ' || quo_p_quty"
                + " || ' ' || quo_p_amount FROM quotation_product WHERE quo_id = '" + id + "' ORDER BY id"));
        String stored = backend("/quotation/api/sync_comp_data.php?mu_id=1001&c_id=1002");
        for (String part : new String[]{"\"cli_name\":\"Zen Labs Pvt\"", "\"quo_total\":\"659.97\"", "\"quo_p_quty\":\"3\""})
            assertTrue(part, stored.contains(part));
    }

    @Test
    public void editOfAQuotationDeletedElsewhereIsRefusedAndKept() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        String id = newQuotation("Zen Labs", "15/03/2020", PIPE).getStringExtra("quoId");
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_edit).performClick();
        EQuotation edit = Robolectric.buildActivity(EQuotation.class, shadowOf(list).getNextStartedActivity()).setup().get();
        backend("/quotation/api/delete_api.php?selTable=Quotation&id=" + id); //from another device
        type(edit, R.id.ed_cli_name, "Zen Labs Pvt");
        ShadowToast.reset();
        edit.findViewById(R.id.btn_subm).performClick();
        assertEquals("Quotation not found", awaitToast(null));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals(List.of("Zen Labs"), column("SELECT cli_com_name FROM manage_quotation"));
    }

    @Test
    public void duplicateMakesTheNextNumberWithTheSameItems() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        String id = newQuotation("Zen Labs", "15/03/2020", PIPE, FITTING).getStringExtra("quoId");
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_duplicate).performClick();
        assertEquals(MQuotation.class.getName(), awaitNextActivity(list).getComponent().getClassName());
        List<String> ids = column("SELECT id FROM manage_quotation ORDER BY id");
        assertEquals(List.of("Quo 001 Zen Labs", "Quo 002 Zen Labs"),
                column("SELECT quo_sr_no || ' ' || cli_com_name FROM manage_quotation ORDER BY id"));
        String items = "SELECT quo_p_name || ' ' || quo_p_quty || ' ' || quo_p_price FROM quotation_product WHERE quo_id = '%s' ORDER BY id";
        assertEquals(column(String.format(items, id)), column(String.format(items, ids.get(1))));
        assertEquals("Quo 002", server.requests("/quotation/api/add_quo.php").get(1).get("quo_sr_no"));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRows() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        String id = newQuotation("Zen Labs", "15/03/2020", PIPE, FITTING).getStringExtra("quoId");
        MQuotation list = openList(home);
        listRow(list, 0).findViewById(R.id.lin_bttm_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(server.requests("/quotation/api/delete_api.php").isEmpty());
        assertEquals(1, column("SELECT id FROM manage_quotation").size());

        listRow(list, 0).findViewById(R.id.lin_bttm_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete #Quo 001 ?", shadowOf(confirm).getMessage().toString());
        ShadowToast.reset();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Quotation Deleted successfully", awaitToast(null));
        assertEquals(Map.of("selTable", "Quotation", "id", id), server.requests("/quotation/api/delete_api.php").get(0));
        assertTrue(column("SELECT id FROM manage_quotation").isEmpty());
        assertTrue(column("SELECT id FROM quotation_product").isEmpty());
        assertEquals("Results (0)", text(list, R.id.qtotal_item));
    }

    @Test
    public void managePdfListsViewsSharesAndDeletesAFile() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        exportPdf(Robolectric.buildActivity(VQuotation.class, newQuotation("Zen Labs", "15/03/2020", PIPE)).setup().get(), "Basic");
        home.findViewById(R.id.home_pdf).performClick();
        ManagePdf files = Robolectric.buildActivity(ManagePdf.class, awaitNextActivity(home)).setup().get();
        assertEquals("Results (1)", text(files, R.id.total_item));
        View file = listRow(files.findViewById(R.id.recycler_view), 0);
        assertEquals("zen labs_Quo 001.pdf", text(file, R.id.pdf_name));

        file.findViewById(R.id.pdf_view).performClick();
        Intent view = chosen(shadowOf(files).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.talvaza.estimate.fileProvider", view.getData().getAuthority());
        file.findViewById(R.id.pdf_share).performClick();
        Intent send = chosen(shadowOf(files).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.talvaza.estimate.fileProvider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        file.findViewById(R.id.pdf_dlt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(quotationPdf("zen labs_Quo 001.pdf").exists());
        assertEquals("Results (0)", text(files, R.id.total_item));
    }
}
