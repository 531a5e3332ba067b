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

    WritableWorkbook workbook;
    private File file;
    private String filePath;
    private Context context;

    public ReportExporter(Context context) {
        this.context = context;
    }

    private void writeClientSheet(String cellTitle, List<ClientItem> items) {

        try {
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            for (int i = 1; i <= 5; i++) {
                sheet.setColumnView(i, 40);
            }

            String v0 = context.getString(R.string.r_c_sno);
            Label s0 = new Label(0, 0, v0);
            sheet.addCell(s0);
            String v1 = context.getString(R.string.r_c_name);
            Label s1 = new Label(1, 0, v1);
            sheet.addCell(s1);
            String v2 = context.getString(R.string.r_c_tno);
            Label s2 = new Label(2, 0, v2);
            sheet.addCell(s2);
            String v3 = context.getString(R.string.r_c_no);
            Label s3 = new Label(3, 0, v3);
            sheet.addCell(s3);
            String v4 = context.getString(R.string.r_c_email);
            Label s4 = new Label(4, 0, v4);
            sheet.addCell(s4);
            String v5 = context.getString(R.string.r_c_att);
            Label s5 = new Label(5, 0, v5);
            sheet.addCell(s5);

            for (int i = 0; i < items.size(); i++) {
                String v00 = "" + (i + 1);
                Label s00 = new Label(0, i + 1, v00);
                sheet.addCell(s00);
                String v11 = items.get(i).getLine1();
                Label s11 = new Label(1, i + 1, v11);
                sheet.addCell(s11);
                String v22 = items.get(i).getLine2();
                Label s22 = new Label(2, i + 1, v22);
                sheet.addCell(s22);
                String v33 = items.get(i).getLine3();
                Label s33 = new Label(3, i + 1, v33);
                sheet.addCell(s33);
                String v44 = items.get(i).getEmail();
                Label s44 = new Label(4, i + 1, v44);
                sheet.addCell(s44);
                String v55 = items.get(i).getAttention();
                Label s55 = new Label(5, i + 1, v55);
                sheet.addCell(s55);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeQuotationSheet(String cellTitle, List<QuotationRecord> items) {

        try {
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            for (int i = 0; i <= 8; i++) {
                sheet.setColumnView(i, 40);
            }

            String v0 = context.getString(R.string.r_q_no);
            Label s0 = new Label(0, 0, v0);
            sheet.addCell(s0);
            String v1 = context.getString(R.string.r_q_com_name);
            Label s1 = new Label(1, 0, v1);
            sheet.addCell(s1);
            String v2 = context.getString(R.string.r_q_cli_name);
            Label s2 = new Label(2, 0, v2);
            sheet.addCell(s2);
            String v3 = context.getString(R.string.r_q_cli_no);
            Label s3 = new Label(3, 0, v3);
            sheet.addCell(s3);
            String v4 = context.getString(R.string.r_q_price);
            Label s4 = new Label(4, 0, v4);
            sheet.addCell(s4);
            String v5 = context.getString(R.string.r_q_discount);
            Label s5 = new Label(5, 0, v5);
            sheet.addCell(s5);
            String v6 = context.getString(R.string.r_q_tax);
            Label s6 = new Label(6, 0, v6);
            sheet.addCell(s6);
            String v7 = context.getString(R.string.r_q_amount);
            Label s7 = new Label(7, 0, v7);
            sheet.addCell(s7);
            String v8 = context.getString(R.string.r_q_date);
            Label s8 = new Label(8, 0, v8);
            sheet.addCell(s8);

            for (int i = 0; i < items.size(); i++) {

                Label s00 = new Label(0, i + 1, items.get(i).getQuotationNo());
                sheet.addCell(s00);
                Label s11 = new Label(1, i + 1, items.get(i).getCompanyName());
                sheet.addCell(s11);
                Label s22 = new Label(2, i + 1, items.get(i).getClientName());
                sheet.addCell(s22);
                Label s33 = new Label(3, i + 1, items.get(i).getClientNo());
                sheet.addCell(s33);
                Label s44 = new Label(4, i + 1, items.get(i).getPrice());
                sheet.addCell(s44);
                Label s55 = new Label(5, i + 1, items.get(i).getDiscount());
                sheet.addCell(s55);
                Label s66 = new Label(6, i + 1, items.get(i).getTax());
                sheet.addCell(s66);
                Label s77 = new Label(7, i + 1, items.get(i).getAmount());
                sheet.addCell(s77);
                Label s88 = new Label(8, i + 1, items.get(i).getDate());
                sheet.addCell(s88);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeProductSheet(String cellTitle, List<ProReportItem> items) {

        try {
            WritableSheet sheet = workbook.createSheet(cellTitle, 0);

            sheet.setColumnView(0, 10);
            sheet.setColumnView(1, 40);
            sheet.setColumnView(2, 50);
            sheet.setColumnView(3, 25);
            sheet.setColumnView(4, 25);

            String v0 = context.getString(R.string.r_p_sno);
            Label s0 = new Label(0, 0, v0);
            sheet.addCell(s0);
            String v1 = context.getString(R.string.pro_p_name);
            Label s1 = new Label(1, 0, v1);
            sheet.addCell(s1);
            String v2 = context.getString(R.string.r_p_desc);
            Label s2 = new Label(2, 0, v2);
            sheet.addCell(s2);
            String v3 = context.getString(R.string.r_p_qty);
            Label s3 = new Label(3, 0, v3);
            sheet.addCell(s3);
            String v4 = context.getString(R.string.r_p_prc);
            Label s4 = new Label(4, 0, v4);
            sheet.addCell(s4);

            for (int i = 0; i < items.size(); i++) {
                String v00 = "" + (i + 1);
                Label s00 = new Label(0, i + 1, v00);
                sheet.addCell(s00);
                String v11 = items.get(i).getName();
                Label s11 = new Label(1, i + 1, v11);
                sheet.addCell(s11);
                String v22 = items.get(i).getUnit();
                Label s22 = new Label(2, i + 1, v22);
                sheet.addCell(s22);
                String v33 = items.get(i).getQuantity();
                Label s33 = new Label(3, i + 1, v33);
                sheet.addCell(s33);
                String v44 = items.get(i).getPrice();
                Label s44 = new Label(4, i + 1, v44);
                sheet.addCell(s44);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exportClientReport(String cellTitle, String fileTitle, List<ClientItem> items) {

        int SDKVersion = Build.VERSION.SDK_INT;
        filePath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_report)
                + "/" + context.getString(R.string.hdr_client) + " " + context.getString(R.string.hdr_report);
        String fileName = fileTitle + ".xls";
        file = new File(filePath, fileName);
        WorkbookSettings workbookSettings = new WorkbookSettings();
        workbookSettings.setLocale(new Locale("en", "EN"));

        try {
            workbook = Workbook.createWorkbook(file, workbookSettings);
            writeClientSheet(cellTitle, items);
            workbook.write();
            workbook.close();

            // allow sharing file:// URIs on API 24+
            if (SDKVersion >= 24) {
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
                if (SDKVersion >= 24) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                } else {
                    uri = Uri.parse("file://" + path);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, "Client Report");
                context.startActivity(Intent.createChooser(share, "Share File"));
            } catch (ActivityNotFoundException e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            if (SDKVersion >= 24) {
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
                if (SDKVersion >= 24) {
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
            if (SDKVersion >= 24) {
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
                if (SDKVersion >= 24) {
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
