package app.pdf.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.VPdf;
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
    private String folderPath;
    private File folder;
    private EstimateDbHelper database;
    private Context context;
    private File pdfFile;
    private String discountType;
    String billMobile, customerEmail;
    private Double discountAmount, subtotal, tax1Amount, tax2Amount, tax3Amount, discountPercent2;
    private List<QuotationItem> list;
    private PdfPCell cell;
    private Image logo;
    Activity activity;
    BaseFont baseFont;
    String showDiscount, showTax, showGrandTotal, showItemCode, customFieldOne;
    String companyName2, companyName, notes, declaration, bankDetails, declarationCompanyName;
    String quotationNumber, quotationDate, companyAddress, addressLine1, addressLine2, companyAddress2, billToPostalCode;
    String companyMobile, attention, companyEmail, companyWebsite, billToLine, bottomNote1, bottomNote2;
    String billToName, billToAddress, discountLabel, discountLabel2, discountLabel3;
    String discountValue, discountValue2, discountValueText3;
    private Double grandTotal, baseTotal;
    private byte[] logoBytes;
    private byte[] signatureBytes;
    private byte[] sealBytes;
    public class PageEvents extends PdfPageEventHelper {

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            headerTemplate = writer.getDirectContent().createTemplate(30, 16);
            try {
                headerImage = Image.getInstance(headerTemplate);
                headerImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }

        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addFooter(writer);
        }


    }

    // Builds the quotation PDF (company and bill-to header, item table, totals, notes,
    // seal and signature) and opens it in the PDF viewer.
    private void generatePdf3(String pngName, String qList, String imgPath) {
        folderPath = context.getExternalFilesDir(null) + "/"
                + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_quotn) + "/";
        folder = new File(folderPath);
        database = new EstimateDbHelper(context);
        SharedPreferences preferences = context.getSharedPreferences(
                "App_Session", Context.MODE_PRIVATE);
        preferences.getString("user_Id", "");
        Document document = new Document(PageSize.A4, -15.0F, -15.0F, 10.0F, 50.0F);
        PdfPTable headerTable;

        try {
            pngName = pngName.trim().replaceAll("/", "_");
            imgPath = imgPath.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, imgPath + "_" + pngName + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFile));
            PageEvents event = new PageEvents();
            writer.setPageEvent(event);
            document.open();

            headerTable = new PdfPTable(2);
            headerTable.setWidthPercentage(100.00f);
            headerTable.setWidths(new float[]{50, 50});
            headerTable.setSpacingBefore(0f);
            headerTable.setSpacingAfter(0f);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(0);
            headerTable.addCell(cell);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            try {
                Font h1 = new Font(baseFont, 24,
                        Font.BOLD, BaseColor.BLACK);
                Font h2 = new Font(baseFont, 20,
                        Font.BOLD, BaseColor.BLACK);
                Font h3 = new Font(baseFont, 14,
                        Font.BOLD, BaseColor.BLACK);
                Font h5 = new Font(baseFont, 14,
                        Font.NORMAL, BaseColor.BLACK);
                Font h6 = new Font(baseFont, 12,
                        Font.NORMAL, BaseColor.BLACK);
                Font h7 = new Font(baseFont, 12,
                        Font.BOLD, BaseColor.BLACK);
                if (logoBytes == null) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                } else {
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    logo = Image.getInstance(logoBytes);
                    logo.scaleToFit(180, 100);
                    logo.setAlignment(Image.ALIGN_LEFT);
                    cell.addElement(logo);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(15f);
                    headerTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                }
                Paragraph heading1 = new Paragraph(companyName2.trim(), h1);
                heading1.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(heading1);

                Paragraph heading2 = new Paragraph(companyName, h3);
                heading2.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(heading2);

                if (!companyAddress.isEmpty()) {

                    Paragraph heading3 = new Paragraph(companyAddress, h6);
                    heading3.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(heading3);
                }
                if (!companyAddress2.isEmpty()) {

                    Paragraph heading4 = new Paragraph(companyAddress2, h6);
                    heading4.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(heading4);
                }
                if (!addressLine1.isEmpty() && !addressLine2.isEmpty()) {
                    Paragraph cityStateZip = new Paragraph(addressLine1 + "," + addressLine2, h6);
                    cityStateZip.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(cityStateZip);
                } else if (!addressLine1.isEmpty()) {
                    Paragraph cityStateZip = new Paragraph(addressLine1, h6);
                    cityStateZip.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(cityStateZip);
                } else if (!addressLine2.isEmpty()) {
                    Paragraph cityStateZip = new Paragraph(addressLine2, h6);
                    cityStateZip.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(cityStateZip);
                }
                if (!companyMobile.isEmpty()) {
                    // Mobile no.
                    Paragraph mobileNo = new Paragraph(
                            context.getString(R.string.mobile) + " : "
                                    + companyMobile, h6);
                    mobileNo.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(mobileNo);
                }
                if (!companyEmail.isEmpty()) {
                    // Email id
                    Paragraph emailId = new Paragraph(
                            context.getString(R.string.p_email) + " : "
                                    + companyEmail, h5);
                    emailId.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(emailId);
                }

                if (!companyWebsite.isEmpty()) {

                    // Website url
                    Paragraph webURL = new Paragraph(
                            context.getString(R.string.pro_c_more_website) + " : "
                                    + companyWebsite, h5);
                    webURL.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(webURL);
                }
                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                headerTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph billTo = new Paragraph(
                        context.getString(R.string.bill_to), h3);
                billTo.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(billTo);

                Paragraph billNm = new Paragraph(billToName, h3);
                billNm.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(billNm);

                if (!billToAddress.isEmpty()) {
                    Paragraph billAddrs = new Paragraph(billToAddress, h6);
                    billAddrs.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billAddrs);
                }

                if (!billMobile.isEmpty()) {
                    Paragraph billMob = new Paragraph(
                            context.getString(R.string.mobile) + " : "
                                    + billMobile, h6);
                    billMob.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billMob);

                }
                if (!customerEmail.isEmpty()) {
                    Paragraph billEmail = new Paragraph(
                            context.getString(R.string.p_email) + " : "
                                    + customerEmail, h6);
                    billEmail.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billEmail);
                }

                if (!attention.isEmpty()) {
                    Paragraph billAttention = new Paragraph(
                            context.getString(R.string.att) + attention, h6);
                    billAttention.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billAttention);
                }

                if (!billToLine.isEmpty()) {
                    Paragraph billLine = new Paragraph(billToLine, h6);
                    billLine.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billLine);
                }

                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph date = new Paragraph(
                        context.getString(R.string.date_col) + " " + quotationDate, h5);
                date.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(date);

                Paragraph no = new Paragraph(
                        companyName2.trim() + " " + context.getString(R.string.no) + " "
                                + quotationNumber, h5);
                no.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(no);

                if (!billToPostalCode.isEmpty()) {
                    Paragraph postoCode = new Paragraph(
                            context.getString(R.string.poso) + " "
                                    + billToPostalCode, h5);
                    postoCode.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(postoCode);
                }

                if (showGrandTotal.equals("1")) {
                    Paragraph grandTotal = new Paragraph(
                            context.getString(R.string.grand_total) + " : "
                                    + AppUtils.formatAmount(this.grandTotal), h5);
                    grandTotal.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(grandTotal);
                }

                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.2f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                headerTable.addCell(cell);

                if (!notes.isEmpty()) {


                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph note = new Paragraph(notes, h5);
                    note.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(note);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    headerTable.addCell(cell);
                }
                if (!declaration.isEmpty()) {


                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph declaration = new Paragraph(this.declaration, h5);
                    declaration.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(declaration);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    headerTable.addCell(cell);
                }

                if (!bankDetails.isEmpty()) {

                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph bankDetail = new Paragraph(bankDetails, h5);
                    bankDetail.setAlignment(Element.ALIGN_LEFT);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    cell.addElement(bankDetail);
                    headerTable.addCell(cell);
                }

                if (!declarationCompanyName.isEmpty()) {

                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph bankDetail = new Paragraph(declarationCompanyName, h5);
                    bankDetail.setAlignment(Element.ALIGN_LEFT);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    cell.setPaddingBottom(15f);
                    cell.addElement(bankDetail);
                    headerTable.addCell(cell);
                }


                // heading of item list
                PdfPTable table = new PdfPTable(6);
                table.setWidths(new float[]{10, 15, 30, 15, 15, 15});
                table.setSpacingBefore(0f);
                table.setSpacingAfter(0f);

                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(0);
                cell.addElement(headerTable);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);

                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);
                BaseColor bc = WebColors.getRGBColor("#F5F5F5");
                cell = new PdfPCell();
                cell.setBorder(15);
                cell.setBackgroundColor(bc);
                Paragraph sno = new Paragraph(
                        context.getString(R.string.s_no), h7);
                sno.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(sno);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                table.addCell(cell);
                if (!showItemCode.equals("")) {
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph itemCode = new Paragraph(
                            context.getString(R.string.item_code), h7);
                    itemCode.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(itemCode);
                    cell.setPaddingBottom(8f);
                    table.addCell(cell);
                }
                cell = new PdfPCell();
                cell.setBorder(15);
                cell.setBackgroundColor(bc);
                if (showItemCode.equals("")) {
                    cell.setColspan(2);
                }
                Paragraph description = new Paragraph(
                        context.getString(R.string.item_details), h7);
                description.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(description);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(15);
                cell.setBackgroundColor(bc);
                Paragraph qw = new Paragraph(
                        context.getString(R.string.quantity), h7);
                qw.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(qw);
                cell.setPaddingBottom(8f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(15);
                cell.setBackgroundColor(bc);
                Paragraph praise = new Paragraph(
                        context.getString(R.string.price), h7);
                praise.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(praise);
                cell.setPaddingBottom(8f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(15);
                cell.setBackgroundColor(bc);
                Paragraph totle = new Paragraph(
                        context.getString(R.string.total), h7);
                totle.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(totle);
                cell.setPaddingBottom(8f);
                cell.setPaddingRight(5f);
                table.addCell(cell);
                // The discount row falls back to the most recent amount paragraph when the discount type is unknown
                Paragraph lastAmount = totle;

                // Item Details
                int count = 0;
                for (QuotationItem qList1 : list) {
                    count++;
                    // Count
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph itmCount = new Paragraph(count + ".", h6);
                    itmCount.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(itmCount);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);
                    if (!showItemCode.equals("")) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);

                        Paragraph code = new Paragraph(qList1.getCode(), h6);
                        code.setAlignment(Element.ALIGN_CENTER);
                        cell.addElement(code);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }
                    // Item name and Description
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    if (showItemCode.equals("")) {
                        cell.setColspan(2);
                    }
                    if (!qList1.getName().isEmpty() && !qList1.getDescription().isEmpty()) {
                        Paragraph name = new Paragraph(
                                qList1.getName(), h6);
                        name.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(name);
                        Paragraph description1 = new Paragraph(
                                qList1.getDescription(), h6);
                        description1.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(description1);
                    } else if (!qList1.getName().isEmpty()) {
                        Paragraph name = new Paragraph(
                                qList1.getName(), h6);
                        name.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(name);
                    } else if (!qList1.getDescription().isEmpty()) {
                        Paragraph description1 = new Paragraph(
                                qList1.getDescription(), h6);
                        description1.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(description1);
                    }
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);
                    // Quantity
                    String str = "";
                    try {
                        str = qList1.getUnit().isEmpty() ? str + AppUtils.formatOneDecimal(Double.valueOf(qList1.getQuantity())) : AppUtils.formatOneDecimal(Double.valueOf(qList1.getQuantity())) + " " + qList1.getUnit();
                    } catch (NumberFormatException exception) {
                        str = qList1.getUnit().isEmpty() ? str + qList1.getQuantity() : qList1.getQuantity() + " " + qList1.getUnit();
                    }

                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph quantity = new Paragraph(str, h6);
                    quantity.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(quantity);
                    cell.setPaddingBottom(8f);
                    table.addCell(cell);
                    String itemrate;
                    try {
                        itemrate = qList1.getType().equalsIgnoreCase("123") ? AppUtils.formatAmount(Double.parseDouble(qList1.getRate()))
                                : qList1.getRate();
                    } catch (NumberFormatException exception) {
                        itemrate = qList1.getRate();
                    }
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph rate = new Paragraph(itemrate, h6);
                    rate.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(rate);
                    cell.setPaddingBottom(8f);
                    table.addCell(cell);
                    double totalAmount;
                    if (qList1.getType().equalsIgnoreCase("123")) {
                        if (qList1.getQuantity().replaceAll("[^.0-9]", "").isEmpty() || qList1.getRate().replaceAll("[^.0-9]", "").isEmpty()) {
                            totalAmount = 0.00;
                        } else {
                            try {
                                double a = Double.parseDouble(qList1.getQuantity().replaceAll("[^.0-9]", ""));
                                double b = Double.parseDouble(qList1.getRate().replaceAll("[^.0-9]", ""));
                                totalAmount = a * b;
                            } catch (NumberFormatException exception) {
                                totalAmount = 0.00;
                            }
                        }
                        itemrate = AppUtils.formatAmount(totalAmount);
                    } else {
                        try {
                            itemrate = AppUtils.formatAmount(Double.parseDouble(qList1.getAmount()));
                        } catch (NumberFormatException exception) {
                            itemrate = "";
                        }
                    }
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph amount = new Paragraph(itemrate, h6);
                    amount.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(amount);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    table.addCell(cell);
                    lastAmount = amount;
                }

                if (customFieldOne.equals("1")) {
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph extracharges = new Paragraph(
                            context.getString(R.string.cntent_2_text6), h6);
                    extracharges.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(extracharges);
                    cell.setColspan(5);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph amounts = new Paragraph(
                            AppUtils.formatAmount(subtotal), h6);
                    amounts.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(amounts);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    table.addCell(cell);
                    lastAmount = amounts;
                }
                if (showDiscount.equals("1")) {
                    if (discountAmount != 0) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph discount = lastAmount;
                        if (discountType.equals("pWise")) {
                            discount = new Paragraph(
                                    context.getString(R.string.discount) + " (" + this.discountPercent2 + " %)", h6);
                        }
                        if (discountType.equals("aWise")) {
                            discount = new Paragraph(
                                    context.getString(R.string.discount), h7);
                        }
                        discount.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(discount);
                        cell.setColspan(5);
                        cell.setPaddingBottom(8f);
                        cell.setPaddingLeft(5f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph amount = new Paragraph(AppUtils.formatAmount(discountAmount), h6);
                        amount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(amount);
                        cell.setPaddingBottom(8f);
                        cell.setPaddingRight(5f);
                        table.addCell(cell);

                    }
                }
                if (showTax.equals("1")) {
                    double taxp1 = (tax1Amount * 100) / baseTotal;
                    double taxp2 = (this.tax2Amount * 100) / baseTotal;
                    double taxp3 = (tax3Amount * 100) / baseTotal;
                    if ((!discountValue.replaceAll("[^.0-9]", "").equals("0.0") && !discountValue.replaceAll("[^.0-9]", "").isEmpty()
                            && !discountValue.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValue.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00"))) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                discountLabel + " (" + Math.round(taxp1) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo = new Paragraph(discountValue, h6);
                        taxAmo.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }
                    if (!discountValue2.replaceAll("[^.0-9]", "").equals("0.0") && !discountValue2.replaceAll("[^.0-9]", "").isEmpty()
                            && !discountValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                discountLabel2 + " (" + Math.round(taxp2) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo = new Paragraph(discountValue2, h6);
                        taxAmo.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }

                    if (!discountValueText3.replaceAll("[^.0-9]", "").equals("0.0") && !discountValueText3.replaceAll("[^.0-9]", "").isEmpty()
                            && !discountValueText3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValueText3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                discountLabel3 + " (" + Math.round(taxp3) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo3 = new Paragraph(discountValueText3, h6);
                        taxAmo3.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo3);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }


                }
                if (showGrandTotal.equals("1")) {
                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph total1 = new Paragraph(
                            context.getString(R.string.total), h7);
                    total1.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(total1);
                    cell.setColspan(5);
                    cell.setPaddingLeft(5f);
                    table.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(15);
                    cell.setBackgroundColor(bc);
                    Paragraph total1amt = new Paragraph(AppUtils.formatAmount(this.grandTotal), h7);
                    total1amt.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(total1amt);
                    cell.setPaddingRight(5f);
                    cell.setPaddingBottom(10f);
                    table.addCell(cell);
                }

                if (!bottomNote1.isEmpty()) {

                    cell = new PdfPCell();
                    cell.setColspan(6);
                    cell.setBorder(0);
                    Paragraph bottomNote1Txt = new Paragraph(bottomNote1, h5);
                    bottomNote1Txt.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(bottomNote1Txt);
                    cell.setPaddingTop(10f);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    table.addCell(cell);
                }
                if (!bottomNote2.isEmpty()) {

                    cell = new PdfPCell();
                    cell.setColspan(6);
                    cell.setBorder(0);
                    Paragraph bottomNote2Txt = new Paragraph(bottomNote2, h5);
                    bottomNote2Txt.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(bottomNote2Txt);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    cell.setPaddingBottom(20f);
                    table.addCell(cell);
                }
                if (sealBytes != null && signatureBytes != null) {

                    PdfPCell signatureCell = new PdfPCell();
                    signatureCell.setBorder(Rectangle.TOP);
                    signatureCell.setColspan(6);

                    PdfPTable signatureTable = new PdfPTable(2);
                    signatureTable.setWidthPercentage(100f);
                    signatureTable.setWidths(new int[]{50, 50});
                    signatureTable.setSpacingBefore(0f);
                    signatureTable.setSpacingAfter(0f);
                    signatureTable.setSplitLate(false);

                    if (sealBytes != null) {
                        PdfPCell sealCell = new PdfPCell();
                        sealCell.setBorder(Rectangle.NO_BORDER);
                        sealCell.setBorderWidth(0.1f);
                        sealCell.setBorderColorBottom(BaseColor.GRAY);

                        Image sealImage = Image.getInstance(sealBytes);
                        sealImage.scaleToFit(140, 80);
                        sealImage.setAlignment(Image.ALIGN_LEFT);
                        sealCell.addElement(sealImage);

                        Paragraph sealText = new Paragraph("Company Seal", h6);
                        sealText.setAlignment(Element.ALIGN_LEFT);
                        sealText.setSpacingBefore(5f);
                        sealText.setSpacingAfter(5f);
                        sealCell.addElement(sealText);

                        sealCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        sealCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                        signatureTable.addCell(sealCell);
                    }

                    if (signatureBytes != null) {
                        PdfPCell sigCell = new PdfPCell();
                        sigCell.setBorder(Rectangle.NO_BORDER);
                        sigCell.setBorderWidth(0.1f);
                        sigCell.setBorderColorBottom(BaseColor.GRAY);

                        Image sigImage = Image.getInstance(signatureBytes);
                        sigImage.scaleToFit(140, 80);
                        sigImage.setAlignment(Image.ALIGN_RIGHT);
                        sigCell.addElement(sigImage);

                        Paragraph sigText = new Paragraph("Authorised Signatory", h6);
                        sigText.setAlignment(Element.ALIGN_RIGHT);
                        sigText.setSpacingBefore(5f);
                        sigText.setSpacingAfter(5f);
                        sigCell.addElement(sigText);

                        sigCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        sigCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                        signatureTable.addCell(sigCell);
                    }

                    signatureCell.addElement(signatureTable);
                    signatureCell.setPaddingTop(20f);
                    signatureCell.setPaddingLeft(10f);
                    signatureCell.setPaddingRight(10f);

                    table.addCell(signatureCell);
                }

                document.add(table);

                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder1.build());
                Intent in1 = new Intent(context, VPdf.class);
                in1.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                in1.putExtra("fName", pdfFile.getPath());
                context.startActivity(in1);
                activity.overridePendingTransition(R.anim.bottom_up_2,
                        R.anim.bottom_up_1);
            } catch (DocumentException e) {
                // Ignored; the document is still closed below.
            } finally {
                document.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
