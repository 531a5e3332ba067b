/*
 * Shows the current company's products from the local SQLite helper and lets the user add or edit
 * one through a popup form. Submitting the form posts it to the server. On success, the record the
 * server returns is written to the local database and the list is rebuilt from there, so the
 * screen always reflects local storage rather than the form. Session and company values read from
 * shared preferences in onCreate feed every request, and subscription checks decide ads, search
 * and report access. The unit popup returns its choice through the MeasureListener callback, and
 * the adapter calls back through refresh and editProduct.
 */
package com.talvaza.estimate.master.product.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.database.EstimateDbHelper;
import app.product.listener.ProductActionListener;
import app.product.Product;
import app.product.ProductAdapter;
import app.measure.Measure;
import app.measure.MeasureAdapter;
import app.measure.MeasureListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

/**
 * Acts as the listener for both the product adapter (refresh, editProduct) and the unit list
 * adapter (onMeasureSelected), so those adapters drive the popups and reloads here.
 */
public class MProduct extends AppCompatActivity implements ProductActionListener, MeasureListener {

    /**
     * These six values hold the trimmed form input, captured on each Generate click before
     * validation and then passed to addProduct or submitProductEdit.
     */
    String measureValue = "";
    String codeValue = "";
    String nameValue = "";
    String descriptionValue = "";
    String quantityValue = "";
    String priceValue = "";
    /**
     * Filled from the "App_Session" preferences in onCreate; each defaults to an empty string when
     * the key is absent.
     */
    String userId = "";
    /**
     * When this is empty in preferences, onCreate replaces it with userId, so requests always send
     * a non-empty mu_id if a user id exists.
     */
    String userMuId = "";
    /**
     * Read from the "SCompany" preferences; an empty value blocks the add action in
     * onOptionsItemSelected and sends the user to company setup instead.
     */
    String companyId = "";
    /**
     * The two subscription values are only passed to AppUtils checks, which gate ad placeholders,
     * the banner, the search view and the report screen.
     */
    String subscriptionId = "";
    String subscriptionStatus = "";
    EstimateDbHelper database;
    /**
     * Holds only real products, without ad placeholders; its size is the count shown in
     * totalItemsText after each refresh.
     */
    List<Product> productList;
    LinearLayout bottomLayout;
    RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every refreshProducts call, so search filtering always
     * applies to the latest list.
     */
    ProductAdapter productAdapter;
    TextView totalItemsText;
    /**
     * Both popups are recreated each time they are opened. The delayed Runnables read these fields
     * when they run, so they show whichever instance is current at that moment.
     */
    PopupWindow unitPopup;
    PopupWindow detailPopup;
    /**
     * Rebound to the views of the newest detail popup each time it is built; onMeasureSelected
     * writes the chosen unit into measureField.
     */
    EditText measureField, codeField, nameField, descField, quantityField, priceField;
    Button generateButton;
    ImageButton measureButton;

    // Shows the unit popup at the given screen position once the layout has settled
    private static class UnitDrop implements Runnable {
        private final MProduct activity;
        private final View view;
        private final Rect rect;

        UnitDrop(MProduct activity, View view, Rect rect) {
            this.activity = activity;
            this.view = view;
            this.rect = rect;
        }

        @Override
        public void run() {
            // With Gravity.TOP, the x and y are offsets from the top of the window, so the popup's
            // top edge sits at the anchor's bottom edge on screen. The view argument only supplies
            // the window to attach to.
            activity.unitPopup.showAtLocation(view, Gravity.TOP, rect.left, rect.bottom);
        }
    }

    // Shows the product detail popup at the given screen position once the layout has settled
    private static class DropDown implements Runnable {
        private final MProduct activity;
        private final View view;
        private final Rect rect;

        DropDown(MProduct activity, View view, Rect rect) {
            this.activity = activity;
            this.view = view;
            this.rect = rect;
        }

