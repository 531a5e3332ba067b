package com.talvaza.estimate.quotation.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class NQuotation extends AppCompatActivity {

    //User Id
    String userId = "", userMuId = "", userName = "";
    //Company Id
    String companyId = "";
    //Subscription Info
    String subscriptionId = "", subscriptionStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_quotation);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name));

        SharedPreferences sessionPrefs = this.getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sessionPrefs.getString("user_Id", "");
        userMuId = sessionPrefs.getString("user_MUId", "");
        userName = sessionPrefs.getString("user_Name", "");
        subscriptionId = sessionPrefs.getString("user_Sub_Id", "");
        subscriptionStatus = sessionPrefs.getString("user_Sub_Status", "");
        //Fall back to the user id
        if (userMuId.equals(""))
            userMuId = userId;

        SharedPreferences prefs = getSharedPreferences("SCompany", MODE_PRIVATE);
        companyId = prefs.getString("comId", "");
        //Welcome
        TextView welcome = findViewById(R.id.home_user);
        welcome.setText(userName);
        //Advertisement
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Hide Ad's One Time Purchase
        String rem_Ads_Status = AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus);
        if (!rem_Ads_Status.isEmpty()) {
            LinearLayout linear_Ad = findViewById(R.id.lin_ads);
            linear_Ad.setVisibility(View.GONE);
        }
        //Bottom Navigation
        LinearLayout bottomHome = findViewById(R.id.lin_bttm_home);
        //Home Screen (current screen, nothing to do)
        bottomHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Set margins on the current tab's card in the bottom bar
        CardView card = findViewById(R.id.c_bttm_home);
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).setMargins(pixels, pixels, pixels, pixels);
        card.requestLayout();
    }
}
