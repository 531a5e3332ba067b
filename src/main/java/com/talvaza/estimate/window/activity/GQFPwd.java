package com.talvaza.estimate.window.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.fragments.ForgotPasswordFragment;

import com.talvaza.estimate.R;

public class GQFPwd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_window);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new ForgotPasswordFragment()).commit();
    }
}
