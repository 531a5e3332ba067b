package app.pdf.quotation;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.EstimateDbHelper;
import app.pdf.item.QuotationItem;

public class QuotationPdf {

    private Context context;
    private EstimateDbHelper database;
    private byte[] logoBytes, signatureBytes, sealBytes;
    private File pdfFile;
    private PdfTemplate headerTemplate;
    private Image headerImage;
    String companyAddress, companyName, addressLine1, addressLine2, companyAddress2, companyMobile, companyEmail, companyWebsite, companyName2;
    String quotationNumber, quotationDate, billToPostalCode, billToName, attention, billToAddress, billToLine, billMobile, customerEmail, notes,declaration,bankDetails,declarationCompanyName;
    String discountLabel, discountValue, discountLabel2, tax2Value, discountLabel3, discountValueText3;
    String bottomNote1;
    String bottomNote2, discountPercent, discountAmountInput;
    String footerNote, customFieldOne;
    String showDiscount, showTax, showGrandTotal, showItemCode;
    private List<QuotationItem> items;
    BaseFont baseFont;
    private Double subtotal, baseTotal, grandTotal, discountAmount, tax1Amount, tax2Amount, tax3Amount;
    private Double discountPercent2;
    private String discountType;

    public void generate(String companyId, String quotationId, String str, String discountVisibility, String taxVisibility, String grandTotalVisibility) {

        final String path = context.getExternalFilesDir(null) + "/" + context.getString(com.razorpay.R.string.app_name);
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        String folderPath = context.getExternalFilesDir(null) + "/" + context.getString(com.razorpay.R.string.app_name) + "/"
                + context.getString(com.talvaza.estimate.R.string.hdr_quotn);
        File folder = new File(folderPath);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        this.footerNote = quotationId;
        this.customFieldOne = str;
        showDiscount = discountVisibility;
        showTax = taxVisibility;
        showGrandTotal = grandTotalVisibility;
        if (companyId.isEmpty()) loadQuotationData(footerNote);
        else loadCompanyImages(footerNote, companyId);
    }

