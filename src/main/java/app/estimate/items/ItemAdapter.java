/*
 * Binds a mutable list of EstimateItem rows to a RecyclerView and writes every edit straight back
 * into that list. onBindViewHolder fills a row's fields from its item, then attaches text
 * watchers. In "123" rows, the quantity and price watchers recompute the amount as quantity times
 * price. Every watcher's afterTextChanged rebuilds a fresh EstimateItem from all of the row's
 * fields, replaces the list entry at the bound position and reports the whole list to the
 * ItemsListener. Tapping the price type label toggles a row between "123" and "ABC", where "ABC"
 * keeps the price as free text and lets the user type the amount, and the unit button opens a
 * searchable popup of units read from the manage_unit table.
 */
package app.estimate.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;

import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;
import app.listener.ItemsListener;
import app.measure.MeasureAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Holds the most recent unit popup; each showUnitPopup call replaces it, and both the delayed
     * show and the dismiss listener read this field rather than a local copy.
     */
    PopupWindow popupWindow;
    private Context context;
    private List<EstimateItem> items;
    /**
     * Scratch values shared by every row, not kept per row: onBindViewHolder and the quantity and
     * price watchers reset them to zero before parsing, so they only hold the figures of the
     * latest calculation. A value that fails to parse stays zero, so the amount then comes out as
     * zero.
     */
    private Double priceValue = 0.00, quantityValue = 0.00, amountValue = 0.00;
    /**
     * Raw quantity and price text used as scratch alongside the values above; overwritten on every
     * bind and every "123" recalculation.
     */
    private String priceText = "", quantityText = "";
    private ItemsListener itemsListener;
    /**
     * The same object as context, cast once in the constructor; used to post the popup on the UI
     * thread and to skip showing it while the activity is finishing.
     */
    Activity activity;

    /**
     * Keeps the caller's list itself rather than a copy, so replacements and deletions made by the
     * rows are seen by whoever passed it in. The context must be an Activity or the cast throws
     * ClassCastException; itemsListener may be null, and every callback checks for that.
     */
    public ItemAdapter(Context context, List<EstimateItem> items, ItemsListener itemsListener) {
        this.context = context;
        this.items = items;
        this.itemsListener = itemsListener;
        this.activity = (Activity) context;
    }


    /**
     * Returns the view's rectangle in screen coordinates: left and top come from
     * getLocationOnScreen, and right and bottom add the width and height. A view at (40, 300) that
     * is 100 wide and 48 high yields left 40, top 300, right 140, bottom 348. Returns null for a
     * null view or when getLocationOnScreen throws NullPointerException.
     */
    private static Rect getScreenBounds(View screenView) {
        if (null == screenView) {
            return null;
        }
        Rect screenBounds = null;
        int[] location = new int[2];
        try {
            screenView.getLocationOnScreen(location);
        } catch (NullPointerException ex) {
            return screenBounds;
        }
        screenBounds = new Rect();
        screenBounds.left = location[0];
        screenBounds.top = location[1];
        screenBounds.right = screenBounds.left + screenView.getWidth();
        screenBounds.bottom = screenBounds.top + screenView.getHeight();
        return screenBounds;
    }


    /**
     * Caches the row's views once per inflated row so binding does not repeat findViewById;
     * RecyclerView reuses the same holder for different positions as the list scrolls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView serialNoView, priceTypeView;
        EditText nameView, quantityEdtView, measureEdtView, descView, hsnCodeView, amountView, priceView;
        ImageButton deleteButton, measureButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            serialNoView = itemView.findViewById(R.id.s_no);
            nameView = itemView.findViewById(R.id.e_name);
            quantityEdtView = itemView.findViewById(R.id.e_qty);
            measureEdtView = itemView.findViewById(R.id.e_measure);
            measureButton = itemView.findViewById(R.id.ib_measure);

            priceView = itemView.findViewById(R.id.e_price);//price
            priceTypeView = itemView.findViewById(R.id.t_ptype);//price type

            hsnCodeView = itemView.findViewById(R.id.e_hsn_sac_code);//hsn
            amountView = itemView.findViewById(R.id.e_amount);//amount
            descView = itemView.findViewById(R.id.e_desc);
            deleteButton = itemView.findViewById(R.id.delete);

            // Amount starts disabled because the default "123" mode computes it; onBindViewHolder
            // and the price type toggle enable it only for "ABC".
            amountView.setEnabled(false);

            // All three numeric fields accept digits and a decimal point; onBindViewHolder may
            // switch the price field to plain text for "ABC" rows.
            quantityEdtView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        }
    }

    /**
     * Opens a full-width popup below the anchor with a searchable list of units for one row.
     * measureEdtView is that row's measure field and is handed to MeasureAdapter together with the
     * popup. The show is delayed by 100 ms, while the list is loaded and wired synchronously in
     * the rest of this method.
     */
    private void showUnitPopup(ImageButton anchorView, final EditText measureEdtView) {

        popupWindow = new PopupWindow(context);

        @SuppressLint("InflateParams") View layout = View.inflate(context, R.layout.unit_list_popup, null);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        // Focusable so that the search box inside the popup can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        Rect screenBounds = getScreenBounds(anchorView);

        popupWindow.setAnimationStyle(R.style.Animation);

        // The Handler binds to the calling thread's looper; the click handler calls this on the
        // main thread, and the runnable still goes through runOnUiThread before touching the
        // window.
        Handler handler = new Handler();
        final Rect finalAnchorRect = screenBounds;

        // show the popup just below the anchor once the layout has settled
        Runnable showPopup = new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown if the activity is finishing by the time the delay
                        // ends. The popup top sits 10 px below the anchor's screen bottom, centred
                        // horizontally: an anchor whose bottom is 348 puts the popup at y 358.
                        if (!(activity.isFinishing())) {

                            popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, finalAnchorRect.bottom + 10);
                        }
                    }
                });


            }
        };
        handler.postDelayed(showPopup, 100);

        final EditText searchEdt = layout.findViewById(R.id.ed_data_search);

        // Puts the search icon at the start of the search box at the drawable's own size.
        Drawable img = AppCompatResources.getDrawable(context, R.drawable.ic_search_2);
        searchEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        RecyclerView recyclerView = layout.findViewById(R.id.list_rec_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Counts the rows in manage_unit with a raw query and only then loads them through
        // listUnits, copying the result into a new ArrayList; with no rows the popup gets an empty
        // list. The cursor and the helper are both closed before the adapter is built.
        EstimateDbHelper dbHelper = new EstimateDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + "manage_unit";
        List unitList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            unitList = dbHelper.listUnits();
            unitList = new ArrayList<>(unitList);
        }

        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();

        // The unfiltered unit list goes to MeasureAdapter together with the target measure field
        // and this popup.
        final MeasureAdapter measureAdapter = new MeasureAdapter(context, unitList, measureEdtView, popupWindow);

        recyclerView.setAdapter(measureAdapter);

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-runs the adapter's filter with the whole current search text,
                // so deleting characters widens the list again.
                measureAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets proper layout params, but without attaching
        // it, since RecyclerView adds the row itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.n_item_menu, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final EstimateItem item = items.get(position);

        // Reset the shared scratch values so the previous row's figures never carry into this one;
        // a quantity or price that does not parse stays 0.00.
        priceValue = 0.00;
        quantityValue = 0.00;
        amountValue = 0.00;


        final int itemPosition = position + 1;

        // Every bind reports the full list to the listener, even when nothing was edited.
        if (itemsListener != null) {
            itemsListener.onItemsChanged(items);
        }

        // The label is one-based: position 0 shows "#1" after the pro_common_item string.
        holder.serialNoView.setText(context.getString(R.string.pro_common_item) + "#" + itemPosition);
        // Name, HSN code and description must be non-null, since trim is called on them directly.
        holder.nameView.setText(item.getName().trim());
        holder.hsnCodeView.setText(item.getHsnCode().trim());
        holder.descView.setText(item.getDescription().trim());

        // Chooses the mode. A null or empty type and "123" both give "123" with the amount locked.
        // Any other stored value, "xyz" as much as "ABC", is shown as "ABC" with the amount
        // editable.
        if (item.getPriceType()!=null && !item.getPriceType().isEmpty()){
            holder.priceTypeView.setText(item.getPriceType());

            if (item.getPriceType().equals("123")){
                holder.priceTypeView.setText("123");
                holder.amountView.setEnabled(false);
            }else {
                holder.priceTypeView.setText("ABC");
                holder.amountView.setEnabled(true);
            }
        } else {
            holder.priceTypeView.setText("123");
            holder.amountView.setEnabled(false);
        }


        // Matches the keyboard to the mode with the same rule as the label above: free text for a
        // non-empty stored type other than "123", decimal digits otherwise.
        holder.priceView.setInputType(item.getPriceType() != null && !item.getPriceType().isEmpty()
                && !item.getPriceType().equals("123") ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Empties the price before it is refilled below, and closes any soft keyboard open on the
        // price field's window.
        holder.priceView.getText().clear();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(holder.priceView.getWindowToken(), 0);


        // Both values must be non-null, since trim is called on them. Characters other than digits
        // and dots are stripped before parsing, so "2.5 kg" becomes 2.5. A text with two dots such
        // as "1.2.3" throws NumberFormatException, which is ignored and leaves the quantity at
        // 0.00.
        quantityText = item.getQuantity().trim();
        priceText = item.getPrice().trim();

        if (!quantityText.replaceAll("[^.0-9]", "").isEmpty()){
            try {
                quantityValue = Double.parseDouble(quantityText.replaceAll("[^.0-9]", ""));
            } catch (NumberFormatException e){
            }
        }

        // The quantity is redisplayed from the parsed number through AppUtils.formatOneDecimal,
        // not from the stored text.
        holder.quantityEdtView.setText(AppUtils.formatOneDecimal(quantityValue));

        // In "123" rows the stored amount is ignored and recomputed: quantity 3 and price 4.50
        // give 13.5, shown through AppUtils.formatAmount next to the reformatted price.
        if (holder.priceTypeView.getText().toString().equals("123")){
            if (!priceText.replaceAll("[^.0-9]", "").isEmpty()){
                try {
                    priceValue = Double.parseDouble(priceText.replaceAll("[^.0-9]", ""));
                } catch (NumberFormatException e){
                }
            }

            holder.priceView.setText(AppUtils.formatAmount(priceValue));
            try {
                amountValue = quantityValue * priceValue;
            } catch (NumberFormatException e){
            }
            holder.amountView.setText((AppUtils.formatAmount(amountValue) + ""));
        }

        //"ABC" items show the stored price and amount text as is
       if (holder.priceTypeView.getText().toString().equals("ABC")){

            // Only one of this branch and the "123" branch runs, since the label now holds exactly
            // one of the two strings.
            holder.priceView.setText(item.getPrice());
            holder.amountView.setText(item.getAmount());
        }


        // A null or empty measure clears the field, so a reused row never shows the previous
        // item's unit.
        if (item.getMeasure()!= null && !item.getMeasure().isEmpty()){
            holder.measureEdtView.setText(item.getMeasure());
        }else {
            holder.measureEdtView.setText("");
        }

        //listener for quantity edittext
        holder.quantityEdtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recalculation runs only in "123" mode; in "ABC" mode typing a quantity leaves
                // the user's amount untouched. Both fields are reread from the views, so the
                // result does not depend on what the shared fields held before.
                if(holder.priceTypeView.getText().toString().trim().equals("123")) {

                    priceValue = 0.00;
                    quantityValue = 0.00;
                    amountValue = 0.00;
                    priceText = "";
                    quantityText = "";


                    quantityText = holder.quantityEdtView.getText().toString().trim();

                    priceText = holder.priceView.getText().toString().trim();

                    // A lone "." is replaced with "0.0" and the cursor moved to the end; that
                    // setText fires this watcher again with "0.0".
                    if (quantityText.equals(".")) {
                        holder.quantityEdtView.setText("0.0");
                        holder.quantityEdtView.setSelection(holder.quantityEdtView.getText().length());
                    }

                    // A parse failure, as with "1.2.3", shows a short toast and leaves the value
                    // at 0.00.
                    if(quantityText.replaceAll("[^.0-9]", "").length() > 0){

                        try{
                            quantityValue = Double.parseDouble(quantityText.replaceAll("[^.0-9]", ""));
                        }catch(NumberFormatException e){
                            Toast.makeText(context,"Not a valid input",Toast.LENGTH_SHORT).show();
                        }
                    }

                    if(priceText.replaceAll("[^.0-9]", "").length() > 0) {
                        try{
                            priceValue=Double.parseDouble(priceText);
                        }catch(NumberFormatException e){
                            Toast.makeText(context, "Not a valid input", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // An empty quantity clears the amount rather than showing zero. Otherwise the
                    // amount is quantity times price, so 2 times 12.50 gives 25.0 before
                    // formatting. Setting the amount fires the amount watcher, which stores it in
                    // the list.
                    if (quantityText.replaceAll("[^.0-9]", "").length()!= 0) {
                        amountValue = quantityValue * priceValue;
                        holder.amountView.setText(AppUtils.formatAmount(amountValue) + "");
                    }else {
                        holder.amountView.setText( "");
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                //a watcher left from an earlier bind of this row view to another position writes nothing
                if (holder.getAdapterPosition() != position) return;
                // Rebuilds the whole item from the row's current views rather than changing one
                // field, so every watcher writes the same complete snapshot. Quantity and amount
                // keep only digits and dots; the price does too in "123" mode but is kept as typed
                // in "ABC" mode. The new object replaces the entry at the bound position, and the
                // listener then receives the full list.
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });


        //listener for price edittext
        holder.priceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the quantity watcher for the price field with one difference: here the
                // amount is cleared when the price, not the quantity, is empty. A lone "." is
                // likewise turned into "0.0" and refires this watcher.
                if(holder.priceTypeView.getText().toString().trim().equals("123")) {

                    priceValue = 0.00;
                    quantityValue = 0.00;
                    amountValue = 0.00;
                    priceText = "";
                    quantityText = "";

                    quantityText = holder.quantityEdtView.getText().toString().trim();

                    priceText = holder.priceView.getText().toString().trim();

                    if (priceText.equals(".")) {
                        holder.priceView.setText("0.0");
                        holder.priceView.setSelection(holder.priceView.getText().length());
                    }

                    if (quantityText.replaceAll("[^.0-9]", "").length() > 0){
                        try {
                            quantityValue  = Double.parseDouble(quantityText.replaceAll("[^.0-9]", ""));
                        }catch(NumberFormatException e){
                            Toast.makeText(context, "Not a valid input", Toast.LENGTH_SHORT).show();
                        }

                    }

                    if(priceText.replaceAll("[^.0-9]", "").length() > 0) {
                        try{
                            priceValue=Double.parseDouble(priceText.replaceAll("[^.0-9]", ""));
                        }catch(NumberFormatException e){
                            Toast.makeText(context, "Not a valid input", Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (priceText.replaceAll("[^.0-9]", "").length()!= 0) {
                        amountValue = quantityValue * priceValue;
                        holder.amountView.setText(AppUtils.formatAmount(amountValue) + "");
                    }else {
                        holder.amountView.setText( "");
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                // Same snapshot as in the quantity watcher; in "ABC" mode this is where the typed
                // price text reaches the list unchanged.
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });


        // Description, name and HSN code edits only store the row's snapshot; they never recompute
        // the amount.
        holder.descView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });

        holder.nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });

        holder.hsnCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });

        //listener for amount edittext
        holder.amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                // In "123" mode this runs when the quantity or price watcher writes the computed
                // amount, which is how the result reaches the list. In "ABC" mode it stores what
                // the user types, reduced to digits and dots.
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");

                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });

        //listener for measure edittext
        holder.measureEdtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                // Any change to the measure text, whether typed or set from elsewhere, is stored
                // the same way.
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });


        //listener for price type textview
        holder.priceTypeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.getAdapterPosition() != position) return;
                // Runs when the toggle below rewrites the label, so the new mode is stored. At
                // that moment the price field still holds its old text; the toggle clears it right
                // after, which fires the price watcher to store the empty price.
                String name = holder.nameView.getText().toString().trim();
                String hsnCodeVal = holder.hsnCodeView.getText().toString().trim();
                String descVal = holder.descView.getText().toString().trim();
                String qtyVal = holder.quantityEdtView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String priceTypeVal = holder.priceTypeView.getText().toString().trim();
                String priceVal = holder.priceTypeView.getText().toString().trim().equals("123")
                        ? holder.priceView.getText().toString().trim().replaceAll("[^.0-9]", "")
                        : holder.priceView.getText().toString().trim();
                String amountVal = holder.amountView.getText().toString().trim().replaceAll("[^.0-9]", "");
                String measureVal = holder.measureEdtView.getText().toString().trim();

                EstimateItem newItem = new EstimateItem(hsnCodeVal, name, descVal, qtyVal, priceVal, amountVal, measureVal, priceTypeVal);
                items.set(position, newItem);
                if (itemsListener != null) {
                    itemsListener.onItemsChanged(items);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, and no notify call is made here.
                // onCancel is called before onItemsChanged; with no listener the item is still
                // removed, but nothing is told.
                items.remove(position);
                if (itemsListener != null) {
                    itemsListener.onCancel();
                    itemsListener.onItemsChanged(items);
                }

            }
        });


        holder.measureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the unit chooser anchored to this row's button and aimed at this row's
                    // measure field.
                    showUnitPopup(holder.measureButton, holder.measureEdtView);
            }
        });

        holder.priceTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode. "123" becomes "ABC" with the amount editable and a text
                // keyboard; anything else becomes "123" with the amount locked and a decimal
                // keyboard. Clearing the price afterwards fires the price watcher, which in "123"
                // mode also clears the amount.
                int inputType;
                if (holder.priceTypeView.getText().toString().trim().equals("123")){
                    holder.priceTypeView.setText("ABC");
                    holder.amountView.setEnabled(true);
                    inputType = InputType.TYPE_CLASS_TEXT;
                }else {
                    holder.priceTypeView.setText("123");
                    holder.amountView.setEnabled(false);
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                }

                holder.priceView.setInputType(inputType);
                holder.priceView.getText().clear();

                InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.priceView.getWindowToken(), 0);

            }
        });

    }


    @Override
    public int getItemCount() {
        // Reads the live list, so deletions and replacements made by the rows are counted at once.
        return items.size();
    }
}
