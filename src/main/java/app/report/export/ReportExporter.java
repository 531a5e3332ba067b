package app.report.export;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.talvaza.estimate.R;

import e.k;
import e.q.d_2;
import e.q.l;
import e.q.m;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.client.list.ClientItem;
import app.estimate.proreport.ProReportItem;
import app.estimate.quoreport.QuotationRecord;

public class ReportExporter {

    m workbook;
    private File file;
    private String filePath;
    private Context context;

    public ReportExporter(Context context) {
        this.context = context;
    }

    private void writeClientSheet(String cellTitle, List<ClientItem> items) {

        try {
            l sheet = workbook.g(cellTitle, 0);

            for (int i = 1; i <= 5; i++) {
                sheet.e(i, 40);
            }

            String v0 = context.getString(R.string.r_c_sno);
            d_2 s0 = new d_2(0, 0, v0);
            sheet.d(s0);
            String v1 = context.getString(R.string.r_c_name);
            d_2 s1 = new d_2(1, 0, v1);
            sheet.d(s1);
            String v2 = context.getString(R.string.r_c_tno);
            d_2 s2 = new d_2(2, 0, v2);
            sheet.d(s2);
            String v3 = context.getString(R.string.r_c_no);
            d_2 s3 = new d_2(3, 0, v3);
            sheet.d(s3);
            String v4 = context.getString(R.string.r_c_email);
            d_2 s4 = new d_2(4, 0, v4);
            sheet.d(s4);
            String v5 = context.getString(R.string.r_c_att);
            d_2 s5 = new d_2(5, 0, v5);
            sheet.d(s5);

            for (int i = 0; i < items.size(); i++) {
                String v00 = "" + (i + 1);
                d_2 s00 = new d_2(0, i + 1, v00);
                sheet.d(s00);
                String v11 = items.get(i).getLine1();
                d_2 s11 = new d_2(1, i + 1, v11);
                sheet.d(s11);
                String v22 = items.get(i).getLine2();
                d_2 s22 = new d_2(2, i + 1, v22);
                sheet.d(s22);
                String v33 = items.get(i).getLine3();
                d_2 s33 = new d_2(3, i + 1, v33);
                sheet.d(s33);
                String v44 = items.get(i).getTax();
                d_2 s44 = new d_2(4, i + 1, v44);
                sheet.d(s44);
                String v55 = items.get(i).getEmail();
                d_2 s55 = new d_2(5, i + 1, v55);
                sheet.d(s55);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeQuotationSheet(String cellTitle, List<QuotationRecord> items) {

        try {
            l sheet = workbook.g(cellTitle, 0);

            for (int i = 0; i <= 8; i++) {
                sheet.e(i, 40);
            }

            String v0 = context.getString(R.string.r_q_no);
            d_2 s0 = new d_2(0, 0, v0);
            sheet.d(s0);
            String v1 = context.getString(R.string.r_q_com_name);
            d_2 s1 = new d_2(1, 0, v1);
            sheet.d(s1);
            String v2 = context.getString(R.string.r_q_cli_name);
            d_2 s2 = new d_2(2, 0, v2);
            sheet.d(s2);
            String v3 = context.getString(R.string.r_q_cli_no);
            d_2 s3 = new d_2(3, 0, v3);
            sheet.d(s3);
            String v4 = context.getString(R.string.r_q_price);
            d_2 s4 = new d_2(4, 0, v4);
            sheet.d(s4);
            String v5 = context.getString(R.string.r_q_discount);
            d_2 s5 = new d_2(5, 0, v5);
            sheet.d(s5);
            String v6 = context.getString(R.string.r_q_tax);
            d_2 s6 = new d_2(6, 0, v6);
            sheet.d(s6);
            String v7 = context.getString(R.string.r_q_amount);
            d_2 s7 = new d_2(7, 0, v7);
            sheet.d(s7);
            String v8 = context.getString(R.string.r_q_date);
            d_2 s8 = new d_2(8, 0, v8);
            sheet.d(s8);

            for (int i = 0; i < items.size(); i++) {

                d_2 s00 = new d_2(0, i + 1, items.get(i).getQuotationNo());
                sheet.d(s00);
                d_2 s11 = new d_2(1, i + 1, items.get(i).getCompanyName());
                sheet.d(s11);
                d_2 s22 = new d_2(2, i + 1, items.get(i).getClientName());
                sheet.d(s22);
                d_2 s33 = new d_2(3, i + 1, items.get(i).getClientNo());
                sheet.d(s33);
                d_2 s44 = new d_2(4, i + 1, items.get(i).getPrice());
                sheet.d(s44);
                d_2 s55 = new d_2(5, i + 1, items.get(i).getDiscount());
                sheet.d(s55);
                d_2 s66 = new d_2(6, i + 1, items.get(i).getTax());
                sheet.d(s66);
                d_2 s77 = new d_2(7, i + 1, items.get(i).getAmount());
                sheet.d(s77);
                d_2 s88 = new d_2(8, i + 1, items.get(i).getDate());
                sheet.d(s88);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeProductSheet(String cellTitle, List<ProReportItem> items) {

        try {
            l sheet = workbook.g(cellTitle, 0);

            sheet.e(0, 10);
            sheet.e(1, 40);
            sheet.e(2, 50);
            sheet.e(3, 25);
            sheet.e(4, 25);

            String v0 = context.getString(R.string.r_p_sno);
            d_2 s0 = new d_2(0, 0, v0);
            sheet.d(s0);
            String v1 = context.getString(R.string.r_p_file_name);
            d_2 s1 = new d_2(1, 0, v1);
            sheet.d(s1);
            String v2 = context.getString(R.string.r_p_desc);
            d_2 s2 = new d_2(2, 0, v2);
            sheet.d(s2);
            String v3 = context.getString(R.string.r_p_qty);
            d_2 s3 = new d_2(3, 0, v3);
            sheet.d(s3);
            String v4 = context.getString(R.string.r_p_prc);
            d_2 s4 = new d_2(4, 0, v4);
            sheet.d(s4);

            for (int i = 0; i < items.size(); i++) {
                String v00 = "" + (i + 1);
                d_2 s00 = new d_2(0, i + 1, v00);
                sheet.d(s00);
                String v11 = items.get(i).getName();
                d_2 s11 = new d_2(1, i + 1, v11);
                sheet.d(s11);
                String v22 = items.get(i).getUnit();
                d_2 s22 = new d_2(2, i + 1, v22);
                sheet.d(s22);
                String v33 = items.get(i).getQuantity();
                d_2 s33 = new d_2(3, i + 1, v33);
                sheet.d(s33);
                String v44 = items.get(i).getPrice();
                d_2 s44 = new d_2(4, i + 1, v44);
                sheet.d(s44);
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
        e.l workbookSettings = new e.l();
        workbookSettings.s(new Locale("en", "EN"));

        try {
            workbook = k.a(file, workbookSettings);
            writeClientSheet(cellTitle, items);
            workbook.h();
            workbook.f();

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
        e.l workbookSettings = new e.l();
        workbookSettings.s(new Locale("en", "EN"));

        try {
            workbook = k.a(file, workbookSettings);
            writeProductSheet(cellTitle, items);
            workbook.h();
            workbook.f();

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
        e.l workbookSettings = new e.l();
        workbookSettings.s(new Locale("en", "EN"));

        try {
            workbook = k.a(file, workbookSettings);
            writeQuotationSheet(cellTitle, items);
            workbook.h();
            workbook.f();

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