    private void loadCompanyImages(String qrCodeId, String id) {
        database = new EstimateDbHelper(context);
        Cursor cursor = database.queryCompanyImages(id);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            logoBytes = cursor.getBlob(cursor.getColumnIndex("c_logo")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_logo"));
            signatureBytes = cursor.getBlob(cursor.getColumnIndex("c_sign")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_sign"));
            sealBytes = cursor.getBlob(cursor.getColumnIndex("c_seal")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_seal"));
            String currency = cursor.getString(cursor.getColumnIndex("c_currency")) == null ? null : cursor.getString(cursor.getColumnIndex("c_currency"));
        }
        if (cursor != null) cursor.close();
        loadQuotationData(qrCodeId);
    }

    private void loadQuotationData(String id) {
        database = new EstimateDbHelper(context);
        Cursor c = database.queryQuotationById(id);

        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            companyAddress = c.getString(c.getColumnIndex("com_gst_tax_num"));
            companyName = c.getString(c.getColumnIndex("com_name"));
            addressLine1 = c.getString(c.getColumnIndex("com_street"));
            addressLine2 = c.getString(c.getColumnIndex("com_town"));
            companyAddress2 = c.getString(c.getColumnIndex("com_addr"));
            companyMobile = c.getString(c.getColumnIndex("com_mob_no"));
            companyEmail = c.getString(c.getColumnIndex("com_email"));
            companyWebsite = c.getString(c.getColumnIndex("com_website"));
            companyName2 = c.getString(c.getColumnIndex("quo_header"));
            quotationDate = c.getString(c.getColumnIndex("quo_date"));
            quotationNumber = c.getString(c.getColumnIndex("quo_sr_no"));
            billToPostalCode = c.getString(c.getColumnIndex("quo_po_so"));
            attention = c.getString(c.getColumnIndex("cli_att"));
            billToName = c.getString(c.getColumnIndex("cli_com_name"));
            billToLine = c.getString(c.getColumnIndex("cli_gst_tax_no"));
            billMobile = c.getString(c.getColumnIndex("cli_contact_no"));
            customerEmail = c.getString(c.getColumnIndex("cli_email"));
            billToAddress = c.getString(c.getColumnIndex("cli_address"));
            notes = c.getString(c.getColumnIndex("quo_d_name"));
            declaration = c.getString(c.getColumnIndex("quo_d_msg"));
            bankDetails = c.getString(c.getColumnIndex("quo_d_thank"));
            discountPercent = c.getString(c.getColumnIndex("quo_dis_per"));
            discountAmountInput = c.getString(c.getColumnIndex("quo_dis_amt"));
            declarationCompanyName= c.getString(c.getColumnIndex("quo_d_c_name"));
            discountLabel = c.getString(c.getColumnIndex("quo_tax_1"));
            discountValue = c.getString(c.getColumnIndex("quo_tax_v_1"));
            discountLabel2 = c.getString(c.getColumnIndex("quo_tax_2"));
            tax2Value = c.getString(c.getColumnIndex("quo_tax_v_2"));
            discountLabel3 = c.getString(c.getColumnIndex("quo_tax_3"));
            discountValueText3 = c.getString(c.getColumnIndex("quo_tax_v_3"));
            String grandTotal = c.getString(c.getColumnIndex("quo_total"));
            bottomNote1 = c.getString(c.getColumnIndex("quo_m_thank"));
            bottomNote2 = c.getString(c.getColumnIndex("quo_valid_upto"));

            buildPdf(id, companyName2, quotationNumber, billToName);

        }
        if (c != null) c.close();
    }

    private void buildPdf(String quotationId, String headerName, String quotationSrNo, String billName) {
        subtotal = tax1Amount = tax2Amount = tax3Amount = 0.0;
        database = new EstimateDbHelper(context);
        Cursor cursor = database.getWritableDatabase()
                .rawQuery("SELECT * FROM quotation_product WHERE quo_id = ?", new String[]{quotationId});
        int cursorCount = cursor.getCount();
        if (cursor != null) cursor.close();
        if (cursorCount > 0) {
            items = new ArrayList<QuotationItem>(database.listQuotationProducts(quotationId));
            for (QuotationItem itemDetail : items) {
                double number;
                double number1 = 0.0;
                double totalAmount = 0.0;
                if (!itemDetail.getItemCode().equals("")) {
                    showItemCode = "Data Found";
                }
                if (itemDetail.getCalculationMode().equals("123")) {
                    // quantity times rate; skipped when either is missing
                    if (itemDetail.getQuantity().replaceAll("[^.0-9]", "").isEmpty() || itemDetail.getRate().replaceAll("[^.0-9]", "").isEmpty()) {
                    } else {
                        number = 0.0;
                        if (!itemDetail.getQuantity().replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                number = Double.parseDouble(itemDetail.getQuantity().replaceAll("[^.0-9]", ""));
                            } catch (NumberFormatException e) {
                                // unparsable value counts as 0
                            }
                        }
                        if (!itemDetail.getRate().replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                number1 = Double.parseDouble(itemDetail.getRate().replaceAll("[^.0-9]", ""));
                            } catch (NumberFormatException e) {
                                // unparsable value counts as 0
                            }

                        }
                        totalAmount = number1 * number;
                    }
                } else {
                    if (!itemDetail.getAmount().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            totalAmount = Double.parseDouble(itemDetail.getAmount().replaceAll("[^.0-9]", ""));
                        } catch (NumberFormatException e) {
                            // unparsable value counts as 0
                        }
                    }
                }
                subtotal += totalAmount;

            }
            if (!discountPercent.replaceAll("[^.0-9]", "").isEmpty()) {
                discountType = "pWise";
                discountPercent2 = Double.parseDouble(discountPercent.replaceAll("[^.0-9]", ""));

            }
            if (!discountAmountInput.replaceAll("[^.0-9]", "").isEmpty()) {
                discountType = "aWise";
                discountPercent2 = Double.parseDouble(discountAmountInput.replaceAll("[^.0-9]", ""));
            }
            if (discountType.equals("pWise")) {
                discountAmount = (subtotal * discountPercent2) / 100;
            } else if (discountType.equals("aWise")) {
                discountAmount = discountPercent2;
            }
            baseTotal = subtotal - discountAmount;
            if (!discountValue.replaceAll("[^.0-9]", "").isEmpty()) {
                tax1Amount = Double.parseDouble(discountValue.replaceAll("[^.0-9]", ""));
            }
            if (!tax2Value.replaceAll("[^.0-9]", "").isEmpty()) {
                tax2Amount = Double.parseDouble(tax2Value.replaceAll("[^.0-9]", ""));
            }
            if (!discountValueText3.replaceAll("[^.0-9]", "").isEmpty()) {
                tax3Amount = Double.parseDouble(discountValueText3.replaceAll("[^.0-9]", ""));
            }
            grandTotal = baseTotal + tax1Amount + tax2Amount + tax3Amount;
        } else {
            items = new ArrayList<QuotationItem>();
        }
        // one of four layouts, as chosen in the company settings
        SharedPreferences prefs4 = context.getSharedPreferences("CompanyData", Context.MODE_PRIVATE);
        String format = prefs4.getString("format", "Basic");
        if (format.equals("Basic")) {
            createPdf(quotationSrNo, headerName, billName);
        } else if (format.equals("Pro")) {
            generatePdf2(quotationSrNo, headerName, billName);
        } else if (format.equals("Classic")) {
            generatePdf3(quotationSrNo, headerName, billName);
        } else if (format.equals("Delux")) {
            generatePdf(quotationSrNo, headerName, billName);
        }
    }

    private void addFooter(PdfWriter writer) {
        Font font = new Font(baseFont, 8, Font.NORMAL, BaseColor.BLACK);
        PdfPTable footerTbl = new PdfPTable(1);
        footerTbl.setWidthPercentage(100);
        float[] widths = new float[]{100f};
        try {
            footerTbl.setWidths(widths);
            footerTbl.setTotalWidth(PageSize.A4.getWidth() - 50);
            footerTbl.setLockedWidth(true);
            footerTbl.setSpacingBefore(0f);
            footerTbl.setSpacingAfter(0f);
            PdfPCell cell;
            cell = new PdfPCell();
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            Paragraph footer = new Paragraph(context.getString(com.talvaza.estimate.R.string.footer_pdf) + " " + companyName2.trim(), font);
            footer.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(footer);
            Paragraph footer1 = new Paragraph("Page " + writer.getPageNumber() + " of " + writer.getPageNumber(), font);
            footer1.setAlignment(1);
            cell.addElement(footer1);

            footerTbl.addCell(cell);
            footerTbl.writeSelectedRows(0, -1, 34, 50, writer.getDirectContent());
        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }

    public class PageEvents extends PdfPageEventHelper {

        @Override
        public void onOpenDocument(PdfWriter pdfWriter, Document document) {
            headerTemplate = pdfWriter.getDirectContent().createTemplate(30, 16);
            try {
                headerImage = Image.getInstance(headerTemplate);
                headerImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onEndPage(PdfWriter pdfWriter, Document document) {
            addFooter(pdfWriter);
        }

        @Override
        public void onCloseDocument(PdfWriter pdfWriter, Document document) {
        }
    }

}
