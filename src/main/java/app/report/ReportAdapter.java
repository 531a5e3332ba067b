/*
 * Lists report types in a RecyclerView and, when a row is tapped, opens the report screen only if
 * the stored subscription grants access. Each bind reads the session from the App_Session shared
 * preferences and saves the subscription id and status in adapter fields, which the click handler
 * reads later. A tap with access starts VReport with the report's trimmed id and type. Without
 * access, it shows a toast asking the user to upgrade.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.report.activity.VReport;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private Context context ;
    private Activity activity ;
    private List<ReportItem> reports ;
    /**
     * Shared by every row and overwritten on each bind, so a click uses the values from the most
     * recent bind, not necessarily its own row's.
     */
    String subscriptionId = "";
    String subscriptionStatus = "";

    /**
     * context must be an Activity, since binding casts it to one for the transition animation.
     */
    public ReportAdapter(Context context, List<ReportItem> reports) {
        this.context = context ;
        this.reports = reports ;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutView;
        public ImageButton logoButton;
        public TextView typeText ;

        public ReportViewHolder(View view) {
            super(view) ;
            layoutView = view.findViewById(R.id.lin_report) ;
            logoButton = view.findViewById(R.id.report_logo_1) ;
            ImageButton logo2Button = view.findViewById(R.id.report_logo_2) ;
            typeText = view.findViewById(R.id.t_report_type) ;
        }
    }

    @NonNull
    @Override
    public ReportAdapter.ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflator = LayoutInflater.from(parent.getContext()) ;
        View cView = inflator.inflate(R.layout.report_menu, parent, false) ;
        return new ReportViewHolder(cView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportAdapter.ReportViewHolder holder, int position) {
        //Retrieve Session
        SharedPreferences sp = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String userId = sp.getString("user_Id", "") ;
        String userMUId = sp.getString("user_MUId", "") ;
        String userCompany = sp.getString("user_Company", "") ;
        String userName = sp.getString("user_Name", "") ;
        String userEmail = sp.getString("user_Email", "") ;
        // The subscription id and status are kept in fields for the access check; a missing key
        // reads as an empty string.
        subscriptionId = sp.getString("user_Sub_Id", "") ;
        String userSubscriptionOrderId = sp.getString("user_Sub_OId", "") ;
        String userSubscriptionPurchaseMode = sp.getString("user_Sub_PMode", "") ;
        String userSubscriptionExpiryDate = sp.getString("user_Sub_EDate", "") ;
        subscriptionStatus = sp.getString("user_Sub_Status", "") ;

        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        activity = (Activity) context ;
        ReportItem report = reports.get(position) ;

        holder.typeText.setText(report.getType());
        holder.logoButton.setImageResource(report.getImageRes());

        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Access Check
                String accessStatus = AppUtils.getAccessStatus(subscriptionId, subscriptionStatus) ;

                // AppUtils.getAccessStatus decides access: any non-empty result counts as granted
                // and an empty one as denied.
                if(!accessStatus.isEmpty()) {
                    Intent intent = new Intent(context, VReport.class) ;
                    // The extras rId and rType carry the trimmed report id and type to VReport.
                    intent.putExtra("rId", report.getId().trim()) ;
                    intent.putExtra("rType", report.getType().trim());
                    context.startActivity(intent);
                    // Must follow startActivity to replace the default transition with the
                    // bottom-up animations.
                    activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast.makeText(context, context.getString(R.string.active_upgrade), Toast.LENGTH_LONG).show() ;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return reports.size() ;
    }

}
