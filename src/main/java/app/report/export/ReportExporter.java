/*
 * Builds a one-sheet .xls spreadsheet with the jxl library from a list of clients, products or
 * quotations, saves it under the app's external files directory and then opens a share chooser for
 * it. Each public export method builds a folder path and file name, creates the workbook in the
 * shared workbook field, calls one private sheet writer to fill it, then writes and closes the
 * file before building an ACTION_SEND intent. The writers only work between the workbook's
 * creation and its write() call. The workbook, file and filePath fields are overwritten by every
 * export call, so they hold only the latest export's values.
 */
package app.report.export;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.talvaza.estimate.R;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.client.list.ClientItem;
import app.estimate.proreport.ProReportItem;
import app.estimate.quoreport.QuotationRecord;

public class ReportExporter {

    /**
     * Assigned by each export method just before a sheet writer runs. The writers read it without
     * checking, so it must already hold an open workbook.
     */
    WritableWorkbook workbook;
    private File file;
    private String filePath;
    private Context context;

    public ReportExporter(Context context) {
        this.context = context;
    }

    /**
     * Writes a header row at row 0 and one data row per client from row 1 down, so client i lands
     * in row i + 1. Column 0 holds a 1-based serial: the third client (i = 2) goes in row 3 with
     * serial "3". Any exception is printed and swallowed, so the caller still writes and closes
     * the workbook, possibly with a partly filled sheet.
     */
    private void writeClientSheet(String cellTitle, List<ClientItem> items) {

        try {
            // Index 0 puts this sheet first. Each export creates a fresh workbook, so it is also
            // the only sheet.
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            // The loop starts at 1, so only columns 1 to 5 are widened to 40 and the serial column
            // keeps the default width.
            for (int i = 1; i <= 5; i++) {
                sheet.setColumnView(i, 40);
            }

            sheet.addCell(new Label(0, 0, context.getString(R.string.r_c_sno)));
            sheet.addCell(new Label(1, 0, context.getString(R.string.r_c_name)));
            sheet.addCell(new Label(2, 0, context.getString(R.string.r_c_tno)));
            sheet.addCell(new Label(3, 0, context.getString(R.string.r_c_no)));
            sheet.addCell(new Label(4, 0, context.getString(R.string.r_c_email)));
            sheet.addCell(new Label(5, 0, context.getString(R.string.r_c_att)));

            for (int i = 0; i < items.size(); i++) {
                // Concatenating with "" turns the serial into a text Label rather than a numeric
                // cell.
                sheet.addCell(new Label(0, i + 1, "" + (i + 1)));
                sheet.addCell(new Label(1, i + 1, items.get(i).getLine1()));
                sheet.addCell(new Label(2, i + 1, items.get(i).getLine2()));
                sheet.addCell(new Label(3, i + 1, items.get(i).getLine3()));
                sheet.addCell(new Label(4, i + 1, items.get(i).getEmail()));
                sheet.addCell(new Label(5, i + 1, items.get(i).getAttention()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills nine columns with no serial column, since the quotation number comes first. Every
     * value, including price, tax and amount, is written as a text Label.
     */
    private void writeQuotationSheet(String cellTitle, List<QuotationRecord> items) {

        try {
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            // Unlike the client sheet, this loop includes column 0, so all nine columns (0 to 8)
            // get width 40.
            for (int i = 0; i <= 8; i++) {
                sheet.setColumnView(i, 40);
            }

            sheet.addCell(new Label(0, 0, context.getString(R.string.r_q_no)));
            sheet.addCell(new Label(1, 0, context.getString(R.string.r_q_com_name)));
            sheet.addCell(new Label(2, 0, context.getString(R.string.r_q_cli_name)));
            sheet.addCell(new Label(3, 0, context.getString(R.string.r_q_cli_no)));
            sheet.addCell(new Label(4, 0, context.getString(R.string.r_q_price)));
            sheet.addCell(new Label(5, 0, context.getString(R.string.r_q_discount)));
            sheet.addCell(new Label(6, 0, context.getString(R.string.r_q_tax)));
            sheet.addCell(new Label(7, 0, context.getString(R.string.r_q_amount)));
            sheet.addCell(new Label(8, 0, context.getString(R.string.r_q_date)));

            for (int i = 0; i < items.size(); i++) {

                sheet.addCell(new Label(0, i + 1, items.get(i).getNumber()));
                sheet.addCell(new Label(1, i + 1, items.get(i).getCompanyName()));
                sheet.addCell(new Label(2, i + 1, items.get(i).getClientName()));
                sheet.addCell(new Label(3, i + 1, items.get(i).getClientNo()));
                sheet.addCell(new Label(4, i + 1, items.get(i).getPrice()));
                sheet.addCell(new Label(5, i + 1, items.get(i).getDiscount()));
                sheet.addCell(new Label(6, i + 1, items.get(i).getTax()));
                sheet.addCell(new Label(7, i + 1, items.get(i).getAmount()));
                sheet.addCell(new Label(8, i + 1, items.get(i).getDate()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes five columns with a 1-based serial in column 0. It shares the client sheet's
     * header-row and error-swallowing pattern.
     */
    private void writeProductSheet(String cellTitle, List<ProReportItem> items) {

        try {
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            // Each width is set separately: a narrow serial column and a wider description column.
            sheet.setColumnView(0, 10);
            sheet.setColumnView(1, 40);
            sheet.setColumnView(2, 50);
            sheet.setColumnView(3, 25);
            sheet.setColumnView(4, 25);

            sheet.addCell(new Label(0, 0, context.getString(R.string.r_p_sno)));
            sheet.addCell(new Label(1, 0, context.getString(R.string.pro_p_name)));
            sheet.addCell(new Label(2, 0, context.getString(R.string.r_p_desc)));
            sheet.addCell(new Label(3, 0, context.getString(R.string.r_p_qty)));
            sheet.addCell(new Label(4, 0, context.getString(R.string.r_p_prc)));

            for (int i = 0; i < items.size(); i++) {
                sheet.addCell(new Label(0, i + 1, "" + (i + 1)));
                sheet.addCell(new Label(1, i + 1, items.get(i).getName()));
                sheet.addCell(new Label(2, i + 1, items.get(i).getDescription()));
                sheet.addCell(new Label(3, i + 1, items.get(i).getQuantity()));
                sheet.addCell(new Label(4, i + 1, items.get(i).getPrice()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file goes to <external files dir>/<app_name>/<hdr_report>/<hdr_client>
     * <hdr_report>/<fileTitle>.xls, for example ".../files/App/Report/Client Report/list.xls". An
     * exception anywhere in the workbook or share steps is printed, and the method returns without
     * opening a chooser.
     */
    public void exportClientReport(String cellTitle, String fileTitle, List<ClientItem> items) {

        int SDKVersion = Build.VERSION.SDK_INT;
        filePath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_report)
                + "/" + context.getString(R.string.hdr_client) + " " + context.getString(R.string.hdr_report);
        String fileName = fileTitle + ".xls";
        file = new File(filePath, fileName);
        WorkbookSettings workbookSettings = new WorkbookSettings();
        // Gives the workbook a fixed locale instead of the device default.
        workbookSettings.setLocale(new Locale("en", "EN"));

        try {
            // Creates the workbook bound to the file. Cells are saved only by write(), and close()
            // finishes the file, so the sheet must be filled before these two calls and the share
            // steps come after them.
            workbook = Workbook.createWorkbook(file, workbookSettings);
            writeClientSheet(cellTitle, items);
            workbook.write();
            workbook.close();

            // allow sharing file:// URIs on API 24+
            if (SDKVersion >= Build.VERSION_CODES.N) {
                try {
                    // The method is reached by reflection and invoked with a null target, as for a
                    // static method. If lookup or invocation fails, the error is printed and
                    // sharing still goes on.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Replaces the process-wide VM policy with one built from an empty builder, which
            // enables no detections.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            try {
                String path = file.getPath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/xls");
                Uri uri;
                if (SDKVersion >= Build.VERSION_CODES.N) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                } else {
                    uri = Uri.parse("file://" + path);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, "Client Report");
                // Wrapping the intent in a chooser shows every app that can take the attachment.
                // If no activity is found, the empty catch ends the method silently.
                context.startActivity(Intent.createChooser(share, "Share File"));
            } catch (ActivityNotFoundException e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as exportClientReport, but it writes to the <hdr_producrt> <hdr_report> folder,
     * fills the sheet with writeProductSheet and sets "Product Report" as the share subject.
     */
    public void exportProductReport(String cellTitle, String fileTitle, List<ProReportItem> items) {

        int SDKVersion = Build.VERSION.SDK_INT;
        filePath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_report)
                + "/" + context.getString(R.string.hdr_producrt) + " " + context.getString(R.string.hdr_report);
        String fileName = fileTitle + ".xls";
        file = new File(filePath, fileName);
        WorkbookSettings workbookSettings = new WorkbookSettings();
        workbookSettings.setLocale(new Locale("en", "EN"));

        try {
            workbook = Workbook.createWorkbook(file, workbookSettings);
            writeProductSheet(cellTitle, items);
            workbook.write();
            workbook.close();

            // allow sharing file:// URIs on API 24+
            if (SDKVersion >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            try {
                String path = file.getPath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/xls");
                Uri uri;
                if (SDKVersion >= Build.VERSION_CODES.N) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                } else {
                    uri = Uri.parse("file://" + path);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, "Product Report");
                context.startActivity(Intent.createChooser(share, "Share File"));
            } catch (ActivityNotFoundException e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as exportClientReport, but it writes to the <hdr_quotn> <hdr_report> folder, fills
     * the sheet with writeQuotationSheet and sets "Quotation Report" as the share subject.
     */
    public void exportQuotationReport(String cellTitle, String fileTitle, List<QuotationRecord> items) {

        int SDKVersion = Build.VERSION.SDK_INT;
        filePath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_report)
                + "/" + context.getString(R.string.hdr_quotn) + " " + context.getString(R.string.hdr_report);
        String fileName = fileTitle + ".xls";
        file = new File(filePath, fileName);
        WorkbookSettings workbookSettings = new WorkbookSettings();
        workbookSettings.setLocale(new Locale("en", "EN"));

        try {
            workbook = Workbook.createWorkbook(file, workbookSettings);
            writeQuotationSheet(cellTitle, items);
            workbook.write();
            workbook.close();

            // allow sharing file:// URIs on API 24+
            if (SDKVersion >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            try {
                String path = file.getPath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/xls");
                Uri uri;
                if (SDKVersion >= Build.VERSION_CODES.N) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                } else {
                    uri = Uri.parse("file://" + path);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, "Quotation Report");
                context.startActivity(Intent.createChooser(share, "Share File"));
            } catch (ActivityNotFoundException e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
