package com.talvaza.estimate.window.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.fragments.LoginFragment;

import com.talvaza.estimate.R;
import com.talvaza.estimate.activity.ExpireApp;
import com.talvaza.estimate.quotation.activity.NQuotation;

public class GQLogin extends AppCompatActivity {

    //Login Fragment
    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Stored session goes straight to home, a suspended account to the expiry screen
        SharedPreferences sessionPrefs = getSharedPreferences("App_Session", MODE_PRIVATE);
        if (!sessionPrefs.getString("user_Id", "").equals("")) {
            String acctStatus = sessionPrefs.getString("user_Acct_Status", "");
            finish();
            startActivity(new Intent(this, acctStatus.equals("") || acctStatus.equals("0") ? NQuotation.class : ExpireApp.class));
            return;
        }
        setContentView(R.layout.a_window);
        loginFragment = new LoginFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, loginFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //The fragment asks through this activity: hand the result on
        if (loginFragment != null)
            loginFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
