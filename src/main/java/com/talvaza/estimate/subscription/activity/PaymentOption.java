/*
 * Runs the subscription checkout screen. It reads the chosen plan from intent extras, works out
 * the plan's duration, end date and currency symbol, and lets the user pick a payment method and
 * apply a coupon that lowers the payable amount. Pressing subscribe posts the plan to the server
 * through createSubscription. A trial plan is then recorded as successful at once, while any other
 * plan opens a dialog asking for mobile and email before a UPI or Razorpay payment starts. That
 * dialog stores order, subscription, plan and end date in the pending fields, which the payment
 * callbacks later hand to SubscriptionManager with a status, so those fields must be set before a
 * payment is launched.
 */
package com.talvaza.estimate.subscription.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.database.EstimateDbHelper;
import app.payment.callback.PaymentCallbackListener;
import app.payment.result.PaymentResult;
import app.payment.upi.UpiPaymentHandler;

import com.talvaza.estimate.R;
import com.talvaza.estimate.coupon.activity.MCoupon;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.global.SubscriptionManager;
import com.talvaza.estimate.helper.JsonBuffer;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UPI results arrive through the PaymentCallbackListener methods and Razorpay checkout results
 * through the PaymentResultListener methods; both sets are handled in this activity.
 */
public class PaymentOption extends AppCompatActivity implements PaymentCallbackListener, PaymentResultListener {

    /**
     * orderId and subscriptionId are filled from the server reply in createSubscription.
     * couponAmount and couponDiscount hold numeric text, with "0" meaning no coupon. payableAmount
     * is recomputed by updateAmountDisplay.
     */
    String orderId = "",subscriptionId="",planDuration ="",payableAmount = "",couponDiscount = "0",couponAmount = "0",couponCode = "";
    /**
     * currencySymbol is the rupee sign for India, a dollar sign for any other stored country, and
     * empty when no country is found. userMuId falls back to userId when the session holds none.
     */
    String currencySymbol = "",userId="",userMuId = "",countryName = "";
    // Payment in progress
    String upiPayeeId = "",upiPayeeName = "",pendingOrderId = "",pendingSubsId = "", upiTransactionId = "",upiDescription = "",paymentAmountText="",pendingPlanId = "",pendingEndDate = "";
    // Data Variables
    String planId ="", planType = "",startDate="",endDate="",planPrice="",planDetails = "",paymentMethod = "Online Payment(Razorpay)";

    // View Objects
    TextView titleText, descriptionText;
    /**
     * Only one radio is checked at a time, because each card's click handler sets all three
     * explicitly.
     */
    RadioButton razorRadio,payuRadio,upiRadio;
    LinearLayout razorLayout,payuLayout,upiLayout,emailSupportLayout,whatsappSupportLayout;
    Button subscribeButton;
    SpotsDialog progressDialog;
    /**
     * Receives each payment outcome from the callbacks below, and the immediate trial record from
     * createSubscription.
     */
    SubscriptionManager subscriptionRecorder;

