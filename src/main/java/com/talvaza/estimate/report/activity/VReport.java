/*
 * Shows one of three company-scoped reports (estimates, products or clients), chosen by the "rId"
 * intent extra, and exports the rows on screen to PDF or spreadsheet files. onCreate reads the
 * user session and the company id from shared preferences, reveals the matching header and list
 * pair, and calls a setup method that wires a RecyclerView and fills its row list from
 * EstimateDbHelper. Each estimate row gets its money columns here: the line items are summed, the
 * stored discount is applied, and the stored tax values are added. The export buttons switch on
 * the same id and hand the loaded row list to PdfReportBuilder or ReportExporter on a background
 * thread, behind a progress dialog.
 */
package com.talvaza.estimate.report.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import app.client.list.ClientItem;
import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;
import app.estimate.proreport.ProReportAdapter;
import app.estimate.proreport.ProReportItem;
import app.estimate.quoreport.QuotationAdapter;
import app.estimate.quoreport.QuotationRecord;
import app.estimate.quotation.QuotationItem;
import app.product.Product;
import app.report.export.PdfReportBuilder;
import app.report.export.ReportExporter;
import app.ui.adapter.ClientReportAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that keeps one row list per report kind, and only the list matching reportId is ever
 * created and filled. Each export reads that list as loaded in onCreate, with no second database
 * read.
 */
public class VReport extends AppCompatActivity {

    /**
     * Created in onCreate before the export buttons get listeners, so a click always finds both
     * writers set.
     */
    PdfReportBuilder pdfWriter;
    ReportExporter xlsWriter;
    /**
     * Selects the report. "QReport", "PReport" and "CReport" each pick one list, and any other
     * value hides the main layout. Stays empty when the intent carries no extras.
     */
    String reportId = "";
    String reportType = "";
    String userId = "";
    /**
     * Falls back to userId in onCreate when the session holds no value for it.
     */
    String userMuId = "";
    /**
     * Read from the "SCompany" preferences and bound as the com_id filter in every report query.
     * It is empty when nothing is stored.
     */
    String companyId = "";
    EstimateDbHelper database;

    TextView reportTypeView;
    RelativeLayout mainLayout;

    LinearLayout quotationHeader, quotationList;
    private RecyclerView quotationRecycler;
    private RecyclerView.LayoutManager quotationLayoutManager;
    private QuotationAdapter quotationAdapter;
    /**
     * Created only by setupQuotationList, so it stays null unless reportId is "QReport". The
     * export click switch uses the same id, so a null list is not reached.
     */
    private List<QuotationRecord> quotationRows;
    LinearLayout productHeader, productList;
    private RecyclerView productRecycler;
    private RecyclerView.LayoutManager productLayoutManager;
    private ProReportAdapter productAdapter;
    private List<ProReportItem> productRows;
    LinearLayout clientHeader, clientList;
    private RecyclerView clientRecycler;
    private RecyclerView.LayoutManager clientLayoutManager;
    private ClientReportAdapter clientAdapter;
    /**
     * Replaced by a new list in loadClientRecords when the company has estimates, so anything
     * holding the old reference would not see the loaded rows.
     */
    private List<ClientItem> clientRecords;

    /**
     * Rebuilds the product rows for one company. A raw count query decides whether to ask the
     * helper for products, each product is mapped to a report item, and a new adapter is attached
     * each time.
     */
    private void loadProductRows(final String companyId) {
        productRows.clear();
        SQLiteDatabase db = database.getWritableDatabase();
        String selectQuery = "SELECT * FROM manage_product WHERE com_id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{companyId});
        // The cursor is used only for its row count and is closed at once. The rows themselves
        // come from listProductsByCompany below.
        int pCount = cursor.getCount();
        cursor.close();

        if (pCount > 0) {
            // Iterates over a copy of the helper's list, so the loop does not walk the returned
            // collection directly.
            for (Product product : new ArrayList<>(database.listProductsByCompany(companyId))) {
                ProReportItem record = new ProReportItem(product.getId(), product.getName(), product.getDescription(), product.getQuantity(), product.getPrice());
                productRows.add(record);
            }
        }

        // The adapter is replaced even when no rows were added, so an empty company shows an empty
        // list rather than the old rows.
        productAdapter = new ProReportAdapter(this, productRows);
        productRecycler.setAdapter(productAdapter);
    }

