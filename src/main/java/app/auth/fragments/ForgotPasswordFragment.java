package app.auth.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import c.b.b.n;
import c.b.b.p;
import c.b.b.r;
import c.b.b.u;
import c.b.b.w.o;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.helper.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {

    View rootView;
    EditText emailField;
    TextView resetButton;
    ProgressBar progressBar;

    boolean internetAvailable;

    String email;

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) j()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendResetLink(final ProgressBar pbar, final TextView tvclick) {
        pbar.setVisibility(View.VISIBLE);
        tvclick.setVisibility(View.GONE);

        n<String> strReq = new c.b.b.w.n(1,
                "https://apps.quotation.example/quotation/api/forget_pwapi.php",
                new p.b_2<String>() {

                    @Override
                    public void a(String response) {
                        JsonBuffer mJsonBuff = new JsonBuffer(response);
                        JSONObject result = mJsonBuff.toJsonObject();
                        try {
                            pbar.setVisibility(View.GONE);
                            tvclick.setVisibility(View.VISIBLE);
                            if (result.has("msg")) {
                                CustomToast.makeText(j(),
                                        result.getString("msg"),
                                        CustomToast.DEFAULT_STYLE, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new p.a_2() {

            @Override
            public void a(u error) {
                pbar.setVisibility(View.GONE);
                tvclick.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> F() {
                // Posting parameters to forgot password url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                return params;
            }

        };

        int socketTimeout = 50000;
        r policy = new r() {
            @Override
            public int b() {
                return socketTimeout;
            }

            @Override
            public int c() {
                return socketTimeout;
            }

            @Override
            public void a(u volleyError) {

            }
        };

        strReq.i0(policy);

        // Adding request to request queue
        o.a(j()).a(strReq);
    }

    @Override
    public void f0(Bundle savedInstanceState) {
        super.f0(savedInstanceState);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.frag_forgot_password, container, false);

        j().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        internetAvailable = NetworkUtils.isNetworkAvailable(j());
        if (!internetAvailable) {
            CustomToast.makeText(j(),
                    L(R.string.internet_unavailable),
                    CustomToast.DEFAULT_STYLE, Toast.LENGTH_SHORT)
                    .show();
        }

        emailField = (EditText) rootView.findViewById(R.id.frgt_emailid);

        resetButton = (TextView) rootView.findViewById(R.id.frgtbutton);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbarfpwd);

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                email = emailField
                        .getText()
                        .toString()
                        .trim();

                internetAvailable = NetworkUtils.isNetworkAvailable(j());

                if (!internetAvailable) {
                    hideKeyboard(emailField);
                    CustomToast.makeText(j(),
                            L(R.string.internet_unavailable),
                            CustomToast.DEFAULT_STYLE, Toast.LENGTH_SHORT)
                            .show();

                } else if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]" +
                        "+.[a-z]+")) {

                    hideKeyboard(emailField);

                    sendResetLink(progressBar, resetButton);

                } else {
                    hideKeyboard(emailField);
                    CustomToast.makeText(j(),
                            "Invalid Email Address",
                            CustomToast.DEFAULT_STYLE, 3)
                            .show();
                }

            }
        });

        return rootView;
    }

}