        @Override
        public void run() {
            // Same placement rule as UnitDrop: the top of the popup is aligned to the bottom of
            // the measured rect, with its left offset taken from rect.left.
            activity.detailPopup.showAtLocation(view, Gravity.TOP, rect.left, rect.bottom);
        }
    }

    /**
     * Builds a searchable list of stored units below the given button. Picking an entry calls back
     * onMeasureSelected, which fills the measure field and closes this popup.
     */
    private void showUnitPopup(final ImageButton anchor) {
        unitPopup = new PopupWindow(MProduct.this);
        View customView = View.inflate(this, R.layout.unit_list_popup, null);
        unitPopup.setContentView(customView);
        unitPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        unitPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        unitPopup.setTouchable(true);
        unitPopup.setFocusable(true);
        unitPopup.setOutsideTouchable(false);
        // The position is measured from the tapped button, while the popup is attached to
        // bottomLayout's window when it is posted below.
        Rect location = getViewRect(anchor);
        unitPopup.setAnimationStyle(R.style.Animation);
        new Handler().postDelayed(new UnitDrop(MProduct.this, bottomLayout, location), 100L);
        EditText eSearch = customView.findViewById(R.id.ed_data_search);
        eSearch.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(MProduct.this, R.drawable.ic_search_2), null, null, null);
        RecyclerView recList = customView.findViewById(R.id.list_rec_view);
        recList.setHasFixedSize(true);
        recList.setLayoutManager(new LinearLayoutManager(MProduct.this, LinearLayoutManager.VERTICAL, false));
        EstimateDbHelper dbHelper = new EstimateDbHelper(MProduct.this);
        // This raw query is used only to check whether the table has rows. If it is empty or the
        // cursor is null, unitList stays an empty list and the adapter shows nothing.
        String select = "SELECT * FROM " + "manage_unit";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<Measure> unitList = new ArrayList<>();
        Cursor cursor = db.rawQuery(select, null);
        if (cursor != null && cursor.getCount() > 0) {
            // The units themselves come from listUnits, not from this cursor, which is closed
            // right after the count check.
            unitList = new ArrayList<>(dbHelper.listUnits());
        }
        if (cursor != null) {
            cursor.close();
        }
        final MeasureAdapter adapter = new MeasureAdapter(MProduct.this, unitList, MProduct.this);
        recList.setAdapter(adapter);
        eSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the adapter with the full current text, so deleting
                // characters widens the list again.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        unitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unitPopup.dismiss();
            }
        });
    }

    /**
     * Sends the edited product to the server under its existing id. Only after the server reports
     * success is the local row updated and the list reloaded. A failure leaves local data
     * untouched.
     */
    private void submitProductEdit(String measure, String code, String name, String desc, String quantity, String price, String pId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/edit_product.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // JsonBuffer turns the raw body into a JSONObject. A missing key in the success
                // branch throws JSONException and shows the generic sync error toast instead.
                JSONObject object = new JsonBuffer(response).toJsonObject();
                try {
                    // Success requires the "error" field to be the exact string "false". Any other
                    // value shows the server's "msg" when present; otherwise nothing is shown.
                    if (object.has("error") && object.getString("error").equals("false")) {
                        String pId = object.getString("id");
                        String pCode = object.getString("p_code");
                        String pDesc = object.getString("p_description");
                        String pName = object.getString("p_name");
                        String pQuantity = object.getString("p_quantity");
                        String pPrice = object.getString("p_price");
                        String pMeasure = object.getString("p_measure");
                        Product product = new Product();
                        product.setId(pId);
                        // Owner and company are taken from this activity's session fields, not
                        // from the response.
                        product.setMuId(userMuId);
                        product.setCompanyId(companyId);
                        product.setCode(pCode);
                        // The server's p_description is stored as the name and p_name as the
                        // description, which undoes the swap made in getParams, so local fields
                        // match what the user typed.
                        product.setName(pDesc);
                        product.setDescription(pName);
                        product.setPrice(pPrice);
                        product.setQuantity(pQuantity);
                        product.setUnit(pMeasure);
                        // Updates the local row matched by the id the server echoed, then rebuilds
                        // the adapter so the edited values appear.
                        database.updateProduct(product, pId);
                        refreshProducts();
                    } else if (object.has("msg")) {
                        Toast.makeText(MProduct.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MProduct.this, getString(R.string.pro_sync_swrong_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Covers both network failures and timeouts, since the retry policy below rethrows
                // on the first failure.
                Toast.makeText(MProduct.this, getString(R.string.conn_data), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", pId);
                parameters.put("c_id", companyId);
                parameters.put("mu_id", userMuId);
                parameters.put("u_id", userId);
                // the name is sent as p_description and the description as p_name
                parameters.put("p_name", desc);
                parameters.put("p_code", code);
                parameters.put("p_description", name);
                parameters.put("p_quantity", quantity);
                parameters.put("p_price", price);
                parameters.put("p_measure", measure);
                return parameters;
            }
        };
        // Each attempt may wait up to 50000 ms. Because retry rethrows immediately, a timeout or
        // error goes straight to the error listener without a second attempt, whatever the retry
        // count reports.
        RetryPolicy timeoutPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(timeoutPolicy);
        // The request goes to the shared application queue; the progress dialog stays up until one
        // of the two listeners dismisses it.
        BaseApplication.getRequestQueue(this).add(request);
    }

    /**
     * Reloads the company's products from local storage and installs a fresh adapter. When ads
     * apply, an ad placeholder is inserted before every third product after the first three. For
     * example, 7 products give p0 p1 p2 ad p3 p4 p5 ad p6, which is 9 rows, while the counter
     * still shows 7.
     */
    private void refreshProducts() {
        productList = new ArrayList<>(database.listProductsByCompany(companyId));
        // A non-empty result from getNoAdsStatus means no ads, so the plain list is used for both
        // adapter lists.
        if (!AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus).isEmpty()) {
            productAdapter = new ProductAdapter(MProduct.this, productList, productList, MProduct.this);
            recyclerView.setAdapter(productAdapter);
        } else {
            final ArrayList<Product> arrayList = new ArrayList<Product>();
            for (int i = 0; i < productList.size(); i++) {
                Product object = productList.get(i);
                // The i != 0 check keeps a placeholder from leading the list; placeholders go
                // before indices 3, 6, 9 and so on.
                if (i % 3 == 0 && i != 0) {
                    arrayList.add(new Product("ads"));
                }
                arrayList.add(object);
            }
            productAdapter = new ProductAdapter(MProduct.this, arrayList, arrayList, MProduct.this);
            recyclerView.setAdapter(productAdapter);
        }
        totalItemsText.setText(getString(R.string.results) + " (" + productList.size() + ")");
    }

    /**
     * The keyboard request is posted to the field's queue so it runs after the current touch has
     * been handled. Disabled or non-focusable fields are skipped.
     */
    private void showKeyboard(final EditText field) {
        if (field.isEnabled() && field.isFocusable()) {
            field.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Returns the view's bounds in screen coordinates, built from getLocationOnScreen plus its
     * current width and height, or null when the view is null or measuring throws. For example, a
     * view at (0, 1500) that is 1080×120 gives left 0, top 1500, right 1080, bottom 1620.
     */
    private static Rect getViewRect(View v) {
        int[] location = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = location[0] + v.getWidth();
        loc.bottom = location[1] + v.getHeight();
        return loc;
    }

    /**
     * Creates a new product on the server. Its flow matches submitProductEdit except that no id is
     * sent and the returned record is inserted locally, using the id the server assigned.
     */
    private void addProduct(String measure, String code, String name, String desc, String quantity, String price) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_product.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject object = new JsonBuffer(response).toJsonObject();
                try {
                    if (object.has("error") && object.getString("error").equals("false")) {
                        String pId = object.getString("id");
                        String pCode = object.getString("p_code");
                        String pDesc = object.getString("p_description");
                        String pName = object.getString("p_name");
                        String pQuantity = object.getString("p_quantity");
                        String pPrice = object.getString("p_price");
                        String pMeasure = object.getString("p_measure");
                        Product product = new Product();
                        product.setId(pId);
                        product.setMuId(userMuId);
                        product.setCompanyId(companyId);
                        product.setCode(pCode);
                        // As in the edit path, the response's description and name are stored
                        // swapped back, so the name field holds what the user typed as the name.
                        product.setName(pDesc);
                        product.setDescription(pName);
                        product.setPrice(pPrice);
                        product.setQuantity(pQuantity);
                        product.setUnit(pMeasure);
                        // The local row is written only from the server's response, so a product
                        // the server rejects never reaches local storage.
                        database.insertProduct(product);
                        refreshProducts();
                    } else if (object.has("msg")) {
                        Toast.makeText(MProduct.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MProduct.this, getString(R.string.pro_sync_swrong_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MProduct.this, getString(R.string.conn_data), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("c_id", companyId);
                parameters.put("mu_id", userMuId);
                parameters.put("u_id", userId);
                // the name is sent as p_description and the description as p_name
                parameters.put("p_name", desc);
                parameters.put("p_code", code);
                parameters.put("p_description", name);
                parameters.put("p_quantity", quantity);
                parameters.put("p_price", price);
                parameters.put("p_measure", measure);
                return parameters;
            }
        };
        // Same single-attempt policy as the edit request: up to 50000 ms per attempt, and the
        // first failure is rethrown to the error listener.
        RetryPolicy timeoutPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(timeoutPolicy);
        BaseApplication.getRequestQueue(this).add(request);
    }

    /**
     * Builds the add/edit form popup. A null item means add mode with blank fields; otherwise the
     * fields are prefilled from the item and Generate sends an edit for its id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showProductDetail(Context context, final LinearLayout layout, final Product item) {
        detailPopup = new PopupWindow(context);
        View customView = View.inflate(context, R.layout.pop_product_detail, null);
        detailPopup.setContentView(customView);
        detailPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        detailPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        detailPopup.setTouchable(true);
        // A drawable background is set here, unlike the unit popup; PopupWindow uses the
        // background to frame its content.
        detailPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
        detailPopup.setFocusable(true);
        detailPopup.setOutsideTouchable(false);
        Rect location = getViewRect(layout);
        detailPopup.setAnimationStyle(R.style.Animation);
        new Handler().postDelayed(new DropDown(MProduct.this, layout, location), 100L);
        measureField = customView.findViewById(R.id.et_measure);
        measureButton = customView.findViewById(R.id.ib_measure);
        codeField = customView.findViewById(R.id.et_code);
        nameField = customView.findViewById(R.id.et_name);
        descField = customView.findViewById(R.id.et_desc);
        quantityField = customView.findViewById(R.id.et_qty);
        priceField = customView.findViewById(R.id.et_price);
        generateButton = customView.findViewById(R.id.btn_generate);
        if (item != null) {
            codeField.setText(item.getCode());
            // Each setSelection places the cursor after the prefilled text. These calls assume the
            // item's getters return non-null strings.
            codeField.setSelection(item.getCode().length());
            nameField.setText(item.getName());
            nameField.setSelection(item.getName().length());
            descField.setText(item.getDescription());
            descField.setSelection(item.getDescription().length());
            quantityField.setText(item.getQuantity());
            quantityField.setSelection(item.getQuantity().length());
            priceField.setText(item.getPrice());
            priceField.setSelection(item.getPrice().length());
            // A stored unit may be null or the literal text "null", and both show as an empty
            // field.
            measureField.setText(item.getUnit() != null && !item.getUnit().equals("null") ? item.getUnit() : "");
        }
        // Every field returns false from onTouch so normal touch handling, such as focus and
        // cursor placement, still runs after the keyboard request.
        measureField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(measureField);
                return false;
            }
        });
        codeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(codeField);
                return false;
            }
        });
        nameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(nameField);
                return false;
            }
        });
        descField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(descField);
                return false;
            }
        });
        quantityField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(quantityField);
                return false;
            }
        });
        priceField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(priceField);
                return false;
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureValue = measureField.getText().toString().trim();
                codeValue = codeField.getText().toString().trim();
                nameValue = nameField.getText().toString().trim();
                descriptionValue = descField.getText().toString().trim();
                quantityValue = quantityField.getText().toString().trim();
                priceValue = priceField.getText().toString().trim();
                // Name, quantity and price are required and checked in that order; the first empty
                // one shows a toast and leaves the popup open. Code, description and measure may
                // be blank.
                if (nameValue.isEmpty()) {
                    Toast.makeText(MProduct.this, getString(R.string.e_name), Toast.LENGTH_SHORT).show();
                } else if (quantityValue.isEmpty()) {
                    Toast.makeText(MProduct.this, getString(R.string.e_qty), Toast.LENGTH_SHORT).show();
                } else if (priceValue.isEmpty()) {
                    Toast.makeText(MProduct.this, getString(R.string.e_prc), Toast.LENGTH_SHORT).show();
                } else {
                    Product product = item;
                    if (product != null) {
                        submitProductEdit(measureValue, codeValue, nameValue, descriptionValue, quantityValue, priceValue, product.getId());
                    } else {
                        addProduct(measureValue, codeValue, nameValue, descriptionValue, quantityValue, priceValue);
                    }
                    // The popup closes as soon as the request is queued, before the server
                    // answers, so a rejected submission has to be re-entered.
                    detailPopup.dismiss();
                }
            }
        });
        measureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitPopup(measureButton);
            }
        });
    }

    /**
     * Search filters the current adapter as the user types; submitting does nothing extra, because
     * returning false leaves the default behaviour to the SearchView.
     */
    private void setupSearch(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (productAdapter != null) {
                    productAdapter.getFilter().filter(newText);
                }
                // Filter.filter publishes results asynchronously, so the count is read after a 100
                // ms delay. It uses the adapter's item count, which covers every row the adapter
                // currently shows.
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        totalItemsText.setText(getString(R.string.results) + " (" + productAdapter.getItemCount() + ")");
                    }
                }, 100);
                return false;
            }
        });
    }

    @Override
    public void refresh() {
        refreshProducts();
    }

    @Override
    public void editProduct(Product product) {
        // Editing always opens the detail popup positioned against the bottom bar.
        showProductDetail(MProduct.this, bottomLayout, product);
    }

    /**
     * Called by the unit adapter when a unit is picked. measureField is set here only if the
     * detail popup was built first, which holds because the unit popup opens only from that
     * popup's button.
     */
    @Override
    public void onMeasureSelected(String measure) {
        measureField.setText(measure);
        unitPopup.dismiss();
        measureField.setSelection(measureField.getText().length());
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the quotation home screen and finishes this activity, instead of
        // returning to whatever screen came before.
        Intent presentIntent = new Intent(getBaseContext(), NQuotation.class);
        startActivity(presentIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    //Bottom Menu And Advertisement
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m_products);
        getSupportActionBar().setTitle(getString(R.string.mng_products));
        bottomLayout = findViewById(R.id.l_bottom);
        // Several keys below are read without being kept; only the user ids and the two
        // subscription values are stored.
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        userMuId = sharedPreferences.getString("user_MUId", "");
        sharedPreferences.getString("user_Company", "");
        sharedPreferences.getString("user_Name", "");
        sharedPreferences.getString("user_Email", "");
        subscriptionId = sharedPreferences.getString("user_Sub_Id", "");
        sharedPreferences.getString("user_Sub_OId", "");
        sharedPreferences.getString("user_Sub_PMode", "");
        sharedPreferences.getString("user_Sub_EDate", "");
        subscriptionStatus = sharedPreferences.getString("user_Sub_Status", "");
        if (userMuId.equals("")) {
            userMuId = userId;
        }
        SharedPreferences company = getSharedPreferences("SCompany", MODE_PRIVATE);
        companyId = company.getString("comId", "");
        totalItemsText = findViewById(R.id.total_item);
        // The database and list view must be ready before refreshProducts, which uses database,
        // recyclerView and totalItemsText.
        database = new EstimateDbHelper(MProduct.this);
        productList = new ArrayList<>();
        recyclerView = findViewById(R.id.list_rec_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(MProduct.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshProducts();
        //Advertisement
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (!AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus).isEmpty()) {
            LinearLayout lLayout = findViewById(R.id.lin_ads);
            lLayout.setVisibility(View.GONE);
        }
        //Bottom Menu
        LinearLayout home_c = findViewById(R.id.lin_bttm_home);
        LinearLayout client = findViewById(R.id.lin_bttm_client);
        LinearLayout product = findViewById(R.id.lin_bttm_product);
        LinearLayout quotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout report = findViewById(R.id.lin_bttm_report);
        home_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        // The product tab has an empty handler because this screen is the product screen.
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        quotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen opens only when getAccessStatus returns a non-empty value;
                // otherwise an upgrade message is shown.
                if (!AppUtils.getAccessStatus(subscriptionId, subscriptionStatus).isEmpty()) {
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast.makeText(MProduct.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });
        CardView cCard_p = findViewById(R.id.c_bttm_product);
        // Converts 4 dp to pixels for the current density; at density 2.0 this gives 8 px. The
        // margin is applied to all four sides of the product tab card.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cCard_p.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        cCard_p.requestLayout();
    }

    //Search Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_search, menu);
        MenuItem itemSearchView = menu.findItem(R.id.s_view);
        MenuItem itemSearch = menu.findItem(R.id.s_item);
        // A non-empty plan flag shows the working search view. Otherwise a placeholder item is
        // shown whose tap, handled in onOptionsItemSelected, only displays a purchase message.
        if (!AppUtils.getPlanFlag(subscriptionId, subscriptionStatus).isEmpty()) {
            itemSearchView.setVisible(true);
            itemSearch.setVisible(false);
            //SearchManager-Setup
            SearchView sView = (SearchView) itemSearchView.getActionView();
            sView.setQueryHint("type here...");
            sView.setFocusable(false);
            // setIconified(false) keeps the search field expanded, and clearFocus keeps the
            // keyboard from opening when the menu is built.
            sView.setIconified(false);
            sView.clearFocus();
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            sView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            setupSearch(sView);
        } else {
            itemSearchView.setVisible(false);
            itemSearch.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation icon press
        if (item.getItemId() == android.R.id.home) {
            // Unlike onBackPressed, the up button starts the home screen without finishing this
            // activity, then falls through to the remaining checks.
            Intent presentIntent = new Intent(getBaseContext(), NQuotation.class);
            startActivity(presentIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        int id = item.getItemId();
        if (id == R.id.s_item) {
            Toast.makeText(MProduct.this, "Purchase a Subscription for Search Product!", Toast.LENGTH_LONG).show();
        }
        if (id == R.id.n_item) {
            // Adding needs a company id, since it is sent as c_id. Without one, the user is sent
            // to company setup instead of seeing the form.
            if (companyId.isEmpty()) {
                Toast.makeText(MProduct.this, "Please add a company to access all the functionality of the application.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getBaseContext(), NUCompany.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                showProductDetail(MProduct.this, bottomLayout, null);
            }
        }
        // All items, including those handled above, still pass to the superclass handler, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