    /**
     * Rebuilds the estimate rows. For each estimate of the company, three helper methods compute
     * subtotal, discount and tax from the stored line items and header fields, and the rows are
     * added in the order the helper returns them.
     */
    private void loadQuotationRows(final String companyId) {
        quotationRows.clear();
        SQLiteDatabase db = database.getWritableDatabase();
        String selectQuery = "SELECT * FROM manage_quotation WHERE com_id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{companyId});
        int qCount = cursor.getCount();
        cursor.close();
        if (qCount > 0) {

            for (EstimateItem estimateItem : new ArrayList<>(database.listQuotationsByCompany(companyId))) {

                // The value from getHsnCode is the key passed to all three lookups below, so the
                // line items, discount and taxes must all be stored under that same key.
                Double iTotal = sumItemTotal(String.valueOf(estimateItem.getHsnCode()));
                Double iDiscount = computeDiscount(String.valueOf(estimateItem.getHsnCode()), iTotal);
                Double iTax = sumTaxes(String.valueOf(estimateItem.getHsnCode()));
                // Discount comes off before tax is added. With items worth 1000, a 10% discount
                // (100) and taxes of 18 and 18 (36), the grand total is 1000 - 100 + 36 = 936.
                Double gTotal = (iTotal - iDiscount) + iTax;
                // A null or empty client contact shows as "N/A". All four amounts go through
                // AppUtils.formatAmount, so the report rows hold formatted strings, not numbers.
                QuotationRecord record = new QuotationRecord(estimateItem.getHsnCode(), estimateItem.getSerialNo(), estimateItem.getCompanyName(), estimateItem.getClientCompany(), estimateItem.getClientContact() == null || estimateItem.getClientContact().equals("") ? "N/A" : estimateItem.getClientContact(), AppUtils.formatAmount(iTotal), AppUtils.formatAmount(iDiscount), AppUtils.formatAmount(iTax), AppUtils.formatAmount(gTotal), estimateItem.getDate());
                quotationRows.add(record);
            }
        }
        quotationAdapter = new QuotationAdapter(this, quotationRows);
        quotationRecycler.setAdapter(quotationAdapter);
    }

    /**
     * Exports the client rows to PDF. It makes sure the report folder and its client subfolder
     * exist, builds a file name stamped with the current time, and runs the PDF writer on a new
     * thread while a dialog blocks the screen.
     */
    private void exportClientPdf() {
        if (clientRecords.size() > 0) {


            // The parent folder is built first, then its "<client> <report>" subfolder. mkdirs
            // also creates missing parents and its boolean result is not checked.
            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }

            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_client) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            // Only the name, not the folder path, is passed to the writer. The timestamp is taken
            // at the click, so exports made in different seconds get different names.
            final String fileName = getString(R.string.r_c_file_name) + "_" + timestamp();


