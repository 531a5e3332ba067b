/*
 * Shows one saved quotation read from the local database and lets the user export it as a PDF.
 * onCreate reads the session and company ids from shared preferences, binds the views, then calls
 * loadQuotation, which fills the header, company, client and message fields and the discount and
 * tax values. loadQuotation then calls loadItems, which builds the item list and a running
 * subtotal and passes it to updateTotals for the discount, tax and grand total rows. Tapping
 * export opens a popup of four PDF formats; picking one calls onFormatSelected, which stores the
 * choice and starts generatePdf on a background thread.
 */
package com.talvaza.estimate.quotation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItemAdapter;
import app.format.FormatAdapter;
import app.format.FormatItem;
import app.estimate.quotation.QuotationItem;
import app.listener.FormatListener;
import app.estimate.item.EstimateItem;
import app.pdf.quotation.QuotationPdf;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CompanyPopupHelper;
import com.talvaza.estimate.helper.SudeshLManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VQuotation extends AppCompatActivity implements FormatListener {

    //Item list
    EstimateItemAdapter itemAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Rebuilt as a new list on each loadItems call and handed to the adapter; it is static, so it
     * is shared across instances of this screen.
     */
    private static List<EstimateItem> items = new ArrayList<EstimateItem>();
    TextView exportPdfView;

    //Views
    ImageView logoView;
    TextView headerView, comNameView, comTaxView, comAddrView, comStreetTownView, comMobileView, comEmailView, comWebsiteView, comQuoNumberView, comPosoView;
    TextView cliNameView, cliTaxView, cliPhoneView, cliEmailView, cliAddressView, cliAttView;
    TextView dateView, dearNameView, dNameView, dPriceView, subtotalView, totalPriceView, grandTotalView;
    TextView dearMessageView, dearThankView, dearMyNameView;
    TextView tax1NameView, tax1TotalView, tax2NameView, tax2TotalView, tax3NameView, tax3TotalView;
    TextView messageThankView, messageValidUptoView;
    RelativeLayout bottomLayout;

    EstimateDbHelper databaseHelper;
    /**
     * quotationId comes from the "quoId" intent extra and is the key for the quotation row, its
     * items and the PDF; both stay empty when the intent has no extras.
     */
    String quotationId = "", quotationHeader = "";
    /**
     * Either a percentage or a fixed amount, depending on discountType; loadQuotation sets both.
     */
    Double discountAmount = 0.0;
    /**
     * "pWise" means discountAmount is a percentage of the subtotal, "aWise" a fixed amount, and an
     * empty value means no discount.
     */
    String discountType = "";
    String companyTaxNum = "", companyName = "", companyStreet = "", companyTown = "", companyAddr = "", companyMobile = "", companyEmail = "", companyWebsite = "";
    String quoHeader = "", quoDate = "", quoSrNo = "", quoPoSo = "";
    String cliAtt = "", cliComName = "", cliGstTaxNo = "", cliContactNo = "", cliEmail = "", cliAddress = "";
    String quoDName = "", quoDMsg = "", quoDThank = "", quoDCName = "";
    String quoDisPer = "", quoDisAmt = "";
    String quoTax1 = "", quoTaxV1 = "";
    String quoTax2 = "", quoTaxV2 = "";
    String quoTax3 = "", quoTaxV3 = "";
    String quoMThank = "", quoValidUpto = "";
    /**
     * Numeric tax amounts parsed from quoTaxV1..3 in loadQuotation; updateTotals uses them to
     * derive the percentage shown next to each tax name.
     */
    Double tax1Value = 0.0, tax2Value = 0.0, tax3Value = 0.0;

    /**
     * userMUId falls back to userId in onCreate when the session has no value for it; it is passed
     * to addClient.
     */
    String userId = "", userMUId = "";
    String companyId = "";
    String userSubId = "", userSubStatus = "";
    /**
     * Flags passed to QuotationPdf.generate; in the code shown they keep their initial "1".
     */
    String showSubtotal="1", showDiscount="1", showTax="1", showGrandTotal="1";

    QuotationPdf quotationPdf;

    /**
     * Makes sure the app-name folder and its quotation subfolder exist in the app's external files
     * directory, parent first, then runs the PDF generation off the main thread behind a progress
     * dialog.
     */
    private void generatePdf() {
        final String myFile = getString(R.string.app_name);
        final String myFile2 = getString(R.string.hdr_quotn);
        final String path = getExternalFilesDir(null) + "/" + myFile;
        File newFile = new File(path);
        // mkdirs also creates missing parents; the isDirectory check skips the call when the
        // folder is already there.
        if(!newFile.isDirectory()) {
            newFile.mkdirs();
        }
        final String path2 = getExternalFilesDir(null) + "/" + myFile + "/" + myFile2;
        File newFile2 = new File(path2);
        if(!newFile2.isDirectory()) {
            newFile2.mkdirs();
        }
        final SharedPreferences sharedpreferences = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        // Read at export time, so a company switched in preferences after this screen opened is
        // the one passed to generate.
        final String comId = sharedpreferences.getString("comId", "");

        // The last two false arguments make the dialog determinate-free and not cancelable, so it
        // stays until the worker dismisses it.
        final ProgressDialog progress = ProgressDialog.show(this, "Please Wait...", "generating estimate!", false, false);
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, so the quotation id and show flags it reads are the
                // values at the moment of the tap.
                quotationPdf.generate(comId,quotationId,showSubtotal,showDiscount,showTax,showGrandTotal);
                progress.dismiss();
            }
        };

        Thread th = new Thread(progressRunnable);
        th.start();
    }

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view. Example: a view at
     * screen position (0, 1700) that is 1080 wide and 120 high gives left 0, top 1700, right 1080,
     * bottom 1820.
     */
    private static Rect getViewRect(View view) {
        final int[] coordinates = new int[2];
        if (view == null) {
            return null;
        }
        try {
            // Fills coordinates with the x and y of the view's top-left corner on the whole
            // screen, not within its parent.
            view.getLocationOnScreen(coordinates);
        } catch (NullPointerException e) {
            return null;
        }
        final Rect viewRect = new Rect();
        viewRect.left = coordinates[0];
        viewRect.top = coordinates[1];
        viewRect.right = viewRect.left + view.getWidth();
        viewRect.bottom = viewRect.top + view.getHeight();
        return viewRect;
    }

    /**
     * Takes the pre-discount subtotal from loadItems, applies the discount, shows each non-zero
     * tax row and sets both total views. Example: subtotal 1000 with a "pWise" discount of 10
     * gives dis 100 and subTotal 900; a tax value of 45 gives tax1Per 45 * 100 / 900 = 5, so the
     * label reads the tax name plus " (5%)" and the total is 900 + 45 = 945.
     */
    private void updateTotals(Double subtotal) {
        Double dis = 0.0, subTotal = 0.0, totalPrice = 0.0;
        if (discountType.equals("pWise")) {
            // Percentage case: the stored amount is a percent of the subtotal, so 10 on 1000 gives
            // 100.
            dis = (subtotal * discountAmount) / 100;
        } else if (discountType.equals("aWise")) {
            dis = discountAmount;
        }
        // Amount after discount; the subtotal label shows the amount before it
        subTotal = subtotal - dis;

        // The discount label and amount are shown only when a discount was actually applied, so a
        // zero discount hides them.
        if (dis != 0.0) {
            dNameView.setVisibility(View.VISIBLE);
            dPriceView.setVisibility(View.VISIBLE);
            dPriceView.setText(AppUtils.formatAmount(dis));
        } else {
            dNameView.setVisibility(View.GONE);
            dPriceView.setVisibility(View.GONE);
        }

        // The percentages are derived from the stored tax amounts relative to the discounted
        // amount, not read from the database; they are only rounded for display.
        Double tax1Per = (tax1Value * 100) / subTotal;
        Double tax2Per = (tax2Value * 100) / subTotal;
        Double tax3Per = (tax3Value * 100) / subTotal;
        Double ttaxv1 = 0.0, ttaxv2 = 0.0, ttaxv3 = 0.0;
        // A tax row is shown only when its value, stripped of everything but digits and dots, is
        // non-empty and not "0.0" or "0.00"; otherwise both its views are hidden and it adds
        // nothing to the total.
        if (!quoTaxV1.replaceAll("[^.0-9]", "").equals("0.0") && !quoTaxV1.replaceAll("[^.0-9]", "").isEmpty() && !quoTaxV1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !quoTaxV1.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
            tax1NameView.setText(quoTax1 + " (" + Math.round(tax1Per) + "%)");
            // Stripping turns a stored text such as "1,250.00" into "1250.00" before parsing.
            tax1TotalView.setText("" + AppUtils.formatAmount(Double.valueOf(quoTaxV1.replaceAll("[^.0-9]", ""))));
            ttaxv1 = Double.parseDouble(quoTaxV1.replaceAll("[^.0-9]", ""));
        } else {
            tax1NameView.setVisibility(View.GONE);
            tax1TotalView.setVisibility(View.GONE);
        }
        if (!quoTaxV2.replaceAll("[^.0-9]", "").equals("0.0") && !quoTaxV2.replaceAll("[^.0-9]", "").isEmpty() && !quoTaxV2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !quoTaxV2.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
            tax2NameView.setText(quoTax2 + " (" + Math.round(tax2Per) + "%)");
            tax2TotalView.setText("" + AppUtils.formatAmount(Double.valueOf(quoTaxV2.replaceAll("[^.0-9]", ""))));
            ttaxv2 = Double.parseDouble(quoTaxV2.replaceAll("[^.0-9]", ""));
        } else {
            tax2NameView.setVisibility(View.GONE);
            tax2TotalView.setVisibility(View.GONE);
        }
        if (!quoTaxV3.replaceAll("[^.0-9]", "").equals("0.0") && !quoTaxV3.replaceAll("[^.0-9]", "").isEmpty() && !quoTaxV3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.0") && !quoTaxV3.replaceAll("[^.0-9]", "").equalsIgnoreCase("0.00")) {
            tax3NameView.setText(quoTax3 + " (" + Math.round(tax3Per) + "%)");
            tax3TotalView.setText("" + AppUtils.formatAmount(Double.valueOf(quoTaxV3.replaceAll("[^.0-9]", ""))));
            ttaxv3 = Double.parseDouble(quoTaxV3.replaceAll("[^.0-9]", ""));
        } else {
            tax3NameView.setVisibility(View.GONE);
            tax3TotalView.setVisibility(View.GONE);
        }

        subtotalView.setText("" + AppUtils.formatAmount(subtotal));
        // The grand total adds the taxes that passed the visibility check to the discounted
        // amount, and the same value fills both total views.
        totalPrice = subTotal + ttaxv1 + ttaxv2 + ttaxv3;
        grandTotalView.setText(AppUtils.formatAmount(totalPrice));
        totalPriceView.setText(AppUtils.formatAmount(totalPrice));
    }

    /**
     * Builds one EstimateItem per saved product row and sums the line amounts, then binds the
     * adapter and hands the subtotal to updateTotals. Rows of type "123" are priced from quantity
     * times price; every other type uses its stored amount.
     */
    private void loadItems(String quotationId) {
        // Copied into a new list so the loop works on its own collection.
        List<QuotationItem> pList = new ArrayList<>(databaseHelper.listQuotationProducts(quotationId));

        items=new ArrayList<EstimateItem>();
        EstimateItem item;
        Double subtotal = 0.0;
        for (QuotationItem p : pList) {
            if (p.getType().equals("123")) {
                // A "123" row whose price or quantity has no digits or dots at all is skipped
                // entirely: it is neither listed nor added to the subtotal.
                if (!p.getPrice().replaceAll("[^.0-9]", "").isEmpty() && !p.getQuantity().replaceAll("[^.0-9]", "").isEmpty()) {
                    Double price = 0.0, qty = 0.0, amt = 0.0;
                    if (!p.getPrice().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            // Stripping keeps only digits and dots, so "1,200.50" parses as
                            // 1200.50; text such as "1.2.3" still fails and counts as 0.
                            price = Double.parseDouble(p.getPrice().replaceAll("[^.0-9]", ""));
                        } catch (NumberFormatException n) {
                            price = 0.0;
                        }
                    }
                    if (!p.getQuantity().replaceAll("[^.0-9]", "").isEmpty()) {
                        try {
                            qty = Double.parseDouble(p.getQuantity().replaceAll("[^.0-9]", ""));
                        } catch (NumberFormatException n) {
                            qty = 0.0;
                        }
                    }
                    // Example: quantity "2 pcs" and price "1,200.50" give 2 * 1200.50 = 2401.0,
                    // which is formatted for the row and added to the subtotal.
                    amt = qty * price;

                    // The row keeps the raw quantity and price text; only the amount column is the
                    // computed, formatted value.
                    item = new EstimateItem(
                            p.getCode(),
                            p.getName(),
                            p.getDescription(),
                            p.getQuantity(),
                            p.getPrice(),
                            AppUtils.formatAmount(amt),
                            p.getUnit(),
                            p.getType());

                    items.add(item);
                    subtotal = subtotal + amt;
                }
            } else {
                Double total = 0.0;
                // For other types an amount with no digits or dots, or one that fails to parse,
                // counts as 0, but the row is still listed.
                if (!p.getAmount().replaceAll("[^.0-9]", "").isEmpty()) {
                    try {
                        total = Double.parseDouble(p.getAmount().replaceAll("[^.0-9]", ""));
                    } catch (NumberFormatException n) {
                        total = 0.0;
                    }
                }
                item = new EstimateItem(
                        p.getCode(),
                        p.getName(),
                        p.getDescription(),
                        p.getQuantity(),
                        p.getPrice(),
                        AppUtils.formatAmount(total),
                        p.getUnit(),
                        p.getType()
                        );

                items.add(item);
                subtotal = subtotal + total;
            }
        }
        itemAdapter = new EstimateItemAdapter(this, items);
        recyclerView.setAdapter(itemAdapter);
        // Must run after the tax values were parsed in loadQuotation, since updateTotals reads
        // tax1Value..3.
        updateTotals(subtotal);
    }

    /**
     * Reads the quotation row into the fields, works out the discount mode, shows each text view
     * whose value is non-empty, parses the tax amounts, loads the items and then records the
     * client.
     */
    private void loadQuotation(String quotationId) {
        Cursor cursor = databaseHelper.queryQuotationById(quotationId);
        // With no matching row the fields keep their earlier values, initially empty, and the rest
        // of the method runs on those.
        if (cursor.getCount() > 0) {
            // If the query returns several rows, the last one is used.
            cursor.moveToLast();
            companyTaxNum = cursor.getString(cursor.getColumnIndex("com_gst_tax_num"));
            companyName = cursor.getString(cursor.getColumnIndex("com_name"));
            companyStreet = cursor.getString(cursor.getColumnIndex("com_street"));
            companyTown = cursor.getString(cursor.getColumnIndex("com_town"));
            companyAddr = cursor.getString(cursor.getColumnIndex("com_addr"));
            companyMobile = cursor.getString(cursor.getColumnIndex("com_mob_no"));
            companyEmail = cursor.getString(cursor.getColumnIndex("com_email"));
            companyWebsite = cursor.getString(cursor.getColumnIndex("com_website"));
            quoHeader = cursor.getString(cursor.getColumnIndex("quo_header"));
            quoDate = cursor.getString(cursor.getColumnIndex("quo_date"));
            quoSrNo = cursor.getString(cursor.getColumnIndex("quo_sr_no"));
            quoPoSo = cursor.getString(cursor.getColumnIndex("quo_po_so"));

            cliAtt = cursor.getString(cursor.getColumnIndex("cli_att"));
            cliComName = cursor.getString(cursor.getColumnIndex("cli_com_name"));
            cliGstTaxNo = cursor.getString(cursor.getColumnIndex("cli_gst_tax_no"));
            cliContactNo = cursor.getString(cursor.getColumnIndex("cli_contact_no"));
            cliEmail = cursor.getString(cursor.getColumnIndex("cli_email"));
            cliAddress = cursor.getString(cursor.getColumnIndex("cli_address"));

            quoDName = cursor.getString(cursor.getColumnIndex("quo_d_name"));
            quoDMsg = cursor.getString(cursor.getColumnIndex("quo_d_msg"));
            quoDThank = cursor.getString(cursor.getColumnIndex("quo_d_thank"));
            quoDCName = cursor.getString(cursor.getColumnIndex("quo_d_c_name"));

            quoDisPer = cursor.getString(cursor.getColumnIndex("quo_dis_per"));
            quoDisAmt = cursor.getString(cursor.getColumnIndex("quo_dis_amt"));
            quoTax1 = cursor.getString(cursor.getColumnIndex("quo_tax_1"));
            quoTaxV1 = cursor.getString(cursor.getColumnIndex("quo_tax_v_1"));
            quoTax2 = cursor.getString(cursor.getColumnIndex("quo_tax_2"));
            quoTaxV2 = cursor.getString(cursor.getColumnIndex("quo_tax_v_2"));
            quoTax3 = cursor.getString(cursor.getColumnIndex("quo_tax_3"));
            quoTaxV3 = cursor.getString(cursor.getColumnIndex("quo_tax_v_3"));
            String total = cursor.getString(cursor.getColumnIndex("quo_total"));
            quoMThank = cursor.getString(cursor.getColumnIndex("quo_m_thank"));
            quoValidUpto = cursor.getString(cursor.getColumnIndex("quo_valid_upto"));
        }
        cursor.close();

        // A percentage is checked first and a fixed amount second, so when both columns hold
        // digits the fixed amount wins.
        if (!quoDisPer.replaceAll("[^.0-9]", "").isEmpty()) {
            discountType = "pWise";
            discountAmount = Double.parseDouble(quoDisPer.replaceAll("[^.0-9]", ""));
        }
        if (!quoDisAmt.replaceAll("[^.0-9]", "").isEmpty()) {
            discountType = "aWise";
            discountAmount = Double.parseDouble(quoDisAmt.replaceAll("[^.0-9]", ""));
        }

        // Views are only switched to visible here and never hidden, so an empty value leaves the
        // visibility set in the layout.
        if (!quoHeader.isEmpty()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(quoHeader);
        }
        if (!companyName.isEmpty()) {
            comNameView.setVisibility(View.VISIBLE);
            comNameView.setText(companyName);
        }
        if (!companyTaxNum.isEmpty()) {
            comTaxView.setVisibility(View.VISIBLE);
            comTaxView.setText(companyTaxNum);
        }
        // The street and town line appears only when both parts are present, joined as "street,
        // town".
        if (!companyStreet.isEmpty() && !companyTown.isEmpty()) {
            comStreetTownView.setVisibility(View.VISIBLE);
            comStreetTownView.setText(companyStreet + ", " + companyTown);
        }
        if (!companyMobile.isEmpty()) {
            comMobileView.setVisibility(View.VISIBLE);
            comMobileView.setText(getString(R.string.mobile) + " : " + companyMobile);
        }
        if (!companyEmail.isEmpty()) {
            comEmailView.setVisibility(View.VISIBLE);
            comEmailView.setText(getString(R.string.eml) + " : " + companyEmail);
        }
        if (!companyWebsite.isEmpty()) {
            comWebsiteView.setVisibility(View.VISIBLE);
            comWebsiteView.setText(getString(R.string.pro_c_more_website) + " : " + companyWebsite);
        }
        if (!quoSrNo.isEmpty()) {
            comQuoNumberView.setVisibility(View.VISIBLE);
            comQuoNumberView.setText(getString(R.string.qno) + " " + quoSrNo);
        }
        if (!cliComName.isEmpty()) {
            cliNameView.setVisibility(View.VISIBLE);
            cliNameView.setText(cliComName);
        }
        if (!cliGstTaxNo.isEmpty()) {
            cliTaxView.setVisibility(View.VISIBLE);
            cliTaxView.setText(cliGstTaxNo);
        }
        if (!cliContactNo.isEmpty()) {
            cliPhoneView.setVisibility(View.VISIBLE);
            cliPhoneView.setText(cliContactNo);
        }
        if (!cliEmail.isEmpty()) {
            cliEmailView.setVisibility(View.VISIBLE);
            cliEmailView.setText(cliEmail);
        }
        if (!cliAddress.isEmpty()) {
            cliAddressView.setVisibility(View.VISIBLE);
            cliAddressView.setText(cliAddress);
        }
        if (!cliAtt.isEmpty()) {
            cliAttView.setVisibility(View.VISIBLE);
            cliAttView.setText(getString(R.string.att) + cliAtt);
        }
        if (!quoDate.isEmpty()) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(quoDate);
        }
        if (!companyAddr.isEmpty()) {
            comAddrView.setVisibility(View.VISIBLE);
            comAddrView.setText(companyAddr);
        }
        if (!quoDName.isEmpty()) {
            dearNameView.setVisibility(View.VISIBLE);
            dearNameView.setText(quoDName);
        }
        if (!quoPoSo.isEmpty()) {
            comPosoView.setVisibility(View.VISIBLE);
            comPosoView.setText(getString(R.string.poso) + " " + quoPoSo);
        }
        if (!quoDMsg.isEmpty()) {
            dearMessageView.setVisibility(View.VISIBLE);
            dearMessageView.setText(quoDMsg);
        }
        if (!quoDThank.isEmpty()) {
            dearThankView.setVisibility(View.VISIBLE);
            dearThankView.setText(quoDThank);
        }
        if (!quoDCName.isEmpty()) {
            dearMyNameView.setVisibility(View.VISIBLE);
            dearMyNameView.setText(quoDCName);
        }
        if (!quoMThank.isEmpty()) {
            messageThankView.setVisibility(View.VISIBLE);
            messageThankView.setText(quoMThank);
        }
        if (!quoValidUpto.isEmpty()) {
            messageValidUptoView.setVisibility(View.VISIBLE);
            messageValidUptoView.setText(quoValidUpto);
        }
        // Parsed before loadItems because updateTotals needs these numbers to compute the tax
        // percentages.
        if (!quoTaxV1.replaceAll("[^.0-9]", "").isEmpty()) {
            tax1Value = Double.parseDouble(quoTaxV1.replaceAll("[^.0-9]", ""));
        }
        if (!quoTaxV2.replaceAll("[^.0-9]", "").isEmpty()) {
            tax2Value = Double.parseDouble(quoTaxV2.replaceAll("[^.0-9]", ""));
        }
        if (!quoTaxV3.replaceAll("[^.0-9]", "").isEmpty()) {
            tax3Value = Double.parseDouble(quoTaxV3.replaceAll("[^.0-9]", ""));
        }
        // Loads the items only after all header fields, the discount and the tax values are set.
        loadItems(quotationId);

        //ClientTable Save
        new CompanyPopupHelper(this).addClient(userMUId, companyId, cliComName, cliGstTaxNo, cliEmail, cliAtt, cliContactNo, cliAddress);
    }

    PopupWindow formatPopup;
    /**
     * Builds a full-width popup listing the four PDF formats; the adapter gets this activity as
     * its FormatListener, so a tap reaches onFormatSelected.
     */
    private void showFormatMenu(final Context context, RelativeLayout anchor) {
        formatPopup = new PopupWindow(context);
        View layout = View.inflate(context, R.layout.pf_format_menu, null);
        formatPopup.setContentView(layout);
        formatPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        formatPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        formatPopup.setTouchable(true);
        // A background drawable is set on the popup, here a transparent one from the app's
        // resources.
        formatPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
        // Focusable so the popup takes input while open; touches outside do not dismiss it.
        formatPopup.setFocusable(true);
        formatPopup.setOutsideTouchable(false);
        // Computed once, before the delayed post, so the position is the anchor's screen bounds at
        // the time of the tap.
        Rect location = getViewRect(anchor);
        formatPopup.setAnimationStyle(R.style.Animation);
        Handler handler = new Handler();
        // The popup is shown 100 ms later by VQuotationPopupPoster, which receives this activity,
        // the inflated layout and the anchor bounds.
        handler.postDelayed(new VQuotationPopupPoster(this, layout, location), 100);

        RecyclerView rec_pdf_format = layout.findViewById(R.id.rec_pdf_format);
        List<FormatItem> FormatList = new ArrayList<>();
        // Horizontal list, so the format previews scroll sideways.
        SudeshLManager layoutManager_Recent = new SudeshLManager(this, LinearLayoutManager.HORIZONTAL, false);
        rec_pdf_format.setNestedScrollingEnabled(false);
        rec_pdf_format.setLayoutManager(layoutManager_Recent);
        FormatList.add(new FormatItem(R.drawable.pdf_format_one,"Basic"));
        FormatList.add(new FormatItem(R.drawable.pdf_format_two,"Pro"));
        FormatList.add(new FormatItem(R.drawable.pdf_format_three,"Classic"));
        FormatList.add(new FormatItem(R.drawable.pdf_format_four,"Delux"));
        FormatAdapter rec_catg_Adapter = new FormatAdapter(this,FormatList,this);
        rec_pdf_format.setAdapter(rec_catg_Adapter);
    }

    /**
     * Saves the chosen format name under "format" in the "CompanyData" preferences before the
     * popup is closed and the PDF generation starts.
     */
    @Override
    public void onFormatSelected(String format) {
        SharedPreferences sharedpreferences = getSharedPreferences("CompanyData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("format", format);
        editor.apply();
        editor.commit();
        // Uses the field kept by showFormatMenu, so it relies on that method having built the
        // popup.
        formatPopup.dismiss();
        generatePdf();
    }

    public VQuotation(){

    }

    /**
     * Back returns to MQuotation with a left-to-right slide and finishes this screen, instead of
     * the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), MQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView, and every view must be found before loadQuotation,
        // which writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_view_quotation);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On API 24 and above, calls the hidden StrictMode method disableDeathOnFileUriExposure
        // through reflection; any failure is only printed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Sets the VM policy to one built from an empty builder.
        StrictMode.setVmPolicy(builder.build());

        databaseHelper = new EstimateDbHelper(this);
        quotationPdf = new QuotationPdf(this);
        SpotsDialog dialog = new SpotsDialog(this);
        RelativeLayout rel_main = findViewById(R.id.rel_main);
        //SharedData
        SharedPreferences sharedpreferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        // Several of the session values read below are discarded; only the user, main-user and
        // subscription ids and status are kept.
        userId = sharedpreferences.getString("user_Id", "");
        userMUId = sharedpreferences.getString("user_MUId", "");
        sharedpreferences.getString("user_Company", "");
        sharedpreferences.getString("user_Name", "");
        sharedpreferences.getString("user_Email", "");
        userSubId = sharedpreferences.getString("user_Sub_Id", "");
        sharedpreferences.getString("user_Sub_OId", "");
        sharedpreferences.getString("user_Sub_PMode", "");
        sharedpreferences.getString("user_Sub_EDate", "");
        userSubStatus = sharedpreferences.getString("user_Sub_Status", "");

        // An empty main-user id falls back to the user's own id.
        if (userMUId.equals(""))
            userMUId = userId;

        sharedpreferences = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        companyId = sharedpreferences.getString("comId", "");

        if (getIntent().getExtras() != null) {
            quotationId = getIntent().getStringExtra("quoId");
            quotationHeader = getIntent().getStringExtra("quoHeader");
        }

        // The title uses the header passed in the intent, or only the "view" text when there were
        // no extras.
        getSupportActionBar().setTitle(getString(R.string.view) + " " + quotationHeader);

        logoView = findViewById(R.id.comapany_logo);
        byte[] imageByte = databaseHelper.getCompanyLogo(companyId);
        // With no stored logo the view is made INVISIBLE rather than GONE.
        if (imageByte != null) {
            logoView.setVisibility(View.VISIBLE);

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            logoView.setImageBitmap(bitmap);
        } else {
            logoView.setVisibility(View.INVISIBLE);
        }
        //HeaderView
        headerView = (TextView) findViewById(R.id.header);
        //ComersialDetail
        comNameView = (TextView) findViewById(R.id.comName);
        comTaxView = (TextView) findViewById(R.id.com_tax);
        comAddrView = (TextView) findViewById(R.id.comAddr);
        comStreetTownView = (TextView) findViewById(R.id.comStreetTown);
        comMobileView = (TextView) findViewById(R.id.comMobile);
        comEmailView = (TextView) findViewById(R.id.comEmail);
        comWebsiteView = (TextView) findViewById(R.id.comWebsite);
        comQuoNumberView = (TextView) findViewById(R.id.comQuoNumber);
        comPosoView = (TextView) findViewById(R.id.comPosoNimber);
        //CustomerDetail
        cliNameView = (TextView) findViewById(R.id.cliName);
        cliAttView = (TextView) findViewById(R.id.cli_att);
        cliTaxView = (TextView) findViewById(R.id.cli_tax);
        cliPhoneView = (TextView) findViewById(R.id.cli_phone);
        cliEmailView = (TextView) findViewById(R.id.cli_email);
        cliAddressView = (TextView) findViewById(R.id.cli_address);
        grandTotalView = findViewById(R.id.grandTotal);
        //InvoiceDetail
        dateView = (TextView) findViewById(R.id.date);
        dearNameView = (TextView) findViewById(R.id.dearName);
        dearMessageView = (TextView) findViewById(R.id.dearMessage);
        dearThankView = (TextView) findViewById(R.id.dearThank);
        dearMyNameView = (TextView) findViewById(R.id.dearMyName);
        //subTotal_and_Tax
        dNameView = findViewById(R.id.d_name);
        dPriceView = findViewById(R.id.d_price);
        subtotalView = (TextView) findViewById(R.id.subtotal_price);
        LinearLayout tax1Layout = findViewById(R.id.lin_gst_1);
        tax1NameView = findViewById(R.id.tax1Name);
        tax1TotalView = findViewById(R.id.tax1Total);
        LinearLayout tax2Layout = findViewById(R.id.lin_gst_2);
        tax2NameView = findViewById(R.id.tax2Name);
        tax2TotalView = findViewById(R.id.tax2Total);
        LinearLayout tax3Layout = findViewById(R.id.lin_gst_3);
        tax3NameView = findViewById(R.id.tax3Name);
        tax3TotalView = findViewById(R.id.tax3Total);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        messageThankView = findViewById(R.id.MessageThank);
        messageValidUptoView = findViewById(R.id.MessageValidUpto);

        exportPdfView = findViewById(R.id.export_pdf);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The layout manager is attached before loadQuotation so loadItems can set the adapter on
        // a ready list.
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //GetData
        loadQuotation(quotationId);

        bottomLayout = findViewById(R.id.r_l_bottom);
        exportPdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormatMenu(VQuotation.this, bottomLayout);
            }
        });
        // The ad banner is always requested and then hidden below when getNoAdsStatus returns a
        // non-empty value for the subscription id and status.
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        //Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Ads Enable Or Disable
        String share_app_status = AppUtils.getNoAdsStatus(userSubId, userSubStatus);
        if (!share_app_status.isEmpty()) {
            LinearLayout lin_ads = findViewById(R.id.lin_ads);
            lin_ads.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar Up button behaves like back: open MQuotation, slide, finish, then
            // fall through to the superclass handler.
            case android.R.id.home:
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
