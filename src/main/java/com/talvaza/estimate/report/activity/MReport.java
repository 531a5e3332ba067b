package com.talvaza.estimate.report.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ReportAdapter;
import app.report.ReportItem;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class MReport extends AppCompatActivity {

    //Subscription Info
    String subscriptionId = "", subscriptionStatus = "";
    //Report types
    List<ReportItem> reports;
    //Report List Display
    ReportAdapter adapter;
    //Report Recycler View
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m_report);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.mng_report));

        SharedPreferences sessionPrefs = this.getSharedPreferences("App_Session",MODE_PRIVATE);
        subscriptionId = sessionPrefs.getString("user_Sub_Id","");
        subscriptionStatus = sessionPrefs.getString("user_Sub_Status","");
        //Recycler List View
        recyclerView = findViewById(R.id.report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        //The three reports VReport knows
        reports = new ArrayList<>();
        reports.add(new ReportItem("QReport", getString(R.string.hdr_quotn) + " " + getString(R.string.hdr_report), R.drawable.report_quotation));
        reports.add(new ReportItem("PReport", getString(R.string.hdr_producrt) + " " + getString(R.string.hdr_report), R.drawable.report_product));
        reports.add(new ReportItem("CReport", getString(R.string.hdr_client) + " " + getString(R.string.hdr_report), R.drawable.report_client));
        adapter = new ReportAdapter(this, reports);
        recyclerView.setAdapter(adapter);
        //Advertisement
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Hide Ad's One Time Purchase
        String rem_Ads_Status = AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus);
        if(!rem_Ads_Status.isEmpty()){
            LinearLayout linear_Ad = findViewById(R.id.lin_ads);
            linear_Ad.setVisibility(View.GONE);
        }
        //Bottom Navigation
        LinearLayout bottomHome = findViewById(R.id.lin_bttm_home);
        LinearLayout bottomClient = findViewById(R.id.lin_bttm_client);
        LinearLayout bottomProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout bottomQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout bottomReport = findViewById(R.id.lin_bttm_report);
        //Home Screen
        bottomHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Client Screen
        bottomClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Product Screen
        bottomProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Quotation Screen
        bottomQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Report Screen (current screen, nothing to do)
        bottomReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Set margins on the current tab's card in the bottom bar
        CardView card = findViewById(R.id.c_bttm_report);
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).setMargins(pixels, pixels, pixels, pixels);
        card.requestLayout();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(),NQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getBaseContext(), NQuotation.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
