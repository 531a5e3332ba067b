/*
 * Builds three A4 PDF reports (clients, products and quotations) in the app's external files
 * directory, then opens the finished file in the VPdf activity. Each create method takes the same
 * path: it builds a folder path from string resources and opens a PdfWriter on reportName + ".pdf"
 * with a fresh PageEventHandler. It then adds one data table whose first row nests a titled header
 * table, followed by a bold heading row, one row per list item and, for products and quotations, a
 * totals row summed from the item strings. The event handler and addFooter share the pageTemplate
 * and templateImage fields. onOpenDocument must create them before the first page ends, each
 * footer places that template after "Page N of ", and onCloseDocument writes the writer's page
 * number into it at close.
 */
package app.report.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import app.client.list.ClientItem;
import app.estimate.proreport.ProReportItem;
import app.estimate.quoreport.QuotationRecord;
import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.VPdf;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Keeps per-document state in fields, so an instance builds one report at a time. Each create call
 * overwrites folderPath, outputDir and pdfFile, and each document open replaces the shared footer
 * template.
 */
public class PdfReportBuilder {

    /**
     * Both are reassigned by every create call. pdfFile is the file the writer streams into, and
     * its path is later handed to the viewer through the fName extra.
     */
    private File pdfFile, outputDir;
    private Context context;
    /**
     * Scratch cell reused by the report methods. Each table cell is built on a new PdfPCell stored
     * here and added to its table before the next one replaces it.
     */
    private PdfPCell cell;
    /**
     * Directory path of the most recent report, ending in "/", from which outputDir is built.
     */
    private String folderPath;

    /**
     * Image wrapper around pageTemplate. Every footer embeds this one image, so whatever is drawn
     * into the template at close shows on every page.
     */
    private Image templateImage;
    /**
     * A 30 by 16 point template created in onOpenDocument and filled with the page number in
     * onCloseDocument.
     */
    private PdfTemplate pageTemplate;
    /**
     * The same object as context, cast once so transition animations can be set after launching
     * the viewer.
     */
    Activity activity;

