/*
 * Renders one stored quotation as an A4 PDF with iText and then opens the file in the VPdf
 * activity. generate creates the output folders and stores the row-visibility flags; when a
 * company id is given, loadCompanyImages first reads the logo, seal and signature blobs, and
 * loadQuotationData then copies the quotation, company and client columns into fields and calls
 * buildPdf. buildPdf loads the line items, computes subtotal, discount, taxes and grand total into
 * shared fields, and picks one of four layout methods from the saved "format" preference. Each
 * layout reads those fields, writes the file with PageEvents attached for the footer and page
 * counter, and on success starts the viewer with the file path. Because state lives in instance
 * fields, the loaders must run before a layout for its text and totals to be filled.
 */
package app.pdf.quotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.StrictMode;

import app.estimate.quotation.QuotationItem;
import app.database.EstimateDbHelper;
import com.talvaza.estimate.R;
import com.talvaza.estimate.global.VPdf;
import com.talvaza.estimate.global.AppUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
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
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.lang.reflect.Method;
import java.util.List;

/**
 * One instance carries one quotation from generate to the viewer, and the loading methods hand
 * their results to the layouts mostly through the fields below rather than through parameters, so
 * the order in which the methods run decides what each layout sees.
 */
public class QuotationPdf {

    /**
     * Same object as activity; it supplies string resources, the database helper, shared
     * preferences, the external files directory and the startActivity call that opens the viewer.
     */
    private Context context;
    /**
     * Set by casting the constructor argument; it is only used to call overridePendingTransition
     * right after each layout starts the viewer.
     */
    Activity activity;

    /**
     * Output folder path, rebuilt by each layout method as the external files directory, then the
     * app name string, then the hdr_quotn string; generate creates these folders before any layout
     * writes into them.
     */
    private String folderPath;

    /**
     * folder is the File for folderPath; pdfFile is created inside it just before the writer opens
     * it, and its path is the "fName" extra the viewer receives.
     */
    private File folder, pdfFile;
    /**
     * Recreated by each method that reads rows, so no method depends on a helper made by another.
     */
    private EstimateDbHelper database;

    /**
     * Line items of the current quotation, filled by buildPdf; it becomes an empty list when the
     * quotation has no product rows, and the layouts then print their headings and totals with no
     * item rows between them.
     */
    private List<QuotationItem> items;
    /**
     * Scratch cell shared by all layout methods: each step assigns a fresh PdfPCell, configures it
     * and adds it to a table, so a cell must be added to its table before the field is reassigned,
     * or its settings are lost.
     */
    private PdfPCell cell;

    /**
     * Logo image decoded from logoBytes by the three layouts that show a logo, each scaling it to
     * fit 180 by 100 points.
     */
    private Image logo;
    /**
     * Placeholder drawn in every page footer and filled with the page count only when the document
     * closes; PageEvents.onOpenDocument creates it, so it exists before the first footer is drawn.
     */
    private PdfTemplate totalPagesTemplate;
    /**
     * Image wrapper around totalPagesTemplate, needed because only an Image, not a template, can
     * be placed inline in a footer Paragraph as a Chunk.
     */
    private Image totalPagesImage;

    /**
     * Client contact fields; unlike the strings below they start as null, and loadQuotationData
     * assigns them before any layout reads them.
     */
    String customerEmail, billMobile;
    /**
     * Company header fields copied from the quotation row by loadQuotationData; quotationHeader
     * also feeds the footer text and the number line in three layouts.
     */
    String companyTaxNumber = "", companyName = "", addressLine1 = "", addressLine2 = "", companyAddress = "", companyMobile = "", quotationHeader = "";
    String companyEmail = "", companyWebsite = "";
    /**
     * Quotation, client, note and pricing text. discountPercent, discountAmountInput and
     * taxValue1..3 are raw user text that buildPdf strips to digits and dots before parsing, while
     * the tax names and tax values are also printed exactly as stored in the tax rows.
     */
    String quotationDate = "", quotationNumber = "", poSoNumber = "", attention = "", billToName = "", billToAddress = "", clientTaxNumber = "", notes = "", declaration = "", thanksNote = "", declarationCompanyName = "", discountPercent = "", discountAmountInput = "", taxName2 = "", taxName3 = "", taxValue2 = "", taxValue3 = "", taxName1 = "", taxValue1 = "", bottomNote1 = "", bottomNote2 = "", quotationId = "";
    /**
     * Row switches: the four show flags come from generate and a row is printed only when its flag
     * equals "1"; showItemCode stays empty unless buildPdf finds an item with a code, and any
     * non-empty value adds a code column to the item table.
     */
    String showSubtotal = "", showDiscount = "", showTax = "", showGrandTotal = "", showItemCode = "";

    /**
     * Totals computed by buildPdf and read by the layouts: subtotal is the sum of item amounts,
     * baseTotal is subtotal minus discountAmount, and grandTotal adds the three tax amounts to
     * baseTotal. discountPercent2 holds a percentage when discountType is "pWise" and an absolute
     * amount when it is "aWise".
     */
    private Double subtotal = 0.00, grandTotal = 0.00, discountAmount = 0.00, baseTotal = 0.00, discountPercent2 = 0.00, tax1Amount = 0.00, tax2Amount = 0.00, tax3Amount = 0.00;
    /**
     * Raw image bytes read by loadCompanyImages; they stay null when generate receives an empty
     * company id, and a null logo makes the layouts widen the company block instead.
     */
    private byte[] logoBytes;
    /**
     * The seal-and-signature block in each layout is drawn only when both sealBytes and
     * signatureBytes are non-null; one image on its own draws nothing.
     */
    private byte[] signatureBytes;
    private byte[] sealBytes;
    /**
     * Empty until buildPdf sees a discount input; "pWise" selects the percentage calculation and
     * "aWise" the fixed amount, and the layouts also choose the discount row's label from it.
     */
    private String discountType = "";
    /**
     * Base font passed to every Font created in this class, including the 8-point footer and
     * page-count fonts.
     */
    BaseFont baseFont = null;

