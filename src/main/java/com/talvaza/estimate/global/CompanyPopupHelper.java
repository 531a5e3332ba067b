/*
 * Shows the company-scoped popups used while editing an estimate, and syncs company and client
 * records between a remote API and the local EstimateDbHelper database. loadCurrentCompany reads
 * the stored user id and starts a chain. fetchCompany pulls the user's company list, and
 * registerCompany posts the last entry to the registration endpoint, stores the echoed company
 * locally and reports its id through onSearchChanged. showClientPopup lists a company's stored
 * clients in a recent list and a searchable full list; a client chosen there comes back through
 * onClientSelected, which closes that popup and forwards the details. Callbacks to the caller go
 * only through the optional ClientListener given to the constructor.
 */
package com.talvaza.estimate.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.list.ClientItem;
import app.company.list.Company;
import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;
import app.estimate.client.ClientAdapter;
import app.estimate.client.ClientListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClientListener itself so the client adapters can report back here; it then forwards
 * to the outer listener after its own handling.
 */
public class CompanyPopupHelper implements ClientListener {

    /**
     * Used for preferences, resources, toasts, the request queue and the database; both
     * constructors require it to also be an Activity.
     */
    private Context context;
    Activity activity;
    /**
     * Outer receiver of company ids and client selections; null when the one-argument constructor
     * is used, and then every forward is skipped.
     */
    private ClientListener listener;
    /**
     * Kept as a field because onClientSelected must dismiss the popup built by showClientPopup.
     */
    PopupWindow clientPopup;
    RecyclerView recentList;
    RecyclerView allList;
    /**
     * Rebuilt from the database on each showClientPopup call with stored clients; otherwise it
     * keeps whatever an earlier call left, or null on the first call.
     */
    List<ClientItem> recentClients;
    List<ClientItem> allClients;
    ClientAdapter recentAdapter;
    ClientAdapter allAdapter;

    RecyclerView.LayoutManager recentLayoutManager;
    RecyclerView.LayoutManager allLayoutManager;
/**
 * Shared helper for showClientPopup and addClient; registerCompany opens its own separate instance
 * instead.
 */
private EstimateDbHelper database;

    EditText searchInput;
    TextView totalItemsText;

    /**
     * The cast fails with ClassCastException unless the context is an Activity. The activity is
     * needed to run popups on the UI thread and to check isFinishing.
     */
    public CompanyPopupHelper(Context context) {
        this.context=context;
        this.activity= (Activity) context;
        database = new EstimateDbHelper(context);
    }
    /**
     * Same setup as the one-argument constructor, plus the listener that receives company ids and
     * client selections.
     */
    public CompanyPopupHelper(Context context, ClientListener listener) {
        this.context = context;
        this.listener = listener;
        this.activity = (Activity) context;
        database = new EstimateDbHelper(context);
    }


