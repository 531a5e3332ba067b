package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvaza.estimate.dashboard.activity.Chart;
import com.talvaza.estimate.dashboard.activity.Dashboard;
import com.talvaza.estimate.global.VPdf;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.report.activity.VReport;
import com.talvaza.estimate.subscription.activity.PaymentOption;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.sync.activity.MAppSync;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReportTest extends AppTestBase {

    /** Sends a form to the backend replacement, as another device of the owner would. */
    private static void post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("estimate.backend") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"error\":\"false\""));
    }

    private static void quotation(String company, String no, String date, String client, String items, String disPer,
                                  String disAmt, String tax, String total) throws Exception {
        post("/quotation/api/add_quo.php", "com_id", company, "u_id", "1001", "com_name", "Acme Traders", "cli_name", client,
                "cli_phone_no", client.startsWith("Zen") ? "9000000001" : "", "quo_header", "Quotation", "quo_date", date,
                "quo_sr_no", no, "quo_dis_per", disPer, "quo_dis_amt", disAmt, "quo_tax_1", tax.isEmpty() ? "" : "GST",
                "quo_tax_v_1", tax, "quo_total", total, "prodDetails", items);
    }

    /** A company with two clients, two products and six quotations (one today, three in 2020, two in 2021), synced by MAppSync. */
    private NQuotation seed(NQuotation home) throws Exception {
        String company = addCompany("Acme Traders");
        post("/quotation/api/add_client.php", "c_id", company, "c_name", "Zen Labs", "c_mobile", "9000000001",
                "c_email", "zen@labs.example", "c_fname", "Asha", "c_taxid", "GST77");
        post("/quotation/api/add_client.php", "c_id", company, "c_name", "Blue Mart", "c_mobile", "9000000002",
                "c_email", "blue@mart.example", "c_fname", "Ravi");
        post("/quotation/api/add_product.php", "c_id", company, "p_code", "SR1", "p_name", "TMT 12mm",
                "p_description", "Steel Rod", "p_quantity", "10", "p_price", "250", "p_measure", "Nos");
        post("/quotation/api/add_product.php", "c_id", company, "p_code", "CB2", "p_name", "Grey 50kg",
                "p_description", "Cement Bag", "p_quantity", "5", "p_price", "400", "p_measure", "Bag");
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        quotation(company, "Q-1", today, "Zen Labs", "Steel Rod~4~250~Steel Rod~Nos~SR1~1000~123", "10", "", "90", "990");
        quotation(company, "Q-2", "15/03/2020", "Blue Mart", "Cement Bag~5~400~Cement Bag~Bag~CB2~2000~123", "", "200", "180", "1980");
        quotation(company, "Q-3", "20/03/2020", "Zen Labs", "Steel Rod~2~250~Steel Rod~Nos~SR1~500~123", "", "", "", "500");
        quotation(company, "Q-4", "05/07/2020", "Blue Mart", "Labour~3~100~Labour~Hrs~~300~123", "", "", "", "300");
        quotation(company, "Q-5", "01/02/2021", "Blue Mart", "Labour~1~100~Labour~Hrs~~100~123", "", "", "", "100");
        quotation(company, "Q-6", "02/02/2021", "Zen Labs", "Labour~2~100~Labour~Hrs~~200~123", "", "", "", "200");
        return sync(home);
    }

    /** Syncs the backend's records to this device through MAppSync and returns the home it goes back to. */
    private NQuotation sync(NQuotation home) {
        home.findViewById(R.id.home_sync).performClick();
        MAppSync sync = Robolectric.buildActivity(MAppSync.class, awaitNextActivity(home)).setup().get();
        AlertDialog done = (AlertDialog) await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() ? d : null;
        });
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Robolectric.buildActivity(NQuotation.class, awaitNextActivity(sync)).setup().get();
    }

    /** The row a list shows at that position, bound by its own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Takes the 7-day trial through Subscription and PaymentOption; the backend's plan comes back to a new home. */
    private NQuotation trial(NQuotation home) {
        home.findViewById(R.id.home_plans).performClick();
        Subscription plans = Robolectric.buildActivity(Subscription.class, awaitNextActivity(home)).setup().get();
        RecyclerView list = plans.findViewById(R.id.manage_rec_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View plan = row(list, i);
            if (text(plan, R.id.s_title).equals("Trial")) plan.findViewById(R.id.choose).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaymentOption payment = Robolectric.buildActivity(PaymentOption.class, awaitNextActivity(plans)).setup().get();
        payment.findViewById(R.id.subscribe).performClick();
        return Robolectric.buildActivity(NQuotation.class, awaitNextActivity(payment)).setup().get();
    }

    /** Opens the report at that position of MReport in VReport. */
    private static VReport open(MReport reports, int position) {
        row(reports.findViewById(R.id.report_list), position).findViewById(R.id.lin_report).performClick();
        return Robolectric.buildActivity(VReport.class, awaitNextActivity(reports)).setup().get();
    }

    /** Exports the report to PDF and returns the text VPdf is given to show; back from VPdf goes to MReport. */
    private static String exportPdf(VReport report) throws Exception {
        report.findViewById(R.id.export_pdf).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent viewer = awaitNextActivity(report);
        //The viewer is started before the document is closed; the progress dialog ends after it
        await(() -> !progress.isShowing());
        PdfReader reader = new PdfReader(viewer.getStringExtra("fName"));
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++)
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        VPdf pdf = Robolectric.buildActivity(VPdf.class, viewer).setup().get();
        pdf.onBackPressed();
        assertEquals(MReport.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());
        return text.toString();
    }

    /** Exports the report to Excel and returns its sheet's rows, cells joined by '|'. */
    private static List<String> exportXls(VReport report, String folder) throws Exception {
        report.findViewById(R.id.export_xls).performClick();
        assertEquals(Intent.ACTION_CHOOSER, awaitNextActivity(report).getAction());
        File[] files = new File(report.getExternalFilesDir(null), "Estimate/Report/" + folder)
                .listFiles((dir, name) -> name.endsWith(".xls"));
        assertEquals(1, files.length);
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < sheet.getRows(); r++) {
            StringBuilder line = new StringBuilder();
            for (Cell cell : sheet.getRow(r)) line.append(line.length() == 0 ? "" : "|").append(cell.getContents());
            rows.add(line.toString());
        }
        return rows;
    }

    @Test
    public void reportsNeedAPlanAndListTheThreeReports() {
        NQuotation home = logIn(OWNER, PASSWORD);
        addCompany("Acme Traders");
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_ads).getVisibility());
        home.findViewById(R.id.lin_bttm_report).performClick();
        assertEquals("Upgrade your plan to access reports", awaitToast(null));
        assertNull(shadowOf(home).getNextStartedActivity());

        home = trial(home);
        assertEquals("trial", server.requests("/quotation/api/add_subscription.php").get(0).get("subs_id"));
        assertEquals(View.GONE, home.findViewById(R.id.lin_ads).getVisibility());
        home.findViewById(R.id.lin_bttm_report).performClick();
        MReport reports = Robolectric.buildActivity(MReport.class, awaitNextActivity(home)).setup().get();
        RecyclerView list = reports.findViewById(R.id.report_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Quotation Report", text(row(list, 0), R.id.t_report_type));
        assertEquals("Product Report", text(row(list, 1), R.id.t_report_type));
        assertEquals("Client Report", text(row(list, 2), R.id.t_report_type));
        VReport report = open(reports, 2);
        assertEquals("CReport", report.getIntent().getStringExtra("rId"));
        //Nothing to export yet: no file, no viewer
        report.findViewById(R.id.export_pdf).performClick();
        assertNull(shadowOf(report).getNextStartedActivity());
        assertFalse(new File(report.getExternalFilesDir(null), "Estimate/Report/Client Report").exists());
        reports.onBackPressed();
        assertEquals(NQuotation.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quotationProductAndClientReportsExportToPdfAndExcel() throws Exception {
        NQuotation home = trial(seed(logIn(OWNER, PASSWORD)));
        home.findViewById(R.id.lin_bttm_report).performClick();
        MReport reports = Robolectric.buildActivity(MReport.class, awaitNextActivity(home)).setup().get();

        VReport report = open(reports, 0);
        String pdf = exportPdf(report);
        assertTrue(pdf, pdf.contains("Q-4 Blue Mart N/A 05/07/2020 300.00 0.00 0.00 300.00\n"
                + "Q-3 Zen Labs 9000000001 20/03/2020 500.00 0.00 0.00 500.00\n"
                + "Q-2 Blue Mart N/A 15/03/2020 2000.00 200.00 180.00 1980.00\n"));
        assertTrue(pdf, pdf.contains(" 1000.00 100.00 90.00 990.00\nTotal 4100.00 300.00 270.00 4070.00\n"));
        List<String> xls = exportXls(report, "Quotation Report");
        assertEquals(7, xls.size());
        assertEquals("Quotation No.|Company Name|Client Name|Contact No.|Sub Total|Discount|Tax|Grand Total|Date", xls.get(0));
        assertEquals("Q-2|Acme Traders|Blue Mart|N/A|2000.00|200.00|180.00|1980.00|15/03/2020", xls.get(5));

        report = open(reports, 1);
        pdf = exportPdf(report);
        assertTrue(pdf, pdf.contains("1 Cement Bag Grey 50kg 5 400\n2 Steel Rod TMT 12mm 10 250\nTotal 650.00\n"));
        assertEquals(List.of("S.No.|Product Name|Description|Qty|Price", "1|Cement Bag|Grey 50kg|5|400",
                "2|Steel Rod|TMT 12mm|10|250"), exportXls(report, "Product Report"));

        report = open(reports, 2);
        pdf = exportPdf(report);
        assertTrue(pdf, pdf.contains("1 Blue Mart 9000000002 blue@mart.example Ravi\n"
                + "2 Zen Labs GST77 9000000001 zen@labs.example Asha\n"));
        assertEquals(List.of("S.No.|Client Name|Tax No.|Contact No.|Email|Attention",
                "1|Blue Mart||9000000002|blue@mart.example|Ravi",
                "2|Zen Labs|GST77|9000000001|zen@labs.example|Asha"), exportXls(report, "Client Report"));
    }

    @Test
    public void aReportOfSeveralPagesCountsThemInEachFooter() throws Exception {
        NQuotation home = logIn(OWNER, PASSWORD);
        String company = addCompany("Acme Traders");
        for (int i = 1; i <= 40; i++)
            post("/quotation/api/add_product.php", "c_id", company, "p_code", "P" + i, "p_name", "Item " + i,
                    "p_description", "Part " + i, "p_quantity", "1", "p_price", "10", "p_measure", "Nos");
        home = trial(sync(home));
        home.findViewById(R.id.lin_bttm_report).performClick();
        MReport reports = Robolectric.buildActivity(MReport.class, awaitNextActivity(home)).setup().get();
        String pdf = exportPdf(open(reports, 1));
        assertTrue(pdf, pdf.contains("Page 1 of 2\n") && pdf.contains("Page 2 of 2\n"));
    }

    @Test
    public void dashboardCountsAndSumsTheCompanysRecordsAndListsRecentQuotations() throws Exception {
        NQuotation home = seed(logIn(OWNER, PASSWORD));
        home.findViewById(R.id.home_dashboard).performClick();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, awaitNextActivity(home)).setup().get();
        RecyclerView badges = dashboard.findViewById(R.id.badge_list);
        String[] expected = {"Today's Quotations|Count : 1|990.00", "This Month's Quotations|Count : 1|990.00",
                "Total Quotations|Count : 6|4070.00", "Products|Count : 2|", "Clients|Count : 2|", "PDFs|Count : 0|"};
        for (int i = 0; i < expected.length; i++) {
            View badge = row(badges, i);
            assertEquals(expected[i], text(badge, R.id.tv_dash_menu_1) + "|" + text(badge, R.id.tv_dash_badge)
                    + "|" + text(badge, R.id.tv_dash_menu_2));
        }
        //A badge opens its list
        row(badges, 3).findViewById(R.id.ll_dash_menu_1).performClick();
        assertEquals(MProduct.class.getName(), awaitNextActivity(dashboard).getComponent().getClassName());
        //The five newest; a free account gets an ad after every third
        RecyclerView recent = dashboard.findViewById(R.id.quo_list);
        assertEquals(6, recent.getAdapter().getItemCount());
        String[] numbers = {"#Q-6", "#Q-5", "#Q-4", null, "#Q-3", "#Q-2"};
        for (int i = 0; i < numbers.length; i++) {
            View quotation = row(recent, i);
            assertEquals(numbers[i], i == 3 ? null : text(quotation, R.id.quo_hist_line_1));
        }
        assertEquals("Total: 1980.00", text(row(recent, 5), R.id.quo_hist_line_4));
    }

    @Test
    public void chartShowsTheMonthlyTotalsOfTheChosenYear() throws Exception {
        NQuotation home = seed(logIn(OWNER, PASSWORD));
        home.findViewById(R.id.home_chart).performClick();
        Chart chart = Robolectric.buildActivity(Chart.class, awaitNextActivity(home)).setup().get();
        PieChart pie = chart.findViewById(R.id.pie_chart);
        //It opens on 2021
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("February 300=300.0"), slices(pie));
        select(chart, R.id.pchart_year_spinner, "2020");
        assertEquals(List.of("March 2,480=2480.0", "July 300=300.0"), slices(pie));
        assertEquals("Estimate Total\n2,780", pie.getCenterText().toString());
        //Each slice keeps its own month's colour
        assertEquals(List.of(Color.rgb(255, 236, 51), Color.rgb(51, 141, 255)), ((PieDataSet) pie.getData().getDataSet()).getColors());
        select(chart, R.id.pchart_year_spinner, "2019");
        assertTrue(slices(pie).isEmpty());
        assertEquals("Estimate Total\n0", pie.getCenterText().toString());
    }

    private static List<String> slices(PieChart pie) {
        List<String> slices = new ArrayList<>();
        for (PieEntry entry : pie.getData().getDataSet().getValues()) slices.add(entry.getLabel() + "=" + entry.getValue());
        return slices;
    }
}
