/*
 * Shows a form that takes an email address and, on each tap of the reset button, checks network
 * availability and a simple email pattern before posting the trimmed address to the server's
 * forgot-password endpoint through the shared Volley request queue. While the request is in flight
 * the button is hidden and the progress bar shown, and either the success or the error callback
 * swaps them back. The address is kept in a field so that getParams, which Volley calls later when
 * it builds the body, reads the value captured at click time.
 */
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

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.helper.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class ForgotPasswordFragment extends Fragment {

    View rootView;
    EditText emailField;
    TextView resetButton;
    ProgressBar progressBar;

    boolean internetAvailable;

    /**
     * Assigned in the click handler just before sendResetLink; getParams reads it when the request
     * body is built, so it must be set first.
     */
    String email;

    /**
     * Dereferences getActivity() directly, so it only works while the fragment is attached.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the button and shows the spinner, then queues a POST whose only form parameter is the
     * email field; the server's "msg", if any, is shown as a toast.
     */
    private void sendResetLink(final ProgressBar pbar, final TextView tvclick) {
        pbar.setVisibility(View.VISIBLE);
        tvclick.setVisibility(View.GONE);

        Request<String> strReq = new StringRequest(Request.Method.POST,
                Environment.PRODUCTION.getBaseUrl() + "/quotation/api/forget_pwapi.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        JsonBuffer mJsonBuff = new JsonBuffer(response);
                        JSONObject result = mJsonBuff.toJsonObject();
                        try {
                            // The spinner is reset before any getString that could throw, so the
                            // button comes back even when the reply is malformed.
                            pbar.setVisibility(View.GONE);
                            tvclick.setVisibility(View.VISIBLE);
                            // A reply without "msg" restores the button with no toast.
                            if (result.has("msg")) {
                                CustomToast.createStyledToast(getActivity(),
                                        result.getString("msg"),
                                        CustomToast.defaultDuration, 0)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only restore the button; the user sees no message.
                pbar.setVisibility(View.GONE);
                tvclick.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to forgot password url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                return params;
            }

        };

        // In milliseconds, so each attempt may take up to 50 seconds.
        int socketTimeout = 50000;
        // retry() rethrows the error at once, so a timeout or failure goes straight to the error
        // listener with no second attempt.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        };

        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        BaseApplication.getRequestQueue(getActivity()).add(strReq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.frag_forgot_password, container, false);

        // Keeps the soft keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Checked here only to warn early; the click handler checks again because connectivity can
        // change before the tap.
        internetAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        if (!internetAvailable) {
            CustomToast.createStyledToast(getActivity(),
                    getString(R.string.internet_unavailable),
                    CustomToast.defaultDuration, 0)
                    .show();
        }

        emailField = (EditText) rootView.findViewById(R.id.frgt_emailid);

        resetButton = (TextView) rootView.findViewById(R.id.frgtbutton);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbarfpwd);

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Trimmed so leading or trailing spaces don't fail the pattern below.
                email = emailField
                        .getText()
                        .toString()
                        .trim();

                internetAvailable = NetworkUtils.isNetworkAvailable(getActivity());

                if (!internetAvailable) {
                    hideKeyboard(emailField);
                    CustomToast.createStyledToast(getActivity(),
                            getString(R.string.internet_unavailable),
                            CustomToast.defaultDuration, 0)
                            .show();

                } else if (email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9._-]" +
                        "+\\.[a-zA-Z]+")) {

                    hideKeyboard(emailField);

                    sendResetLink(progressBar, resetButton);

                } else {
                    // Any other input, including an empty one, gets the invalid-address toast and
                    // no request.
                    hideKeyboard(emailField);
                    CustomToast.createStyledToast(getActivity(),
                            "Invalid Email Address",
                            CustomToast.defaultDuration, 3)
                            .show();
                }

            }
        });

        return rootView;
    }

}
