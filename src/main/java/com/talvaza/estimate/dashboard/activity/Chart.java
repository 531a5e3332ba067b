/*
 * Shows a pie chart of one year's quotation totals, split by month, for the company id stored in
 * the SCompany preferences. The year spinner drives everything: its selection listener stores the
 * year and calls loadYearData, which queries the database once per month and once more for the
 * center total, fills monthlyTotals, styles the chart and then calls drawPieChart to build the
 * slices. monthlyTotals and monthNames are index-aligned, from 0 for January to 11 for December.
 * drawPieChart depends on loadYearData having filled the array first. The bottom bar and back
 * navigation open other screens, and the report screen is gated by a subscription check.
 */
package com.talvaza.estimate.dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.chart.PercentFormatter;
import app.database.EstimateDbHelper;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Chart extends AppCompatActivity {

    //Declare
    String selectedYear = "2021", companyId = "";

    /**
     * Per-month sums are kept as strings from the database calls. loadYearData resets them to "0"
     * and then parses each one into monthlyTotals. grandTotal holds the year total shown in the
     * chart center.
     */
    String janTotal = "0", febTotal = "0", marTotal = "0", aprTotal = "0",mayTotal = "0",junTotal = "0",julTotal = "0",
            augTotal = "0",sepTotal = "0",octTotal = "0",novTotal = "0",decTotal = "0", grandTotal = "0";
    EstimateDbHelper db;
    PieChart pieChart;
    /**
     * Twelve whole-number month totals, created in onCreate. Index i matches monthNames[i], and a
     * zero entry means that month gets no slice and no color.
     */
    private int[] monthlyTotals;
    private String[] monthNames = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /**
     * Year choices shown in the spinner and filled by loadYears. A spinner position indexes
     * directly into this list.
     */
    ArrayList<String> years; // Holds list of years

    Spinner yearSpinner;

    /**
     * Binds years to the spinner, preselects selectedYear and installs the listener. With the
     * default "2021" and the list built in loadYears, indexOf gives 3, which is the fourth entry.
     */
    private void setupYearSpinner() {
        // Create an ArrayAdapter for the years list
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.d_spinner_item_1, years);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.s_spinner_item_1);
        // Apply the adapter to the spinner
        yearSpinner.setAdapter(adapter);

        // Preselect the chosen year
        int currentYearIndex = years.indexOf(selectedYear);
        yearSpinner.setSelection(currentYearIndex);

        // Set up listener for year selection changes
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android calls this for the initial selection once the spinner is laid out, as
                // well as for each pick the user makes. The first chart draw therefore comes from
                // here and not from onCreate.
                selectedYear = years.get(position);
                loadYearData(selectedYear); // Refresh data to show selected year
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Builds one slice per month with a non-zero total and applies the slices to pieChart, using
     * name as the data set label. It must run after monthlyTotals is filled, because it reads the
     * array directly.
     */
    private void drawPieChart(String name) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < monthlyTotals.length; i++) {
            if (monthlyTotals[i] != 0) {
                // The slice label joins the month name and its formatted amount. The slice value
                // is the truncated int total, which the chart turns into a percentage because
                // loadYearData enabled percent values.
                entries.add(new PieEntry(monthlyTotals[i], monthNames[i] + " " + formatAmount(Double.valueOf("" + monthlyTotals[i]))));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, name);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are added with the same non-zero test and in the same month order as the entries,
        // so the k-th color lands on the k-th slice. If only February and October have totals,
        // entries are [February, October] and colors are [rgb(255,153,51), rgb(255,51,162)].
        // Dropping a test here would shift every later color onto the wrong month.
        ArrayList<Integer> colors = new ArrayList<>();

        if(monthlyTotals[0] != 0){
            colors.add(Color.rgb(255, 70, 51));
        }

        if(monthlyTotals[1] != 0){
            colors.add(Color.rgb(255, 153, 51));
        }

        if(monthlyTotals[2] != 0){
            colors.add(Color.rgb(255, 236, 51));
        }

        if(monthlyTotals[3] != 0){
            colors.add(Color.rgb(193, 255, 51));
        }

        if(monthlyTotals[4] != 0){
            colors.add(Color.rgb(51, 255, 218));
        }
        if(monthlyTotals[5] != 0){
            colors.add(Color.rgb(85, 255, 51));
        }

        if(monthlyTotals[6] != 0){
            colors.add(Color.rgb(51, 141, 255));
        }
        if(monthlyTotals[7] != 0){
            colors.add(Color.rgb(107, 51, 255));
        }

        if(monthlyTotals[8] != 0){
            colors.add(Color.rgb(196, 51, 255));
        }
        if(monthlyTotals[9] != 0){
            colors.add(Color.rgb(255, 51, 162));
        }

        if(monthlyTotals[10] != 0){
            colors.add(Color.rgb(178, 186, 187));
        }

        if(monthlyTotals[11] != 0){
            colors.add(Color.rgb(113, 109, 168));
        }

        dataSet.setColors(colors);
        // Value lines start at 80 percent of the slice radius, and the value labels are drawn
        // outside the slice.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // PercentFormatter formats the slice values, which are percentages in this chart.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Highlights are cleared before invalidate, so a slice selected under the previous year's
        // data does not stay highlighted after the data changes.
        pieChart.highlightValues(null);
        pieChart.invalidate();


    }

    /**
     * Recomputes every month total for the given year and redraws the chart. Months are passed as
     * the two-digit strings "01" to "12", together with companyId, to sumQuotationTotalForPeriod.
     */
    private void loadYearData(String year){
        janTotal = "0";
        febTotal = "0";
        marTotal = "0";
        aprTotal = "0";
        mayTotal = "0";
        junTotal = "0";
        julTotal = "0";
        augTotal = "0";
        sepTotal = "0";
        octTotal = "0";
        novTotal = "0";
        decTotal = "0";

        // Each sum becomes a string through concatenation and is parsed back into a number below.
        janTotal = db.sumQuotationTotalForPeriod(companyId, "01", year)+"";
        febTotal = db.sumQuotationTotalForPeriod(companyId, "02", year)+"";
        marTotal = db.sumQuotationTotalForPeriod(companyId, "03", year)+"";
        aprTotal = db.sumQuotationTotalForPeriod(companyId, "04", year)+"";
        mayTotal = db.sumQuotationTotalForPeriod(companyId, "05", year)+"";
        junTotal = db.sumQuotationTotalForPeriod(companyId, "06", year)+"";
        julTotal = db.sumQuotationTotalForPeriod(companyId, "07", year)+"";
        augTotal = db.sumQuotationTotalForPeriod(companyId, "08", year)+"";
        sepTotal = db.sumQuotationTotalForPeriod(companyId, "09", year)+"";
        octTotal = db.sumQuotationTotalForPeriod(companyId, "10", year)+"";
        novTotal = db.sumQuotationTotalForPeriod(companyId, "11", year)+"";
        decTotal = db.sumQuotationTotalForPeriod(companyId, "12", year)+"";

        // The same query with an empty month string gives the value shown in the chart center.
        grandTotal = db.sumQuotationTotalForPeriod(companyId, "", year)+"";

        // The cast truncates toward zero, so a March sum of 1250.75 becomes 1250. Slices use these
        // truncated values, while the center text uses the untruncated grandTotal.
        monthlyTotals[0] = (int) Double.parseDouble(janTotal);
        monthlyTotals[1] = (int) Double.parseDouble(febTotal);
        monthlyTotals[2] = (int) Double.parseDouble(marTotal);
        monthlyTotals[3] = (int) Double.parseDouble(aprTotal);
        monthlyTotals[4] = (int) Double.parseDouble(mayTotal);
        monthlyTotals[5] = (int) Double.parseDouble(junTotal);
        monthlyTotals[6] = (int) Double.parseDouble(julTotal);
        monthlyTotals[7] = (int) Double.parseDouble(augTotal);
        monthlyTotals[8] = (int) Double.parseDouble(sepTotal);
        monthlyTotals[9] = (int) Double.parseDouble(octTotal);
        monthlyTotals[10] = (int) Double.parseDouble(novTotal);
        monthlyTotals[11] = (int) Double.parseDouble(decTotal);

        // Percent mode makes each slice value its share of the sum of all slices, and the
        // PercentFormatter set in drawPieChart then displays it.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole radius of 58 sits inside the transparent circle radius of 61, both given as
        // percent of the chart radius. This leaves a thin translucent band around the center text.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setCenterText("Estimate Total\n"+ formatAmount(Double.valueOf(grandTotal)));
        pieChart.setCenterTextColor(Color.parseColor("#4d8189"));
        pieChart.setCenterTextSize(14f);
        pieChart.setDrawEntryLabels(true);
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        // Slices are built only after the styling above is applied and after monthlyTotals has
        // been refilled.
        drawPieChart("Estimate Total");

        // The legend is styled and then disabled, so no legend appears. Months are identified by
        // the slice labels instead.
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
    }

    /**
     * Static helper used by both the slice labels and the center text. It delegates to
     * AppUtils.formatIndianAmount.
     */
    public static String formatAmount(Double amount) {
        return AppUtils.formatIndianAmount(amount);
    }

    /**
     * Fills a fixed list of four years and only then builds the spinner, because setupYearSpinner
     * looks up selectedYear in this list.
     */
    private void loadYears() {
        years.clear();
        years.add("2018");
        years.add("2019");
        years.add("2020");
        years.add("2021");

        // Setup the Spinner with loaded years
        setupYearSpinner();
    }

    /**
     * Back goes to NQuotation with a slide animation and finishes this activity, which removes it
     * from the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getBaseContext(), NQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chart);

        // Set up the ActionBar
        getSupportActionBar().setTitle(getString(R.string.chart));

        // The helper is kept in the db field because loadYearData runs again on every spinner
        // change.
        db = new EstimateDbHelper(this);

        // subId and subStatus read here feed the ad-hiding check and the report-access check
        // below.
        SharedPreferences sp = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String userId = sp.getString("user_Id", "");
        String muId = sp.getString("user_MUId", "");
        String company = sp.getString("user_Company", "");
        String name = sp.getString("user_Name", "");
        String email = sp.getString("user_Email", "");
        String subId = sp.getString("user_Sub_Id", "");
        String subOId = sp.getString("user_Sub_OId", "");
        String subPMode = sp.getString("user_Sub_PMode", "");
        String subEDate = sp.getString("user_Sub_EDate", "");
        String subStatus = sp.getString("user_Sub_Status", "");

        //Session
        SharedPreferences settings = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        // comId scopes every sum query and defaults to an empty string when no company has been
        // saved.
        companyId = settings.getString("comId", "");

        pieChart = findViewById(R.id.pie_chart);
        // The array must exist before loadYears runs, because setting up the spinner leads to
        // loadYearData writing into it.
        monthlyTotals = new int[12]; // Initialize an array for 12 months

        // Find the Spinner for year selection
        yearSpinner = findViewById(R.id.pchart_year_spinner);
        years = new ArrayList<>(); // Initialize years list

        // Load available years
        loadYears();

        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A non-empty result from getNoAdsStatus hides the ad container. The ad request above is
        // still made in either case.
        if(!AppUtils.getNoAdsStatus(subId,subStatus).isEmpty()){
            LinearLayout linearLayout = findViewById(R.id.lin_ads);
            linearLayout.setVisibility(View.GONE);
        }

        LinearLayout linHome = findViewById(R.id.lin_bttm_home);
        LinearLayout linClient = findViewById(R.id.lin_bttm_client);
        LinearLayout linProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout linQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout linReport = findViewById(R.id.lin_bttm_report);

        // The bottom bar buttons open their screens without finishing this one, unlike back
        // navigation.
        linHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen opens only when getAccessStatus returns a non-empty string.
                // Otherwise a long toast shows the upgrade message.
                if(!AppUtils.getAccessStatus(subId,subStatus).isEmpty()){
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                }else{
                    Toast.makeText(Chart.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home button behaves like onBackPressed. Returning super's result lets any
        // other item fall through to default handling.
        if (item.getItemId() == android.R.id.home) {
            // Go back to the quotation screen
            Intent intent = new Intent(getBaseContext(), NQuotation.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
