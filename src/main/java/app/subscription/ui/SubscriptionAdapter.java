/*
 * Shows subscription plan cards whose colour, labels, prices and action button depend on each
 * plan's code and on the user's current subscription. Both constructors take a snapshot when the
 * adapter is built: the company's country (from the stored company id), and the subscription id,
 * end date and status from the "App_Session" preferences. Later changes to those preferences are
 * not seen by an existing adapter. Binding runs in a fixed order: background, feature texts, title
 * and price visibility, button label and state, then button visibility by plan rank, then a
 * free-plan override, and finally a click handler that passes the plan and a feature summary to
 * the SelectionListener.
 */
package app.subscription.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.subscription.extra.SelectionListener;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionHolder> {
    /**
     * Only compared with "India", ignoring case, to choose between rupee and dollar prices. Any
     * other value, including "", gives dollars.
     */
    String countryCode = "";
    private List<PlanItem> plans;
    private Context context;
    private SelectionListener listener;
    /**
     * Stays null when the three-argument constructor is used. Its only effect is that, when it is
     * non-null, the user's current plan with status "success" shows Renew instead of Active.
     */
    private String origin;
    /**
     * Holds the current plan code, such as "trial" or "basic_one_year", or "" when there is none.
     * An empty value means the free plan is treated as current.
     */
    private String subscriptionId = "";
    private String subscriptionStatus = "";
    private String subscriptionEndDate = "";

    public SubscriptionAdapter(Context context, List<PlanItem> plans, SelectionListener listener){
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        SharedPreferences sharedPreferences = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        String com_id = sharedPreferences.getString("comId", "");
        EstimateDbHelper estimateDbHelper = new EstimateDbHelper(context);
        countryCode = AppUtils.getCountry(estimateDbHelper, com_id);
        SharedPreferences mypref = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        subscriptionId = mypref.getString("user_Sub_Id", "");
        subscriptionEndDate = mypref.getString("user_Sub_EDate", "");
        subscriptionStatus = mypref.getString("user_Sub_Status", "");
    }
    /**
     * Does the same work as the three-argument constructor and also stores origin, which changes
     * the current plan's button to Renew.
     */
    public SubscriptionAdapter(Context context, List<PlanItem> plans, SelectionListener listener,
                               String origin){
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        this.origin = origin;
        SharedPreferences sharedPreferences = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        String com_id = sharedPreferences.getString("comId", "");
        EstimateDbHelper estimateDbHelper = new EstimateDbHelper(context);
        countryCode = AppUtils.getCountry(estimateDbHelper, com_id);
        SharedPreferences mypref = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        subscriptionId = mypref.getString("user_Sub_Id", "");
        subscriptionEndDate = mypref.getString("user_Sub_EDate", "");
        subscriptionStatus = mypref.getString("user_Sub_Status", "");
    }

    @Override
    public SubscriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_menu, parent, false);
        return new SubscriptionHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SubscriptionHolder holder, int position) {
        PlanItem plan = plans.get(position);
        // A card with a null plan code gets nothing bound, so a reused holder keeps whatever it
        // showed for an earlier plan.
        if (plan.getPlanCode() != null) {
            //colour
            if (plan.getPlanCode().equals("free")) {
                // Each known code maps to a background colour, with advance_one_year and
                // advance_ten_year sharing one. An unknown code leaves the background unchanged.
                holder.gradientLayout.setBackgroundResource(R.color.b_color_1);
            } else if (plan.getPlanCode().equals("trial")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_4);
            } else if (plan.getPlanCode().equals("basic_six_month")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_6);
            } else if (plan.getPlanCode().equals("basic_one_year")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_2);
            } else if (plan.getPlanCode().equals("advance_six_month")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_7);
            } else if (plan.getPlanCode().equals("advance_one_year")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_5);
            } else if (plan.getPlanCode().equals("advance_five_year")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_3);
            } else if (plan.getPlanCode().equals("advance_ten_year")) {
                holder.gradientLayout.setBackgroundResource(R.color.b_color_5);
            }



            //feature texts

            holder.text1View.setText(plan.getText1());
            holder.text2View.setText(plan.getText2());
            holder.text3View.setText(plan.getText3());
            holder.text4View.setText(plan.getText4());
            holder.text5View.setText(plan.getText5());
            holder.text6View.setText(plan.getText6());
            holder.text7View.setText(plan.getText7());
            holder.text8View.setText(plan.getText8());


            // The free card hides its title and prices and shows the plan title in the second
            // duration line instead.
            if (plan.getPlanCode().equals("free")) {

                holder.titleView.setVisibility(View.GONE);
                holder.duration1View.setVisibility(View.GONE);
                holder.duration2View.setVisibility(View.VISIBLE);

                holder.priceView.setVisibility(View.GONE);
                holder.mPriceView.setVisibility(View.GONE);
                holder.chooseButton.setVisibility(View.VISIBLE);
                holder.duration2View.setText(plan.getTitle());
            } else {
                holder.duration1View.setText(plan.getDuration1());
                holder.duration2View.setText(plan.getDuration2());
                holder.titleView.setVisibility(View.VISIBLE);
                holder.duration1View.setVisibility(View.VISIBLE);
                holder.duration2View.setVisibility(View.VISIBLE);
                holder.chooseButton.setVisibility(View.VISIBLE);

                holder.titleView.setText(plan.getTitle());
                // Trial has no prices. Every other paid card shows its price and its original
                // price.
                if (plan.getPlanCode().equals("trial")) {
                    holder.priceView.setVisibility(View.GONE);
                    holder.mPriceView.setVisibility(View.GONE);
                } else {
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.mPriceView.setVisibility(View.VISIBLE);
                    // Prices are trimmed and given a currency sign, so a price of " 499 " shows as
                    // "₹499" for India and "$499" elsewhere.
                    if (countryCode.equalsIgnoreCase("India")) {
                        holder.priceView.setText("\u20b9" + plan.getPrice().trim());
                        holder.mPriceView.setText("\u20b9" + plan.getOriginalPrice().trim());
                        // The strike-through flag is ORed into the existing paint flags, so other
                        // flags are kept. It is never cleared, and every card that shows this view
                        // sets it.
                        holder.mPriceView.setPaintFlags(holder.mPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else if (!countryCode.equalsIgnoreCase("India")) {
                        holder.priceView.setText("$" + plan.getPrice().trim());
                        holder.mPriceView.setText("$" + plan.getOriginalPrice().trim());
                        holder.mPriceView.setPaintFlags(holder.mPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    }
                }
            }

            //button state
            if (!subscriptionId.equals("") && plan.getPlanCode().equals("free")) {
                // First branch of a chain in which the first matching condition wins. Any existing
                // subscription marks the free card Expired and disabled.
                holder.chooseButton.setText("Expired");
                holder.chooseButton.setEnabled(false);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
            } else if (!AppUtils.isDateAfter(AppUtils.getCurrentDate(), subscriptionEndDate) && subscriptionId.equals("trial") && subscriptionId.equals(plan.getPlanCode())) {

                // When AppUtils.isDateAfter(today, end date) is false and the current subscription
                // is trial, the trial card is labelled Expired and disabled.
                holder.chooseButton.setText("Expired");
                holder.chooseButton.setEnabled(false);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
            } else if (
                    (!AppUtils.isDateAfter(AppUtils.getCurrentDate(), subscriptionEndDate) && !subscriptionId.equals("trial") && subscriptionId.equals(plan.getPlanCode()))
                            || (subscriptionId.equals(plan.getPlanCode()) && subscriptionStatus.equals("success") && origin != null)) {
                // The current non-trial plan shows an enabled Renew under the same date condition,
                // or whenever its status is "success" and an origin was given.
                holder.chooseButton.setText("Renew");
                holder.chooseButton.setEnabled(true);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
            } else if (subscriptionId.equals(plan.getPlanCode()) && subscriptionStatus.equals("success")) {
                // Example: current "basic_one_year" with status "success", no origin, and
                // isDateAfter true. The Renew test fails on both halves, so this card shows Active
                // and is disabled.
                holder.chooseButton.setText("Active");
                holder.chooseButton.setEnabled(false);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
            } else if (!subscriptionId.equals("") && plan.getPlanCode().equals("trial")) {
                // Once any subscription exists, the trial card is labelled Expired even if the
                // earlier trial branch did not match.
                holder.chooseButton.setText("Expired");
                holder.chooseButton.setEnabled(false);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
            } else {
                // Every remaining card gets an enabled Choose button in the alternate style.
                holder.chooseButton.setText("Choose");
                holder.chooseButton.setEnabled(true);
                holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_3));
                holder.chooseButton.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

            //button visibility
           if ( subscriptionStatus.equals("success")) {
                // Example: with a current basic_six_month plan, only the trial and free cards are
                // hidden.
                if (subscriptionId.equals("basic_six_month")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free"))
                        holder.chooseButton.setVisibility(View.GONE);
                   else holder.chooseButton.setVisibility(View.VISIBLE);
                } else if (subscriptionId.equals("basic_one_year")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free") ||
                            plan.getPlanCode().equals("basic_six_month"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                } else if (subscriptionId.equals("advance_six_month")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free") ||
                            plan.getPlanCode().equals("basic_six_month") ||
                            plan.getPlanCode().equals("basic_one_year"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                } else if (subscriptionId.equals("advance_one_year")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free") ||
                            plan.getPlanCode().equals("basic_six_month") ||
                            plan.getPlanCode().equals("basic_one_year") ||
                            plan.getPlanCode().equals("advance_six_month"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                } else if (subscriptionId.equals("advance_five_year")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free") ||
                            plan.getPlanCode().equals("basic_six_month") ||
                            plan.getPlanCode().equals("basic_one_year") ||
                            plan.getPlanCode().equals("advance_six_month") ||
                            plan.getPlanCode().equals("advance_one_year"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                }else if (subscriptionId.equals("advance_ten_year")) {
                    if (plan.getPlanCode().equals("trial") ||
                            plan.getPlanCode().equals("free") ||
                            plan.getPlanCode().equals("basic_six_month") ||
                            plan.getPlanCode().equals("basic_one_year") ||
                            plan.getPlanCode().equals("advance_six_month") ||
                            plan.getPlanCode().equals("advance_one_year") ||
                            plan.getPlanCode().equals("advance_five_year"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                }else if (subscriptionId.equals("trial")) {
                    // A current trial hides only the free card's button.
                    if (plan.getPlanCode().equals("free"))
                        holder.chooseButton.setVisibility(View.GONE);
                    else holder.chooseButton.setVisibility(View.VISIBLE);
                }
            }
           // With no subscription, the chain above gives the free card Choose, because every
           // branch needs a non-empty id or a matching plan code. This step relabels it Active and
           // disables it.
           if (subscriptionId.equals("") && plan.getPlanCode().equals("free")) {
               holder.chooseButton.setText("Active");
               holder.chooseButton.setEnabled(false);
               holder.chooseButton.setBackground(context.getResources().getDrawable(R.drawable.button_2));
               holder.chooseButton.setTextColor(context.getResources().getColor(R.color.White));
           }


            // Set again on each bind, replacing the previous handler, so a reused holder always
            // reports the plan it currently shows.
            holder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, a click does nothing.
                    if(listener!=null){
                        String title = plan.getTitle();
                        // feature summary without the check marks
                        String featureSummary = "";
                        // Removes each "✓ " marker and joins the texts with " | ". Basic and Plus
                        // use texts 1 to 4, so "✓ PDF export" and "✓ 5 clients" become "PDF export
                        // | 5 clients | …". The five titles below use texts 1 to 6, with a
                        // trailing separator. Any other title sends an empty summary. The title
                        // must not be null.
                        if (title.equals("Basic") || title.equals("Plus"))
                            featureSummary = plan.getText1().replaceAll("✓ ", "") + " | " +
                                    plan.getText2().replaceAll("✓ ", "") + " | " +
                                    plan.getText3().replaceAll("✓ ", "") + " | " +
                                    plan.getText4().replaceAll("✓ ", "");
                        else if(plan.getTitle().equals("Trial") || plan.getTitle().equals("Professional")
                        || plan.getTitle().equals("Premier")|| plan.getTitle().equals("Advanced")
                        || plan.getTitle().equals("Diamond")) {
                            featureSummary = plan.getText1().replaceAll("✓ ", "") + " | " +
                                    plan.getText2().replaceAll("✓ ", "") + " | " +
                                    plan.getText3().replaceAll("✓ ", "") + " | " +
                                    plan.getText4().replaceAll("✓ ", "") + " | " +
                                    plan.getText5().replaceAll("✓ ", "") + " | " +
                                    plan.getText6().replaceAll("✓ ", "") + " | ";
                        }
                        // Passes the untrimmed price and original price, not the text shown on the
                        // card, along with the plan code, title and summary.
                        listener.onItemSelected(plan.getPlanCode(), plan.getTitle(), plan.getPrice(),
                                plan.getOriginalPrice(),featureSummary);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // One card per plan, including any with a null code, which bind nothing.
        return plans.size();
    }

    /**
     * Looks up every view once per inflated card, so binding only sets values on these cached
     * references.
     */
    class SubscriptionHolder extends RecyclerView.ViewHolder{
        TextView titleView, duration1View, duration2View,priceView, mPriceView;
        TextView text1View, text2View,text3View,text4View,
                text5View,text6View,text7View,text8View;
        LinearLayout gradientLayout;
        Button chooseButton;

        SubscriptionHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(R.id.s_title);
            duration1View  = (TextView) view.findViewById(R.id.s_durartion_1);
            duration2View  = (TextView) view.findViewById(R.id.s_durartion_2);

            priceView  = (TextView) view.findViewById(R.id.s_price);
            mPriceView  = (TextView) view.findViewById(R.id.s_m_price);

            text1View  = (TextView) view.findViewById(R.id.text_1);
            text2View  = (TextView) view.findViewById(R.id.text_2);
            text3View  = (TextView) view.findViewById(R.id.text_3);
            text4View  = (TextView) view.findViewById(R.id.text_4);
            text5View  = (TextView) view.findViewById(R.id.text_5);
            text6View  = (TextView) view.findViewById(R.id.text_6);
            text7View  = (TextView) view.findViewById(R.id.text_7);
            text8View  = (TextView) view.findViewById(R.id.text_8);

            gradientLayout = (LinearLayout) view.findViewById(R.id.lin_gradient);
            chooseButton = (Button) view.findViewById(R.id.choose);

        }
    }
}
