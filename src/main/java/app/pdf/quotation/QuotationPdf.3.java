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
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.database.EstimateDbHelper;
import app.core.base.pdf.model.QuotationItem;

public class QuotationPdf {

    String companyAddress, companyName,addressLine1,addressLine2;
    String companyAddress2;
    String companyMobile, companyEmail, companyWebsite,companyName2;
    String quotationDate ,quotationNumber;
    String billToPostalCode;
    String attention, billToName, billToAddress, billMobile, customerEmail, billToLine;
    String notes,declaration,bankDetails,declarationCompanyName;
    String discountLabel,discountValue;
    String discountLabel2,discountValue2;
    String discountLabel3,discountValueText3;

    String bottomNote1, bottomNote2;
    BaseFont baseFont;

    private byte[] logoBytes;
    private Image logo;
    private byte[] signatureBytes;
    private byte[] sealBytes;

    private File pdfFile;
    private Double discountAmount, subtotal, tax1Amount, tax2Amount, tax3Amount, baseTotal, grandTotal;
    private String discountType;
    private Double discountPercent2;
    private PdfPCell cell;
    private File folder;
    private String folderPath;
    private EstimateDbHelper database;

    private List<QuotationItem> items;

    String customFieldOne, showDiscount, showTax, showGrandTotal, showItemCode;
    private Context context;
    Activity activity;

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

    private void generatePdf2(String noForFile, String shareTo, String noFormat2) {
        try {
            folderPath = context.getExternalFilesDir(null) + "/" + context.getString(com.razorpay.R.string.app_name) + "/" +

                    context.getString(com.talvaza.estimate.R.string.hdr_quotn) + "/";

            folder = new File(folderPath);

            database = new EstimateDbHelper(context);

            SharedPreferences preferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
            String uIDS = preferences.getString("user_Id", "");

            Document document = new Document(PageSize.A4, -15, -15, 10, 50);
            noForFile = noForFile.trim().replaceAll("/", "_");
            noFormat2 = noFormat2.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, noFormat2 + "_" + noForFile + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            writer.setPageEvent(new PageEvents());
            document.open();

            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f);
            table.setWidths(new float[]{50f, 50f});
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            cell = new PdfPCell();

            cell.setColspan(2);
            cell.setBorder(0);
            table.addCell(cell);

            Font headerFont = new Font(baseFont, 24, Font.BOLD, BaseColor.BLACK);
            Font labelFont = new Font(baseFont, 20, Font.BOLD, BaseColor.BLACK);
            Font normalFontBoldHeader = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
            Font normalFont = new Font(baseFont, 14, Font.NORMAL, BaseColor.BLACK);
            Font normalFont2 = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
            Font normalFontBold = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);

            try {
                if (logoBytes == null) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                } else {
                    cell = new PdfPCell();
                    cell.setBorder(0);

                    logo = Image.getInstance(logoBytes);
                    logo.scaleToFit(180, 100);
                    logo.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(logo);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(15f);
                    table.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                }

                Paragraph companyNameParagraph = new Paragraph(companyName2.trim(), headerFont);
                companyNameParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(companyNameParagraph);

                Paragraph gstPanParagraph = new Paragraph(companyName, normalFontBoldHeader);
                gstPanParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(gstPanParagraph);

                if (!companyAddress.isEmpty()) {
                    Paragraph addr1 = new Paragraph(companyAddress, normalFont2);
                    addr1.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(addr1);
                }

                if (!companyAddress2.isEmpty()) {
                    Paragraph addr2 = new Paragraph(companyAddress2, normalFont2);
                    addr2.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(addr2);
                }

                if (!addressLine1.isEmpty() && !addressLine2.isEmpty()) {
                    Paragraph poString = new Paragraph(addressLine1+","+addressLine2, normalFont2);
                    poString.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(poString);
                } else if (!addressLine1.isEmpty() || !addressLine2.isEmpty()) {
                    Paragraph poString = new Paragraph(!addressLine1.isEmpty() ? addressLine1 : addressLine2, normalFont2);
                    poString.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(poString);
                }