    /**
     * The cast on the next lines throws ClassCastException when the context is not an Activity, so
     * only an Activity can be passed here.
     */
    public PdfReportBuilder(Context context) {
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * PDF EVENT HANDLER THAT DRAWS THE FOOTER ON EACH PAGE
     */
    public class PageEventHandler extends PdfPageEventHelper {

        /**
         * iText calls this each time a page is finished, including the last one, so every page
         * gets the footer drawn straight onto its direct content.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addFooter(writer);
        }

        /**
         * Runs once, after the last page has ended. It writes the writer's page number at the
         * template origin in 8 point black, and because every footer already holds this template,
         * the number appears after "of" on every page.
         */
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            ColumnText.showTextAligned(pageTemplate, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber()), new Font((BaseFont) null, 8, Font.NORMAL, BaseColor.BLACK)), 0, 0, 0);
        }

        /**
         * Runs during document.open(), before any page can end. addFooter reads templateImage, so
         * this step must happen first, which is why the handler is registered before open.
         */
        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // The template is 30 points wide and 16 high, which leaves room for a few digits of
            // page number in 8 point type.
            pageTemplate = writer.getDirectContent().createTemplate(30, 16);
            try {
                templateImage = Image.getInstance(pageTemplate);
                // The ARTIFACT role marks the image as page decoration rather than document
                // content for tagged PDF output.
                templateImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException e) {
                // The overridden method cannot declare the checked DocumentException, so it is
                // wrapped in iText's unchecked ExceptionConverter.
                throw new ExceptionConverter(e);
            }
        }
    }

    /**
     * ADD FOOTER
     *
     * @param writer PDF writer
     */
    private void addFooter(PdfWriter writer) {
        // 8 point normal black, the same font onCloseDocument uses for the number, so the page
        // count matches the footer text.
        Font font = new Font((BaseFont) null, 8, Font.NORMAL, BaseColor.BLACK);

        // A one-column, borderless table used only as a positioning box for the two centered
        // footer lines.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        float[] columnWidths = new float[]{100f};

        try {
            table.setWidths(columnWidths);
            // A4 is 595 points wide, so the footer table is 595 - 50 = 545 points, the same width
            // the data tables are locked to.
            table.setTotalWidth(PageSize.A4.getWidth() - 50);
            // writeSelectedRows needs an absolute total width. Locking it makes iText use 545
            // points instead of the width percentage.
            table.setLockedWidth(true);
            table.setSpacingBefore(0);
            table.setSpacingAfter(0);

            // A local cell that shadows the field, so drawing a footer leaves the report methods'
            // cell field alone.
            PdfPCell cell = new PdfPCell();
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(PdfPCell.NO_BORDER);
            // First footer line: the footer_pdf string, a space, then the hdr_report string.
            Paragraph p = new Paragraph(context.getString(R.string.footer_pdf)+" "+context.getString(R.string.hdr_report), font);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);

            // On page 3 this reads "Page 3 of ", followed by the template image that receives the
            // number when the document closes.
            p = new Paragraph("Page " + writer.getPageNumber() + " of ", font);
            // Offsets of 0, 0 place the template image on the text baseline right after "of ".
            p.add(new Chunk(templateImage, 0, 0));
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            table.addCell(cell);
            // Rows 0 to -1 mean all rows. The table's top-left corner goes at x = 34, y = 35 from
            // the page's bottom-left, inside the 50 point bottom margin, so body text stops above
            // the footer.
            table.writeSelectedRows(0, -1, 34, 35, writer.getDirectContent());
        } catch (DocumentException de) {
            // Wrapped because this runs inside onEndPage, which cannot throw the checked
            // exception.
            throw new ExceptionConverter(de);
        }
    }

    /**
     * Writes a client list as a six-column table, one row per ClientItem numbered from 1, then
     * launches the viewer. Opening failures are printed and end the method with no viewer, while a
     * DocumentException during layout skips the launch but still closes the document.
     */
    public void createClientReport(String reportName, List<ClientItem> clientItemList) throws FileNotFoundException, DocumentException {
        // Produces <external files dir>/<app_name>/<hdr_report>/<hdr_client> <hdr_report>/. The
        // directory is not created here, so it must already exist for the FileOutputStream below
        // to open.
        folderPath = context.getExternalFilesDir(null) + "/" + this.context.getString(R.string.app_name) + "/" + this.context.getString(R.string.hdr_report) + "/" + this.context.getString(R.string.hdr_client) + " " + this.context.getString(R.string.hdr_report) + "/";
        outputDir = new File(folderPath);
        // Running serial number. It is incremented before use, so the first client is shown as 1.
        int cnt = 0;

        // Light gray color used for every bottom rule in the table.
        BaseColor cellBoredrColor = WebColors.getRGBColor("#e0e0e0");
        // Margins are left -15, right -15, top 10, bottom 50. The usable width is 595 + 30 = 625,
        // so the centered 545 point table starts at -15 + (625 - 545) / 2 = 25 points from the
        // page edge.
        Document document = new Document(PageSize.A4, -15,
                -15, 10,
                50);
        try {
            // FileOutputStream replaces any existing file with the same name in that folder.
            pdfFile = new File(outputDir, reportName + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            PdfReportBuilder.PageEventHandler event = new PdfReportBuilder.PageEventHandler();
            // The handler must be registered before document.open() so onOpenDocument fires and
            // creates the footer template.
            writer.setPageEvent(event);
            document.open();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Fonts: 24 point bold for the title, 9 point normal for data and 9 point bold for
            // headings and serial numbers.
            Font reportTitleFont = new Font((BaseFont) null, 24.0f, Font.BOLD, BaseColor.BLACK);
            Font cellFont = new Font((BaseFont) null, 9.0f, Font.NORMAL, BaseColor.BLACK);
            Font titleCellFont = new Font((BaseFont) null, 9.0f, Font.BOLD, BaseColor.BLACK);

            // Two equal columns. Both of its cells span both columns, so the split only matters
            // for the spans.
            PdfPTable headerTable0 = new PdfPTable(2);
            headerTable0.setWidthPercentage(100f);
            float[] headerwidth1 = new float[]{50f, 50f};
            headerTable0.setWidths(headerwidth1);
            headerTable0.setSpacingBefore(0);
            headerTable0.setSpacingAfter(0);

            // An empty borderless cell spanning both columns puts a blank row above the title.
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.NO_BORDER);
            headerTable0.addCell(cell);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.BOTTOM);
            // The title is hdr_client, a space, then hdr_report, right aligned in large bold type.
            Paragraph p = new Paragraph(this.context.getString(R.string.hdr_client) + " " + this.context.getString(R.string.hdr_report), reportTitleFont);
            // Fixed leading of 30 points with a multiplier of 0, so the line height is 30
            // regardless of the 24 point font size.
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingRight(5.0f);
            cell.setPaddingBottom(20.0f);
            // Variable borders are turned on together with the gray bottom color, so this cell's
            // bottom rule uses cellBoredrColor.
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            headerTable0.addCell(cell);

            // Six relative widths that sum to 100. Locked to 545 points, the serial column gets
            // 545 × 15 / 100 = 81.75 points and the name column 114.45.
            PdfPTable dataTable = new PdfPTable(6);
            float[] columnWidths = new float[]{15f, 21f, 16f, 16f, 16f, 16f};
            dataTable.setWidthPercentage(100f);
            dataTable.setWidths(columnWidths);
            dataTable.setSpacingBefore(0);
            dataTable.setSpacingAfter(0);

            // The header table sits in a borderless cell spanning all six columns, so the title is
            // the data table's first row and is laid out with it.
            cell = new PdfPCell();
            cell.setColspan(6);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.addElement(headerTable0);
            dataTable.addCell(cell);

            // Heading row of six cells, each with a gray bottom rule and 20 point bottom padding.
            // The first is left aligned with 5 points of left padding and the last is right
            // aligned.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_sno), titleCellFont);
            p.setAlignment(Element.ALIGN_LEFT);
            p.setLeading(30f,0);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingLeft(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_name), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_tno), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_no), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingRight(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_email), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);
            // Last heading cell. After it the table has filled exactly one row, so the first
            // client cell starts a new row.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_c_att), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            // Each client adds exactly six cells. iText fills rows left to right, so a cell more
            // or fewer would shift every later cell into the wrong column.
            for (ClientItem client : clientItemList) {
                cnt++;
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // The serial uses the bold heading font. cnt + "" turns the counter into text, for
                // example 3 becomes "3".
                p = new Paragraph(cnt + "", titleCellFont);
                p.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingLeft(5.0f);
                // Data rows use 10 points of bottom padding, half the 20 used in the heading row.
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // Second column shows getLine1 centered in the 9 point data font.
                p = new Paragraph(client.getLine1(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // Third column shows getLine2, with 5 points of right padding.
                p = new Paragraph(client.getLine2(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingRight(5.0f);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                // A null or empty getLine3 is shown as "N/A" in the fourth column, and any other
                // value is printed as is.
                String tno = client.getLine3() == null || client.getLine3().equals("") ? "N/A" : client.getLine3();
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(tno, cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // Fifth column shows the email and the sixth, below, shows getAttention right
                // aligned. Neither has a fallback like the one used for getLine3.
                p = new Paragraph(client.getEmail(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(client.getAttention(), cellFont);
                p.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);
            }
            // The width is locked only after all cells are added. At 545 points it overrides the
            // 100 percent setting and matches the footer width.
            dataTable.setTotalWidth(PageSize.A4.getWidth() - 50);
            dataTable.setLockedWidth(true);

            // iText lays the table out across as many pages as needed. Each page end calls
            // onEndPage, which draws the footer.
            document.add(dataTable);

            // On API 24 and later, the hidden StrictMode.disableDeathOnFileUriExposure is called
            // through reflection. Any failure to find or invoke it is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Installs a VM policy built with no detections, which replaces any VM policy set
            // earlier in the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // The viewer receives two string extras: aName, a fixed activity class name, and
            // fName, the path of the PDF just written.
            Intent i = new Intent(context, VPdf.class);
            i.putExtra("aName", "com.talvaza.estimate.report.activity.MReport");
            i.putExtra("fName", pdfFile.getPath());
            context.startActivity(i);
            // Sets the enter and exit animations for the launch. This is why the constructor needs
            // an Activity.
            activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        } catch (DocumentException e) {
        } finally {
            // Closing finishes the file and triggers onCloseDocument, which writes the page number
            // into the shared footer template. It runs on both the normal and the
            // DocumentException path.
            try {
                document.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a product list as a five-column table with serial numbers, then a totals row holding
     * the sum of the prices parsed from each row's price text, and launches the viewer. Failure
     * handling is the same as for the client report.
     */
    public void createProductReport(String reportName, List<ProReportItem> reportItemList) throws FileNotFoundException, DocumentException {
        // Same layout as the client folder, but the last segment is hdr_producrt, a space, then
        // hdr_report.
        folderPath = context.getExternalFilesDir(null) + "/" + this.context.getString(R.string.app_name) + "/" + this.context.getString(R.string.hdr_report) + "/" + this.context.getString(R.string.hdr_producrt) + " " + this.context.getString(R.string.hdr_report) + "/";
        outputDir = new File(folderPath);
        // Serial counter, shown from 1 upward in the first column.
        int cnt = 0;

        BaseColor cellBoredrColor = WebColors.getRGBColor("#e0e0e0");
        // Same margins as the client report, so the locked 545 point table is again centered 25
        // points from the left edge.
        Document document = new Document(PageSize.A4, -15,
                -15, 10,
                50);
        try {
            pdfFile = new File(outputDir, reportName + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // A fresh handler for this document. It still writes into the builder's shared
            // pageTemplate and templateImage fields.
            PdfReportBuilder.PageEventHandler event = new PdfReportBuilder.PageEventHandler();
            writer.setPageEvent(event);
            // Opening fires onOpenDocument, which must run before the footer can place
            // templateImage.
            document.open();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Font reportTitleFont = new Font((BaseFont) null, 24.0f, Font.BOLD, BaseColor.BLACK);
            Font cellFont = new Font((BaseFont) null, 9.0f, Font.NORMAL, BaseColor.BLACK);
            Font titleCellFont = new Font((BaseFont) null, 9.0f, Font.BOLD, BaseColor.BLACK);

            // Header table carrying the blank spacer row and the right-aligned product report
            // title.
            PdfPTable headerTable0 = new PdfPTable(2);
            headerTable0.setWidthPercentage(100f);
            float[] headerwidth1 = new float[]{50f, 50f};
            headerTable0.setWidths(headerwidth1);
            headerTable0.setSpacingBefore(0);
            headerTable0.setSpacingAfter(0);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.NO_BORDER);
            headerTable0.addCell(cell);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.BOTTOM);
            // The title is hdr_producrt, a space, then hdr_report, set in 24 point bold.
            Paragraph p = new Paragraph(this.context.getString(R.string.hdr_producrt) + " " + this.context.getString(R.string.hdr_report), reportTitleFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingRight(5.0f);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            headerTable0.addCell(cell);

            // Widths 15, 40, 15, 15, 15 sum to 100. At 545 points the name column gets 218 points
            // and each other column 81.75.
            PdfPTable dataTable = new PdfPTable(5);
            float[] columnWidths = new float[]{15f, 40f, 15f, 15f, 15f};
            dataTable.setWidthPercentage(100f);
            dataTable.setWidths(columnWidths);
            dataTable.setSpacingBefore(0);
            dataTable.setSpacingAfter(0);

            // The header spans all five columns, so the data rows start after one title row.
            cell = new PdfPCell();
            cell.setColspan(5);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.addElement(headerTable0);
            dataTable.addCell(cell);

            // Five headings: serial, name, description, quantity and price. The price heading is
            // right aligned so it lines up with the amounts below it.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_p_sno), titleCellFont);
            p.setAlignment(Element.ALIGN_LEFT);
            p.setLeading(30f,0);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingLeft(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.pro_p_name), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_p_desc), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_p_qty), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingRight(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_p_prc), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            // The sum starts at 0.0, so an empty list still gets a totals row showing the
            // formatted zero.
            Double grandTot=0.0;
            // Each product adds exactly five cells, one per column, which keeps the totals row
            // aligned after the loop.
            for (ProReportItem product : reportItemList) {
                cnt++;
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(cnt + "", titleCellFont);
                p.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingLeft(5.0f);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // Name and description are placed centered in the data font without any null
                // fallback.
                p = new Paragraph(product.getName(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(product.getDescription(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // The quantity text is shown as given, and it plays no part in the total.
                p = new Paragraph(product.getQuantity(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setPaddingRight(5.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // The price is shown exactly as stored, and the parsed copy below is only used for
                // the sum.
                p = new Paragraph(product.getPrice(), cellFont);
                p.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                // Every character except digits and dots is dropped before parsing, so "$1,250.50"
                // becomes "1250.50" and adds 1250.5. A price with no digits is skipped. A result
                // with two dots, such as "1.2.3", makes Double.valueOf throw
                // NumberFormatException, which the DocumentException catch does not handle, though
                // the finally block still closes the document.
                if(!product.getPrice().replaceAll("[^.0-9]","").equals("")) {
                    Double price = Double.valueOf(product.getPrice().replaceAll("[^.0-9]", ""));
                    grandTot = grandTot + price;
                }
            }

            // Three blank, borderless cells fill the serial, name and description columns, so the
            // label lands under quantity and the sum under price.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            // the total row needs all 5 cells of the table, or iText drops it
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            // The r_total label is set in bold, centered in the quantity column.
            p = new Paragraph(this.context.getString(R.string.r_total), titleCellFont);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            // The summed prices are formatted by AppUtils.formatAmount and right aligned under the
            // price column.
            p = new Paragraph(AppUtils.formatAmount(grandTot), cellFont);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dataTable.addCell(cell);

            // The width is locked to 545 points after the last cell, matching the footer table.
            dataTable.setTotalWidth(PageSize.A4.getWidth() - 50);
            dataTable.setLockedWidth(true);

            // Adding the table creates the pages, and each page end draws the footer.
            document.add(dataTable);

            // Same reflective StrictMode call as in the client report, guarded to API 24 and
            // later. Failures are printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // VM policy with no detections, set just before the PDF path is handed to another
            // activity.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // Same viewer launch as the other reports. Only the fName path differs, pointing into
            // the product folder.
            Intent i = new Intent(context, VPdf.class);
            i.putExtra("aName", "com.talvaza.estimate.report.activity.MReport");
            i.putExtra("fName", pdfFile.getPath());
            context.startActivity(i);
            activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        } catch (DocumentException e) {
        } finally {
            // Closing writes the page number into the footer template and finishes the PDF file.
            try {
                document.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes quotations as an eight-column table with no serial counter, then a totals row with
     * separate sums for price, discount, tax and amount parsed from each record's text, and
     * launches the viewer.
     */
    public void createQuotationReport(String reportName, List<QuotationRecord> reportItemList) throws FileNotFoundException, DocumentException {
        // The folder ends in hdr_quotn, a space, then hdr_report, under the shared report
        // directory.
        folderPath = context.getExternalFilesDir(null) + "/" + this.context.getString(R.string.app_name) + "/" + this.context.getString(R.string.hdr_report) + "/" + this.context.getString(R.string.hdr_quotn) + " " + this.context.getString(R.string.hdr_report) + "/";
        outputDir = new File(folderPath);

        BaseColor cellBoredrColor = WebColors.getRGBColor("#e0e0e0");
        // Same margins as the other reports. The 50 point bottom margin keeps body text above the
        // footer drawn at y = 35.
        Document document = new Document(PageSize.A4, -15,
                -15, 10,
                50);
        try {
            // The file is named reportName + ".pdf" inside the quotation folder, and an existing
            // file of that name is overwritten.
            pdfFile = new File(outputDir, reportName + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            PdfReportBuilder.PageEventHandler event = new PdfReportBuilder.PageEventHandler();
            writer.setPageEvent(event);
            // An exception from here back to the writer creation is printed and ends the method
            // before any table is built.
            document.open();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Font reportTitleFont = new Font((BaseFont) null, 24.0f, Font.BOLD, BaseColor.BLACK);
            Font cellFont = new Font((BaseFont) null, 9.0f, Font.NORMAL, BaseColor.BLACK);
            Font titleCellFont = new Font((BaseFont) null, 9.0f, Font.BOLD, BaseColor.BLACK);

            // Header table with a blank spacer row and the quotation report title.
            PdfPTable headerTable0 = new PdfPTable(2);
            headerTable0.setWidthPercentage(100f);
            float[] headerwidth1 = new float[]{50f, 50f};
            headerTable0.setWidths(headerwidth1);
            headerTable0.setSpacingBefore(0);
            headerTable0.setSpacingAfter(0);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.NO_BORDER);
            headerTable0.addCell(cell);

            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(PdfPCell.BOTTOM);
            // The title is hdr_quotn, a space, then hdr_report, right aligned.
            Paragraph p = new Paragraph(this.context.getString(R.string.hdr_quotn) + " " + this.context.getString(R.string.hdr_report), reportTitleFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingRight(5.0f);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            headerTable0.addCell(cell);

            // The relative widths sum to 101, so the first column gets 545 × 14 / 101 ≈ 75.5
            // points, the second ≈ 80.9 and each of the other six ≈ 64.8.
            PdfPTable dataTable = new PdfPTable(8);
            float[] columnWidths = new float[]{14f, 15f, 12f, 12f, 12f, 12f, 12f, 12f};
            dataTable.setWidthPercentage(100f);
            dataTable.setWidths(columnWidths);
            dataTable.setSpacingBefore(0);
            dataTable.setSpacingAfter(0);

            // A full-width cell spanning all eight columns carries the header table as the first
            // row.
            cell = new PdfPCell();
            cell.setColspan(8);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.addElement(headerTable0);
            dataTable.addCell(cell);

            // Eight headings in the order the loop adds values: number, client name, client
            // number, date, price, discount, tax and amount.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_no), titleCellFont);
            p.setAlignment(Element.ALIGN_LEFT);
            p.setLeading(30f,0);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingLeft(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_cli_name), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_cli_no), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_date), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setPaddingRight(5.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_price), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_discount), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_tax), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);


            cell = new PdfPCell();
            cell.setBorder(PdfPCell.BOTTOM);
            p = new Paragraph(this.context.getString(R.string.r_q_amount), titleCellFont);
            p.setLeading(30f,0);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPaddingBottom(20.0f);
            cell.setUseVariableBorders(true);
            cell.setBorderColorBottom(cellBoredrColor);
            dataTable.addCell(cell);

            // Four independent running sums, each starting at 0.0, so an empty list prints four
            // formatted zeros.
            Double totalPrice =0.0, totalDiscount =0.0, totalTax =0.0, totalAmount =0.0;
            // No counter here. The first column shows the record's own getNumber text in bold.
            for (QuotationRecord quotation : reportItemList) {
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getNumber(), titleCellFont);
                p.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingLeft(5.0f);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getClientName(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // The client number and the date, next, are shown as stored, centered.
                p = new Paragraph(quotation.getClientNo(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getDate(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setPaddingRight(5.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                // Price, discount and tax are shown raw and centered, and the amount, further
                // down, is right aligned under its heading. The totals below parse copies of these
                // strings.
                p = new Paragraph(quotation.getPrice(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getDiscount(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getTax(), cellFont);
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.BOTTOM);
                p = new Paragraph(quotation.getAmount(), cellFont);
                p.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(p);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setPaddingBottom(10.0f);
                cell.setUseVariableBorders(true);
                cell.setBorderColorBottom(cellBoredrColor);
                dataTable.addCell(cell);


                // Each of the four fields is stripped to digits and dots and added only when
                // something is left. For example, "$2,000.00" adds 2000.0 to totalPrice, and a
                // field like "N/A" is skipped. Two dots left after stripping make Double.valueOf
                // throw NumberFormatException, which escapes this method after the finally block
                // closes the document.
                if(!quotation.getPrice().replaceAll("[^.0-9]","").isEmpty()) {
                    Double price =Double.valueOf(quotation.getPrice().replaceAll("[^.0-9]",""));
                    totalPrice += price;
                }
                if(!quotation.getDiscount().replaceAll("[^.0-9]","").isEmpty()) {
                    Double discount =Double.valueOf(quotation.getDiscount().replaceAll("[^.0-9]",""));
                    totalDiscount += discount;
                }
                if(!quotation.getTax().replaceAll("[^.0-9]","").isEmpty()) {
                    Double tax =Double.valueOf(quotation.getTax().replaceAll("[^.0-9]",""));
                    totalTax += tax;
                }
                if(!quotation.getAmount().replaceAll("[^.0-9]","").isEmpty()) {
                    Double amount =Double.valueOf(quotation.getAmount().replaceAll("[^.0-9]",""));
                    totalAmount += amount;
                }

            }

            // Three blank cells cover number, client name and client number, so the label sits
            // under date and the four sums sit under price, discount, tax and amount.
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            // The r_total label is bold and centered in the date column.
            p = new Paragraph(this.context.getString(R.string.r_total), titleCellFont);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            // Each sum is formatted by AppUtils.formatAmount. Price, discount and tax sums are
            // centered like their columns.
            p = new Paragraph(AppUtils.formatAmount(totalPrice), cellFont);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            p = new Paragraph(AppUtils.formatAmount(totalDiscount), cellFont);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            dataTable.addCell(cell);
            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            p = new Paragraph(AppUtils.formatAmount(totalTax), cellFont);
            p.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
            dataTable.addCell(cell);

            cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            // The amount total is right aligned to match the amount column. It is the eighth cell
            // of the row, which completes the totals row.
            p = new Paragraph(AppUtils.formatAmount(totalAmount), cellFont);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell.addElement(p);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            dataTable.addCell(cell);

            // Locking to 545 points after the last cell keeps the width the same as the footer and
            // the other reports.
            dataTable.setTotalWidth(PageSize.A4.getWidth() - 50);
            dataTable.setLockedWidth(true);

            // Adding the table paginates it, and each finished page gets the footer through
            // onEndPage.
            document.add(dataTable);

            // Reflective StrictMode call guarded to API 24 and later, as in the other two reports.
            // Exceptions are printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // VM policy with no detections, installed before the viewer receives the file path.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // Launches VPdf with aName and fName. fName is the path of the quotation PDF just
            // written.
            Intent i = new Intent(context, VPdf.class);
            i.putExtra("aName", "com.talvaza.estimate.report.activity.MReport");
            i.putExtra("fName", pdfFile.getPath());
            context.startActivity(i);
            activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        } catch (DocumentException e) {
        } finally {
            // Runs on both the normal and the DocumentException path. Closing finishes the file
            // and fills the footer template with the page number.
            try {
                document.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
