/*
 * Shows the signed-in user's name, email and an initial badge read from the App_Session
 * preferences, and lets them change their password through a popup dialog. onCreate fills the
 * views and wires three controls to showChangePasswordDialog. The dialog's submit button checks
 * the two entries and calls updatePassword, which posts the user id and new password to the server
 * with Volley and shows the server's message. The userId loaded in onCreate and the
 * changePasswordDialog field are shared state: the network callback dismisses whichever dialog the
 * field holds when the response arrives. Back navigation opens NQuotation instead of simply
 * closing.
 */
package com.talvaza.estimate.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.quotation.activity.NQuotation;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class UserProfile extends AppCompatActivity {

    /**
     * Inputs and submit button of the current change-password popup; showChangePasswordDialog
     * rebinds them each time it builds a new dialog.
     */
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    Button submitPasswordButton;
    /**
     * Holds the most recently built popup; updatePassword's response dismisses this one, so it
     * must be set before a request is sent.
     */
    Dialog changePasswordDialog;
    ImageView userImage;
    TextView userNameView;
    TextView userEmailView;
    LinearLayout changePasswordLayout;
    ImageButton changePasswordButton, changePasswordLogo;
    /**
     * Session values copied from preferences in onCreate; each falls back to an empty string when
     * its key is absent, and userId is what the password request sends.
     */
    String userId = "", userName = "", userEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_profile);

        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        userName = sharedPreferences.getString("user_Name", "");
        userEmail = sharedPreferences.getString("user_Email", "");
        String userSubId = sharedPreferences.getString("user_Sub_ID", "");


        getSupportActionBar().setTitle(userName);

        RelativeLayout mainRelativeLayout = findViewById(R.id.main_relative);
        userImage = findViewById(R.id.user_image);
        userNameView = findViewById(R.id.user_name);
        userEmailView = findViewById(R.id.user_emailId);
        CardView changePasswordCard = findViewById(R.id.card_user_change_password);
        changePasswordLayout = findViewById(R.id.lin_user_change_password);

        changePasswordButton = findViewById(R.id.bttn_user_change_password);
        changePasswordLogo = findViewById(R.id.change_password_logo);

        userNameView.setText(userName);

        if (userEmail.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+")) {
            userEmailView.setText(userEmail);
        }

        // Fallback badge letter for a name with no Latin letters, such as one made only of digits.
        String name = "Q";

        // All non-letters, spaces included, are stripped before getInitials, so it sees a single
        // word and returns just its first letter: "ab cd" becomes "ABCD" and the badge shows "A".
        if (!userName.replaceAll("[^a-zA-Z]", "").equals("")) {
            name = (getInitials(userName.trim().replaceAll("[^a-zA-Z]", "").toUpperCase()));
        }

        // A round text badge with a fixed dark grey fill takes the place of a profile picture.
        TextDrawable drawable = TextDrawable.builder().buildRound(name, Color.parseColor("#444444"));
        userImage.setImageDrawable(drawable);

        // The layout row, the logo and the button all open the same popup.
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });

        changePasswordLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });
    }

    /**
     * Builds a fresh dialog on every call. It inflates the popup layout with no parent into a
     * window with a transparent background, so only the layout's own background shows. The new
     * dialog and its views replace the fields, so earlier dialogs are no longer referenced.
     */
    private void showChangePasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(UserProfile.this);
        final View dialogView = inflater.inflate(R.layout.popup_change_password, null);

        changePasswordDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePasswordDialog.setContentView(dialogView);
        changePasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        changePasswordDialog.show();
        changePasswordDialog.setCancelable(true);

        RelativeLayout rel_main = dialogView.findViewById(R.id.rel_main);
        newPasswordInput = dialogView.findViewById(R.id.chng_pwd);
        confirmPasswordInput = dialogView.findViewById(R.id.chng_cpwd);
        submitPasswordButton = dialogView.findViewById(R.id.submit_pwd);

        // Both entries are trimmed first, so input of only spaces counts as empty. The request is
        // sent only when both are non-empty and identical; otherwise a toast names the problem and
        // the dialog stays open.
        submitPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPassword = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();

                if (!newPassword.equals("") && !confirmPassword.equals("")) {
                    if (newPassword.equals(confirmPassword)) {
                        updatePassword(userId, newPassword);
                    } else {
                        Toast.makeText(UserProfile.this, getString(R.string.don_not_match), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserProfile.this, getString(R.string.fill_all_field), Toast.LENGTH_LONG).show();
                }
            }
        });

        /*-------------- |Close Button| -------------------------*/
        ImageView closeButton = changePasswordDialog.findViewById(R.id.close_Button);
        // The close icon is looked up through the dialog, which finds it in the inflated content
        // view.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordDialog.dismiss();
            }
        });

        changePasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                changePasswordDialog.dismiss();
            }
        });
    }

    /**
     * Returns the first character of each space-separated word after removing dots and commas,
     * keeping case as given; for example "A.B CD" becomes "AB CD" and then "AC".
     */
    public String getInitials(String name) {
        StringBuilder initials = new StringBuilder();

        String[] words = name.replaceAll("[.,]", "").split(" ");
        for (String word : words) {
            initials.append(word.charAt(0));
        }

        return initials.toString();
    }

    /**
     * Replaces the default finish with a jump to NQuotation using a slide transition; super is not
     * called.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), NQuotation.class));
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    /**
     * Shows a spinner, then POSTs id and password as form fields to the production password
     * endpoint. The spinner is dismissed on both a server reply and a network error.
     */
    private void updatePassword(String id, String password) {

        final SpotsDialog progressDialog = new SpotsDialog(UserProfile.this, R.style.Custom);
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/update_pwapi_user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                // The body goes through JsonBuffer. The "error" field is compared as the string
                // "false", and any other value takes the else branch.
                JsonBuffer jsonBuffer = new JsonBuffer(response);
                JSONObject obj = jsonBuffer.toJsonObject();

                // Success and server-side failure behave the same: the server's msg is toasted and
                // the popup closed. A missing key throws JSONException, which is only logged, so
                // the popup stays open.
                try {
                    if (obj.getString("error").equals("false")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();

                        changePasswordDialog.dismiss();
                    } else {
                        String msg = obj.getString("msg");
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();

                        changePasswordDialog.dismiss();
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only hide the spinner; the popup stays open with no message, so
                // the user can submit again.
                progressDialog.dismiss();
            }
        }) {
            // Volley sends this map form-encoded in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("password", password);

                return map;
            }
        };

        // With this custom policy the timeout is 50000 ms, and retry rethrows the error. The first
        // failure or timeout therefore goes straight to the error listener without a second
        // attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // The request is queued on the app-wide request queue, and Volley delivers its callbacks
        // on the main thread, where they touch views and the dialog.
        BaseApplication.getRequestQueue(UserProfile.this).add(stringRequest);
    }
}