                if (!companyMobile.isEmpty()) {
                    Paragraph mobN = new Paragraph(context.getString(com.talvaza.estimate.R.string.mobile) + " : " + companyMobile, normalFont2);
                    mobN.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(mobN);
                }

                if (!companyEmail.isEmpty()) {
                    Paragraph ema = new Paragraph(context.getString(com.talvaza.estimate.R.string.p_email) + " : " + companyEmail, normalFont);
                    ema.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(ema);
                }

                if (!companyWebsite.isEmpty()) {
                    Paragraph website = new Paragraph(context.getString(com.talvaza.estimate.R.string.pro_c_more_website) + " : " + companyWebsite, normalFont);
                    website.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(website);
                }

                cell.setPaddingBottom(15f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph billToParagraph = new Paragraph(context.getString(R.string.bill_to), normalFontBoldHeader);
                billToParagraph.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(billToParagraph);

                Paragraph billToNameParagraph = new Paragraph(billToName, normalFontBoldHeader);
                billToNameParagraph.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(billToNameParagraph);

                if (!billToAddress.isEmpty()) {
                    Paragraph billToAddr = new Paragraph(billToAddress, normalFont2);
                    billToAddr.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billToAddr);
                }

                if (!billMobile.isEmpty()) {
                    Paragraph billToMob = new Paragraph(context.getString(R.string.mobile) + " : " + billMobile, normalFont2);
                    billToMob.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billToMob);
                }

                if (!customerEmail.isEmpty()) {
                    Paragraph billToEmail = new Paragraph(context.getString(R.string.p_email) + " : " + customerEmail, normalFont2);
                    billToEmail.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billToEmail);
                }

                if (!attention.isEmpty()) {
                    Paragraph attentionString = new Paragraph(context.getString(R.string.att) + attention, normalFont2);
                    attentionString.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(attentionString);
                }

                if (!billToLine.isEmpty()) {
                    Paragraph billToLineString = new Paragraph(billToLine, normalFont2);
                    billToLineString.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billToLineString);
                }

                cell.setPaddingBottom(15f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph quotationDateParagraph = new Paragraph(context.getString(R.string.date_col) + " " + quotationDate, normalFont);
                quotationDateParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(quotationDateParagraph);

                Paragraph quotationNoParagraph = new Paragraph(companyName2.trim() + " "+context.getString(R.string.no)+" " + quotationNumber, normalFont);
                quotationNoParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(quotationNoParagraph);

                if (!billToPostalCode.isEmpty()) {
                    Paragraph poString = new Paragraph(context.getString(R.string.poso) + " " + billToPostalCode, normalFont);
                    poString.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(poString);
                }
                if (showGrandTotal.equals("1")) {
                    Paragraph grandTotalParagraph = new Paragraph(context.getString(R.string.grand_total) + " : " + AppUtils.formatAmount(grandTotal), normalFont);
                    grandTotalParagraph.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(grandTotalParagraph);
                }

                cell.setPaddingBottom(15f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.2f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                if (!notes.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph notesString = new Paragraph(notes, normalFont);
                    notesString.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(notesString);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    table.addCell(cell);
                }
                if (!declaration.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph declarationString = new Paragraph(declaration, normalFont);
                    declarationString.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(declarationString);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    table.addCell(cell);
                }
                if (!bankDetails.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph bankDetail = new Paragraph(bankDetails, normalFont);
                    bankDetail.setAlignment(Element.ALIGN_LEFT);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    cell.addElement(bankDetail);
                    table.addCell(cell);
                }
                if (!declarationCompanyName.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph companyNameString = new Paragraph(declarationCompanyName, normalFont);
                    companyNameString.setAlignment(Element.ALIGN_LEFT);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    cell.setPaddingBottom(15f);
                    cell.addElement(companyNameString);

                    table.addCell(cell);
                }

                PdfPTable productTable = new PdfPTable(6);
                productTable.setWidths(new float[]{10f, 15f, 30f, 15f, 15f, 15f});
                productTable.setSpacingBefore(0f);
                productTable.setSpacingAfter(0f);
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(0);
                cell.addElement(table);
                productTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                productTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph sno = new Paragraph(context.getString(com.talvaza.estimate.R.string.s_no), normalFontBold);
                sno.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(sno);
                cell.setPaddingBottom(8);
                cell.setPaddingLeft(5f);
                productTable.addCell(cell);

                if (!showItemCode.equals("")) {
                    cell = new PdfPCell();
                    cell.setBorder(0);

                    Paragraph code = new Paragraph(context.getString(com.talvaza.estimate.R.string.item_code), normalFontBold);
                    code.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(code);
                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);
                }

                cell = new PdfPCell();
                cell.setBorder(0);
                if (showItemCode.equals("")) cell.setColspan(2);

                Paragraph enContent2 = new Paragraph(context.getString(com.talvaza.estimate.R.string.item_details), normalFontBold);
                enContent2.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(enContent2);
                cell.setPaddingBottom(8);
                cell.setPaddingLeft(5f);
                productTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph enContent3 = new Paragraph(context.getString(com.talvaza.estimate.R.string.quantity), normalFontBold);
                enContent3.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(enContent3);
                cell.setPaddingBottom(8);
                cell.setPaddingLeft(5f);
                productTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph enContent4 = new Paragraph(context.getString(com.talvaza.estimate.R.string.price), normalFontBold);
                enContent4.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(enContent4);
                cell.setPaddingBottom(8);
                cell.setPaddingLeft(5f);
                productTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph enContent5 = new Paragraph(context.getString(com.talvaza.estimate.R.string.total), normalFontBold);
                enContent5.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(enContent5);
                cell.setPaddingBottom(8);
                cell.setPaddingLeft(5f);
                productTable.addCell(cell);

                // last paragraph written; the discount label falls back to it when the discount type is unknown
                Paragraph lastParagraph = enContent5;

                int sn = 0;
                for (QuotationItem Item : this.items) {
                    sn++;
                    cell = new PdfPCell();
                    cell.setBorder(0);

                    Paragraph sNo = new Paragraph(String.valueOf(sn) + ".", normalFont2);
                    sNo.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(sNo);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);

                    if (!showItemCode.equals("")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);

                        Paragraph sNo2 = new Paragraph(Item.getItemCode(), normalFont2);
                        sNo2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(sNo2);
                        cell.setPaddingBottom(8);
                        cell.setPaddingLeft(5f);
                        productTable.addCell(cell);
                    }

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    if (showItemCode.equals("")) cell.setColspan(2);

                    if (!Item.getItemName().isEmpty() && !Item.getItemDescription().isEmpty()) {
                        Paragraph enContentString = new Paragraph(Item.getItemName(), normalFont2);
                        enContentString.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(enContentString);

                        Paragraph mrContentString = new Paragraph(Item.getItemDescription(), normalFont2);
                        mrContentString.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(mrContentString);
                    } else if (!Item.getItemName().isEmpty()) {
                        Paragraph enContentString = new Paragraph(Item.getItemName(), normalFont2);
                        enContentString.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(enContentString);
                    } else if (!Item.getItemDescription().isEmpty()) {
                        Paragraph mrContentString = new Paragraph(Item.getItemDescription(), normalFont2);
                        mrContentString.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(mrContentString);
                    }

                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);

                    String qtyS = "";

                    if (!Item.getUnit().isEmpty()) {
                        try {
                            double qtyD = Double.parseDouble(Item.getQuantity());
                            String qtySR = (AppUtils.formatQuantity(qtyD));
                            qtyS = qtySR + " " + Item.getUnit();
                        } catch (NumberFormatException e) {
                            qtyS = Item.getQuantity() + " " + Item.getUnit();
                        }
                    } else {
                        try {
                            double qtyD = Double.parseDouble(Item.getQuantity());
                            String qtySR = (AppUtils.formatQuantity(qtyD));
                            qtyS = "" + qtySR;
                        } catch (NumberFormatException e) {
                            qtyS = Item.getQuantity();
                        }
                    }

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph quantityS = new Paragraph(qtyS, normalFont2);
                    quantityS.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(quantityS);
                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);

                    String priceString = "";
                    if (Item.getPriceType().equalsIgnoreCase("123")) {
                        try {
                            double iPP = Double.parseDouble(Item.getPrice());
                            priceString = AppUtils.formatAmount(iPP);
                        } catch (NumberFormatException e) {
                            priceString = Item.getPrice();
                        }
                    } else {
                        priceString = Item.getPrice();
                    }

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph priceS = new Paragraph(priceString, normalFont2);
                    priceS.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(priceS);
                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);

                    String amountString = "";
                    if (Item.getPriceType().equalsIgnoreCase("123")) {
                        double amount = 0.0;
                        if (!Item.getQuantity().replaceAll("[^.0-9]", "").isEmpty() && !Item.getPrice().replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                double qtyD = Double.parseDouble(Item.getQuantity().replaceAll("[^.0-9]", ""));
                                double iPP = Double.parseDouble(Item.getPrice().replaceAll("[^.0-9]", ""));
                                amount = qtyD * iPP;
                            } catch (NumberFormatException e) {
                                // amount stays 0
                            }
                        }
                        amountString = AppUtils.formatAmount(amount);
                    } else {
                        try {
                            double iAmnt = Double.parseDouble(Item.getAmount());
                            amountString = AppUtils.formatAmount(iAmnt);
                        } catch (NumberFormatException e) {
                            amountString = Item.getAmount();
                        }
                    }

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph amountS = new Paragraph(amountString, normalFont2);
                    amountS.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(amountS);
                    cell.setPaddingBottom(8);
                    cell.setPaddingLeft(5f);
                    productTable.addCell(cell);
                    lastParagraph = amountS;

                }

                if (customFieldOne.equals("1")){
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph subtotal1 = new Paragraph(context.getString(R.string.cntent_2_text6), normalFont2);
                    subtotal1.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(subtotal1);
                    cell.setColspan(5);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    productTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph subtotal2 = new Paragraph(AppUtils.formatAmount(subtotal), normalFont2);
                    subtotal2.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(subtotal2);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingRight(5f);
                    productTable.addCell(cell);
                    lastParagraph = subtotal2;
                }

                if (showDiscount.equals("1") && discountAmount != 0.0) {
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph enContent7a = lastParagraph;
                    if (discountType.equals("pWise")) {
                        enContent7a = new Paragraph(context.getString(R.string.discount) + " (" + discountPercent2 + " %)", normalFont2);
                    }
                    if (discountType.equals("aWise"))
                        enContent7a = new Paragraph(context.getString(R.string.discount), normalFont2);
                    enContent7a.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(enContent7a);
                    cell.setColspan(5);
                    cell.setPaddingBottom(8);
                    cell.setPaddingRight(5f);
                    productTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph discountAmounts = new Paragraph(AppUtils.formatAmount(discountAmount), normalFont2);
                    discountAmounts.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(discountAmounts);
                    cell.setPaddingBottom(8);
                    cell.setPaddingRight(5f);
                    productTable.addCell(cell);
                }

                if (showTax.equals("1")) {
                    double tax1Per = ((tax1Amount * 100.0 / baseTotal));
                    double tax2Per = ((tax2Amount * 100.0 / baseTotal));
                    double tax3Per = ((tax3Amount * 100.0 / baseTotal));
                    if (!discountValue.replaceAll("[^.0-9]", "").equals("0.0") && !discountValue.replaceAll("[^.0-9]", "").isEmpty() &&
                            !discountValue.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValue.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(discountLabel + " (" + Math.round(tax1Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(discountValue, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                    if (!discountValue2.replaceAll("[^.0-9]", "").equals("0.0") && !discountValue2.replaceAll("[^.0-9]", "").isEmpty() &&
                            !discountValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(discountLabel2 + " (" + Math.round(tax2Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(discountValue2, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                    if (!discountValueText3.replaceAll("[^.0-9]", "").equals("0.0") && !discountValueText3.replaceAll("[^.0-9]", "").isEmpty() &&
                            !discountValueText3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !discountValueText3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(discountLabel3 + " (" + Math.round(tax3Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(discountValueText3, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                }

                if (showGrandTotal.equals("1")) {
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph enContent7b = new Paragraph(context.getString(R.string.total), normalFontBold);
                    enContent7b.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(enContent7b);
                    cell.setColspan(5);
                    cell.setPaddingRight(5f);
                    productTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph enContent7c = new Paragraph(AppUtils.formatAmount(grandTotal), normalFontBold);
                    enContent7c.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(enContent7c);
                    cell.setPaddingRight(5f);
                    cell.setPaddingBottom(20f);
                    productTable.addCell(cell);
                }

                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);

                productTable.addCell(cell);

                if (!bottomNote1.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(6);
                    cell.setBorder(0);
                    Paragraph text1 = new Paragraph(bottomNote1, normalFont);
                    text1.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(text1);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    productTable.addCell(cell);
                }

                if (!bottomNote2.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(6);
                    cell.setBorder(0);
                    Paragraph text1 = new Paragraph(bottomNote2, normalFont);
                    text1.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(text1);
                    cell.setPaddingLeft(20.0f);
                    cell.setPaddingRight(20.0f);
                    cell.setPaddingBottom(20f);
                    productTable.addCell(cell);
                }

                if (sealBytes!=null && signatureBytes!=null){
                    PdfPCell signCell = new PdfPCell();
                    signCell.setBorder(1);
                    signCell.setColspan(6);

                    PdfPTable innerTable = new PdfPTable(2);
                    innerTable.setWidthPercentage(100f);
                    innerTable.setWidths(new int[]{50,50});
                    innerTable.setSpacingBefore(0);
                    innerTable.setSpacingAfter(0);
                    innerTable.setSplitLate(false);

                    if (sealBytes != null) {
                        PdfPCell sealCell = new PdfPCell();
                        sealCell.setBorder(0);
                        sealCell.setBorderWidth(0.1f);
                        sealCell.setBorderColorBottom(BaseColor.GRAY);

                        Image sealImage = Image.getInstance(sealBytes);
                        sealImage.scaleToFit(140, 80);
                        sealImage.setAlignment(Element.ALIGN_LEFT);
                        sealCell.addElement(sealImage);

                        Paragraph sealLabel = new Paragraph("Company Seal", normalFont2);
                        sealLabel.setAlignment(Element.ALIGN_LEFT);
                        sealLabel.setSpacingBefore(5f);
                        sealLabel.setSpacingAfter(5f);
                        sealCell.addElement(sealLabel);

                        sealCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        sealCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innerTable.addCell(sealCell);
                    }

                    if (signatureBytes != null) {
                        PdfPCell sigCell = new PdfPCell();
                        sigCell.setBorder(0);
                        sigCell.setBorderWidth(0.1f);
                        sigCell.setBorderColorBottom(BaseColor.GRAY);

                        Image signatureImage = Image.getInstance(signatureBytes);
                        signatureImage.scaleToFit(140, 80);
                        signatureImage.setAlignment(Element.ALIGN_RIGHT);
                        sigCell.addElement(signatureImage);

                        Paragraph sigLabel = new Paragraph("Authorised Signatory", normalFont2);
                        sigLabel.setAlignment(Element.ALIGN_RIGHT);
                        sigLabel.setSpacingBefore(5f);
                        sigLabel.setSpacingAfter(5f);
                        sigCell.addElement(sigLabel);

                        sigCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                        sigCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innerTable.addCell(sigCell);
                    }

                    signCell.addElement(innerTable);
                    signCell.setPaddingTop(20f);
                    signCell.setPaddingLeft(10f);
                    signCell.setPaddingRight(10f);
                    productTable.addCell(signCell);
                }

                document.add(productTable);

                if (Build.VERSION.SDK_INT >= 24) {
                    // allows passing file:// URIs to other apps
                    try {
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent pdfViewIntent = new Intent(context, VPdf.class);
                pdfViewIntent.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                pdfViewIntent.putExtra("fName", pdfFile.getPath());
                context.startActivity(pdfViewIntent);
                activity.overridePendingTransition(com.talvaza.estimate.R.anim.bottom_up_2, com.talvaza.estimate.R.anim.bottom_up_1);
            } catch (DocumentException de) {
                // layout errors are not reported; the document is only closed
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                document.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
