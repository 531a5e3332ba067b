package app.pdf.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import app.pdf.item.QuotationItem;
import app.database.EstimateDbHelper;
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
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class QuotationPdf {

    private Context context;
    Activity activity;

    private String folderPath;

    private File folder, pdfFile;
    private EstimateDbHelper database;

    private List<QuotationItem> items;
    private PdfPCell cell;

    private Image logo;
    private PdfTemplate headerTemplate;
    private Image headerImage;

    String customerEmail, billMobile;
    String companyAddress = "", companyName = "", addressLine1 = "", addressLine2 = "", companyAddress2 = "", companyMobile = "", companyName2 = "";
    String companyEmail = "", companyWebsite = "";
    String quotationDate = "", quotationNumber = "", billToPostalCode = "", attention = "", billToName = "", billToAddress = "", billToLine = "", notes = "", declaration = "", bankDetails = "", declarationCompanyName = "", discountPercent = "", discountAmountInput = "", discountLabel2 = "", discountLabel3 = "", discountValue2 = "", discountValueText3 = "", discountLabel = "", discountValue = "", bottomNote1 = "", bottomNote2 = "", footerNote = "";
    String customFieldOne = "", showDiscount = "", showTax = "", showGrandTotal = "", showItemCode = "";

    private Double subtotal = 0.00, grandTotal = 0.00, discountAmount = 0.00, baseTotal = 0.00, discountPercent2 = 0.00, tax1Amount = 0.00, tax2Amount = 0.00, tax3Amount = 0.00;
    private byte[] logoBytes;
    private byte[] signatureBytes;
    private byte[] sealBytes;
    private String discountType = "";
    BaseFont baseFont = null;

    public QuotationPdf (Context context) {
        this.context = context;
        activity = (Activity) context;
    }
    public class PageEvents extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addFooter(writer);
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            headerTemplate = writer.getDirectContent()
                    .createTemplate(30f, 16f);
            try {
                headerImage = Image.getInstance(headerTemplate);
                headerImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException e) {
                throw new ExceptionConverter(e);
            }
        }
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
        }
    }

    private void createPdf(String estimateStringFlag, String extentionPDF, String typePDF) {
        folderPath = context.getExternalFilesDir(null) + "/" + context.getString(com.razorpay.R.string.app_name) +"/"+ context.getString(R.string.hdr_quotn)+"/";
        folder = new File(folderPath);

        BaseColor backgroundColor = WebColors.getRGBColor("#F5F5F5"); // Light grey cell background
        BaseColor borderColor = WebColors.getRGBColor("#E0E0E0"); // Light grey border

        // Initialize document with A4 size
        Document document = new Document(PageSize.A4,-15f,-15f,10f,50f);
        PdfPTable table;
        try {
            estimateStringFlag =  estimateStringFlag.trim().replaceAll("/","_");
            typePDF =  typePDF.trim().replaceAll("/","_").toLowerCase();
            pdfFile = new File(folder, typePDF+"_"+estimateStringFlag+".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            writer.setPageEvent(new PageEvents());
            document.open();

            table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{50, 50});
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);

            // Header section
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        Font fontSubToTotalHeading, fontItemDetailRow, fontHeading, fontItemHeading,fontItemHeading2, fontToThank;
        try {
            fontItemHeading = new Font(baseFont, 24, Font.BOLD,BaseColor.BLACK); // header
            fontHeading = new Font(baseFont, 20, Font.BOLD,BaseColor.BLACK); // header
            fontToThank = new Font(baseFont, 16, Font.BOLD,BaseColor.BLACK); // header
            fontSubToTotalHeading = new Font(baseFont, 14, Font.NORMAL,BaseColor.BLACK); // reg
            fontItemDetailRow = new Font(baseFont, 12, Font.NORMAL,BaseColor.BLACK); // reg
            fontItemHeading2 = new Font(baseFont, 12, Font.BOLD,BaseColor.BLACK); // reg

            // Company Info (Left)
            cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10f);

            Paragraph companyInfo = new Paragraph(companyName, fontHeading);
            companyInfo.setAlignment(Element.ALIGN_LEFT);
            cell.addElement(companyInfo);
            table.addCell(cell);

            // Document Title (Right)
            cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10f);
            Paragraph documentTitle = new Paragraph(companyName2, fontItemHeading);
            documentTitle.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(documentTitle);
            table.addCell(cell);

            // Company details section (Left)
            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorderWidth(0.1f);
            cell.setPaddingBottom(15f);
            cell.setBorderColorBottom(BaseColor.GRAY);

            // Company Address
            if (!companyAddress.isEmpty()) {
                Paragraph locationAddress = new Paragraph(companyAddress, fontItemDetailRow);
                locationAddress.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(locationAddress);
            }

            if (!addressLine1.isEmpty()) {
                Paragraph locationAddress = new Paragraph(addressLine1, fontItemDetailRow);
                locationAddress.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(locationAddress);
            }

            if (!addressLine2.isEmpty()) {
                Paragraph locationAddress = new Paragraph(addressLine2, fontItemDetailRow);
                locationAddress.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(locationAddress);
            }
            if (!companyAddress2.isEmpty()) {
                Paragraph locationAddress = new Paragraph(companyAddress2, fontItemDetailRow);
                locationAddress.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(locationAddress);
            }

            if (!companyMobile.isEmpty()) {
                Paragraph locationAddress = new Paragraph(companyMobile, fontItemDetailRow);
                locationAddress.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(locationAddress);
            }

            if (!companyEmail.isEmpty()) {
                Paragraph taxNumber = new Paragraph(companyEmail, fontItemDetailRow);
                taxNumber.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(taxNumber);
            }

            if(companyWebsite != null) {
                if (!companyWebsite.isEmpty()) {
                    Paragraph locationAddress = new Paragraph(companyWebsite, fontItemDetailRow);
                    locationAddress.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(locationAddress);
                }
            }

            table.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorderWidth(0.1f);
            cell.setPaddingBottom(15f);
            cell.setBorderColorBottom(BaseColor.GRAY);

            // Document Date
            Paragraph documentDate = new Paragraph(quotationDate, fontItemDetailRow);
            documentDate.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(documentDate);

            // Document Number
            Paragraph documentNumber = new Paragraph(quotationNumber, fontItemDetailRow);
            documentNumber.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(documentNumber);

            // Customer Detail

            if (!billToPostalCode.isEmpty()) {
                Paragraph customerGstNumber = new Paragraph(billToPostalCode, fontItemDetailRow);
                customerGstNumber.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(customerGstNumber);
            }

            Paragraph customerNameTitle = new Paragraph(context.getString(R.string.bill_to), fontItemHeading2);
            customerNameTitle.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(customerNameTitle);

            Paragraph customerName = new Paragraph(billToName, fontItemDetailRow);
            customerName.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(customerName);

            if (!attention.isEmpty()) {
                Paragraph customerBillingMobile = new Paragraph(context.getString(R.string.att) + " "+ attention, fontItemDetailRow);
                customerBillingMobile.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(customerBillingMobile);

            }
            if(billToLine != null) {
                if (!billToLine.isEmpty()) {
                    Paragraph customerAdd = new Paragraph(billToLine, fontItemDetailRow);
                    customerAdd.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(customerAdd);
                }
            }
            table.addCell(cell);

            if (!notes.isEmpty()) {
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph noteText = new Paragraph(notes, fontSubToTotalHeading);
                noteText.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(noteText);
                cell.setPaddingTop(10f);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.setPaddingBottom(5f);
                table.addCell(cell);
            }

            if (!declaration.isEmpty()) {
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph noteText = new Paragraph(declaration, fontSubToTotalHeading);
                noteText.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(noteText);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.setPaddingBottom(5f);
                table.addCell(cell);
            }
            if (!bankDetails.isEmpty()) {
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph noteText = new Paragraph(bankDetails, fontSubToTotalHeading);
                noteText.setAlignment(Element.ALIGN_LEFT);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.addElement(noteText);
                table.addCell(cell);
            }

            if (!declarationCompanyName.isEmpty()) {
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph noteText = new Paragraph(declarationCompanyName, fontSubToTotalHeading);
                noteText.setAlignment(Element.ALIGN_LEFT);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.setPaddingBottom(25f);
                cell.addElement(noteText);
                table.addCell(cell);
            }

            PdfPTable mainTable;
            float[] columnWidths;
            if (showItemCode.equals("")) {
                mainTable = new PdfPTable(5);
                columnWidths = new float[]{10, 36, 18, 18, 18};
            } else {
                mainTable = new PdfPTable(6);
                columnWidths = new float[]{10, 15, 30, 15, 15, 15};            }
            mainTable.setWidths(columnWidths);

            mainTable.setSpacingBefore(0f);
            mainTable.setSpacingAfter(0f);


            cell = new PdfPCell();
            if (showItemCode.equals("")) {
                cell.setColspan(5);
            } else {
                cell.setColspan(6);
            }
            cell.setBorder(Rectangle.NO_BORDER);
            cell.addElement(table);
            mainTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOX);
            cell.setBorderColor(borderColor);

            // S.No. header cell
            Phrase snoHeader = new Phrase(context.getString(R.string.s_no), fontItemDetailRow);
            cell = new PdfPCell(snoHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

           if(!showItemCode.equals("")) {
               cell = new PdfPCell();
               cell.setBorder(Rectangle.BOX);
               cell.setBorderColor(borderColor);

               // Item Code header cell
               Phrase itemCodeHeader = new Phrase(context.getString(R.string.item_code), fontItemDetailRow);
               cell = new PdfPCell(itemCodeHeader);
               cell.setBackgroundColor(backgroundColor);
               cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
               cell.setPaddingBottom(8f);
               cell.setPaddingLeft(5f);
               mainTable.addCell(cell);
           }

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOX);
            cell.setBorderColor(borderColor);

            // DESCRIPTION header cell
            Phrase itemDetailHeader = new Phrase(context.getString(R.string.item_details), fontItemDetailRow);
            cell = new PdfPCell(itemDetailHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOX);
            cell.setBorderColor(borderColor);

            // QUANTITY header cell
            Phrase qtyHeader = new Phrase(context.getString(R.string.quantity), fontItemDetailRow);
            cell = new PdfPCell(qtyHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOX);
            cell.setBorderColor(borderColor);

            // PRICE header cell
            Phrase priceHeader = new Phrase(context.getString(R.string.price), fontItemDetailRow);
            cell = new PdfPCell(priceHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOX);
            cell.setBorderColor(borderColor);

            // TOTAL header cell
            Phrase totalHeader = new Phrase(context.getString(R.string.total), fontItemDetailRow);
            cell = new PdfPCell(totalHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

            // Items
            int counter = 0;
             for (QuotationItem item : items) {
                counter++;
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // S.No. row cell
                Phrase snoRow = new Phrase(counter + ".", fontItemDetailRow);
                cell = new PdfPCell(snoRow);
                cell.setBackgroundColor(backgroundColor);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                mainTable.addCell(cell);

                if(!showItemCode.equals("")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Item Code row cell
                    Phrase itemCodeRow = new Phrase(item.e(), fontItemDetailRow);
                    cell = new PdfPCell(itemCodeRow);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                String itemDetail;
                if (!item.h().isEmpty() && !item.f().isEmpty())
                    itemDetail = item.h() + " -\n" + item.f();
                else if (!item.h().isEmpty())
                    itemDetail = item.h();
                else if (!item.f().isEmpty())
                    itemDetail = item.f();
                else
                    itemDetail = "";

                Phrase detailRow = new Phrase(String.valueOf(itemDetail), fontItemDetailRow);
                cell = new PdfPCell(detailRow);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                String quantity;
                if (!item.g().isEmpty()) {
                    try {
                        quantity = AppUtils.formatOneDecimal(Double.valueOf(item.j())) + " " + item.g();
                    } catch (NumberFormatException e) {
                        quantity = item.j() + " " + item.g();
                    }
                } else {
                    try {
                        quantity = "" + AppUtils.formatOneDecimal(Double.valueOf(item.j()));
                    } catch (NumberFormatException e) {
                        quantity = "" + item.j();
                    }
                }

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);
                Phrase qtyRow = new Phrase(quantity, fontItemDetailRow);
                cell = new PdfPCell(qtyRow);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                String pricePerUnit;
                if (item.k().equalsIgnoreCase("123")) {
                    try {
                        pricePerUnit = AppUtils.formatAmount(Double.parseDouble(item.i()));
                    } catch (NumberFormatException e) {
                        pricePerUnit = item.i();
                    }
                } else {
                    pricePerUnit = item.i();
                }
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);
                Phrase priceRow = new Phrase(pricePerUnit, fontItemDetailRow);
                cell = new PdfPCell(priceRow);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                Double total;
                if (item.k().equalsIgnoreCase("123")) {
                    if (!item.j().replaceAll("[^.0-9]", "").isEmpty() && !item.i().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            double quantity0 = Double.parseDouble(item.j().replaceAll("[^.0-9]", ""));
                            double perPrice = Double.parseDouble(item.i().replaceAll("[^.0-9]", ""));
                            total = (perPrice * quantity0);
                        } catch (NumberFormatException e) {
                            total = 0.0;
                        }
                    } else total = 0.0;
                } else total = Double.parseDouble(item.d());

                String totalAmount = AppUtils.formatAmount(total);
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);
                Phrase totalRow = new Phrase(totalAmount, fontItemDetailRow);
                cell = new PdfPCell(totalRow);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);
            }

            //totals

            if (customFieldOne.equals("1")) {
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // SUBTOTAL key cell
                Phrase subtotalText = new Phrase(context.getString(R.string.cntent_2_text6), fontItemDetailRow);
                cell = new PdfPCell(subtotalText);
                if(!showItemCode.equals("")) {
                    cell.setColspan(5);
                } else {
                    cell.setColspan(4);    }

                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // SUBTOTAL value cell
                Phrase subtotalValue = new Phrase(AppUtils.formatAmount(subtotal), fontItemDetailRow);
                cell = new PdfPCell(subtotalValue);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);
            }

            if ( showDiscount.equals("1") && discountAmount != 0 ) {
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                if (discountType.equals("pWise")) {
                    Phrase subtotalText = new Phrase(context.getString(R.string.discount)+ " ("+discountPercent2+ " %)", fontItemDetailRow);
                    cell = new PdfPCell(subtotalText);
                }
                if (discountType.equals("aWise")) {
                    Phrase subtotalText = new Phrase(context.getString(R.string.discount), fontItemDetailRow);
                    cell = new PdfPCell(subtotalText);
                }

                if(!showItemCode.equals("")) {
                    cell.setColspan(5);
                } else {
                    cell.setColspan(4);    }

                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // Discount value cell
                Phrase subtotalValue = new Phrase(AppUtils.formatAmount(discountAmount), fontItemDetailRow);
                cell = new PdfPCell(subtotalValue);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);
            }

            if (showTax.equals("1")) {

                // Tax percentages relative to the base total
                double tax1 = (tax1Amount *100)/baseTotal;
                double tax2 = (tax2Amount *100)/baseTotal ;
                double tax3 = (tax3Amount *100)/baseTotal ;

                if (!discountValue.replaceAll("[^.0-9]","").equals("0.0") && !discountValue.replaceAll("[^.0-9]","").isEmpty() && !discountValue.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !discountValue.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(discountLabel + " (" + Math.round(tax1) + " %)", fontItemDetailRow);
                    cell = new PdfPCell(vatText);
                    if(!showItemCode.equals("")) {
                        cell.setColspan(5);
                    } else {
                        cell.setColspan(4);    }

                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat value cell
                    Phrase vatValue = new Phrase(discountValue, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                if (!discountValue2.replaceAll("[^.0-9]","").equals("0.0") && !discountValue2.replaceAll("[^.0-9]","").isEmpty() && !discountValue2.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !discountValue2.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(discountLabel2 + " (" + Math.round(tax2) + " %)", fontItemDetailRow);
                    cell = new PdfPCell(vatText);
                    if(!showItemCode.equals("")) {
                        cell.setColspan(5);
                    } else {
                        cell.setColspan(4);    }
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat value cell
                    Phrase vatValue = new Phrase(discountValue2, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                if (!discountValueText3.replaceAll("[^.0-9]","").equals("0.0") && !discountValueText3.replaceAll("[^.0-9]","").isEmpty() && !discountValueText3.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !discountValueText3.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(discountLabel3 + " (" + Math.round(tax3) + " %)", fontItemDetailRow);
                    cell = new PdfPCell(vatText);
                    if(!showItemCode.equals("")) {
                        cell.setColspan(5);
                    } else {
                        cell.setColspan(4);    }
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat value cell
                    Phrase vatValue = new Phrase(discountValueText3, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }
            }

            if (showGrandTotal.equals("1")) {
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // Total key cell
                Phrase dueText = new Phrase(context.getString(R.string.total), fontItemDetailRow);
                cell = new PdfPCell(dueText);
                if(!showItemCode.equals("")) {
                    cell.setColspan(5);
                } else {
                    cell.setColspan(4);    }

                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // Total value cell
                Phrase dueValue = new Phrase(AppUtils.formatAmount(grandTotal), fontItemDetailRow);
                cell = new PdfPCell(dueValue);
                cell.setBackgroundColor(backgroundColor);
                cell.setPaddingBottom(8f);
                cell.setPaddingLeft(5f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                mainTable.addCell(cell);
            }

            if (!bottomNote1.isEmpty()) {
                cell = new PdfPCell();
                if(!showItemCode.equals("")) {
                    cell.setColspan(6);
                } else {
                    cell.setColspan(5);
                }
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph footerNoteText = new Paragraph(bottomNote1, fontSubToTotalHeading);
                footerNoteText.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(footerNoteText);
                cell.setPaddingTop(2f);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.setPaddingBottom(5f);
                mainTable.addCell(cell);
            }

            if (!bottomNote2.isEmpty()) {
                cell = new PdfPCell();
                if(!showItemCode.equals("")) {
                    cell.setColspan(6);
                } else {
                    cell.setColspan(5);
                }                    cell.setBorder(Rectangle.NO_BORDER);
                Paragraph footerNoteText = new Paragraph(bottomNote2, fontSubToTotalHeading);
                footerNoteText.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(footerNoteText);
                cell.setPaddingLeft(20f);
                cell.setPaddingRight(20f);
                cell.setPaddingBottom(20f);
                mainTable.addCell(cell);
            }

            if (this.sealBytes != null && this.signatureBytes != null) {
                PdfPCell sealAndSignatureCell = new PdfPCell();
                sealAndSignatureCell.setBorder(Rectangle.TOP);
                if(!showItemCode.equals("")) {
                    sealAndSignatureCell.setColspan(6);
                } else {
                    sealAndSignatureCell.setColspan(5);
                }
                PdfPTable nestedTable = new PdfPTable(2);
                nestedTable.setWidthPercentage(100);  // occupy full width
                nestedTable.setWidths(new int[] { 50, 50 });
                nestedTable.setSpacingBefore(0f);
                nestedTable.setSpacingAfter(0f);
                nestedTable.setSplitLate(false);

                // Left cell: Company Seal
                if (this.sealBytes != null) {
                    PdfPCell leftCell = new PdfPCell();
                    leftCell.setBorder(Rectangle.NO_BORDER);
                    leftCell.setBorderWidth(0.1f);
                    leftCell.setBorderColorBottom(BaseColor.GRAY);
                    Image sealImage = Image.getInstance(this.sealBytes);
                    sealImage.scaleToFit(140, 80);
                    sealImage.setAlignment(Element.ALIGN_LEFT);
                    leftCell.addElement(sealImage);
                    Paragraph sealHeading = new Paragraph("Company Seal", fontItemDetailRow);
                    sealHeading.setAlignment(Element.ALIGN_LEFT);
                    sealHeading.setSpacingBefore(5f);
                    sealHeading.setSpacingAfter(5f);
                    leftCell.addElement(sealHeading);
                    leftCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    leftCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    nestedTable.addCell(leftCell);
                }

                // Right cell: Authorised Signatory
                if (this.signatureBytes != null) {
                    PdfPCell rightCell = new PdfPCell();
                    rightCell.setBorder(Rectangle.NO_BORDER);
                    rightCell.setBorderWidth(0.1f);
                    rightCell.setBorderColorBottom(BaseColor.GRAY);
                    Image signImage = Image.getInstance(this.signatureBytes);
                    signImage.scaleToFit(140, 80);
                    signImage.setAlignment(Element.ALIGN_RIGHT);
                    rightCell.addElement(signImage);
                    Paragraph signHeading = new Paragraph("Authorised Signatory", fontItemDetailRow);
                    signHeading.setAlignment(Element.ALIGN_RIGHT);
                    signHeading.setSpacingBefore(5f);
                    signHeading.setSpacingAfter(5f);
                    rightCell.addElement(signHeading);
                    rightCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    rightCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    nestedTable.addCell(rightCell);
                }

                // Add the nested table to the sealAndSignatureCell
                sealAndSignatureCell.addElement(nestedTable);
                sealAndSignatureCell.setPaddingTop(20f);
                sealAndSignatureCell.setPaddingLeft(10f);
             sealAndSignatureCell.setPaddingRight(10f);
             mainTable.addCell(sealAndSignatureCell);
            }


            document.add(mainTable);

            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            Intent message = new Intent(context, VPdf.class);

            message.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
            message.putExtra("fName", pdfFile.getPath());
            context.startActivity(message);
            activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        }
        catch (DocumentException e) {
            // ignored; the document is still closed below
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
