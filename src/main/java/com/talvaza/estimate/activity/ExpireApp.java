/*
 * Full-screen notice that fills its text view with the expire_app string and cannot be left with
 * the back button.
 */
package com.talvaza.estimate.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.estimate.R;

public class ExpireApp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_expire_app);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        ((TextView) findViewById(R.id.content)).setText(getString(R.string.expire_app));
    }

    /**
     * The empty override consumes the back press, so the default finish never runs and this screen
     * stays on top.
     */
    @Override
    public void onBackPressed() {
    }
}