    /**
     * Asks the server for the user's companies and decides between reporting an empty result and
     * re-registering the last company in the list. A failed request, or a "full" trash flag on the
     * first entry, ends with onSearchChanged(""). An empty array makes getJSONObject(0) throw, and
     * then only a stack trace is printed and the listener hears nothing.
     */
    private void fetchCompany(String uId) {

        /*===> Volley Section <===*/
        String requestURL = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/manage_quotation.php?u_id=" + uId;
        /*CALL VOLLEY LIBRARY*/
        JsonArrayRequest request =  new JsonArrayRequest(  requestURL, new Response.Listener<JSONArray>() {
            /*"On Response" runs when react a server*/
            @Override
            public void onResponse(JSONArray jArray) {
                JSONObject current_company;
                try {
                    current_company = jArray.getJSONObject(0);
                    // Only the first element's trash field is checked. Any value other than "full"
                    // falls through to the registration path using the last element, so with three
                    // entries the third one is posted.
                    if (current_company.getString("trash").equals("full")) {
                        onSearchChanged("");
                    } else {
                        try {
                            JSONObject last_company = jArray.getJSONObject(jArray.length() - 1);
                            String cName = last_company.getString("com_name");
                            String taxNumber = last_company.getString("com_tax_no");
                            String addressLine1 = last_company.getString("com_street");
                            String addressLine2 = last_company.getString("com_town");
                            String mobNo = last_company.getString("com_mob_no");
                            String eMail = last_company.getString("com_email");

                            // Continues the chain; the listener is told the company id only after
                            // this registration request answers.
                            registerCompany(uId,cName,taxNumber,addressLine1,addressLine2,mobNo,eMail);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            /*On Error runs when error thrown*/
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onSearchChanged("");
            }
        });
        // Each attempt waits up to 500000 ms. retry() rethrows the error, so Volley gives up at
        // the first failure and the large retry count never causes another attempt.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        BaseApplication.getRequestQueue(context).add(request);
    }

    /**
     * Posts one company to the registration endpoint and, on success, mirrors the server's echo
     * into the local database. The order on success is: insert the company, set it as the current
     * company if none is stored yet, then notify the listener with the new id. When the server
     * answers with the "Already added" message, nothing is stored and the listener is not called.
     * A transport error reports an empty id instead.
     */
    private void registerCompany(final String uId, String cName, String taxNumber, String addressLine1, String addressLine2, String mobNo, String eMail) {
        String requestURL = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/comp_register.php";
        Request<String> volleyRequest = new StringRequest(Request.Method.POST, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResponseParser parser = new ResponseParser(response);
                        JSONObject jsonObject = parser.parse();
                        try {
                            // Both the error flag and the message are trimmed before comparing, so
                            // trailing whitespace in the server reply does not change the outcome.
                            if (jsonObject.has("error") && jsonObject.getString("error").trim().equals("false")) {
                                if (!jsonObject.getString("msg").trim().equals("Sorry ! Already added!")) {
                                    // The stored record is built from the server's reply, not from
                                    // the method arguments, so the server-assigned id and any
                                    // normalised values are what reach the database.
                                    String uId = jsonObject.getString("u_id");
                                    String id = jsonObject.getString("id");
                                    String cName = jsonObject.getString("c_name");
                                    String taxNumber = jsonObject.getString("c_id");
                                    String addressLine1 = jsonObject.getString("c_addr_line_1");
                                    String addressLine2 = jsonObject.getString("c_addr_line_2");
                                    String locality = jsonObject.getString("c_addr_locality");
                                    String city = jsonObject.getString("c_addr_city");
                                    String pinCode = jsonObject.getString("c_addr_zip");
                                    String country = jsonObject.getString("c_addr_country");
                                    String state = jsonObject.getString("c_addr_state");
                                    String cEmail = jsonObject.getString("c_email");
                                    String cPhone = jsonObject.getString("c_phone");
                                    String cMobile = jsonObject.getString("c_mobile");
                                    String cWeb = jsonObject.getString("c_website");
                                    String cCurrency = jsonObject.getString("c_currency");
                                    String cNotes = jsonObject.getString("notes");

                                    Company company = new Company(
                                            id,
                                            uId,
                                            taxNumber,
                                            cName,
                                            addressLine1,
                                            addressLine2,
                                            locality,
                                            city,
                                            state,
                                            pinCode,
                                            country,
                                            cEmail,
                                            cPhone,
                                            cMobile,
                                            cWeb,
                                            cCurrency,
                                            cNotes
                                    );

                                    EstimateDbHelper database = new EstimateDbHelper(context);
                                    database.insertCompanyBasic(company);

                                    // Only the first company registered while no comId is stored
                                    // becomes current. A later registration leaves an existing
                                    // comId untouched.
                                    SharedPreferences sharedpreferences = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
                                    String currentComId = sharedpreferences.getString("comId", "");
                                    if(currentComId.isEmpty()){
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString("comId", id);
                                        editor.apply();
                                    }

                                    // Reports the server-assigned company id. Callers use this,
                                    // like the empty-string calls, as the completion signal of
                                    // loadCurrentCompany.
                                    onSearchChanged(id);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed registration is reported the same way as an empty company list.
                        onSearchChanged("");
                    }
                }) {
            /* Params method needs to override when using POST method */
            @Override
            protected Map<String, String> getParams() {
                /* Creating Map String Params*/
                Map<String, String> params = new HashMap<>();
                params.put("u_id", uId);
                params.put("c_name",cName);
                params.put("c_id", taxNumber);
                params.put("c_addr_line_1", addressLine1);
                params.put("c_addr_line_2", addressLine2);

                // Fields that fetchCompany does not supply are posted as empty strings so that
                // every key the endpoint reads is present.
                params.put("c_addr_locality", "");
                params.put("c_addr_city", "");
                params.put("c_addr_zip", "");
                params.put("c_addr_country", "");
                params.put("c_addr_state", "");
                params.put("c_email", eMail);
                params.put("c_phone", "");
                params.put("c_mobile", mobNo);
                params.put("c_website", "");
                params.put("c_currency", "");
                params.put("notes", "");
                return params;
            }
        };
        // Same single-attempt behaviour as in fetchCompany, with a 50000 ms timeout per attempt.
        volleyRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        BaseApplication.getRequestQueue(context).add(volleyRequest);
    }

    //===================Get Location Function========================================================
    private static Rect getViewRect(View view) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Rect rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
            return rect;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void onSearchChanged(String query) {
        if (listener != null) {
            listener.onSearchChanged(query);
        }
    }

    /**
     * Opens a full-width popup below headerElement offering firstValue, secondValue or a custom
     * header. The chosen text is written into outputHeaderElement as soon as it is picked or
     * typed, so there is no confirm step and closing the popup keeps the last value.
     */
    public void showHeaderOptions(final TextView headerElement, final TextView outputHeaderElement, String firstValue, String secondValue) {

        final PopupWindow updateHeaderPopup = new PopupWindow(context);
        ColorDrawable back = new ColorDrawable(Color.WHITE);
        updateHeaderPopup.setBackgroundDrawable(back);

        final View popupView = View.inflate(context, R.layout.header_option, null);
        updateHeaderPopup.setContentView(popupView);

        updateHeaderPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        updateHeaderPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        updateHeaderPopup.setTouchable(true);
        updateHeaderPopup.setFocusable(true);
        updateHeaderPopup.setOutsideTouchable(false);

        // The anchor is measured now, before the delayed show, so the popup's position reflects
        // where the header sits at call time.
        final Rect anchorRect = getViewRect(headerElement);
        updateHeaderPopup.setAnimationStyle(R.style.Animation);

        /*Popup shown after a short delay on the UI thread */
        final Handler handler = new Handler();
        // The 100 ms delay lets the calling screen finish its current layout pass. The isFinishing
        // check prevents attaching a window to an activity that is being torn down.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            // With TOP|LEFT gravity and x 0, the popup's top edge sits 10 px below
                            // the anchor. An anchor ending at y 250 puts the popup at y 260.
                            updateHeaderPopup.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 0, anchorRect.bottom + 10);
                        }
                    }
                });
            }
        }, 100L);

        // findViewById
        RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.radio_group);
        RadioButton btn1 = (RadioButton) popupView.findViewById(R.id.radio_button_1);
        RadioButton btn2 = (RadioButton) popupView.findViewById(R.id.radio_button_2);
        RadioButton btn3 = (RadioButton) popupView.findViewById(R.id.radio_button_3);
        final EditText newHeader = (EditText) popupView.findViewById(R.id.new_header);
        TextView closeButton = (TextView) popupView.findViewById(R.id.close_Button);

        // initializing RadioButton text
        btn1.setText(firstValue);
        btn2.setText(secondValue);
        btn3.setText(context.getString(R.string.custom));

        // Listening radioGroup changed and Setting Text in outputElement......
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first two choices copy their trimmed label straight into the output. The
                // custom choice only reveals and focuses the text field, and the output then
                // changes as the user types.
                switch (checkedId) {
                    case R.id.radio_button_1:
                        outputHeaderElement.setText(btn1.getText().toString().trim());
                        break;
                    case R.id.radio_button_2:
                        outputHeaderElement.setText(btn2.getText().toString().trim());
                        break;
                    case R.id.radio_button_3:
                        newHeader.setVisibility(View.VISIBLE);
                        newHeader.requestFocus();
                        break;
                }
            }
        });

        // Listening newHeader changed and Setting Text in outputElement......
        newHeader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the trimmed custom text into the output. If the field
                // becomes blank, for example after deleting the last letter or typing only spaces,
                // a toast is shown and the output falls back to the first option's label so the
                // header is never left empty.
                outputHeaderElement.setText(newHeader.getText().toString().trim());
                if(newHeader.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Oops, Header Can't  be Empty ", Toast.LENGTH_SHORT).show();
                    outputHeaderElement.setText(btn1.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // OnDismiss Listening
        updateHeaderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateHeaderPopup.dismiss();
            }
        });
        // close button Listening
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHeaderPopup.dismiss();
            }
        });

    }


    @SuppressLint("SetTextI18n")
    public void showClientPopup(String comId, TextView searchBtn) {
        clientPopup = new PopupWindow(context);
        final View popupView = View.inflate(context, R.layout.common_client_popup, null);
        clientPopup.setContentView(popupView);
        clientPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        clientPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        clientPopup.setTouchable(true);
        clientPopup.setFocusable(true);
        clientPopup.setOutsideTouchable(false);

        // As in showHeaderOptions, the anchor is measured before the 100 ms delayed show, and the
        // popup lands 10 px below the search button.
        final Rect anchorRect = getViewRect(searchBtn);
        clientPopup.setAnimationStyle(R.style.Animation);

        /*Popup shown after a short delay on the UI thread */
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            clientPopup.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, anchorRect.bottom + 10);
                        }
                    }
                });
            }
        }, 100L);

        /*===> Find View by id <===*/
        Drawable icon = AppCompatResources.getDrawable(context, R.drawable.ic_search_1);
        searchInput = (EditText) popupView.findViewById(R.id.search_item);
        totalItemsText = (TextView) popupView.findViewById(R.id.total_item);
        searchInput.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        /*searchInput Change Listener*/
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty query shows the recent list and its size. Any text shows the full list and
            // its adapter's current item count. With a null allAdapter, because no clients have
            // been loaded, typing changes nothing.
            @Override
            public void afterTextChanged(Editable s) {
                if (allAdapter != null) {
                    if (!TextUtils.isEmpty(s)) {
                        recentList.setVisibility(View.GONE);
                        allList.setVisibility(View.VISIBLE);
                        // The count is the label plus the number in parentheses; for example, 7
                        // matching clients show " (7)" after the label.
                        totalItemsText.setText(context.getString(R.string.results) + " (" + allAdapter.getItemCount() + ")");
                    } else {
                        recentList.setVisibility(View.VISIBLE);
                        allList.setVisibility(View.GONE);
                        totalItemsText.setText(context.getString(R.string.results) + " (" + recentAdapter.getItemCount() + ")");
                    }
                }
            }

        });

        recentList = popupView.findViewById(R.id.last_client_list);
        recentList.setHasFixedSize(true);  // to improve performance at good hardware if you are not changing the list contents size

        // creates a vertically scrolling list
        recentLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recentList.setLayoutManager(recentLayoutManager);

        allList = popupView.findViewById(R.id.all_client_list);
        allList.setHasFixedSize(true);  // to improve performance at good hardware if you are not changing the list contents size

        // creates a vertically scrolling list
        allLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        allList.setLayoutManager(allLayoutManager);

        // The popup always opens on the recent list, matching the empty search box.
        recentList.setVisibility(View.VISIBLE);
        allList.setVisibility(View.GONE);

        // client lists are loaded only when the company has stored clients
        String selectQuery = "SELECT * FROM manage_cv";
        selectQuery = selectQuery + " WHERE com_id = ?";

        SQLiteDatabase db = database.getWritableDatabase();
        Cursor clientCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(comId)});
        int count = clientCursor.getCount();
        clientCursor.close();
        // With zero stored clients, the adapter fields and the search and count views are left as
        // they are.
        if (count > 0) {
            recentClients = new ArrayList<>(database.listRecentCvs(comId));
            // Passing this as the listener routes taps in either list back through
            // onClientSelected, so the popup can close before the outer listener is told.
            recentAdapter = new ClientAdapter(context, recentClients, recentClients, this);
            recentList.setAdapter(recentAdapter);

            allClients = new ArrayList<>(database.listCvsByCompany(comId));
            allAdapter = new ClientAdapter(context, allClients, allClients, this);
            allList.setAdapter(allAdapter);

            // The search box and count are shown only when there are recent clients; for example,
            // 3 stored clients with 2 recent ones show " (2)" after the label.
            if (recentClients.size() > 0) {
                searchInput.setVisibility(View.VISIBLE);
                totalItemsText.setVisibility(View.VISIBLE);
                totalItemsText.setText(context.getString(R.string.results) + " (" + recentClients.size() + ")");
            } else {
                searchInput.setVisibility(View.GONE);
                totalItemsText.setVisibility(View.GONE);
            }
        }

        // Runs alongside the first watcher: onTextChanged fires before afterTextChanged, so each
        // keystroke starts filtering the full list before the visibility and count update.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (allAdapter != null) {
                    allAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clientPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clientPopup.dismiss();
            }
        });

    }

    /**
     * Entry point of the company chain. It reads the logged-in user id from App_Session, where a
     * missing id becomes an empty string, and passes it to fetchCompany. The outcome arrives later
     * on the listener's onSearchChanged.
     */
    public void loadCurrentCompany() {
        final String uId;
        SharedPreferences sharedpreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        uId = sharedpreferences.getString("user_Id", "");
        fetchCompany(uId);
    }


    /**
     * Posts a new client and, when the server reports success, stores the returned record in the
     * local manage_cv data through insertCv. Failures, including transport errors and JSON
     * problems, are dropped without any callback, and nothing is reported to the listener on
     * success either.
     */
    public void addClient(String uId, String cId, String cName, String cTaxid, String cEmail, String cFname, String cMobileNo, String cAddLine1) {
        String requestURL = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_client.php";
        Request<String> volleyRequest = new StringRequest(Request.Method.POST, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResponseParser parser = new ResponseParser(response);
                        JSONObject jsonObject = parser.parse();
                        try {
                            // Unlike registerCompany, the error flag is compared without trimming.
                            if (jsonObject.has("error") && jsonObject.getString("error").equals("false")) {
                                // The stored item takes every value from the server's reply,
                                // including the server-assigned id, rather than the arguments that
                                // were sent.
                                String muId = jsonObject.getString("mu_id");
                                String cId = jsonObject.getString("c_id");

                                String id = jsonObject.getString("id");
                                String cName = jsonObject.getString("c_name");
                                String cTaxid = jsonObject.getString("c_taxid");
                                String cEmail = jsonObject.getString("c_email");
                                String cMobileNo = jsonObject.getString("c_mobile");
                                String cFname = jsonObject.getString("c_fname");
                                String cAddLine1 = jsonObject.getString("c_addr_line_1");


                                ClientItem cli = new ClientItem(
                                        muId,
                                        cId,
                                        id,
                                        cName,
                                        cTaxid,
                                        cEmail,
                                        cMobileNo,
                                        cFname,
                                        cAddLine1
                                );

                                database.insertCv(cli);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                }) {
            /* Params method needs to override when using POST method */
            @Override
            protected Map<String, String> getParams() {
                /* Creating Map String Params*/
                Map<String, String> params = new HashMap<>();
                params.put("mu_id", uId);
                params.put("c_id",cId);
                params.put("c_name", cName);
                params.put("c_taxid", cTaxid);
                params.put("c_email", cEmail);
                params.put("c_fname", cFname);
                params.put("c_mobile", cMobileNo);
                params.put("c_addr_line_1", cAddLine1);
                return params;
            }
        };
        // Same single-attempt behaviour and 50000 ms timeout as registerCompany.
        volleyRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        BaseApplication.getRequestQueue(context).add(volleyRequest);
    }

    @Override
    public void onClientSelected(String name, String taxNumber, String mobile, String email, String attention, String address) {
        clientPopup.dismiss();
        if (listener != null) {
            listener.onClientSelected(name, taxNumber, mobile, email, attention, address);
        }

    }

}