            // The last two arguments make the dialog determinate and not cancelable, so the user
            // cannot dismiss it. It goes away only when the worker thread calls dismiss.
            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating client report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both checked exceptions are printed and swallowed, and the dialog is
                        // dismissed after success or after either caught failure.
                        pdfWriter.createClientReport(fileName, clientRecords);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            };
            Thread pdfGenThread = new Thread(runnable);
            pdfGenThread.start();
        } else {
            // With no rows, nothing is written and no thread starts. The user only sees this
            // message.
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Same flow as the client PDF export, applied to the product rows and the product subfolder.
     */
    private void exportProductPdf() {
        if (productRows.size() > 0) {
            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }

            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_producrt) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            // Uses the product file-name resource, so product and client files differ by prefix as
            // well as by time.
            final String fileName = getString(R.string.r_p_file_name) + "_" + timestamp();

            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating product report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        pdfWriter.createProductReport(fileName, productRows);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            };
            Thread pdfGenThread = new Thread(runnable);
            pdfGenThread.start();
        } else {
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Same flow as the client PDF export, applied to the estimate rows and the quotation
     * subfolder. The dialog text calls them estimates.
     */
    private void exportQuotationPdf() {
        if (quotationRows.size() > 0) {
            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }

            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_quotn) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            final String fileName = getString(R.string.r_q_file_name) + "_" + timestamp();


            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating estimate report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        pdfWriter.createQuotationReport(fileName, quotationRows);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            };
            Thread pdfGenThread = new Thread(runnable);
            pdfGenThread.start();
        } else {
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Spreadsheet version of the client export. It creates the same folders and builds the same
     * kind of file name, but hands the rows to ReportExporter.
     */
    private void exportClientXls() {

        if (clientRecords.size() > 0) {


            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_client) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            final String fileName = getString(R.string.r_c_file_name) + "_" + timestamp();


            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating client report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Passes the fixed string "client" as the first argument. No checked exception
                    // is caught here, unlike the PDF path.
                    xlsWriter.exportClientReport("client", fileName, clientRecords);
                    progressDialog.dismiss();
                }
            };
            Thread xlsGenThread = new Thread(runnable);
            xlsGenThread.start();
        } else {
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Spreadsheet export of the product rows, with the same folders, naming and dialog handling as
     * the client spreadsheet export.
     */
    private void exportProductXls() {
        if (productRows.size() > 0) {
            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_producrt) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            final String fileName = getString(R.string.r_p_file_name) + "_" + timestamp();


            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating product report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // The first argument here is the fixed string "product".
                    xlsWriter.exportProductReport("product", fileName, productRows);
                    progressDialog.dismiss();
                }
            };
            Thread xlsGenThread = new Thread(runnable);
            xlsGenThread.start();
        } else {
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Spreadsheet export of the estimate rows, written under the quotation subfolder.
     */
    private void exportQuotationXls() {
        if (quotationRows.size() > 0) {
            String path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report);
            File folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            path = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + getString(R.string.hdr_report) + "/" + getString(R.string.hdr_quotn) + " " + getString(R.string.hdr_report);
            folder = new File(path);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }


            final String fileName = getString(R.string.r_q_file_name) + "_" + timestamp();


            final ProgressDialog progressDialog = ProgressDialog.show(VReport.this, "Please Wait...", "generating estimate report!", false, false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // The first argument here is the fixed string "estimate", matching the dialog
                    // text rather than the folder name.
                    xlsWriter.exportQuotationReport("estimate", fileName, quotationRows);
                    progressDialog.dismiss();
                }
            };
            Thread xlsGenThread = new Thread(runnable);
            xlsGenThread.start();
        } else {
            Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Formats the current time as day-month-year, a space, then hour, minute and second. "hh" is
     * the 1–12 clock hour, so a morning and an evening export can share the same hour digits.
     */
    private String timestamp() {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Order matters here. The row list must exist before loadProductRows, which clears it first,
     * and the layout manager is set before the adapter is attached.
     */
    private void setupProductList() {
        productRows = new ArrayList<>();
        productRecycler = (RecyclerView) findViewById(R.id.pro_report);
        // Marks the RecyclerView's own size as independent of its adapter contents, so changes to
        // the contents do not trigger a re-measure of the view.
        productRecycler.setHasFixedSize(true);
        productLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        productRecycler.setLayoutManager(productLayoutManager);
        loadProductRows(companyId);
    }

    /**
     * Quotation counterpart of setupProductList, bound to the quo_report view.
     */
    private void setupQuotationList() {
        quotationRows = new ArrayList<>();
        quotationRecycler = (RecyclerView) findViewById(R.id.quo_report);
        quotationRecycler.setHasFixedSize(true);
        quotationLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        quotationRecycler.setLayoutManager(quotationLayoutManager);
        loadQuotationRows(companyId);
    }

    /**
     * Sums price × quantity over the estimate's line items. Both strings are stripped of every
     * character except digits and dots before parsing. For example, price "Rs 1250.50" and
     * quantity "2 pcs" become 1250.50 × 2 = 2501.0.
     */
    private Double sumItemTotal(String quotationId) {
        Double sTotal = 0.0;
        for (QuotationItem quotationItem : new ArrayList<>(database.listQuotationProducts(quotationId))) {
            // An item is skipped when either field has no digit or dot left after stripping, so
            // blank or purely textual entries add nothing. An estimate with no items gives 0.0.
            if (!(quotationItem.getQuantity().replaceAll("[^.0-9]", "").isEmpty() || quotationItem.getPrice().replaceAll("[^.0-9]", "").isEmpty())) {
                Double price = Double.parseDouble(quotationItem.getPrice().replaceAll("[^.0-9]", ""));
                Double qty = Double.parseDouble(quotationItem.getQuantity().replaceAll("[^.0-9]", ""));
                Double iTotal = price * qty;
                sTotal += iTotal;
            }
        }
        return sTotal;
    }

    /**
     * Adds up the three stored tax value columns over every row the cursor returns, after the same
     * digit-and-dot stripping. For example, "18", "" and "5%" give 18 + 0 + 5 = 23. A null cursor
     * gives 0.0.
     */
    private Double sumTaxes(String quotationId) {
        Double sTax = 0.0;
        Cursor cursor = database.queryQuotationById(quotationId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String val_1 = cursor.getString(cursor.getColumnIndex("quo_tax_v_1"));
                String val_2 = cursor.getString(cursor.getColumnIndex("quo_tax_v_2"));
                String val_3 = cursor.getString(cursor.getColumnIndex("quo_tax_v_3"));
                // Each column is checked separately, so an empty one is skipped without stopping
                // the others from being added.
                if (!val_1.replaceAll("[^.0-9]", "").isEmpty())
                    sTax += Double.valueOf(val_1.replaceAll("[^.0-9]", ""));
                if (!val_2.replaceAll("[^.0-9]", "").isEmpty())
                    sTax += Double.valueOf(val_2.replaceAll("[^.0-9]", ""));
                if (!val_3.replaceAll("[^.0-9]", "").isEmpty())
                    sTax += Double.valueOf(val_3.replaceAll("[^.0-9]", ""));
            }
            cursor.close();
        }
        return sTax;
    }

    /**
     * Client counterpart of setupProductList. The list created here is replaced inside
     * loadClientRecords when the company has estimates.
     */
    private void setupClientList() {
        clientRecords = new ArrayList<>();
        clientRecycler = (RecyclerView) findViewById(R.id.cli_report);
        clientRecycler.setHasFixedSize(true);
        clientLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        clientRecycler.setLayoutManager(clientLayoutManager);
        loadClientRecords(companyId);
    }

    /**
     * Returns the discount for one estimate, either as a percentage of the given subtotal or as a
     * stored fixed amount. With several cursor rows the last row's value wins, since each row
     * assigns rather than adds.
     */
    private Double computeDiscount(String quotationId, Double total) {
        Double discount = 0.0;

        Cursor cursor = database.queryQuotationById(quotationId);

        if (cursor != null) {

            while (cursor.moveToNext()) {


                String dRate = cursor.getString(cursor.getColumnIndex("quo_dis_per"));
                String dAmount = cursor.getString(cursor.getColumnIndex("quo_dis_amt"));


                // A percentage discount takes precedence over a fixed amount
                if (!dRate.replaceAll("[^.0-9]", "").isEmpty()) {
                    Double dVal = Double.parseDouble(dRate.replaceAll("[^.0-9]", ""));
                    // Percentage of the subtotal passed in. A rate of "10%" on a total of 2501.0
                    // gives 250.1.
                    discount = total * dVal / 100;
                } else if (!dAmount.replaceAll("[^.0-9]", "").isEmpty())
                    discount = Double.parseDouble(dAmount.replaceAll("[^.0-9]", ""));

            }
            // Closed only when the helper returned a cursor. A null cursor leaves the discount at
            // 0.0.
            cursor.close();
        }
        return discount;
    }

    /**
     * Loads the client rows. A grouped count of the company's estimates by client company name
     * decides whether to fetch, and the rows themselves come from listCvsByCompany.
     */
    private void loadClientRecords(final String companyId) {
        clientRecords.clear();
        SQLiteDatabase db = database.getWritableDatabase();
        String selectQuery = "";
        selectQuery += "SELECT * FROM manage_quotation";
        selectQuery += " WHERE com_id = ?";
        // Grouping by cli_com_name makes the count the number of distinct client companies, but
        // the test below only checks whether it is above zero.
        selectQuery += " GROUP BY cli_com_name";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{companyId});
        int cCount = cursor.getCount();
        cursor.close();
        if (cCount > 0) {
            // Assigns a new list instead of filling the cleared one, so the adapter below and
            // later exports use this list.
            clientRecords = new ArrayList<>(database.listCvsByCompany(companyId));
        }
        clientAdapter = new ClientReportAdapter(this, clientRecords);
        clientRecycler.setAdapter(clientAdapter);
    }

    /**
     * Opens MReport with the reversed slide animation instead of calling super, so the default
     * back handling does not run here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), MReport.class));
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    /**
     * Reads the intent and preferences, finds the views, and creates the database helper and both
     * writers before the switch. The setup methods depend on database and companyId being set
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_view_report);

        if (getIntent().getExtras() != null) {
            reportId = getIntent().getStringExtra("rId");
            reportType = getIntent().getStringExtra("rType");
        }
        // Shows the report type from the intent. It stays empty when the intent has no extras.
        getSupportActionBar().setTitle(reportType);

        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);


        reportTypeView = (TextView) findViewById(R.id.h_report_type);
        database = new EstimateDbHelper(this);
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        userMuId = sharedPreferences.getString("user_MUId", "");
        String userCompany = sharedPreferences.getString("user_Company", "");
        String userName = sharedPreferences.getString("user_Name", "");
        String userEmail = sharedPreferences.getString("user_Email", "");
        String userSubId = sharedPreferences.getString("user_Sub_Id", "");
        String userSubSOId = sharedPreferences.getString("user_Sub_OId", "");
        String userSubPlanMode = sharedPreferences.getString("user_Sub_PMode", "");
        String userSubExpDate = sharedPreferences.getString("user_Sub_EDate", "");
        String userSubStatus = sharedPreferences.getString("user_Sub_Status", "");

        // An empty sub-user id means the session belongs to the main user, so the user's own id is
        // used instead.
        if (userMuId.equals("")) userMuId = userId;

        SharedPreferences comSPref = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        companyId = comSPref.getString("comId", "");


        quotationHeader = (LinearLayout) findViewById(R.id.lin_quo_header);
        quotationList = (LinearLayout) findViewById(R.id.lin_quo_list);
        productHeader = (LinearLayout) findViewById(R.id.lin_pro_header);
        productList = (LinearLayout) findViewById(R.id.lin_pro_list);
        clientHeader = (LinearLayout) findViewById(R.id.lin_cli_header);
        clientList = (LinearLayout) findViewById(R.id.lin_cli_list);

        reportTypeView.setText(reportType);
        pdfWriter = new PdfReportBuilder(this);
        xlsWriter = new ReportExporter(this);

        // Shows exactly one header and list pair and loads only that report's rows. An unknown id
        // hides the whole main layout and loads nothing.
        switch (reportId) {
            case "QReport":
                mainLayout.setVisibility(View.VISIBLE);
                quotationHeader.setVisibility(View.VISIBLE);
                quotationList.setVisibility(View.VISIBLE);
                productHeader.setVisibility(View.GONE);
                productList.setVisibility(View.GONE);
                clientHeader.setVisibility(View.GONE);
                clientList.setVisibility(View.GONE);
                setupQuotationList();
                break;
            case "PReport":
                mainLayout.setVisibility(View.VISIBLE);
                quotationHeader.setVisibility(View.GONE);
                quotationList.setVisibility(View.GONE);
                productHeader.setVisibility(View.VISIBLE);
                productList.setVisibility(View.VISIBLE);
                clientHeader.setVisibility(View.GONE);
                clientList.setVisibility(View.GONE);
                setupProductList();
                break;
            case "CReport":
                mainLayout.setVisibility(View.VISIBLE);
                quotationHeader.setVisibility(View.GONE);
                quotationList.setVisibility(View.GONE);
                productHeader.setVisibility(View.GONE);
                productList.setVisibility(View.GONE);
                clientHeader.setVisibility(View.VISIBLE);
                clientList.setVisibility(View.VISIBLE);
                setupClientList();
                break;
            // No list is created on this path. The export handlers below hit their own default
            // branch for the same id, so the null lists are not read.
            default:
                mainLayout.setVisibility(View.GONE);
                break;
        }

        ((TextView) findViewById(R.id.export_pdf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches on the same id as the layout switch, so each export works on the list
                // that was set up. An unknown id only shows the no-data message.
                switch (reportId) {
                    case "QReport":
                        exportQuotationPdf();
                        break;
                    case "PReport":
                        exportProductPdf();
                        break;
                    case "CReport":
                        exportClientPdf();
                        break;
                    default:
                        Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                                .show();
                        break;
                }
            }
        });

        ((TextView) findViewById(R.id.export_xls)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spreadsheet counterpart of the PDF click handler, with the same id mapping and
                // the same fallback message.
                switch (reportId) {
                    case "QReport":
                        exportQuotationXls();
                        break;
                    case "PReport":
                        exportProductXls();
                        break;
                    case "CReport":
                        exportClientXls();
                        break;
                    default:
                        Snackbar.make(mainLayout, "No Data available!", Snackbar.LENGTH_LONG)
                                .show();
                        break;
                }
            }
        });

    }

    /**
     * The toolbar home button goes to MReport with the same animation as back. The superclass
     * result is still returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(getBaseContext(), MReport.class));
                overridePendingTransition(R.anim.right_out, R.anim.right_in);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