    // Coupon
    LinearLayout couponLayout, appliedCouponLayout;
    TextView appliedCouponText, removeCouponText, discountText;
    String dialogPaymentMode;

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException is taken to mean the
     * package is absent.
     */
    private boolean isAppInstalled(String packageName) {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e){
            isInstalled = false;
        }
        return isInstalled;
    }
    /**
     * Parses text in the pattern yyyy-MM-dd hh:mm:ss, adds one day less than asked to the day of
     * month, and formats the result back in the same pattern. For 7 the date therefore moves 6
     * days forward, and Calendar carries over month and year ends. If parsing fails, the input
     * text is returned unchanged.
     */
    private String addDaysToDate(String dateText, int days){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date cDate = formatter.parse(dateText);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cDate);
            calendar.add(Calendar.DAY_OF_MONTH, days-1);
            dateText = formatter.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateText;
    }


    // Razorpay Payment - Method Starts Here *************************************************************************************
    private void startRazorpayPayment(String orderId,Double paymentAmount, String mEmail, String mMobile){
        // Razorpay takes amounts in the smallest currency unit, so 499.0 becomes 49900.0 and is
        // passed on as that double's text. The reference shown in the description is the orderId
        // argument, which the caller fills with the subscription id.
        double finalAmount = paymentAmount * 100;
        openRazorpayCheckout(getString(R.string.app_name) + "\n" + planType +" #"+ planId + "\nUser Id. #" +userMuId + "\nReference No. #"+orderId,String.valueOf(finalAmount),mEmail,mMobile);
    }

    /**
     * Shows a dialog at the bottom of the screen asking for mobile number and email. Both fields
     * are prefilled from App_Session when the stored values pass the same checks as the form. On a
     * valid submit it starts the payment named by paymentMode.
     */
    @SuppressLint("SetTextI18n")
    private void showContactDialog(String orderId, String subsId, String status,String planId, String endDate,double paymentAmount, String planType, String paymentMode) {
        View content = View.inflate(this, R.layout.popup_mobile_email, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);

        // Restore user data from previous session
        SharedPreferences userPrefs = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String userSpEmail = userPrefs.getString("user_Email", "");
        String userSpMobile = userPrefs.getString("user_Mobile", "");

        TextView dialogTitle = dialog.findViewById(R.id.subs_title);
        EditText edt_Mobile = dialog.findViewById(R.id.subs_mobile);
        EditText edt_Email = dialog.findViewById(R.id.subs_email);
        Button btn_Submit = dialog.findViewById(R.id.subs_submit);
        Button btn_Cancel = dialog.findViewById(R.id.subs_cancel);

        dialogTitle.setText(getString(R.string.app_name)+" : "+planType);
        // The email pattern needs a name, an @, a domain part, any single character (the dot is
        // unescaped) and lowercase letters. A stored value that fails the pattern leaves the field
        // empty.
        if(userSpEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) edt_Email.setText(userSpEmail);
        // Non-digits such as spaces or a plus sign are stripped before prefilling, so a stored
        // value with no digits leaves the field empty.
        if(!userSpMobile.replaceAll("[^0-9]", "").isEmpty()) edt_Mobile.setText(userSpMobile.replaceAll("[^0-9]", ""));

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mMobile = edt_Mobile.getText().toString().trim();
                String mEmail = edt_Email.getText().toString().trim();
                // For the mobile number only the length is checked, so any 10 or more characters
                // pass. The email is tested only once the mobile passes, so at most one field
                // shows an error at a time.
                if (mMobile.length() < 10) {
                    edt_Mobile.setError("Invalid Mobile Number");
                } else if (mEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
                    dialog.dismiss();
                    switch (paymentMode) {
                        case "Online Payment(Upi)":
                            // The pending fields are written before the handler starts, because
                            // onSuccess, onFailure, onCancel and onPending read them back. The
                            // plan id comes from the activity field, not the planId argument.
                            Date time_Stamp = Calendar.getInstance().getTime();
                            upiPayeeId = "merchant@okbizaxis";
                            upiPayeeName = "Example Merchant";
                            pendingOrderId = orderId;
                            pendingSubsId = subsId;
                            // The transaction id is built from the digit characters of the current
                            // time's Date.toString text.
                            upiTransactionId = ""+time_Stamp.toString().replaceAll("[^0-9]","");
                            upiDescription = getString(R.string.app_name)+" "+planType;
                            paymentAmountText = ""+paymentAmount;
                            pendingPlanId = PaymentOption.this.planId;
                            pendingEndDate = endDate;
                            dialogPaymentMode = paymentMode;
                            UpiPaymentHandler.UpiPaymentBuilder builder = new UpiPaymentHandler.UpiPaymentBuilder();
                            builder.setActivity(PaymentOption.this);
                            builder.setPayeeId(upiPayeeId);
                            builder.setPayeeName(upiPayeeName);
                            builder.setOrderId(pendingOrderId);
                            builder.setTransactionId(upiTransactionId);
                            builder.setDescription(upiDescription);
                            builder.setAmount(paymentAmountText);
                            UpiPaymentHandler  mUPIHandler = builder.build();
                            mUPIHandler.setActivity(PaymentOption.this);
                            // Now press Pay button with your PayeeVPA Address
                            mUPIHandler.start();
                            break;
                        case "Online Payment(Razorpay)":
                            // Sets the same pending fields as the UPI case, here for
                            // onPaymentSuccess and onPaymentError to read. The subscription id
                            // also serves as the reference in the Razorpay description.
                            pendingOrderId = orderId;
                            pendingSubsId = subsId;
                            pendingPlanId = PaymentOption.this.planId;
                            pendingEndDate = endDate;
                            dialogPaymentMode = paymentMode;
                            paymentAmountText = ""+paymentAmount;
                            startRazorpayPayment(subsId,paymentAmount,mEmail,mMobile);
                            break;
                    }
                } else {
                    edt_Email.setError("Invalid Email Address");
                }


            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Window attributes are set after setContentView and before show; requireNonNull fails at
        // once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_4));
        dialog.getWindow().getAttributes();
        dialog.show();
        // Back presses and outside taps no longer close the dialog, so only Cancel, or Submit with
        // valid input, dismisses it.
        dialog.setCancelable(false);
    }
    // Razorpay Payment - Method Ends Here #################################################

    private void createSubscription(String userId, String subsId,String subsType,String cDate, String exDate, String paymentMode) {
        // Clearing orderId first means that after this call it holds only a value from this
        // request's reply.
        orderId = "";
        progressDialog.show();
        // Posts form fields user_id, subs_id, payment_mode, subs_type, cur_date and exp_date. The
        // subscribe button passes the plan id as subs_id.
        String URL = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_subscription.php";

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismiss the progress dialog
                progressDialog.dismiss();
                JsonBuffer jsonBuffer = new JsonBuffer(response);
                JSONObject jsonObject = jsonBuffer.toJsonObject();
                try {
                    String msg, error_status = "";
                    // A reply without an error key leaves error_status empty and falls to the msg
                    // branch. Only the literal text false counts as success.
                    if(jsonObject.has("error")) error_status = jsonObject.getString("error");

                    if(error_status.equals("false")){
                        orderId = jsonObject.getString("order_id");
                        subscriptionId = jsonObject.getString("subs_id");
                        // A trial is recorded as success straight away, with orderId used as both
                        // order and subscription reference and exDate as the end. Paid plans go to
                        // the contact dialog with the current payableAmount, which already
                        // includes any coupon, so payableAmount must parse as a number.
                        if(subsId.equals("trial")){
                            subscriptionRecorder.submitSubscription(orderId,orderId,"success",subsId,userMuId,exDate,"Online Payment");
                        }else {
                            showContactDialog(orderId,subscriptionId,"pending",planId.trim(),endDate,Double.parseDouble(payableAmount),planType,paymentMode);
                        }
                    } else if(jsonObject.has("msg")){
                        msg = jsonObject.getString("msg");
                        Toast.makeText(PaymentOption.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("subs_id", subsId);
                params.put("payment_mode", paymentMode);
                params.put("subs_type", subsType);
                params.put("cur_date", cDate);
                params.put("exp_date", exDate);
                return params;
            }
        };
        // Set a retry policy to handle timeout errors
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) {

            }

            @Override
            public int getCurrentTimeout() {
                // Each attempt may wait up to 50 seconds before Volley treats it as timed out.
                return 50000; // Set your desired timeout in milliseconds
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    // Listener's Response - on Result - Starts Here ***********************************************
    @Override
    public void onSuccess() {
        // The UPI callbacks map to the statuses success, failed, cancel and pending. Each one
        // sends the pending fields saved by showContactDialog together with the mode text Online
        // Payment.
        subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"success",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
    }
    @Override
    public void onResult(PaymentResult paymentResult) {

    }
    @Override
    public void onFailure() {
        subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"failed",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
    }
    @Override
    public void onCancel() {
        subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"cancel",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
    }
    @Override
    public void onPending() {
        subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"pending",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
    }
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        try {
            // A Razorpay success is recorded as success and a Razorpay error as cancel. Any
            // exception raised while recording is swallowed so it cannot escape the checkout
            // callback.
            subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"success",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
        } catch (Exception e) {
            // Handle razorpay success response error
        }
    }
    @Override
    public void onPaymentError(int code, String response) {
        try {
            subscriptionRecorder.submitSubscription(pendingOrderId,pendingSubsId,"cancel",pendingPlanId,userMuId,pendingEndDate,"Online Payment");
        } catch (Exception e) {
            // Handle razorpay-error response error
        }
    }
    // Listener's Response - on Result - Ends Here ###############################################
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 707 is the request code used when opening MCoupon. Its result extra is expected either
        // as code,value text or as empty text to clear the coupon.
        if(requestCode == 707 && resultCode == RESULT_OK){
            updateAmountDisplay(data.getStringExtra("result"),"coupon");
        }
    }
    /**
     * Sets payableAmount to planPrice minus couponAmount and rewrites the title. In coupon mode,
     * empty details clear the coupon and show the entry row again, and text such as SAVE,50 sets
     * couponCode to SAVE and couponAmount to 50.0. Any other mode keeps the current coupon and
     * only recomputes. For example, planPrice 499 with a 50 coupon gives payableAmount 449.0.
     * planPrice must parse as a number.
     */
    private void updateAmountDisplay(String couponDetails, String paymentMode){
        payableAmount = "";
        if (paymentMode.equalsIgnoreCase("coupon")) {
            if (couponDetails.equals("")){
                couponLayout.setVisibility(View.VISIBLE);
                appliedCouponLayout.setVisibility(View.GONE);
                couponAmount = "0";
                couponCode = "";
            }else {
                // The details need at least one comma; only the first two parts are read.
                String[] couponResult = couponDetails.split(",");
                couponCode = couponResult[0];
                String couponValue = couponResult[1];

                couponLayout.setVisibility(View.GONE);
                appliedCouponLayout.setVisibility(View.VISIBLE);
                appliedCouponText.setText(couponCode);
                discountText.setText("-"+currencySymbol+couponValue);
                // Going through Double turns 50 into 50.0, and non-numeric text throws
                // NumberFormatException here.
                couponAmount = String.valueOf(Double.valueOf(couponValue));
            }
        }

        couponDiscount = "" + Double.parseDouble(couponAmount);
        payableAmount = ""+(Double.parseDouble(planPrice) - Double.parseDouble(couponAmount));
        // With no discount the title shows only the price, such as ₹499.0. Otherwise it shows the
        // sum, such as ₹499.0-₹50.0 = ₹449.0.
        if(Double.parseDouble(couponDiscount) == 0){
            titleText.setText(planType +" | "+ planDuration + " | " + currencySymbol + Double.parseDouble(payableAmount));
        }else {
            titleText.setText(planType +" | " + planDuration + " | "+currencySymbol+Double.parseDouble(planPrice)+"-"+currencySymbol+Double.parseDouble(couponDiscount)+" = "+currencySymbol+payableAmount);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the Subscription screen with a slide animation and does not call super, so this
        // activity is not finished here.
        Intent intent = new Intent(getBaseContext(), Subscription.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment_option);

        // Progress dialog initialization
        progressDialog = new SpotsDialog(this, R.style.Custom);

        // Restore user data
        SharedPreferences userPrefs = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = userPrefs.getString("user_Id", "");
        userMuId = userPrefs.getString("user_MUId", "");
        // With no separate id stored, the plain user id is used for server requests and payment
        // records.
        if(userMuId.equals("")) userMuId = userId;

        // Get Currency
        SharedPreferences comPrefs = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        String userSpCompanyId = comPrefs.getString("comId", "");
        EstimateDbHelper dbHelper = new EstimateDbHelper(this);
        // The country is looked up through EstimateDbHelper for the company id stored under comId
        // in SCompany. It also decides INR or USD in openRazorpayCheckout.
        countryName = AppUtils.getCountry(dbHelper,userSpCompanyId);
        if(countryName.isEmpty()){
            currencySymbol = "";
        }else {
            if(countryName.equalsIgnoreCase("India")){
                currencySymbol = "₹";
            }else if(!countryName.equalsIgnoreCase("India")){
                currencySymbol = "$";
            }
        }

        subscriptionRecorder = new SubscriptionManager(this,"com.talvaza.estimate.quotation.activity.NQuotation");

        Intent userInput = getIntent();
        // cDate and eDate are read here, but startDate is replaced with the current time below.
        // eDate survives only when planId matches none of the cases.
        if(userInput != null) {
            planId = userInput.getStringExtra("planId");
            planType = userInput.getStringExtra("planType");
            planPrice = userInput.getStringExtra("planPrice");
            planDetails = userInput.getStringExtra("planDetails");
            startDate = userInput.getStringExtra("cDate");
            endDate = userInput.getStringExtra("eDate");
            userInput.getStringExtra("type");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        startDate = sdf.format(new Date());
        // planId must be present, because switching on a null String throws NullPointerException.
        // Each known plan sets a duration label and an end date counted from now, for example 180
        // for six-month plans; addDaysToDate adds one day less than the number given.
        switch (planId) {
            case "trial":
                planDuration = "7 Days";
                endDate = addDaysToDate(startDate, 7);
                break;
            case "basic_six_month":
            case "advance_six_month":
                planDuration = "6 Months";
                endDate = addDaysToDate(startDate, 180);
                break;
            case "basic_one_year":
            case "advance_one_year":
                planDuration = "1 Year";
                endDate = addDaysToDate(startDate, 365);
                break;
            case "advance_five_year":
                planDuration = "5 Years";
                endDate = addDaysToDate(startDate, 1825);
                break;
            case "advance_ten_year":
                planDuration = "10 Years";
                endDate = addDaysToDate(startDate, 3650);
                break;
        }

        titleText = findViewById(R.id.title);
        descriptionText = findViewById(R.id.description);

        // Payment Button list start
        CardView razorCard = findViewById(R.id.cv_razor_payment);
        CardView payuCard = findViewById(R.id.cv_payu_payment);
        CardView upiCard = findViewById(R.id.cv_upi_payment);
        razorLayout = findViewById(R.id.lin_razor_payment);
        payuLayout = findViewById(R.id.lin_payu_payment);
        upiLayout = findViewById(R.id.lin_upi_payment);
        razorRadio = findViewById(R.id.rb_razor_payment);
        payuRadio = findViewById(R.id.rb_payu_payment);
        upiRadio = findViewById(R.id.rb_upi_payment);
        subscribeButton = findViewById(R.id.subscribe);

        // For every country name, including an empty one, only the Razorpay card is visible, and
        // the PayU and UPI cards are hidden.
        if(countryName.equalsIgnoreCase("India") || !countryName.equalsIgnoreCase("India")){
            razorCard.setVisibility(View.VISIBLE);
            payuCard.setVisibility(View.GONE);
            upiCard.setVisibility(View.GONE);
        }

        emailSupportLayout = findViewById(R.id.email_support_team);
        whatsappSupportLayout = findViewById(R.id.whatsapp_support_team);

        // Starts at the full price; the updateAmountDisplay call at the end of onCreate recomputes
        // it.
        payableAmount = planPrice;
        descriptionText.setText(planDetails);

        // Each card's click checks its own radio, unchecks the other two, and sets the
        // paymentMethod text. createSubscription sends that text and showContactDialog switches on
        // it.
        razorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                razorRadio.setChecked(true);
                payuRadio.setChecked(false);
                upiRadio.setChecked(false);
                paymentMethod = "Online Payment(Razorpay)";
            }
        });
        payuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                razorRadio.setChecked(false);
                payuRadio.setChecked(true);
                upiRadio.setChecked(false);
                paymentMethod = "Online Payment(PayU)";
            }
        });
        upiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                razorRadio.setChecked(false);
                payuRadio.setChecked(false);
                upiRadio.setChecked(true);
                paymentMethod = "Online Payment(Upi)";
            }
        });
        whatsappSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsAppSupport();
            }
        });
        emailSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a mailto link to the support address from resources, and the chooser lets
                // the user pick an email app.
                Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.cntct_us_email), null));
                startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the start and end dates computed in onCreate and whichever payment method
                // was last selected.
                createSubscription(userMuId, planId,planType,startDate,endDate,paymentMethod);
            }
        });

        // Coupon
        couponLayout = findViewById(R.id.llcode);
        appliedCouponLayout = findViewById(R.id.llcodeapplied);
        // Stays hidden until MCoupon returns a coupon code.
        appliedCouponLayout.setVisibility(View.GONE);
        appliedCouponText = findViewById(R.id.tv_appliedcp);
        removeCouponText = findViewById(R.id.tv_removecp);
        discountText = findViewById(R.id.tv_DistValue);

        removeCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty details in coupon mode reset couponAmount to 0 and restore the full price
                // in the title.
                updateAmountDisplay("","coupon");
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCoupon = new Intent(PaymentOption.this, MCoupon.class);
                // MCoupon receives the full plan price, not the discounted amount, with type
                // validity.
                intentCoupon.putExtra("finalAmt",planPrice);
                intentCoupon.putExtra("ctype","validity");
                startActivityForResult(intentCoupon, 707);
            }
        });

        // An empty mode keeps couponAmount at its initial 0, so the first title shows the full
        // price.
        updateAmountDisplay("","");
    }// onCreate Method Ends Here
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the Checkout options: name, description, logo image, currency (INR for India, USD for
     * anything else including an empty country), the amount in the smallest unit, and prefilled
     * email and contact. It then opens checkout on this activity, and results come back through
     * onPaymentSuccess or onPaymentError. Any exception thrown while building or opening is
     * ignored.
     */
    public void openRazorpayCheckout(String sPayDes, String sAmount, String sEmail,String sMobile){
        final Checkout checkout = new Checkout();
        try {
            JSONObject payObject = new JSONObject();
            payObject.put("name",getString(R.string.app_name));
            payObject.put("description",sPayDes);
            payObject.put("image","https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            payObject.put("currency",countryName.equalsIgnoreCase("India")?"INR":"USD");
            payObject.put("amount",sAmount);
            // sAmount is in the smallest currency unit. For example, if you're attempting to charge 1 US Dollar, pass the value as 100 cents.
            // If Currency in US Dollar then USD in place of INR
            JSONObject prefillObject = new JSONObject();
            prefillObject.put("email", sEmail);
            prefillObject.put("contact",sMobile);
            payObject.put("prefill",prefillObject);

            checkout.open(PaymentOption.this,payObject);
        }catch (Exception e) {
        }
    }
    /**
     * If WhatsApp is installed, opens a chat link inside it. Otherwise it shows a toast and opens
     * WhatsApp's store listing through a market link.
     */
    private void openWhatsAppSupport(){
        Intent shareIntent;
        if(isAppInstalled("com.whatsapp")){
            String message = "https://api.whatsapp.com/send?phone=+91 5550000000";
            shareIntent = new Intent(Intent.ACTION_MAIN);
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setData(Uri.parse(message));
        }else {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            shareIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(shareIntent);
    }
}// Main Class Ends Here
