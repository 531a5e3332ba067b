/*
 * Lets the user pick or type a discount coupon and sends the accepted code and discount amount
 * back to the activity that started this one. onCreate reads the company's country, today's date,
 * the purchase total and the coupon kind, then starts loadCoupons, which fetches the coupon list
 * into a RecyclerView. A coupon reaches the same checks by one of two paths: a typed code goes
 * through applyCoupon, which asks the server for its details, and a list tap arrives at
 * onCouponSelected. Both paths reject a coupon that exceeds the purchase total or whose minimum
 * spend is not met. Otherwise they call setResult with a "code,amount" string in the "result"
 * extra and finish.
 */
package com.talvaza.estimate.coupon.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonArrayRequest;
import com.talvaza.estimate.helper.JsonHolder;

import app.database.EstimateDbHelper;

import com.estimate.app.coupon.list.Coupon;
import com.estimate.app.coupon.list.CouponAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that returns a chosen coupon to its caller. Leaving through back or up finishes without
 * setResult, so the caller receives RESULT_CANCELED.
 */
@SuppressLint("Registered")
public class MCoupon extends AppCompatActivity implements CouponAdapter.CouponSelectListener {

    TextView applyView;
    RecyclerView couponList;
    EditText codeInput;
    /**
     * finalAmount is the purchase total as text and must parse as a number before any coupon can
     * be accepted. couponType is sent to the server as "apply". country decides between the India
     * and "other" request parameters and price thresholds. currentDate uses the same yyyy-MM-dd
     * pattern that isOnOrBefore parses.
     */
    String finalAmount = "", couponType = "", country = "", companyId = "", currentDate;