    /**
     * The context must be an Activity: the cast throws ClassCastException at construction
     * otherwise, and the layouts need the Activity for the transition animation after starting the
     * viewer.
     */
    public QuotationPdf (Context context) {
        this.context = context;
        activity = (Activity) context;
    }
    /**
     * Page-event hooks that every layout registers on its writer before opening the document; an
     * inner, non-static class so it can write the page-count template fields and read the base
     * font of the outer instance.
     */
    public class PageEvents extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addFooter(writer);
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // A blank 30 by 16 point template that every footer references; its text is written
            // only later, in onCloseDocument, once the final page number is known.
            totalPagesTemplate = writer.getDirectContent()
                    .createTemplate(30f, 16f);
            try {
                totalPagesImage = Image.getInstance(totalPagesTemplate);
                // Marking the placeholder as an artifact keeps the page counter out of the
                // document's logical content.
                totalPagesImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException e) {
                // The overridden hook cannot declare the checked DocumentException, so it is
                // rethrown inside iText's unchecked wrapper.
                throw new ExceptionConverter(e);
            }
        }
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            // Writes the number the writer reports at close at the template's origin in 8-point
            // black; e.g. if it reports 3, each footer's placeholder reads 3 after its "of ",
            // whatever page it is on.
            ColumnText.showTextAligned(totalPagesTemplate, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber()), new Font(baseFont, 8, Font.NORMAL, BaseColor.BLACK)), 0, 0, 0);
        }
    }

    /**
     * Entry point: companyId decides whether images are loaded, the four visibility arguments are
     * stored as flags that the layouts compare with "1", and quotationId selects both the
     * quotation row and its product rows. Everything, including the viewer launch, happens within
     * this call.
     */
    public void generate(String companyId, String quotationId, String subtotalVisibility, String discountVisibility, String taxVisibility, String grandTotalVisibility) {

        // Makes sure the app's folder under the external files directory exists; mkdirs also
        // creates any missing parent folders, and its result is not checked.
        final String path = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name);
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        // Second level: the quotation folder named by the hdr_quotn string, the same path each
        // layout later uses as its output folder.
        String folderPath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/"
                + context.getString(com.talvaza.estimate.R.string.hdr_quotn);
        File folder = new File(folderPath);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        // Flags are stored before loading starts, because loading runs buildPdf and the chosen
        // layout synchronously inside this call and the layouts read them immediately.
        this.quotationId = quotationId;
        this.showSubtotal = subtotalVisibility;
        showDiscount = discountVisibility;
        showTax = taxVisibility;
        showGrandTotal = grandTotalVisibility;
        // An empty company id skips the image query, so logoBytes, sealBytes and signatureBytes
        // keep their current values, null on a new instance, and no logo or seal block is drawn.
        if (companyId.isEmpty()) loadQuotationData(quotationId);
        else loadCompanyImages(quotationId, companyId);
    }

    /**
     * Reads the company's logo, signature and seal blobs into fields, then continues with
     * loadQuotationData, so the images are ready before any layout runs.
     */
    private void loadCompanyImages(String quotationId, String companyId) {
        database = new EstimateDbHelper(context);
        Cursor cursor = database.queryCompanyImages(companyId);

        // Only the first row is used; moveToNext from the cursor's initial position lands on it.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            logoBytes = cursor.getBlob(cursor.getColumnIndex("c_logo")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_logo"));
            signatureBytes = cursor.getBlob(cursor.getColumnIndex("c_sign")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_sign"));
            sealBytes = cursor.getBlob(cursor.getColumnIndex("c_seal")) == null ? null : cursor.getBlob(cursor.getColumnIndex("c_seal"));
            String currency = cursor.getString(cursor.getColumnIndex("c_currency")) == null ? null : cursor.getString(cursor.getColumnIndex("c_currency"));
        }
        // The image cursor is closed here, before the quotation is loaded and the PDF built.
        if (cursor != null) cursor.close();
        // Runs whether or not an image row was found; when none was, the image fields simply keep
        // their previous values.
        loadQuotationData(quotationId);
    }

    /**
     * Copies one quotation row, joined with its company and client columns, into the text fields
     * and builds the PDF from it; when no row comes back nothing is built, no viewer opens and no
     * error is raised.
     */
    private void loadQuotationData(String id) {
        database = new EstimateDbHelper(context);
        Cursor c = database.queryQuotationById(id);

        // Only the first row of the result is read, even if the query returns more.
        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            // Company block: tax number, street, town, address, mobile, email and website columns,
            // all read as text.
            companyTaxNumber = c.getString(c.getColumnIndex("com_gst_tax_num"));
            companyName = c.getString(c.getColumnIndex("com_name"));
            addressLine1 = c.getString(c.getColumnIndex("com_street"));
            addressLine2 = c.getString(c.getColumnIndex("com_town"));
            companyAddress = c.getString(c.getColumnIndex("com_addr"));
            companyMobile = c.getString(c.getColumnIndex("com_mob_no"));
            companyEmail = c.getString(c.getColumnIndex("com_email"));
            companyWebsite = c.getString(c.getColumnIndex("com_website"));
            quotationHeader = c.getString(c.getColumnIndex("quo_header"));
            // Quotation identity: header title, date, serial number and PO/SO reference; the
            // serial later becomes part of the file name.
            quotationDate = c.getString(c.getColumnIndex("quo_date"));
            quotationNumber = c.getString(c.getColumnIndex("quo_sr_no"));
            poSoNumber = c.getString(c.getColumnIndex("quo_po_so"));
            // Client block; cli_contact_no and cli_email fill billMobile and customerEmail, the
            // two fields that start as null.
            attention = c.getString(c.getColumnIndex("cli_att"));
            billToName = c.getString(c.getColumnIndex("cli_com_name"));
            clientTaxNumber = c.getString(c.getColumnIndex("cli_gst_tax_no"));
            billMobile = c.getString(c.getColumnIndex("cli_contact_no"));
            customerEmail = c.getString(c.getColumnIndex("cli_email"));
            billToAddress = c.getString(c.getColumnIndex("cli_address"));
            // The quo_d_* columns become the four optional note lines printed above the item table
            // in every layout.
            notes = c.getString(c.getColumnIndex("quo_d_name"));
            declaration = c.getString(c.getColumnIndex("quo_d_msg"));
            thanksNote = c.getString(c.getColumnIndex("quo_d_thank"));
            // Discount and tax inputs stay as text here; buildPdf extracts the numbers from them.
            discountPercent = c.getString(c.getColumnIndex("quo_dis_per"));
            discountAmountInput = c.getString(c.getColumnIndex("quo_dis_amt"));
            declarationCompanyName= c.getString(c.getColumnIndex("quo_d_c_name"));
            taxName1 = c.getString(c.getColumnIndex("quo_tax_1"));
            taxValue1 = c.getString(c.getColumnIndex("quo_tax_v_1"));
            taxName2 = c.getString(c.getColumnIndex("quo_tax_2"));
            taxValue2 = c.getString(c.getColumnIndex("quo_tax_v_2"));
            taxName3 = c.getString(c.getColumnIndex("quo_tax_3"));
            taxValue3 = c.getString(c.getColumnIndex("quo_tax_v_3"));
            String grandTotal = c.getString(c.getColumnIndex("quo_total"));
            // quo_m_thank and quo_valid_upto become the two bottom notes printed under the totals.
            bottomNote1 = c.getString(c.getColumnIndex("quo_m_thank"));
            bottomNote2 = c.getString(c.getColumnIndex("quo_valid_upto"));

            // The PDF is built while this cursor is still open; it is closed only after buildPdf,
            // and with it the layout and viewer launch, has returned.
            buildPdf(id, quotationHeader, quotationNumber, billToName);

        }
        if (c != null) c.close();
    }

    /**
     * Loads the items, computes the totals into fields, then calls the layout chosen in
     * preferences; the serial and bill name arguments are passed through and end up in the file
     * name.
     */
    private void buildPdf(String quotationId, String headerName, String quotationSrNo, String billName) {
        // Resets the running sums so that a second build on the same instance does not add to the
        // previous result.
        subtotal = tax1Amount = tax2Amount = tax3Amount = 0.0;
        database = new EstimateDbHelper(context);
        // Only counts the product rows for this quotation, with the id bound as a query argument;
        // the rows themselves are loaded through listQuotationProducts.
        Cursor cursor = database.getWritableDatabase()
                .rawQuery("SELECT * FROM quotation_product WHERE quo_id = ?", new String[]{quotationId});
        int cursorCount = cursor.getCount();
        if (cursor != null) cursor.close();
        // With no product rows, subtotal and the tax amounts stay at the zeros just set, while
        // grandTotal, baseTotal and discountAmount keep their earlier values, 0 on a new instance.
        if (cursorCount > 0) {
            // Copied into a new ArrayList, so later code works on its own list.
            items = new ArrayList<QuotationItem>(database.listQuotationProducts(quotationId));
            for (QuotationItem itemDetail : items) {
                double number;
                double number1 = 0.0;
                double totalAmount = 0.0;
                // One item with a code is enough to switch on the code column for the whole table
                // in every layout.
                if (!itemDetail.getItemCode().equals("")) {
                    showItemCode = "Data Found";
                }
                // Mode "123" computes the amount from quantity and rate; any other mode takes the
                // stored amount directly.
                if (itemDetail.getCalculationMode().equals("123")) {
                    // quantity times rate; skipped when either is missing
                    if (itemDetail.getQuantity().replaceAll("[^.0-9]", "").isEmpty() || itemDetail.getRate().replaceAll("[^.0-9]", "").isEmpty()) {
                    } else {
                        // Each value is reduced to digits and dots before parsing, e.g. quantity
                        // "2 box" becomes 2 and rate "1,200.50" becomes 1200.5, giving 2401.0;
                        // commas and minus signs are removed by the same step, and text that still
                        // does not parse counts as 0.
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
                    // Stored-amount path with the same stripping: "Total 450" parses as 450, while
                    // text with two dots such as "4.5.0" fails to parse and leaves 0.
                    if (!itemDetail.getAmount().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            totalAmount = Double.parseDouble(itemDetail.getAmount().replaceAll("[^.0-9]", ""));
                        } catch (NumberFormatException e) {
                            // unparsable value counts as 0
                        }
                    }
                }
                // An item that could not be parsed adds 0, so it still appears in the table but
                // does not change the subtotal.
                subtotal += totalAmount;

            }
            // A percentage discount is recorded first, e.g. "10%" becomes 10.0 with type "pWise".
            if (!discountPercent.replaceAll("[^.0-9]", "").isEmpty()) {
                discountType = "pWise";
                discountPercent2 = Double.parseDouble(discountPercent.replaceAll("[^.0-9]", ""));

            }
            // The fixed amount is checked second, so when both inputs hold numbers the amount
            // replaces the percentage in discountPercent2 and the type ends as "aWise".
            if (!discountAmountInput.replaceAll("[^.0-9]", "").isEmpty()) {
                discountType = "aWise";
                discountPercent2 = Double.parseDouble(discountAmountInput.replaceAll("[^.0-9]", ""));
            }
            // Worked example: subtotal 2401.0 with "pWise" 10 gives discountAmount 2401.0 × 10 /
            // 100 = 240.1; with an "aWise" input of "100" it is simply 100.
            if (discountType.equals("pWise")) {
                discountAmount = (subtotal * discountPercent2) / 100;
            } else if (discountType.equals("aWise")) {
                discountAmount = discountPercent2;
            }
            // Taxes apply after the discount: 2401.0 - 240.1 = 2160.9.
            baseTotal = subtotal - discountAmount;
            // Each tax value is read as an amount to add, not as a rate; the layouts derive a
            // percentage from it only for the label.
            if (!taxValue1.replaceAll("[^.0-9]", "").isEmpty()) {
                tax1Amount = Double.parseDouble(taxValue1.replaceAll("[^.0-9]", ""));
            }
            if (!taxValue2.replaceAll("[^.0-9]", "").isEmpty()) {
                tax2Amount = Double.parseDouble(taxValue2.replaceAll("[^.0-9]", ""));
            }
            if (!taxValue3.replaceAll("[^.0-9]", "").isEmpty()) {
                tax3Amount = Double.parseDouble(taxValue3.replaceAll("[^.0-9]", ""));
            }
            // Example: 2160.9 plus tax amounts 194.48, 0 and 0 gives 2355.38; the layouts show
            // each tax label as a rounded percentage of baseTotal.
            grandTotal = baseTotal + tax1Amount + tax2Amount + tax3Amount;
        } else {
            // No rows: the layouts still run and print the header, the item headings with no rows,
            // and the total rows.
            items = new ArrayList<QuotationItem>();
        }
        // one of four layouts, as chosen in the company settings
        SharedPreferences prefs4 = context.getSharedPreferences("CompanyData", Context.MODE_PRIVATE);
        // A missing preference falls back to "Basic".
        String format = prefs4.getString("format", "Basic");
        // Names are matched exactly and case-sensitively; any other stored value builds no PDF and
        // opens no viewer.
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

    /**
     * Draws the footer for the current page straight onto the page's direct content: a centred
     * line with the footer_pdf string and the trimmed quotation header, and under it "Page n of "
     * followed by the shared page-count placeholder.
     */
    private void addFooter(PdfWriter writer) {
        Font font = new Font(baseFont, 8, Font.NORMAL, BaseColor.BLACK);
        PdfPTable footerTbl = new PdfPTable(1);
        footerTbl.setWidthPercentage(100);
        float[] widths = new float[]{100f};
        try {
            footerTbl.setWidths(widths);
            // writeSelectedRows needs an absolute width: A4 is 595 points wide, so the footer
            // table is 545 points, and locking it makes iText use this width instead of the
            // percentage set above.
            footerTbl.setTotalWidth(PageSize.A4.getWidth() - 50);
            footerTbl.setLockedWidth(true);
            footerTbl.setSpacingBefore(0f);
            footerTbl.setSpacingAfter(0f);
            PdfPCell cell;
            cell = new PdfPCell();
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            // quotationHeader is trimmed here, as in the layouts, so trailing spaces in the stored
            // header do not show in the footer.
            Paragraph footer = new Paragraph(context.getString(com.talvaza.estimate.R.string.footer_pdf) + " " + quotationHeader.trim(), font);
            footer.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(footer);
            // The current page number is written directly into the text, while the total comes
            // from the template image that is only filled when the document closes.
            Paragraph footer1 = new Paragraph("Page " + writer.getPageNumber() + " of ", font);
            // The image Chunk places the same template on each page; its content is supplied later
            // by onCloseDocument.
            footer1.add(new Chunk(totalPagesImage, 0, 0));
            footer1.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(footer1);

            footerTbl.addCell(cell);
            // All rows are written with the table's top-left corner at x 34, y 50, so the footer
            // hangs inside the 50-point bottom margin that every layout reserves.
            footerTbl.writeSelectedRows(0, -1, 34, 50, writer.getDirectContent());
        } catch (DocumentException de) {
            // Checked iText errors from setWidths are rethrown unchecked, because a page event
            // hook cannot throw them.
            throw new ExceptionConverter(de);
        }
    }


    /**
     * Basic layout: one item table of grey cells whose first row embeds a two-column header with
     * the company name and details on the left and the title, date, number and bill-to block on
     * the right. This layout draws no logo, but it does draw the seal and signature block.
     */
    private void createPdf(String quotationSrNo, String headerName, String billName) {
        // Output folder, the same path generate created.
        folderPath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) +"/"+ context.getString(R.string.hdr_quotn)+"/";
        folder = new File(folderPath);

        BaseColor backgroundColor = WebColors.getRGBColor("#F5F5F5"); // Light grey cell background
        BaseColor borderColor = WebColors.getRGBColor("#E0E0E0"); // Light grey border

        // Initialize document with A4 size
        Document document = new Document(PageSize.A4,-15f,-15f,10f,50f);
        // The document above uses margins left -15, right -15, top 10 and bottom 50: the negative
        // side margins widen the content area past the page edges by 15 points each, and the
        // bottom margin leaves room for the footer drawn at y 50.
        PdfPTable table;
        try {
            // File name is bill name, "_", serial, with slashes turned into underscores and only
            // the bill name lower-cased; e.g. bill "Blue Mart/West " and serial "Q/12" give "blue
            // mart_west_Q_12.pdf".
            quotationSrNo =  quotationSrNo.trim().replaceAll("/","_");
            billName =  billName.trim().replaceAll("/","_").toLowerCase();
            pdfFile = new File(folder, billName+"_"+quotationSrNo+".pdf");
            // Creating the writer opens the output stream on pdfFile; document.close() in the
            // later finally block finishes and closes the file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            // The page event must be registered before open(), otherwise onOpenDocument would not
            // run for it and the footer's page-count placeholder would not exist.
            writer.setPageEvent(new PageEvents());
            document.open();

            table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{50, 50});
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);

            // Header section
            cell = new PdfPCell();
            // An empty, borderless first row spanning both columns, the same opening row every
            // layout adds to its header grid.
            cell.setColspan(2);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

        // Six fonts from 24-point bold down to 12-point regular, all black; the inline notes
        // beside them mark headers and regular text.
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
            // Bottom padding separates the name-and-title row from the detail rows under it.
            cell.setPaddingBottom(10f);

            // Company name on the left and quotation header on the right share one row of the
            // two-column table.
            Paragraph companyInfo = new Paragraph(companyName, fontHeading);
            companyInfo.setAlignment(Element.ALIGN_LEFT);
            cell.addElement(companyInfo);
            table.addCell(cell);

            // Document Title (Right)
            cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingBottom(10f);
            Paragraph documentTitle = new Paragraph(quotationHeader, fontItemHeading);
            documentTitle.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(documentTitle);
            table.addCell(cell);

            // Company details section (Left)
            cell = new PdfPCell();
            // Both detail cells get the same thin grey bottom border, so together they form one
            // rule under the header block.
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorderWidth(0.1f);
            cell.setPaddingBottom(15f);
            cell.setBorderColorBottom(BaseColor.GRAY);

            // Company Address
            if (!companyTaxNumber.isEmpty()) {
                // Each company line is added only when non-empty, so missing fields leave no blank
                // lines; the tax number is printed first, without a label.
                Paragraph locationAddress = new Paragraph(companyTaxNumber, fontItemDetailRow);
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
            if (!companyAddress.isEmpty()) {
                Paragraph locationAddress = new Paragraph(companyAddress, fontItemDetailRow);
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

            // companyWebsite is checked for null before isEmpty, unlike the other company fields.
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

            if (!poSoNumber.isEmpty()) {
                // The PO/SO reference is printed without a label in this layout.
                Paragraph poSoParagraph = new Paragraph(poSoNumber, fontItemDetailRow);
                poSoParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(poSoParagraph);
            }

            // Bold bill-to heading followed by the client name; this layout prints neither the
            // client's address nor mobile nor email.
            Paragraph customerNameTitle = new Paragraph(context.getString(R.string.bill_to), fontItemHeading2);
            customerNameTitle.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(customerNameTitle);

            Paragraph customerName = new Paragraph(billToName, fontItemDetailRow);
            customerName.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(customerName);

            if (!attention.isEmpty()) {
                // Attention line is the att string, a space, then the name.
                Paragraph attentionParagraph = new Paragraph(context.getString(R.string.att) + " "+ attention, fontItemDetailRow);
                attentionParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(attentionParagraph);

            }
            if(clientTaxNumber != null) {
                // clientTaxNumber is null-checked before isEmpty.
                if (!clientTaxNumber.isEmpty()) {
                    Paragraph clientTaxParagraph = new Paragraph(clientTaxNumber, fontItemDetailRow);
                    clientTaxParagraph.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(clientTaxParagraph);
                }
            }
            table.addCell(cell);

            // Notes, declaration, thanks note and declaration company name each become a
            // full-width row, in that order, only when non-empty; the notes row adds 10 points
            // above and the declaration company name 25 points below, setting the gap before the
            // item table.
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
            if (!thanksNote.isEmpty()) {
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                Paragraph noteText = new Paragraph(thanksNote, fontSubToTotalHeading);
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

            // Five columns (number, details, quantity, price, total) without codes, six with a
            // code column after the number; the widths are relative shares of the table width,
            // e.g. 10 of 100 for the number column.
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


            // The whole header table is nested in one cell spanning every column, so header and
            // items form a single table that is added to the document once.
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
            // Heading cells share the light grey background and take their labels from string
            // resources.
            cell = new PdfPCell(snoHeader);
            cell.setBackgroundColor(backgroundColor);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(8f);
            cell.setPaddingLeft(5f);
            mainTable.addCell(cell);

           // Code heading only when some item has a code, matching the code cells added in each
           // row.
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
             // One row per item; counter gives 1-based numbers printed as "1.", "2." and so on.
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

                // With the code column on, a code cell is added for every item, so each row holds
                // as many cells as the table has columns.
                if(!showItemCode.equals("")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Item Code row cell
                    Phrase itemCodeRow = new Phrase(item.getCode(), fontItemDetailRow);
                    cell = new PdfPCell(itemCodeRow);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                // Combines name and description: "Chair" and "Oak frame" become "Chair -" and "Oak
                // frame" on two lines; either one alone is used as-is, and both empty give an
                // empty cell.
                String itemDetail;
                if (!item.getName().isEmpty() && !item.getDescription().isEmpty())
                    itemDetail = item.getName() + " -\n" + item.getDescription();
                else if (!item.getName().isEmpty())
                    itemDetail = item.getName();
                else if (!item.getDescription().isEmpty())
                    itemDetail = item.getDescription();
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

                // Quantity text: a plain number is formatted with formatOneDecimal and followed by
                // the unit, e.g. "2" with unit "kg" becomes the formatted 2 then " kg"; text that
                // does not parse, such as "2 box", is printed as typed with the unit after it.
                String quantity;
                if (!item.getUnit().isEmpty()) {
                    try {
                        quantity = AppUtils.formatOneDecimal(Double.valueOf(item.getQuantity())) + " " + item.getUnit();
                    } catch (NumberFormatException e) {
                        quantity = item.getQuantity() + " " + item.getUnit();
                    }
                } else {
                    try {
                        quantity = "" + AppUtils.formatOneDecimal(Double.valueOf(item.getQuantity()));
                    } catch (NumberFormatException e) {
                        quantity = "" + item.getQuantity();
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

                // Price is formatted as an amount only for type "123" items whose price parses;
                // every other case prints the stored price text.
                String pricePerUnit;
                if (item.getType().equalsIgnoreCase("123")) {
                    try {
                        pricePerUnit = AppUtils.formatAmount(Double.parseDouble(item.getPrice()));
                    } catch (NumberFormatException e) {
                        pricePerUnit = item.getPrice();
                    }
                } else {
                    pricePerUnit = item.getPrice();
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

                // The row total is recomputed here rather than taken from buildPdf: for type "123"
                // from the stripped quantity and price, otherwise from the amount parsed without
                // stripping, and 0 when parsing fails.
                Double total;
                if (item.getType().equalsIgnoreCase("123")) {
                    if (!item.getQuantity().replaceAll("[^.0-9]", "").isEmpty() && !item.getPrice().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            double quantity0 = Double.parseDouble(item.getQuantity().replaceAll("[^.0-9]", ""));
                            double perPrice = Double.parseDouble(item.getPrice().replaceAll("[^.0-9]", ""));
                            total = (perPrice * quantity0);
                        } catch (NumberFormatException e) {
                            total = 0.0;
                        }
                    } else total = 0.0;
                } else {
                    try {
                        total = Double.parseDouble(item.getAmount());
                    } catch (NumberFormatException e) {
                        total = 0.0;
                    }
                }

                // Formatted with the same formatAmount used for the totals, so rows and totals
                // share one number style.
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

            if (showSubtotal.equals("1")) {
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

            // Printed only when switched on and the computed discount is non-zero.
            if ( showDiscount.equals("1") && discountAmount != 0 ) {
                cell = new PdfPCell();
                cell.setBorder(Rectangle.BOX);
                cell.setBorderColor(borderColor);

                // Percentage discounts show the parsed value, e.g. "10" prints as 10.0 inside the
                // brackets; fixed discounts show the label alone. With neither type set, the blank
                // bordered cell created just above becomes the label cell.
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

                // A tax row is printed when the stripped value is non-empty and not "0.0" or
                // "0.00"; e.g. "194.48" passes and "0.00" is skipped. The same test guards the
                // other two taxes.
                if (!taxValue1.replaceAll("[^.0-9]","").equals("0.0") && !taxValue1.replaceAll("[^.0-9]","").isEmpty() && !taxValue1.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !taxValue1.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(taxName1 + " (" + Math.round(tax1) + " %)", fontItemDetailRow);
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
                    Phrase vatValue = new Phrase(taxValue1, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                // Second tax, with the same test and the same pair of cells as the first.
                if (!taxValue2.replaceAll("[^.0-9]","").equals("0.0") && !taxValue2.replaceAll("[^.0-9]","").isEmpty() && !taxValue2.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !taxValue2.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(taxName2 + " (" + Math.round(tax2) + " %)", fontItemDetailRow);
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
                    Phrase vatValue = new Phrase(taxValue2, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }

                // Third tax, same test and cells.
                if (!taxValue3.replaceAll("[^.0-9]","").equals("0.0") && !taxValue3.replaceAll("[^.0-9]","").isEmpty() && !taxValue3.replaceAll("[^.0-9]","").equalsIgnoreCase("0.0") && !taxValue3.replaceAll("[^.0-9]","").equalsIgnoreCase("0.00")) {
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOX);
                    cell.setBorderColor(borderColor);

                    // Vat key cell
                    Phrase vatText = new Phrase(taxName3 + " (" + Math.round(tax3) + " %)", fontItemDetailRow);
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
                    Phrase vatValue = new Phrase(taxValue3, fontItemDetailRow);
                    cell = new PdfPCell(vatValue);
                    cell.setBackgroundColor(backgroundColor);
                    cell.setPaddingBottom(8f);
                    cell.setPaddingLeft(5f);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    mainTable.addCell(cell);
                }
            }

            // Grand total row, using the value from buildPdf.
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

            // Bottom notes span every column, 6 or 5 depending on the code column.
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

            // The block is drawn only when both seal and signature exist.
            if (this.sealBytes != null && this.signatureBytes != null) {
                PdfPCell sealAndSignatureCell = new PdfPCell();
                // A top border separates the block from the notes above it.
                sealAndSignatureCell.setBorder(Rectangle.TOP);
                if(!showItemCode.equals("")) {
                    sealAndSignatureCell.setColspan(6);
                } else {
                    sealAndSignatureCell.setColspan(5);
                }
                // Seal on the left half and signature on the right half of a nested two-column
                // table that fills the spanning cell.
                PdfPTable nestedTable = new PdfPTable(2);
                nestedTable.setWidthPercentage(100);  // occupy full width
                nestedTable.setWidths(new int[] { 50, 50 });
                nestedTable.setSpacingBefore(0f);
                nestedTable.setSpacingAfter(0f);
                // With late splitting off, a row that does not fit is split on the current page
                // instead of being moved whole to the next.
                nestedTable.setSplitLate(false);

                // Left cell: Company Seal
                if (this.sealBytes != null) {
                    PdfPCell leftCell = new PdfPCell();
                    leftCell.setBorder(Rectangle.NO_BORDER);
                    leftCell.setBorderWidth(0.1f);
                    leftCell.setBorderColorBottom(BaseColor.GRAY);
                    // Built from the raw bytes; scaleToFit keeps the aspect ratio inside a 140 by
                    // 80 point box.
                    Image sealImage = Image.getInstance(this.sealBytes);
                    sealImage.scaleToFit(140, 80);
                    sealImage.setAlignment(Element.ALIGN_LEFT);
                    leftCell.addElement(sealImage);
                    // Caption text is fixed in English here, not read from resources.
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


            // The single table is added once; iText breaks it across pages, and onEndPage adds the
            // footer to each of them.
            document.add(mainTable);

            // On Android N and later the hidden disableDeathOnFileUriExposure method is looked up
            // and called by reflection; any failure is only printed and the method carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Replaces the VM policy with an empty one, so no StrictMode VM checks stay active for
            // the app after this call.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            // Starts VPdf with two extras: "aName", a class name string, and "fName", the path of
            // the file just written.
            Intent message = new Intent(context, VPdf.class);

            message.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
            message.putExtra("fName", pdfFile.getPath());
            context.startActivity(message);
            // Uses the activity given to the constructor for the slide-up transition.
            activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        }
        catch (DocumentException e) {
            // ignored; the document is still closed below
        } catch (Exception e) {
            // Other failures are printed; when one happens before startActivity, no viewer is
            // opened.
            e.printStackTrace();
        } finally {
            try {
                // Closing fires PageEvents.onCloseDocument, which fills the page-count
                // placeholder, and finishes the file.
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delux layout: an optional logo beside a right-aligned company block, bill-to and quotation
     * details side by side, notes, then a four-column item table with number, optional code,
     * details and total. Quantity and price are not shown, and the totals sit under the items in
     * grey bordered cells.
     */
    private void generatePdf(String quotationSrNo, String headerName, String billName) {
        try {

            // Same output folder as the other layouts.
            folderPath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_quotn) + "/";
            folder = new File(folderPath);
            database = new EstimateDbHelper(context);
            SharedPreferences sharedPref = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);

            sharedPref.getString("user_Id", "");

            // Same margins as the other layouts: side margins of -15 widen the content area, and
            // 50 at the bottom leaves room for the footer.
            Document document = new Document(PageSize.A4, -15, -15, 10, 50);

            // File-name rule as elsewhere: slashes become underscores and the bill name is
            // lower-cased, kept in local variables here.
            String fileSrNo = quotationSrNo.trim().replaceAll("/", "_");
            String fileBillName = billName.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, fileBillName + "_" + fileSrNo + ".pdf");

            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFile));
            // Registered before open() so the page-count template is created before any footer
            // needs it.
            writer.setPageEvent(
                    new PageEvents());
            document.open();

            // Header grid of two equal columns, later nested into the item table's first row.
            PdfPTable outerTable = new PdfPTable(2);
            outerTable.setWidthPercentage(100);
            outerTable.setWidths(new float[]{50, 50});
            outerTable.setSpacingBefore(0f);
            outerTable.setSpacingAfter(0f);


            /*HEADER*/
            cell = new PdfPCell();
            // Empty spanning first row, as in the other layouts.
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

                // With a logo, the logo takes the left cell and the company block the right cell;
                // without one, the company block spans both columns.
                if (logoBytes != null) {

                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);

                    // Logo bytes are decoded on each build and scaled to fit 180 by 100 points.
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

                    // Title, company name and each non-empty company line are right-aligned in the
                    // same cell.
                    String text = quotationHeader.trim();
                    Paragraph column = new Paragraph(text, f24_1);
                    column.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column);


                    String text1 = companyName;
                    Paragraph column1 = new Paragraph(text1, f14_1);
                    column1.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column1);

                    if (!companyTaxNumber.isEmpty()) {
                        String text2 = companyTaxNumber;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    if (!companyAddress.isEmpty()) {
                        String text2 = companyAddress;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2. setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }
                    // Street and town share one line when both exist, joined by a comma with no
                    // space, e.g. "Line A,Line B"; otherwise whichever exists is printed alone.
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

                    // Mobile, email and website carry a resource label and " : " before the value;
                    // email and website use the larger 14-point font.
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
                    // Empty spanning row whose light grey bottom border separates the company
                    // header from the client section.
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorderWidth(0.1f);
                    cell.setPaddingBottom(15f);
                    cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                    outerTable.addCell(cell);

                }


                {
                    // Left half: bill-to heading and client name in bold, then optional address,
                    // mobile, email, attention and tax number.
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
                    if (!clientTaxNumber.isEmpty()) {
                        String text2 = clientTaxNumber;
                        Paragraph column2 = new Paragraph(text2, f12_2);
                        column2.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(column2);
                    }

                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);

                    // Right half: date, header plus number, optional PO/SO and, when shown, the
                    // grand total.
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.NO_BORDER);

                    String text5 = context.getString(R.string.date_col) + " " + quotationDate;
                    Paragraph column5 = new Paragraph(text5, f14_2);
                    column5.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column5);

                    // E.g. header "Quotation " and number "Q-12" print as "Quotation", the no
                    // string and "Q-12", separated by single spaces.
                    String text6 = quotationHeader.trim() + " " + context.getString(R.string.no) + " " + quotationNumber;
                    Paragraph column6 = new Paragraph(text6, f14_2);
                    column6.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(column6);

                    if (!poSoNumber.isEmpty()) {
                        String text2 = context.getString(R.string.poso) + " " +poSoNumber;
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }

                    // When the flag is "1" the grand total appears here as well as in the totals
                    // rows.
                    if (showGrandTotal.equals("1")) {
                        String text2 = context.getString(R.string.grand_total) + " : " + AppUtils.formatAmount(grandTotal);
                        Paragraph column2 = new Paragraph(text2, f14_2);
                        column2.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(column2);
                    }


                    cell.setPaddingBottom(15f);
                    outerTable.addCell(cell);
                    // A slightly heavier 0.2-point rule under the client section.
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorderWidth(0.2f);
                    cell.setPaddingBottom(15f);
                    cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                    outerTable.addCell(cell);

                    // The four optional note rows each span both columns with 20-point side
                    // padding; the declaration company name row adds 15 points below.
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
                    if (!thanksNote.isEmpty()) {
                        cell = new PdfPCell();
                        cell.setColspan(2);
                        cell.setBorder(Rectangle.NO_BORDER);

                        String text2 = thanksNote;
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


                // The header grid is nested into a spanning first row so that everything goes into
                // the document as one table.
                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.addElement(outerTable);
                table.addCell(cell);


                // Spacer row with a thin top border before the item headings.
                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                // The single light grey used for every heading, item and total cell in this
                // layout.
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

                // Code heading only when some item has a code.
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

                // The details heading spans two columns when there is no code column, keeping 1 +
                // 2 + 1 = 4.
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

                // Total heading right-aligned to match the amounts under it.
                String text2 = context.getString(R.string.total);
                Paragraph column3 = new Paragraph(text2, f12_1);

                column3.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(column3);
                cell.setPaddingBottom(8f);
                cell.setPaddingRight(5f);
                table.addCell(cell);

                /*end table header*/
                int srNo = 0;

                // One row per item, numbered from 1.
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

                        // The code comes from getItemCode, the same getter buildPdf checks to
                        // switch the column on.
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

                    // Name and description go into separate paragraphs rather than the dash-joined
                    // text of the Basic layout; with both empty the cell stays empty.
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
                    // Row total: type "123" multiplies the stripped quantity and rate, falling
                    // back to 0 on missing or bad input; other types format the stored amount and
                    // leave the cell blank when it does not parse.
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
                // Totals rows: label spanning three columns, value in the fourth.
                if (showSubtotal.equals("1")) {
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

                // Discount row only when enabled and non-zero.
                if (showDiscount.equals("1")) {
                    if (discountAmount != 0) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String text16;
                        // for any other discount type the last amount paragraph is added again
                        Paragraph column16 = column3;
                        if (discountType.equals("pWise")) {
                            // This layout prints the raw percentage text, e.g. "10" gives "(10
                            // %)", where the other layouts print the parsed number.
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
                    // Rates for the labels, as in the other layouts: tax amount × 100 / baseTotal,
                    // rounded when printed.
                    double trate1 = tax1Amount * 100 / baseTotal;
                    double trate2 = tax2Amount * 100 / baseTotal;
                    double trate3 = tax3Amount * 100 / baseTotal;

                    // Each tax row appears when its stripped value is non-empty and not "0.0" or
                    // "0.00"; the value cell prints the stored text.
                    if (!taxValue1.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue1.replaceAll("[^.0-9]", "").isEmpty() && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {

                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl1 = taxName1 + " (" + Math.round(trate1) + " %)";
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
                    // Second tax, same test and layout.
                    if (!taxValue2.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue2.replaceAll("[^.0-9]", "").isEmpty() && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl2 = taxName2 + " (" + Math.round(trate2) + " %)";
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
                    // Third tax, same test and layout.
                    if (!taxValue3.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue3.replaceAll("[^.0-9]", "").isEmpty() && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(Rectangle.BOX);
                        cell.setBackgroundColor(pinkBaseColor);

                        String taxLbl3 = taxName3 + " (" + Math.round(trate3) + " %)";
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
                // Grand total in bold, with 10 points of padding below its value.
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
                    // Bottom notes span all four columns whether or not the code column is shown.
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

                    // Drawn only when both images exist; the parent cell spans all four columns
                    // and has a top border.
                    PdfPCell sealParentCell = new PdfPCell();
                    sealParentCell.setBorder(Rectangle.TOP);

                    if (showItemCode.equals("")) {
                        sealParentCell.setColspan(4);
                    } else {
                        sealParentCell.setColspan(4);
                    }

                    // Nested two-column table: seal left, signature right, each scaled to fit 140
                    // by 80 points with a fixed English caption.
                    PdfPTable sealSignatureTable = new PdfPTable(2);
                    sealSignatureTable.setWidthPercentage(100);
                    sealSignatureTable.setWidths(new int[]{50, 50});
                    sealSignatureTable.setSpacingBefore(0f);
                    sealSignatureTable.setSpacingAfter(0f);
                    // Rows may split on the current page instead of moving whole to the next.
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

                // The whole layout is added as one table that iText breaks across pages.
                document.add(table);



                // Before the viewer starts, the file-URI check is turned off by reflection on
                // Android N and later, and the VM policy is then replaced by an empty one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


                // The viewer receives the class name string as "aName" and the written file's path
                // as "fName".
                Intent intent = new Intent(context, VPdf.class);
                intent.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                intent.putExtra("fName", pdfFile.getPath());
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_up_2,
                        R.anim.bottom_up_1);

            } catch (DocumentException ignored) {
                // document errors are dropped silently; the document is still closed
            } finally {
                // Closing triggers onCloseDocument, which fills the page-count placeholder, and
                // finishes the file; it runs even when a DocumentException was swallowed.
                document.close();
            }
        } catch (Exception e) {
            // Catches failures from creating the file, writer or header table, and unchecked
            // errors from the inner block or from close; they are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Pro layout: the same header arrangement as Delux, followed by a borderless six-column item
     * table with number, optional code, details, quantity, price and total, right-aligned totals,
     * and thin rules above the headings and after the totals.
     */
    private void generatePdf2(String quotationSrNo, String headerName, String billName) {
        try {
            // Same output folder as the other layouts.
            folderPath = context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" +

                    context.getString(com.talvaza.estimate.R.string.hdr_quotn) + "/";

            folder = new File(folderPath);

            database = new EstimateDbHelper(context);

            SharedPreferences preferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
            String uIDS = preferences.getString("user_Id", "");

            // A4 with the shared margins; the 50-point bottom margin holds the footer.
            Document document = new Document(PageSize.A4, -15, -15, 10, 50);
            // File name as in the other layouts, e.g. serial "Q/7" and bill "Green Shop" give
            // "green shop_Q_7.pdf".
            quotationSrNo = quotationSrNo.trim().replaceAll("/", "_");
            billName = billName.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, billName + "_" + quotationSrNo + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // Registered before open() so the page-count template exists for the first footer.
            writer.setPageEvent(new PageEvents());
            document.open();

            // Two-column header grid, later nested into the first row of the product table.
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f);
            table.setWidths(new float[]{50f, 50f});
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            cell = new PdfPCell();

            cell.setColspan(2);
            cell.setBorder(0);
            table.addCell(cell);

            // Six fonts shared by the whole layout, from a 24-point bold title down to 12-point
            // regular text.
            Font headerFont = new Font(baseFont, 24, Font.BOLD, BaseColor.BLACK);
            Font labelFont = new Font(baseFont, 20, Font.BOLD, BaseColor.BLACK);
            Font normalFontBoldHeader = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
            Font normalFont = new Font(baseFont, 14, Font.NORMAL, BaseColor.BLACK);
            Font normalFont2 = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
            Font normalFontBold = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);

            try {
                // Without a logo the company block spans both columns; with one, the logo fills
                // the left cell and the block the right.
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

                Paragraph companyNameParagraph = new Paragraph(quotationHeader.trim(), headerFont);
                companyNameParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(companyNameParagraph);

                Paragraph companyParagraph = new Paragraph(companyName, normalFontBoldHeader);
                companyParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(companyParagraph);

                if (!companyTaxNumber.isEmpty()) {
                    Paragraph addr1 = new Paragraph(companyTaxNumber, normalFont2);
                    addr1.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(addr1);
                }

                if (!companyAddress.isEmpty()) {
                    Paragraph addr2 = new Paragraph(companyAddress, normalFont2);
                    addr2.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(addr2);
                }

                // Street and town: joined with a comma when both exist, otherwise whichever one is
                // present.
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

                // Empty spanning row with a thin light grey bottom rule under the company header.
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                // Bill-to cell on the left with the client's name and optional contact lines.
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

                if (!clientTaxNumber.isEmpty()) {
                    Paragraph billToLineString = new Paragraph(clientTaxNumber, normalFont2);
                    billToLineString.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billToLineString);
                }

                cell.setPaddingBottom(15f);
                table.addCell(cell);

                // Quotation details on the right: date, title with number, optional PO/SO and the
                // grand total when shown.
                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph quotationDateParagraph = new Paragraph(context.getString(R.string.date_col) + " " + quotationDate, normalFont);
                quotationDateParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(quotationDateParagraph);

                Paragraph quotationNoParagraph = new Paragraph(quotationHeader.trim() + " "+context.getString(R.string.no)+" " + quotationNumber, normalFont);
                quotationNoParagraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(quotationNoParagraph);

                if (!poSoNumber.isEmpty()) {
                    Paragraph poString = new Paragraph(context.getString(R.string.poso) + " " + poSoNumber, normalFont);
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

                // 0.2-point rule closing the header section.
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.2f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);

                // Four optional note rows, each spanning both columns with 20-point side padding.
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
                if (!thanksNote.isEmpty()) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph bankDetail = new Paragraph(thanksNote, normalFont);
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

                // Always six columns, weighted 10/15/30/15/15/15; without codes the details cell
                // spans two columns so each row still fills six.
                PdfPTable productTable = new PdfPTable(6);
                productTable.setWidths(new float[]{10f, 15f, 30f, 15f, 15f, 15f});
                productTable.setSpacingBefore(0f);
                productTable.setSpacingAfter(0f);
                // Header grid nested in a full-width first row.
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(0);
                cell.addElement(table);
                productTable.addCell(cell);

                // Rule above the column headings.
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                productTable.addCell(cell);

                // Column headings in bold, with no borders or background in this layout.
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

                // Quantity heading centred, price and total headings right-aligned, matching the
                // value cells below.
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

                // One borderless row per item, numbered from 1.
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

                        // Code from getItemCode, the same getter buildPdf checks.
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

                    // Name and description become two paragraphs when both exist; this layout
                    // reads getItemName and getItemDescription.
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

                    // Quantity text: a parsable number is formatted with formatOneDecimal and
                    // followed by the unit when there is one; unparsable text is printed as
                    // stored.
                    if (!Item.getUnit().isEmpty()) {
                        try {
                            double qtyD = Double.parseDouble(Item.getQuantity());
                            String qtySR = (AppUtils.formatOneDecimal(qtyD));
                            qtyS = qtySR + " " + Item.getUnit();
                        } catch (NumberFormatException e) {
                            qtyS = Item.getQuantity() + " " + Item.getUnit();
                        }
                    } else {
                        try {
                            double qtyD = Double.parseDouble(Item.getQuantity());
                            String qtySR = (AppUtils.formatOneDecimal(qtyD));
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
                    // Price formatted as an amount for type "123" when it parses, otherwise
                    // printed as stored.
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
                    // Row total: type "123" multiplies stripped quantity and price, 0 when either
                    // is missing or bad; other types format the stored amount, or print it as text
                    // when it does not parse.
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

                // Totals: label right-aligned across five columns, value in the sixth.
                if (showSubtotal.equals("1")){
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

                // Discount row only when enabled and non-zero; percentage discounts show the
                // parsed number, e.g. 10.0.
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

                // Label rates derived from amounts: tax × 100 / baseTotal, rounded by Math.round
                // when printed.
                if (showTax.equals("1")) {
                    double tax1Per = ((tax1Amount * 100.0 / baseTotal));
                    double tax2Per = ((tax2Amount * 100.0 / baseTotal));
                    double tax3Per = ((tax3Amount * 100.0 / baseTotal));
                    // Shown when the stripped value is non-empty and not "0.0" or "0.00"; the
                    // amount cell prints taxValue1 as stored.
                    if (!taxValue1.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue1.replaceAll("[^.0-9]", "").isEmpty() &&
                            !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(taxName1 + " (" + Math.round(tax1Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        // Tax rows get no bottom padding, so they sit closer together than the
                        // subtotal and discount rows.
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(taxValue1, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                    // Second tax, same test.
                    if (!taxValue2.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue2.replaceAll("[^.0-9]", "").isEmpty() &&
                            !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(taxName2 + " (" + Math.round(tax2Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(taxValue2, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                    // Third tax, same test.
                    if (!taxValue3.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue3.replaceAll("[^.0-9]", "").isEmpty() &&
                            !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxLabel = new Paragraph(taxName3 + " (" + Math.round(tax3Per) + " %)", normalFont2);
                        cotentTaxLabel.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxLabel);
                        cell.setColspan(5);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        Paragraph cotentTaxAmount = new Paragraph(taxValue3, normalFont2);
                        cotentTaxAmount.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(cotentTaxAmount);
                        cell.setPaddingRight(5f);
                        productTable.addCell(cell);
                    }

                }

                // Bold grand total; 20 points of padding under its value separate it from the
                // closing rule.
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

                // Closing rule after the totals, before the bottom notes.
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);

                productTable.addCell(cell);

                // Bottom notes span all six columns with 20-point side padding.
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

                // Signature block only when both seal and signature bytes exist, spanning all six
                // columns.
                if (sealBytes!=null && signatureBytes!=null){
                    PdfPCell signCell = new PdfPCell();
                    signCell.setBorder(1);
                    signCell.setColspan(6);

                    // Two halves: seal on the left, signature on the right, each fitted into 140
                    // by 80 points.
                    PdfPTable innerTable = new PdfPTable(2);
                    innerTable.setWidthPercentage(100f);
                    innerTable.setWidths(new int[]{50,50});
                    innerTable.setSpacingBefore(0);
                    innerTable.setSpacingAfter(0);
                    // Late splitting off lets the row break on the current page.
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

                // Adds the whole product table, which carries the header in its first row.
                document.add(productTable);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // allows passing file:// URIs to other apps
                    try {
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Empty VM policy, so StrictMode VM checks are off from here on.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Opens VPdf with the class name string and the file path as extras.
                Intent pdfViewIntent = new Intent(context, VPdf.class);
                pdfViewIntent.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                pdfViewIntent.putExtra("fName", pdfFile.getPath());
                context.startActivity(pdfViewIntent);
                // Slide-up transition on the activity given to the constructor.
                activity.overridePendingTransition(com.talvaza.estimate.R.anim.bottom_up_2, com.talvaza.estimate.R.anim.bottom_up_1);
            } catch (DocumentException de) {
                // layout errors are not reported; the document is only closed
            } catch (Exception e) {
                // Other errors are printed; the finally block still closes the document.
                e.printStackTrace();
            } finally {
                // Close fills the page-count placeholder through onCloseDocument and completes the
                // file.
                document.close();
            }

        } catch (Exception e) {
            // Outer handler: failures before the inner try, such as building the File, the writer
            // or the header grid, are only printed.
            e.printStackTrace();
        }
    }

    // Builds the quotation PDF (company and bill-to header, item table, totals, notes,
    // seal and signature) and opens it in the PDF viewer.
    private void generatePdf3(String quotationSrNo, String headerName, String billName) {
        // Classic layout: the same header arrangement as Pro, then a six-column item table of grey
        // cells with quantity, rate and total columns and grey totals rows.
        folderPath = context.getExternalFilesDir(null) + "/"
                + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_quotn) + "/";
        folder = new File(folderPath);
        database = new EstimateDbHelper(context);
        SharedPreferences preferences = context.getSharedPreferences(
                "App_Session", Context.MODE_PRIVATE);
        preferences.getString("user_Id", "");
        // Shared margins; the bottom 50 points keep the footer area free.
        Document document = new Document(PageSize.A4, -15.0F, -15.0F, 10.0F, 50.0F);
        PdfPTable headerTable;

        try {
            // File-name rule: slashes to underscores and the bill name lower-cased, e.g. serial
            // "Q/3" and bill "Red Store" give "red store_Q_3.pdf".
            quotationSrNo = quotationSrNo.trim().replaceAll("/", "_");
            billName = billName.trim().replaceAll("/", "_").toLowerCase();
            pdfFile = new File(folder, billName + "_" + quotationSrNo + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFile));
            // Registered before open() so onOpenDocument creates the page-count template.
            PageEvents event = new PageEvents();
            writer.setPageEvent(event);
            document.open();

            // Two-column header grid, nested later into the item table.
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
            // The inner try closes the document in its finally; the outer one prints anything
            // else, including errors from close.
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
                // No logo: the company block spans both columns; with a logo it takes the right
                // cell beside it.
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
                // Title, company name and optional company lines, all right-aligned.
                Paragraph heading1 = new Paragraph(quotationHeader.trim(), h1);
                heading1.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(heading1);

                Paragraph heading2 = new Paragraph(companyName, h3);
                heading2.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(heading2);

                if (!companyTaxNumber.isEmpty()) {

                    Paragraph heading3 = new Paragraph(companyTaxNumber, h6);
                    heading3.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(heading3);
                }
                if (!companyAddress.isEmpty()) {

                    Paragraph heading4 = new Paragraph(companyAddress, h6);
                    heading4.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(heading4);
                }
                // Street and town joined by a comma when both exist, else whichever is present.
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
                // Finishes the company cell and adds a light grey rule row beneath it.
                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                headerTable.addCell(cell);

                // Client block on the left, with bold heading and name, then optional address,
                // mobile, email, attention and tax number.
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

                // The att string is followed directly by the name, with no space added.
                if (!attention.isEmpty()) {
                    Paragraph billAttention = new Paragraph(
                            context.getString(R.string.att) + attention, h6);
                    billAttention.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billAttention);
                }

                if (!clientTaxNumber.isEmpty()) {
                    Paragraph billLine = new Paragraph(clientTaxNumber, h6);
                    billLine.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(billLine);
                }

                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                // Right half: date, header with number, optional PO/SO and the grand total when
                // shown.
                cell = new PdfPCell();
                cell.setBorder(0);

                Paragraph date = new Paragraph(
                        context.getString(R.string.date_col) + " " + quotationDate, h5);
                date.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(date);

                Paragraph no = new Paragraph(
                        quotationHeader.trim() + " " + context.getString(R.string.no) + " "
                                + quotationNumber, h5);
                no.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(no);

                if (!poSoNumber.isEmpty()) {
                    Paragraph postoCode = new Paragraph(
                            context.getString(R.string.poso) + " "
                                    + poSoNumber, h5);
                    postoCode.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(postoCode);
                }

                if (showGrandTotal.equals("1")) {
                    // The local Paragraph is named grandTotal, so the numeric field has to be read
                    // as this.grandTotal in this block.
                    Paragraph grandTotal = new Paragraph(
                            context.getString(R.string.grand_total) + " : "
                                    + AppUtils.formatAmount(this.grandTotal), h5);
                    grandTotal.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(grandTotal);
                }

                cell.setPaddingBottom(15f);
                headerTable.addCell(cell);

                // 0.2-point rule closing the header section.
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidth(0.2f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                headerTable.addCell(cell);

                // Four optional full-width note rows with 20-point side padding; the declaration
                // company name row adds 15 points below.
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
                    // The local Paragraph shadows the declaration field, which is therefore read
                    // as this.declaration.
                    Paragraph declaration = new Paragraph(this.declaration, h5);
                    declaration.setAlignment(Element.ALIGN_LEFT);
                    cell.addElement(declaration);
                    cell.setPaddingLeft(20f);
                    cell.setPaddingRight(20f);
                    headerTable.addCell(cell);
                }

                if (!thanksNote.isEmpty()) {

                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    Paragraph bankDetail = new Paragraph(thanksNote, h5);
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
                // Six columns weighted 10/15/30/15/15/15; details spans two when there is no code
                // column.
                table.setWidths(new float[]{10, 15, 30, 15, 15, 15});
                table.setSpacingBefore(0f);
                table.setSpacingAfter(0f);

                // Header grid nested into the first full-width row.
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(0);
                cell.addElement(headerTable);
                table.addCell(cell);

                // Spacer row with a thin top rule before the headings.
                cell = new PdfPCell();
                cell.setColspan(6);
                cell.setBorder(Rectangle.TOP);

                cell.setBorderWidth(0.1f);
                cell.setPaddingBottom(15f);
                cell.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                table.addCell(cell);
                // Single light grey used for every heading, item and total cell below.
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
                // Code heading only when some item has a code.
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
                // Details heading, widened to two columns when codes are off so the row fills six.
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

                // Quantity and price headings centred, total right-aligned, matching the cells
                // below.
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
                // One row per item, numbered from 1.
                for (QuotationItem qList1 : items) {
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

                        // Code cell from getCode.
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
                    // Name and description as separate paragraphs; both empty leave the cell
                    // blank.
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
                    // Quantity parsed with Double.valueOf and formatted with formatOneDecimal,
                    // with the unit after a space when present; if parsing fails, the stored text
                    // is used in the same pattern.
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
                    // Rate formatted as an amount only for type "123"; other types and unparsable
                    // rates print the stored rate text.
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
                    // Row total: type "123" multiplies the stripped quantity and rate, 0 when
                    // either is missing or bad; other types format the stored amount, or leave the
                    // cell blank when it does not parse. The text reuses the itemrate variable.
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

                // Totals: label spans five columns, value in the sixth.
                if (showSubtotal.equals("1")) {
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
                // Discount row only when enabled and non-zero.
                if (showDiscount.equals("1")) {
                    if (discountAmount != 0) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph discount = lastAmount;
                        // Percentage discounts show the parsed value, e.g. 10.0; the fixed-amount
                        // label is bold here, unlike the other label cells.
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
                    // Label rates from amounts: tax × 100 / baseTotal, rounded when printed; e.g.
                    // 194.48 over 2160.9 gives 9.
                    double taxp1 = (tax1Amount * 100) / baseTotal;
                    double taxp2 = (this.tax2Amount * 100) / baseTotal;
                    double taxp3 = (tax3Amount * 100) / baseTotal;
                    // Each tax row needs a stripped value that is non-empty and not "0.0" or
                    // "0.00"; the amount cell prints the stored text.
                    if ((!taxValue1.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue1.replaceAll("[^.0-9]", "").isEmpty()
                            && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00"))) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                taxName1 + " (" + Math.round(taxp1) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo = new Paragraph(taxValue1, h6);
                        taxAmo.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }
                    // Second tax, same test and cells.
                    if (!taxValue2.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue2.replaceAll("[^.0-9]", "").isEmpty()
                            && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                taxName2 + " (" + Math.round(taxp2) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo = new Paragraph(taxValue2, h6);
                        taxAmo.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }

                    // Third tax, same test and cells.
                    if (!taxValue3.replaceAll("[^.0-9]", "").equals("0.0") && !taxValue3.replaceAll("[^.0-9]", "").isEmpty()
                            && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !taxValue3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph tax = new Paragraph(
                                taxName3 + " (" + Math.round(taxp3) + " %)", h6);
                        tax.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(tax);
                        cell.setColspan(5);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(15);
                        cell.setBackgroundColor(bc);
                        Paragraph taxAmo3 = new Paragraph(taxValue3, h6);
                        taxAmo3.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(taxAmo3);
                        cell.setPaddingRight(5f);
                        cell.setPaddingBottom(8f);
                        table.addCell(cell);
                    }


                }
                // Bold grand total from buildPdf, with 10 points below its value.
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

                // Bottom notes span all six columns.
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
                // Seal and signature block only when both images exist, spanning six columns under
                // a top border.
                if (sealBytes != null && signatureBytes != null) {

                    PdfPCell signatureCell = new PdfPCell();
                    signatureCell.setBorder(Rectangle.TOP);
                    signatureCell.setColspan(6);

                    PdfPTable signatureTable = new PdfPTable(2);
                    signatureTable.setWidthPercentage(100f);
                    signatureTable.setWidths(new int[]{50, 50});
                    signatureTable.setSpacingBefore(0f);
                    signatureTable.setSpacingAfter(0f);
                    // Rows may split on the current page rather than moving whole to the next.
                    signatureTable.setSplitLate(false);

                    if (sealBytes != null) {
                        PdfPCell sealCell = new PdfPCell();
                        sealCell.setBorder(Rectangle.NO_BORDER);
                        sealCell.setBorderWidth(0.1f);
                        sealCell.setBorderColorBottom(BaseColor.GRAY);

                        // Each image is fitted into 140 by 80 points, with a fixed English caption
                        // below it.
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

                // Adds the whole layout as one table that iText breaks across pages.
                document.add(table);

                // On Android N and later, the hidden StrictMode method is invoked by reflection; a
                // failed lookup or call is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                // Installs an empty VM policy before handing the file path to the viewer.
                StrictMode.setVmPolicy(builder1.build());
                // VPdf gets the class name string as "aName" and the file path as "fName".
                Intent in1 = new Intent(context, VPdf.class);
                in1.putExtra("aName", "com.talvaza.estimate.quotation.activity.MQuotation");
                in1.putExtra("fName", pdfFile.getPath());
                context.startActivity(in1);
                activity.overridePendingTransition(R.anim.bottom_up_2,
                        R.anim.bottom_up_1);
            } catch (DocumentException e) {
                // Ignored; the document is still closed below.
            } finally {
                // Always runs after the inner block; closing fills the page-count placeholder and
                // finishes the file.
                document.close();
            }
        } catch (Exception e) {
            // Prints errors from the inner block that are not DocumentException, and any error
            // from close.
            e.printStackTrace();
        }
    }
}
