package app.pdf.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.VPdf;
import com.talvaza.estimate.global.AppUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import app.database.EstimateDbHelper;
import app.pdf.model.QuotationItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class QuotationPdf {

    public class PageEvents extends PdfPageEventHelper {

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            headerTemplate =
                    writer.getDirectContent().createTemplate(30, 16);
            try {
                headerImage = Image.getInstance(headerTemplate);
                headerImage.setRole(PdfName.ARTIFACT);

            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addFooter(writer);
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {

        }
    }

    String customerEmail;
    Activity activity;
    String billToName;
    String billToAddress;
    String companyName;
    String companyAddress;
    String quotationNumber;
    String quotationDate;
    String companyName2;
    String companyMobile;
    String companyEmail;
    String addressLine1;
    String addressLine2;
    String companyAddress2;
    String billToPostalCode;
    String companyWebsite;
    String attention;
    private String discountType;
    String notes;
    String declaration;
    String billToLine;
    String bankDetails;
    String bottomNote1;
    String bottomNote2;
    String billMobile;
    String tax1Label, tax2Label, tax3Label;
    String taxValue1, taxValue2, taxValue3;
    private Context context;
    private String folderPath;
    private EstimateDbHelper database;
    private File folder;
    private File pdfFile;
    private Image logo;
    private List<QuotationItem> items;

    private Double subtotal;
    private Double discountAmount;
    private Double discountPercent;
    private Double tax1Amount, tax2Amount, tax3Amount;
    private Double grandTotal;
    private Double baseTotal;
    private byte[] logoBytes;
    private PdfPCell cell;
    BaseFont baseFont;
    String declarationCompanyName;
    String showDiscount;
    String showTax;
    String showGrandTotal;
    String showItemCode;
    private byte[] signatureBytes;
    private byte[] sealBytes;
    String customFieldOne;

    private void generatePdf(String buyerId, String buyerGSTIN, String invoice_no) {
        try {

            folderPath = context.getExternalFilesDir(null) + "/" + context.getString(com.razorpay.R.string.app_name) + "/" + context.getString(R.string.hdr_quotn) + "/";
            folder = new File(folderPath);
            database = new EstimateDbHelper(context);
            SharedPreferences sharedPref = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);

            sharedPref.getString("user_Id", "");

            Document document = new Document(PageSize.A4, -15, -15, 10, 50);

            String primary = buyerId.trim().replaceAll("/", "_");
            String capital = invoice_no.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, capital + "_" + primary + ".pdf");

            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFile));
            writer.setPageEvent(
                    new PageEvents());
            document.open();

            PdfPTable outerTable = new PdfPTable(2);
            outerTable.setWidthPercentage(100);
            outerTable.setWidths(new float[]{50, 50});
            outerTable.setSpacingBefore(0f);
            outerTable.setSpacingAfter(0f);


            /*HEADER*/
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(Rectangle.NO_BORDER);
            outerTable.addCell(cell);

            // from here on the document is closed whatever happens
            try {
                Font f24_1 = new Font(baseFont, 24, Font.BOLD, BaseColor.BLACK);
                new Font(baseFont, 20, Font.BOLD, BaseColor.BLACK);
                Font f14_1 = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
                Font f14_2 = new Font(baseFont, 14, Font.NORMAL, BaseColor.BLACK);
                Font f12_2 = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
                Font f12_1 = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);

                if (logoBytes != null) {

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);

                    logo = Image.getInstance(logoBytes);
                    logo.scaleToFit(180, 100);
                    logo.setAlignment(Image.ALIGN_LEFT);
                    cell.addElement(logo);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);
                } else {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                {

                    String text = companyName2.trim();
                    Paragraph column = new Paragraph(text, f24_1);
                    column.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column);


                    String text1 = companyName;
                    Paragraph column1 = new Paragraph(text1, f14_1);
                    column1.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column1);

                    if (!companyAddress.isEmpty()) {
                        String text2 = companyAddress;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    if (!companyAddress2.isEmpty()) {
                        String text2 = companyAddress2;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    if (!addressLine1.isEmpty()) {
                        if (!addressLine2.isEmpty()) {
                            String text2 = addressLine1 + "," + addressLine2;
                            Paragraph column2 = new Paragraph(text2, f12_2);
                            column2. setAlignment(Element.ALIGN_RIGHT);
                            cell.addElement(column2);
                        } else {
                            String text2 = addressLine1;
                            Paragraph column2 = new Paragraph(text2, f12_2);
                            column2. setAlignment(Element.ALIGN_RIGHT);
                            cell.addElement(column2);
                        }
                    } else {
                        if (!addressLine2.isEmpty()) {
                            String text2 = addressLine2;
                            Paragraph column2 = new Paragraph(text2, f12_2);
                            column2. setAlignment(Element.ALIGN_RIGHT);
                            cell.addElement(column2);
                        }
                    }

                    if (!companyMobile.isEmpty()) {
                        String text2 = context.getString(R.string.mobile) + " : " + companyMobile;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    if (!companyEmail.isEmpty()) {
                        String text2 = context.getString(R.string.p_email) + " : " + companyEmail;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    if (!companyWebsite.isEmpty()) {
                        String text2 = context.getString(R.string.pro_c_more_website) + " : " + companyWebsite;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }

                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorderWidth(0.1f);
                    cell.setPaddingBottom(15f);
                    cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                    outerTable.addCell(cell);

                }


                {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);

                    String text = context.getString(R.string.bill_to);
                    Paragraph column = new Paragraph(text, f14_1);
                    column.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column);


                    String text1 = billToName;
                    Paragraph column1 = new Paragraph(text1, f14_1);
                    column1.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column1);


                    if (!billToAddress.isEmpty()) {
                        String text2 = billToAddress;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }
                    if (!billMobile.isEmpty()) {
                        String text2 = context.getString(R.string.mobile) + " : " + billMobile;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }
                    if (!customerEmail.isEmpty()) {
                        String text2 = context.getString(R.string.p_email) + " : " + customerEmail;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }
                    if (!attention.isEmpty()) {
                        String text2 = context.getString(R.string.att) + attention;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }
                    if (!billToLine.isEmpty()) {
                        String text2 = billToLine;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }

                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);

                    String text5 = context.getString(R.string.date_col) + " " + quotationDate;
                    Paragraph column5 = new Paragraph(text5, f14_2);
                    column5.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column5);

                    String text6 = companyName2.trim() + " " + context.getString(R.string.no) + " " + quotationNumber;
                    Paragraph column6 = new Paragraph(text6, f14_2);
                    column6.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column6);

                    if (!billToPostalCode.isEmpty()) {
                        String text2 = context.getString(R.string.poso) + " " +billToPostalCode;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }

                    if (showGrandTotal.equals("1")) {
                        String text2 = context.getString(R.string.grand_total) + " : " + AppUtils.formatAmount(grandTotal);
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }


                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorderWidth(0.2f);
                    cell.setPaddingBottom(15f);
                    cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                    outerTable.addCell(cell);

                    if (!notes.isEmpty()) {
                        cell = new PdfPCell();
                        cell.setColspan(2);
                        cell.setBorder(Rectangle.NO_BORDER);

                        String text2 = notes;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);

                        cell.setPaddingLeft(20f);
                        cell.setPaddingRight(20f);
                        outerTable.addCell(cell);
                    }
                    if (!declaration.isEmpty()) {
                        cell = new PdfPCell();
                        cell.setColspan(2);
                        cell.setBorder(Rectangle.NO_BORDER);

                        String text2 = declaration;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);

                        cell.setPaddingLeft(20f);
                        cell.setPaddingRight(20f);
                        outerTable.addCell(cell);
                    }
                    if (!bankDetails.isEmpty()) {
                        cell = new PdfPCell();
                        cell.setColspan(2);
                        cell.setBorder(Rectangle.NO_BORDER);

                        String text2 = bankDetails;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingLeft(20f);
                        cell.setPaddingRight(20f);
                        cell.addElement(column2);
                        outerTable.addCell(cell);
                    }
                    if (!declarationCompanyName.isEmpty()) {
                        cell = new PdfPCell();
                        cell.setColspan(2);
                        cell.setBorder(Rectangle.NO_BORDER);

                        String text2 = declarationCompanyName;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingLeft(20f);
                        cell.setPaddingRight(20f);
                        cell.setPaddingBottom(15f);
                        cell.addElement(column2);
                        outerTable.addCell(cell);
                    }
                }
                //for table
                PdfPTable table = new PdfPTable(4);
                table.setWidths(new float[]{10, 20, 45, 25});
                table.setSpacingBefore(0f);
                table.setSpacingAfter(0f);


                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.addElement(outerTable);
                table.addCell(cell);


                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                BaseColor pinkBaseColor = WebColors
                        .getRGBColor("#F5F5F5");

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBackgroundColor(pinkBaseColor);

                String text0 = context.getString(R.string.s_no);
                Paragraph column0 = new Paragraph(text0, f12_1);

                column0.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(column0);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                table.addCell(cell);

                if (!showItemCode.equals("")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);

                    String text = context.getString(R.string.item_code);
                    Paragraph column1 = new Paragraph(text, f12_1);

                    column1.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(column1);
                    cell.setPaddingBottom(8f);
                    table.addCell(cell);
                }

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBackgroundColor(pinkBaseColor);
                 if (showItemCode.equals("")){
                     cell.setColspan(2);
                 }

                String text1 = context.getString(R.string.item_details);
                Paragraph column2 = new Paragraph(text1, f12_1);

                column2.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(column2);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBackgroundColor(pinkBaseColor);

                String text2 = context.getString(R.string.total);
                Paragraph column3 = new Paragraph(text2, f12_1);

                column3.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(column3);
                cell.setPaddingBottom(8f);
                cell.setPaddingRight(5f);
                table.addCell(cell);

                /*end table header*/
                int srNo = 0;

                for (QuotationItem item : items) {
                    srNo++;

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);

                    String text10 = srNo + ".";
                    Paragraph column10 = new Paragraph(text10, f12_2);

                    column10.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column10);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);

                    if (!showItemCode.equals("")) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String codeText = item.getItemCode();
                        Paragraph codeColumn = new Paragraph(codeText, f12_2);
                        codeColumn.setAlignment(Element.ALIGN_CENTER);
                        cell.addElement(codeColumn);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);
                    if (showItemCode.equals("")){
                        cell.setColspan(2);
                    }

                    if(!item.getItemName().isEmpty() && !item.getDescription().isEmpty()){
                        String text11 = item.getItemName();
                        Paragraph column11 = new Paragraph(text11, f12_2);
                        column11.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column11);
                        String text12 = item.getDescription();
                        column11 = new Paragraph(text12, f12_2);
                        column11.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column11);
                    }
                    else if(!item.getItemName().isEmpty()){
                        String text11 = item.getItemName() ;
                        Paragraph column11 = new Paragraph(text11, f12_2);
                        column11.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column11);
                    }
                    else if(!item.getDescription().isEmpty()){
                        String text12 = item.getDescription(); ;
                        Paragraph column11 = new Paragraph(text12, f12_2);
                        column11.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column11);
                    }

                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);
                    String text13 = "";
                    if(item.getPriceType().equalsIgnoreCase("123")){
                        double totalAmount = 0.0;
                        if (!item.getQuantity().replaceAll("[^.0-9]", "").isEmpty() && !item.getRate().replaceAll("[^.0-9]", "").isEmpty() ){
                            try {
                                totalAmount = Double.parseDouble(item.getQuantity().replaceAll("[^.0-9]", ""))
                                        * Double.parseDouble(item.getRate().replaceAll("[^.0-9]", ""));
                            }catch (NumberFormatException ignored){}
                        }
                        text13 = AppUtils.formatAmount(totalAmount) ;
                    }
                    else {
                        try {
                            text13 = AppUtils.formatAmount(Double.parseDouble(item.getAmount()));
                        }catch (NumberFormatException ignored){}
                    }
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);
                    column3 = new Paragraph(text13, f12_2);

                    column3.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column3);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    table.addCell(cell);

                }
                if (customFieldOne.equals("1")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);

                    String text14 = context.getString(R.string.cntent_2_text6);
                    Paragraph column14 = new Paragraph(text14, f12_2);
                    column14.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column14);
                    cell.setColspan(3);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);
                    String text15 = AppUtils.formatAmount(subtotal);
                    column3 = new Paragraph(text15, f12_2);
                    column3.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column3);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    table.addCell(cell);
                }

                if (showDiscount.equals("1")) {
                    if (discountAmount != 0) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String text16;
                        // for any other discount type the last amount paragraph is added again
                        Paragraph column16 = column3;
                        if (discountType.equals("pWise")) {
                            text16 = context.getString(R.string.discount) + " (" + discountPercent + " %)";
                            column16 = new Paragraph(text16, f12_2);
                        }
                        if (discountType.equals("aWise")) {
                            text16 = context.getString(R.string.discount);
                            column16 = new Paragraph(text16, f12_2);
                        }

                        column16.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column16);
                        cell.setColspan(3);
                        cell.setPaddingBottom(8f);
                        cell.setPaddingLeft(5f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);
                        String text17 = AppUtils.formatAmount(discountAmount);
                        Paragraph column17 = new Paragraph(text17, f12_2);
                        column17.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column17);
                        cell.setPaddingBottom(8f);
                        cell.setPaddingRight(5f);
                        table.addCell(cell);
                    }
                }



                if (showTax.equals("1")) {
                    double trate1 = tax1Amount * 100 / baseTotal;
                    double trate2 = tax2Amount * 100 / baseTotal;
                    double trate3 = tax3Amount * 100 / baseTotal;

                    if (!taxValue1.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue1.replaceAll("[^.0-9]", "").isEmpty() && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl1 = tax1Label + " (" + Math.round(trate1) + " %)";
                        Paragraph column18 = new Paragraph(taxLbl1, f12_2);
                        column18.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column18);
                        cell.setColspan(3);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxValueton = taxValue1;
                        Paragraph column19 = new Paragraph(taxValueton, f12_2);
                        column19.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column19);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                    }
                    if (!taxValue2.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue2.replaceAll("[^.0-9]", "").isEmpty() && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl2 = tax2Label + " (" + Math.round(trate2) + " %)";
                        Paragraph column18 = new Paragraph(taxLbl2, f12_2);
                        column18.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column18);
                        cell.setColspan(3);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxValuetwo = taxValue2;
                        Paragraph column19 = new Paragraph(taxValuetwo, f12_2);
                        column19.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column19);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                    }
                    if (!taxValue3.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue3.replaceAll("[^.0-9]", "").isEmpty() && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl3 = tax3Label + " (" + Math.round(trate3) + " %)";
                        Paragraph column18 = new Paragraph(taxLbl3, f12_2);
                        column18.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column18);
                        cell.setColspan(3);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxValuetwo = taxValue3;
                        Paragraph column19 = new Paragraph(taxValuetwo, f12_2);
                        column19.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column19);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                    }
                }
                if (showGrandTotal.equals("1")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);

                    String text20 = context.getString(R.string.total);
                    Paragraph column20 = new Paragraph(text20, f12_1);
                    column20.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column20);
                    cell.setColspan(3);
                    cell.setPaddingLeft(5f);
                    cell.setPaddingBottom(8f);
                    table.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBackgroundColor(pinkBaseColor);

                    String text21 = AppUtils.formatAmount(grandTotal);
                    Paragraph column21 = new Paragraph(text21, f12_1);
                    column21.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column21);
                    cell.setPaddingRight(5f);
                    cell.setPaddingBottom(10f);
                    table.addCell(cell);
                }
                if (!bottomNote1.isEmpty()) {
                    cell = new PdfPCell();
                    cell = (showItemCode.equals("")) ? cell : cell;
                    cell.setColspan(4);
                    cell.setBorder(Rectangle.NO_BORDER);

                    String text83 = bottomNote1;
                    Paragraph column83 = new Paragraph(text83, f14_2);
                    column83.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column83);
                    cell.setPaddingTop(10f);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    table.addCell(cell);
                }
                if (!bottomNote2.isEmpty()) {
                    cell = new PdfPCell();
                    cell = (showItemCode.equals("")) ? cell : cell;
                    cell.setColspan(4);
                    cell.setBorder(Rectangle.NO_BORDER);

                    String text84 = bottomNote2;
                    Paragraph column84 = new Paragraph(text84, f14_2);
                    column84.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(column84);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    cell.setPaddingBottom(20f);
                    table.addCell(cell);
                }
                // SEAL + SIGNATURE SIDE BY SIDE TABLE
                if (sealBytes != null && signatureBytes != null) {

                    PdfPCell sealParentCell = new PdfPCell();
                    sealParentCell.setBorder(Rectangle.TOP);

                    if (showItemCode.equals("")) {
                        sealParentCell.setColspan(4);
                    } else {
                        sealParentCell.setColspan(4);
                    }

                    PdfPTable sealSignatureTable = new PdfPTable(2);
                    sealSignatureTable.setWidthPercentage(100);
                    sealSignatureTable.setWidths(new int[]{50, 50});
                    sealSignatureTable.setSpacingBefore(0f);
                    sealSignatureTable.setSpacingAfter(0f);
                    sealSignatureTable.setSplitLate(false);

                    // Seal
                    if (sealBytes != null) {
                        PdfPCell sealCell = new PdfPCell();
                        sealCell.setBorder(Rectangle.NO_BORDER);
                        sealCell.setBorderWidth(0.1f);
                        sealCell.setBorderColorBottom(BaseColor.GRAY);

                        Image sealImage = Image.getInstance(sealBytes);
                        sealImage.scaleToFit(140, 80);
                        sealImage.setAlignment(Image.ALIGN_LEFT);
                        sealCell.addElement(sealImage);

                        Paragraph sealLabel = new Paragraph("Company Seal", f12_2);
                        sealLabel.setAlignment(Element.ALIGN_LEFT);
                        sealLabel.setSpacingBefore(5f);
                        sealLabel.setSpacingAfter(5f);
                        sealCell.addElement(sealLabel);

                        sealCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        sealCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        sealSignatureTable.addCell(sealCell);
                    }

                    // Signature
                    if (signatureBytes != null) {
                        PdfPCell signatureCell = new PdfPCell();
                        signatureCell.setBorder(Rectangle.NO_BORDER);
                        signatureCell.setBorderWidth(0.1f);
                        signatureCell.setBorderColorBottom(BaseColor.GRAY);

                        Image signatureImage = Image.getInstance(signatureBytes);
                        signatureImage.scaleToFit(140, 80);
                        signatureImage.setAlignment(Image.ALIGN_RIGHT);
                        signatureCell.addElement(signatureImage);

                        Paragraph signatureLabel = new Paragraph("Authorised Signatory", f12_2);
                        signatureLabel.setAlignment(Element.ALIGN_RIGHT);
                        signatureLabel.setSpacingBefore(5f);
                        signatureLabel.setSpacingAfter(5f);
                        signatureCell.addElement(signatureLabel);

                        signatureCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        signatureCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        sealSignatureTable.addCell(signatureCell);


                    }

                    sealParentCell.addElement(sealSignatureTable);
                    sealParentCell.setPaddingTop(20f);
                    sealParentCell.setPaddingLeft(10f);
                    sealParentCell.setPaddingRight(10f);
                    table.addCell(sealParentCell);

                }

                document.add(table);



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


                Intent intent = new Intent(context, VPdf.class);
                intent.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                intent.putExtra("fName", pdfFile.getPath());
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_up_2,
                        R.anim.bottom_up_1);

            } catch (DocumentException ignored) {
                // document errors are dropped silently; the document is still closed
            } finally {
                document.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