    /**
     * Replaced with a fresh list on each loadCoupons call, so list rows never pile up from earlier
     * loads.
     */
    List<Coupon> coupons;
    CouponAdapter adapter;
    /**
     * Shared by both requests. Each request overwrites it and dismisses it in its success and
     * error callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * Returns true when date falls on or before curerntDate, so a coupon whose expiry date equals
     * today already counts as expired. Both strings must match yyyy-MM-dd.
     */
    private boolean isOnOrBefore(String date, String curerntDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date aDate = sdf.parse(date);
            Date bDate = sdf.parse(curerntDate);
            return aDate.before(bDate) || aDate.equals(bDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when a date fails to parse. A false result here means the coupon is treated
        // as not expired.
        return false;
    }

    /**
     * Posts the typed code to the coupon endpoint and validates the coupon that comes back. The
     * response callback runs the same expiry, minimum-spend and amount checks as onCouponSelected,
     * so any rule change must be made in both places.
     */
    private void applyCoupon(final String code) {

        String mUrl = Environment.PRODUCTION.getBaseUrl() + "/api/app_coupon.php";

        progressDialog = new ProgressDialog(MCoupon.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // JsonHolder turns the raw body into a JSONObject. A missing key below
                        // throws JSONException, which the catch at the end only logs, so the
                        // dialog closes and nothing else happens.
                        JSONObject jsonObject = new JsonHolder(response).toJsonObject();

                        try {
                            // The server reports success as the string "false" under "error". Any
                            // other value shows the "msg" text instead.
                            if (jsonObject.getString("error").equals("false")) {
                                String couponId = jsonObject.getString("id");
                                String couponName = jsonObject.getString("name");
                                String couponCode = jsonObject.getString("code");
                                String couponDescription = jsonObject.getString("description");
                                // This local shadows the couponType field. From here on the field
                                // is reached only through getParams, and this value selects
                                // percentage versus flat handling.
                                String couponType = jsonObject.getString("type");
                                String couponValue = jsonObject.getString("value");
                                String couponMaxUser = jsonObject.getString("max_user");
                                String couponUptTo = jsonObject.getString("upto");
                                String couponStart = jsonObject.getString("start_date");
                                String couponEnd = jsonObject.getString("expiry_date");
                                String couponForceClose = jsonObject.getString("force_close");
                                // "get_upto" is the minimum purchase the coupon needs. It drives
                                // the threshold choice below.
                                String couponMinimumAmt = jsonObject.getString("get_upto");

                                boolean isExpired = false;

                                // An empty expiry date means the coupon never expires.
                                if (!couponEnd.equals("")) {
                                    isExpired = isOnOrBefore(couponEnd, currentDate);
                                } else {
                                    isExpired = false;
                                }

                                if (isExpired) {

                                    final AlertDialog.Builder dialog = new AlertDialog.Builder(
                                            MCoupon.this);
                                    dialog.setTitle(getString(R.string.c_expired_1));
                                    dialog.setMessage(getString(R.string.c_expired_2));
                                    dialog.setPositiveButton(getString(R.string.try_another),
                                            new DialogInterface.OnClickListener() {
                                                // The button only closes the dialog, leaving the
                                                // user on this screen to enter another code.
                                                public void onClick(
                                                        DialogInterface dialog, int which) {


                                                }
                                            });
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else {

                                    String finalAmountString = "";
                                    // A minimum of null, empty, "0" or "0.0" skips the
                                    // minimum-spend check and uses the simpler branch further
                                    // down.
                                    if (couponMinimumAmt != null && !couponMinimumAmt.isEmpty() && !couponMinimumAmt.equals("0") && !couponMinimumAmt.equals("0.0")) {
                                        if (country.equalsIgnoreCase("India")) {
                                            Double amount = 0.00;
                                            try {
                                                amount = Double.valueOf(couponMinimumAmt);
                                            } catch (NumberFormatException e) {
                                            }
                                            // For India, a minimum above 500 selects the _6
                                            // resource and anything else selects _5. For example,
                                            // "750" gives pro_subs_min_price_inside_6. A minimum
                                            // that does not parse leaves amount at 0.00 and also
                                            // picks _5.
                                            if (amount > 500) {
                                                finalAmountString = getString(R.string.pro_subs_min_price_inside_6);
                                            } else {
                                                finalAmountString = getString(R.string.pro_subs_min_price_inside_5);
                                            }
                                        } else if (country.equalsIgnoreCase("India")) {
                                            finalAmountString = "";
                                        } else {
                                            // Outside India the same 500 split picks between the
                                            // outside_5 and outside_6 resources. Here the minimum
                                            // is parsed without a guard.
                                            finalAmountString = Double.valueOf(couponMinimumAmt) > 500 ? getString(R.string.pro_subs_min_price_outside_6) : getString(R.string.pro_subs_min_price_outside_5);
                                        }

                                        // The chosen resource string is parsed as the required
                                        // minimum purchase, so those resources must hold plain
                                        // numbers. This local shadows the finalAmount field, which
                                        // is why the field is reached as MCoupon.this.finalAmount
                                        // below.
                                        Double finalAmount = Double.valueOf(finalAmountString);
                                        // An empty cap is treated as 0, which the percentage
                                        // branch reads as "no cap".
                                        if (couponUptTo.equals("")) {
                                            couponUptTo = "0";
                                        }
                                        if (couponType.equalsIgnoreCase("percentage")) {
                                            // purchaseAmount and the field parse give the same
                                            // number. Both are compared against the discount and
                                            // the cap.
                                            double purchaseAmount = Double.parseDouble(MCoupon.this.finalAmount);
                                            // The discount is the percentage of the purchase
                                            // total. For example, a total of 2000 with value "10"
                                            // gives 200.
                                            double percent = purchaseAmount * Double.valueOf(couponValue) / 100;

                                            // The coupon is rejected if the discount exceeds the
                                            // total (value above 100), the cap exceeds the total,
                                            // or the total is below the required minimum.
                                            if (percent > Double.parseDouble(MCoupon.this.finalAmount) ||
                                                    Double.parseDouble(couponUptTo) > Double.parseDouble(MCoupon.this.finalAmount) ||
                                                    purchaseAmount < finalAmount) {
                                                Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn), Toast.LENGTH_SHORT).show();
                                            } else {

                                                // The smaller of discount and cap is returned, and a
                                                // cap of 0 means uncapped. With a discount of 200
                                                // and cap "150" the result is "CODE,150". With cap
                                                // "0" it is "CODE,200".
                                                if (Double.valueOf(couponUptTo) > percent || Double.valueOf(couponUptTo) == 0) {
                                                    Intent i = new Intent();
                                                    // The discount is truncated toward zero, so 199.9 is
                                                    // sent as 199.
                                                    String str = couponCode + "," + (int) percent;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                } else {
                                                    Intent i = new Intent();
                                                    // The cap is parsed as an int, so it must be a whole
                                                    // number here. A value such as "150.5" would throw
                                                    // NumberFormatException.
                                                    String str = couponCode + "," + Integer.parseInt(couponUptTo);
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            }
                                        } else {

                                            // In flat mode the value is a fixed amount. It is
                                            // rejected if it or the cap exceeds the total, or if
                                            // the total is below the minimum.
                                            double purchaseAmount = Double.parseDouble(MCoupon.this.finalAmount);
                                            if (Double.parseDouble(couponValue) > Double.parseDouble(MCoupon.this.finalAmount) ||
                                                    Double.parseDouble(couponUptTo) > Double.parseDouble(MCoupon.this.finalAmount) ||
                                                    purchaseAmount < finalAmount) {
                                                Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn) + ", " + getString(R.string.try_another), Toast.LENGTH_LONG).show();
                                            } else {
                                                // The larger of cap and value is sent. With value
                                                // "300" and cap "400" the result is "CODE,400", and
                                                // with cap "0" it is "CODE,300". Both strings are
                                                // passed on as the server sent them.
                                                if (Double.valueOf(couponUptTo) > Double.valueOf(couponValue)) {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + couponUptTo;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                } else {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + couponValue;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        // This branch has no minimum-spend check. The rules are
                                        // otherwise the same as the branch above.
                                        if (couponUptTo.equals("")) {
                                            couponUptTo = "0";
                                        }
                                        if (couponType.equalsIgnoreCase("percentage")) {
                                            // For example, a total of 1000 and value "15" give a
                                            // discount of 150.
                                            double percent = Double.parseDouble(MCoupon.this.finalAmount) * Double.valueOf(couponValue) / 100;
                                            // The coupon is rejected only for a discount or cap
                                            // larger than the total.
                                            if (percent > Double.parseDouble(MCoupon.this.finalAmount) || Double.parseDouble(couponUptTo) > Double.parseDouble(MCoupon.this.finalAmount)) {
                                                Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn), Toast.LENGTH_SHORT).show();
                                            } else {

                                                // As above, a cap of 0 means uncapped, and otherwise
                                                // the smaller of cap and discount is used.
                                                if (Double.valueOf(couponUptTo) > percent || Double.valueOf(couponUptTo) == 0) {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + (int) percent;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                } else {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + Integer.parseInt(couponUptTo);
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            }
                                        } else {

                                            // A flat coupon without a minimum is rejected only
                                            // when its value or cap exceeds the total.
                                            if (Double.parseDouble(couponValue) > Double.parseDouble(MCoupon.this.finalAmount) || Double.parseDouble(couponUptTo) > Double.parseDouble(MCoupon.this.finalAmount)) {
                                                Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn) + ", " + getString(R.string.try_another), Toast.LENGTH_LONG).show();
                                            } else {
                                                // The larger of cap and value is returned. Equal
                                                // values fall to the else branch and send
                                                // couponValue.
                                                if (Double.valueOf(couponUptTo) > Double.valueOf(couponValue)) {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + couponUptTo;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                } else {
                                                    Intent i = new Intent();
                                                    String str = couponCode + "," + couponValue;
                                                    i.putExtra("result", str);
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {

                                // On a server-side refusal, such as an unknown code, the server's
                                // own "msg" text is shown.
                                String res = jsonObject.getString("msg");
                                final AlertDialog.Builder dialog = new AlertDialog.Builder(
                                        MCoupon.this);
                                dialog.setTitle(getString(R.string.sorry));
                                dialog.setMessage(res);
                                dialog.setPositiveButton(
                                        getString(R.string.try_again),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                            }
                                        });
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog. The user gets no message and
                // stays on the screen.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("apply", couponType);
                if (!country.equalsIgnoreCase("India")) {
                    params.put("type", "other");
                }
                return params;
            }
        };
        // The timeout is reported as 50000 ms. The retry hook does nothing with the error it
        // receives.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) {
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });

        // A new request queue is created for each call rather than shared.
        Volley.newRequestQueue(MCoupon.this).add(stringRequest);
    }

    /**
     * Fetches available coupons and fills the RecyclerView with them. couponList must already be
     * set up, which onCreate does before calling this.
     */
    private void loadCoupons() {
        couponList.setVisibility(View.VISIBLE);
        // A new list replaces the old one, so a repeated load shows only the latest server data.
        coupons = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.p_wait));
        progressDialog.show();

        String URL = Environment.PRODUCTION.getBaseUrl() + "/api/app_coupon.php";

        //Build the URL
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        // The query string is built here. The request below passes the plain endpoint and sends
        // the same values through getParams.
        builder.appendQueryParameter("app", "Equotation");
        builder.appendQueryParameter("apply", couponType);
        if (!country.equalsIgnoreCase("India")) {
            builder.appendQueryParameter("type", "other");
        }

        //Converting the Uri to URL
        URL = builder.toString();

        //Initializing request
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Environment.PRODUCTION.getBaseUrl() + "/api/app_coupon.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressDialog.dismiss();

                        // Each element of the response array becomes one Coupon, in server order.
                        for (int i = 0; i < response.length(); i++) {
                            Coupon coupon = new Coupon();

                            JSONObject json = null;
                            try {
                                // A missing key stops filling the current coupon partway. The
                                // catch only logs it, and the partly filled coupon is still added
                                // below.
                                json = response.getJSONObject(i);

                                coupon.setId(json.getString("id"));
                                coupon.setName(json.getString("name"));
                                coupon.setCode(json.getString("code"));
                                coupon.setDescription(json.getString("description"));
                                coupon.setType(json.getString("type"));
                                coupon.setValue(json.getString("value"));
                                coupon.setMaxUser(json.getString("max_user"));
                                coupon.setStartDate(json.getString("start_date"));
                                coupon.setExpiryDate(json.getString("expiry_date"));
                                coupon.setForceClose(json.getString("force_close"));
                                coupon.setUpto(json.getString("upto"));
                                coupon.setGetUpto(json.getString("get_upto"));
                                coupon.setApplied(json.getString("applied"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            coupons.add(coupon);
                        }

                        // This activity is passed as the selection listener, so a tap on a row
                        // reaches onCouponSelected. The adapter is rebuilt on each load.
                        adapter = new CouponAdapter(MCoupon.this, coupons, MCoupon.this);
                        couponList.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On failure the list is hidden and a toast reports that no coupons could be
                // loaded.
                couponList.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.n_cponou), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These are the same three values the URL builder appends: app name, coupon kind
                // and, outside India, type=other.
                Map<String, String> params = new HashMap<>();
                params.put("app", "Equotation");
                params.put("apply", couponType);
                if (!country.equalsIgnoreCase("India")) {
                    params.put("type", "other");
                }
                return params;
            }

        };

        Volley.newRequestQueue(this).add(arrayRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow is routed through onBackPressed, so both exits behave the same way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // This finishes without calling setResult, so the caller sees the activity as cancelled.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_manage_coupon);

        // The action bar must exist for this screen's theme, because getSupportActionBar is used
        // without a null check.
        getSupportActionBar().setTitle("Available Coupons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The company id comes from the "SCompany" preferences and falls back to "" if absent. It
        // is used only to look up the country.
        SharedPreferences prefs = getSharedPreferences(
                "SCompany", Context.MODE_PRIVATE);
        companyId = prefs.getString("comId", "");
        // country must not be null, because every later check calls equalsIgnoreCase on it.
        country = AppUtils.getCountry(new EstimateDbHelper(MCoupon.this), companyId);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is captured once per creation. A screen left open past midnight keeps
        // comparing against the earlier day.
        currentDate = df.format(c.getTime());

        // Without extras, finalAmount and couponType keep their "" defaults.
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();

            // "finalAmt" is the purchase total the discount is checked against. "ctype" is
            // forwarded to the server as "apply".
            finalAmount = intent.getStringExtra("finalAmt");
            couponType = intent.getStringExtra("ctype");
        }

        LinearLayout mainll = findViewById(R.id.mainll);
        applyView = findViewById(R.id.tv_apply);
        codeInput = findViewById(R.id.et_ccode);

        couponList = findViewById(R.id.rv_coupans);
        // Nested scrolling is turned off so the list scrolls with its parent layout rather than on
        // its own.
        couponList.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        couponList.setLayoutManager(mLayoutManager);

        // This runs after the RecyclerView gets its layout manager, because loadCoupons sets its
        // visibility and later its adapter.
        loadCoupons();

        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Surrounding spaces are trimmed before sending. A blank entry gets a toast and no
                // request.
                if (codeInput.getText().toString().trim().equals("")) {
                    Toast.makeText(MCoupon.this, getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                } else {
                    applyCoupon(codeInput.getText().toString().trim());
                }
            }
        });

    }

    @Override
    public void onCouponSelected(String couponId, String couponCode, String couponType, String couponValue, String couponUpTo, String couponMinimumAmt) {
        String finalAmountString = "";
        // A minimum of null, empty, "0" or "0.0" means no minimum-spend rule, and the else branch
        // at the end handles that case.
        if (couponMinimumAmt != null && !couponMinimumAmt.isEmpty() && !couponMinimumAmt.equals("0") && !couponMinimumAmt.equals("0.0")) {
            if (country.equalsIgnoreCase("India")) {
                Double amount = 0.00;
                try {
                    amount = Double.valueOf(couponMinimumAmt);
                } catch (NumberFormatException e) {
                }
                // For India, the 500 split picks the _6 or _5 resource. An unparsable minimum
                // counts as 0 and picks _5.
                if (amount > 500) {
                    finalAmountString = getString(R.string.pro_subs_min_price_inside_6);
                } else {
                    finalAmountString = getString(R.string.pro_subs_min_price_inside_5);
                }
            } else if (country.equalsIgnoreCase("India")) {
                finalAmountString = "";
            } else {
                finalAmountString = Double.valueOf(couponMinimumAmt) > 500 ? getString(R.string.pro_subs_min_price_outside_6) : getString(R.string.pro_subs_min_price_outside_5);
            }

            // The resource text becomes the required minimum. The local name hides the field, so
            // the purchase total is read as MCoupon.this.finalAmount.
            Double finalAmount = Double.valueOf(finalAmountString);
            if (couponUpTo.equals("")) {
                couponUpTo = "0";
            }
            // Percentage coupons are checked here. For example, a total of 2000 with value "10"
            // gives a 200 discount, checked against the cap and the minimum.
            if (couponType.equalsIgnoreCase("percentage")) {
                double purchaseAmount = Double.parseDouble(MCoupon.this.finalAmount);
                double percent = purchaseAmount * Double.valueOf(couponValue) / 100;
                if (percent > Double.parseDouble(MCoupon.this.finalAmount) ||
                        Double.parseDouble(couponUpTo) > Double.parseDouble(MCoupon.this.finalAmount) ||
                        purchaseAmount < finalAmount) {
                    Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn), Toast.LENGTH_SHORT).show();
                } else {

                    // A cap of 0 or a cap above the discount sends the discount truncated to int.
                    // Otherwise the cap is sent and must be a whole number.
                    if (Double.valueOf(couponUpTo) > percent || Double.valueOf(couponUpTo) == 0) {
                        Intent i = new Intent();
                        String str = couponCode + "," + (int) percent;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        String str = couponCode + "," + Integer.parseInt(couponUpTo);
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            } else {

                double purchaseAmount = Double.parseDouble(MCoupon.this.finalAmount);
                // A flat coupon is rejected when its value or cap exceeds the total, or when the
                // total is below the minimum.
                if (Double.parseDouble(couponValue) > Double.parseDouble(MCoupon.this.finalAmount) ||
                        Double.parseDouble(couponUpTo) > Double.parseDouble(MCoupon.this.finalAmount) ||
                        purchaseAmount < finalAmount) {
                    Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn) + ", " + getString(R.string.try_another), Toast.LENGTH_LONG).show();
                } else {
                    // The larger of cap and value is sent unchanged. For example, value "300" with
                    // cap "0" returns "CODE,300".
                    if (Double.valueOf(couponUpTo) > Double.valueOf(couponValue)) {
                        Intent i = new Intent();
                        String str = couponCode + "," + couponUpTo;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        String str = couponCode + "," + couponValue;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            }
        } else {
            // With no minimum rule, an empty cap still becomes "0" so the parse and compare steps
            // below succeed.
            if (couponUpTo.equals("")) {
                couponUpTo = "0";
            }
            if (couponType.equalsIgnoreCase("percentage")) {
                double percent = Double.parseDouble(MCoupon.this.finalAmount) * Double.valueOf(couponValue) / 100;
                // Only a discount or cap above the total rejects the coupon here.
                if (percent > Double.parseDouble(MCoupon.this.finalAmount) || Double.parseDouble(couponUpTo) > Double.parseDouble(MCoupon.this.finalAmount)) {
                    Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn), Toast.LENGTH_SHORT).show();
                } else {

                    if (Double.valueOf(couponUpTo) > percent || Double.valueOf(couponUpTo) == 0) {
                        Intent i = new Intent();
                        String str = couponCode + "," + (int) percent;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        String str = couponCode + "," + Integer.parseInt(couponUpTo);
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            } else {

                // This is the flat coupon with no minimum. Value or cap above the total rejects
                // it, otherwise the larger of the two is returned.
                if (Double.parseDouble(couponValue) > Double.parseDouble(MCoupon.this.finalAmount) || Double.parseDouble(couponUpTo) > Double.parseDouble(MCoupon.this.finalAmount)) {
                    Toast.makeText(MCoupon.this, getString(R.string.sorry_coponn) + ", " + getString(R.string.try_another), Toast.LENGTH_LONG).show();
                } else {
                    if (Double.valueOf(couponUpTo) > Double.valueOf(couponValue)) {
                        Intent i = new Intent();
                        String str = couponCode + "," + couponUpTo;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        Intent i = new Intent();
                        String str = couponCode + "," + couponValue;
                        i.putExtra("result", str);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            }
        }

    }
}
