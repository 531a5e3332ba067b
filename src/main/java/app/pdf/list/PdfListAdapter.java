package app.pdf.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talvaza.estimate.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PdfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Used for dialogs, toasts, string lookups, FileProvider URIs, starting the chooser and ad
     * setup; AlertDialog and ProgressDialog need a context with a window, such as an Activity.
     */
    private Context context;
    private List<PdfItem> allItems;
    private List<PdfItem> displayedItems;
    /**
     * Rebuilt on every delete tap, so it only ever holds the dialog for the latest item.
     */
    private AlertDialog.Builder dialogBuilder;
    private RefreshListener listener;


    /**
     * Both lists are stored by reference, not copied, so the filter reads whatever the caller's
     * allItems holds at filtering time.
     */
    public PdfListAdapter(List<PdfItem> displayedItems, List<PdfItem> allItems, Context context, RefreshListener listener) {
        this.displayedItems = displayedItems;
        this.allItems = allItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts displayedItems, so after a filter positions index the filtered list, not
        // allItems.
        return displayedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an ad row and 0 a PDF row; the null check means an item built with the
        // no-arg constructor counts as a PDF row.
        PdfItem pdfItem = displayedItems.get(position);
        if (pdfItem.getType() != null && pdfItem.getType().equals("ads")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; by the Filter contract performFiltering runs on a
        // worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<PdfItem> filtered;
                // An empty query restores the full list, passing the allItems instance itself
                // rather than a copy.
                if (charString.isEmpty()) {
                    filtered = allItems;
                } else {
                    ArrayList<PdfItem> filteredList = new ArrayList<>();
                    for (PdfItem item : allItems) {
                        // Case-insensitive substring match: query "inv" keeps "Invoice_3.pdf"
                        // because both upper-case to contain "INV". Every item in allItems needs a
                        // non-null name here or filtering throws.
                        if (item.getName().toUpperCase().contains(charString.toUpperCase()) || item.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list is replaced; allItems is never changed by filtering.
                displayedItems = (ArrayList<PdfItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This item is captured by the click listeners below, so each tap acts on the entry bound
        // at bind time.
        PdfItem item = displayedItems.get(position);
        // Only PDF rows need binding; an ad row's banner is loaded when its holder is created.
        switch (holder.getItemViewType()) {
            case 0:
                PdfViewHolder viewHolder = (PdfViewHolder) holder;
                viewHolder.nameView.setText(item.getName());
                viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lets file:// URIs through StrictMode on API 24+
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String path = item.getPath();
                        File file = new File(path);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority must match a provider declared in the manifest, and
                            // the file must sit under a path that provider exposes, or
                            // getUriForFile throws IllegalArgumentException.
                            uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                        } else {
                            // Below API 24 a raw file URI is built straight from the stored path.
                            uri = Uri.parse("file://" + path);
                        }
                        // The PDF MIME type makes the chooser offer only apps that declare they
                        // can view PDFs.
                        i.setDataAndType(uri, "application/pdf");
                        Intent chooser = Intent.createChooser(i, "Open File");
                        // If no app can handle the intent the exception is swallowed and the tap
                        // has no visible effect.
                        try {
                            context.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
                viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            String path = item.getPath();
                            File file = new File(path);
                            // ACTION_SEND carries the file as EXTRA_STREAM instead of intent data,
                            // so the type is set alone with setType.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("application/pdf");
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(context, "com.talvaza.estimate.fileProvider", file);
                            } else {
                                uri = Uri.parse("file://" + path);
                            }
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            // Wrapping in a chooser makes the user pick a target on every share.
                            i = Intent.createChooser(i, "Share File");
                            context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A fresh builder per tap keeps the title tied to the item whose button
                        // was pressed.
                        PdfListAdapter.this.dialogBuilder = new AlertDialog.Builder(PdfListAdapter.this.context);
                        PdfListAdapter.this.dialogBuilder.setTitle("Delete\n" + item.getName());
                        PdfListAdapter.this.dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @SuppressLint("WrongConstant")
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog covers the 600 ms delay before the file is
                                // removed.
                                final ProgressDialog pDialog = new ProgressDialog(context);
                                pDialog.setMessage("Deleting");
                                pDialog.show();
                                // The click arrives on the main thread, so this Handler posts the
                                // delete back onto the main looper.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                        String path = item.getPath();
                                        File file = new File(path);
                                        // A toast appears only when File.delete returns true; a
                                        // failed delete shows nothing.
                                        if (file.delete()) {
                                            Toast.makeText(context, item.getName() + " is deleted.", 2000).show();
                                        }
                                        // The owner is notified whether or not the delete
                                        // succeeded; the adapter never removes the item from its
                                        // own lists, so reloading is left to the listener.
                                        if (listener != null) {
                                            listener.onDataChanged();
                                        }
                                    }
                                }, 600);
                                // The confirmation closes at once while the delete is still
                                // pending on the handler.
                                dialog.cancel();
                            }
                        });
                        PdfListAdapter.this.dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing No only closes the dialog; nothing is posted or
                                // deleted.
                                dialog.cancel();
                            }
                        });
                        PdfListAdapter.this.dialogBuilder.create().show();
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches the row itself.
                itemView = inflater.inflate(com.talvaza.estimate.R.layout.list_pdf, parent, false);
                viewHolder = new PdfViewHolder(itemView);
                break;
            case 1:
                itemView = inflater.inflate(com.talvaza.estimate.R.layout.ads_layout, parent, false);
                viewHolder = new AdViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Looks up the row's views once per holder so binding only sets text and listeners.
     */
    public class PdfViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView viewButton, shareButton, deleteButton;

        PdfViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(com.talvaza.estimate.R.id.pdf_name);
            this.viewButton = (ImageView) itemView.findViewById(com.talvaza.estimate.R.id.pdf_view);
            this.shareButton = (ImageView) itemView.findViewById(com.talvaza.estimate.R.id.pdf_share);
            this.deleteButton = (ImageView) itemView.findViewById(com.talvaza.estimate.R.id.pdf_dlt);
        }
    }

    /**
     * Inner class because it reads the adapter's context; the ad is requested when the holder is
     * created, not on bind, so a recycled ad row keeps its loaded banner.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(com.talvaza.estimate.R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(context, context.getString(com.talvaza.estimate.R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
