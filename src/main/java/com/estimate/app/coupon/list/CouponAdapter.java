package com.estimate.app.coupon.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    public interface CouponSelectListener {
        void onCouponSelected(String couponId, String couponCode, String couponType, String couponValue, String couponUpTo, String couponMinimumAmt);
    }

    private List<Coupon> coupons;
    private CouponSelectListener listener;

    public CouponAdapter(Context context, List<Coupon> coupons, CouponSelectListener listener) {
        this.coupons = coupons;
        this.listener = listener;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        LinearLayout couponLayout;
        TextView codeText, descriptionText, validityText;

        CouponViewHolder(View itemView) {
            super(itemView);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.lin_coupon);
            codeText = (TextView) itemView.findViewById(R.id.tv_ccode);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_cdesc);
            validityText = (TextView) itemView.findViewById(R.id.tv_cvalid);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_menu, parent, false);
        return new CouponViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final CouponViewHolder itemHolder, int position) {
        final Coupon coupon = coupons.get(position);
        itemHolder.codeText.setText(coupon.getCode());
        itemHolder.descriptionText.setText(coupon.getDescription());
        // A coupon ending today or earlier can't be applied
        final boolean expired = coupon.getExpiryDate() != null && !coupon.getExpiryDate().isEmpty()
                && coupon.getExpiryDate().compareTo(AppUtils.getCurrentDate()) <= 0;
        itemHolder.validityText.setText(expired ? "Expired" : "Valid till " + coupon.getExpiryDate());

        itemHolder.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && !expired) {
                    listener.onCouponSelected(coupon.getId(), coupon.getCode(), coupon.getType(),
                            coupon.getValue(), coupon.getUpto(), coupon.getGetUpto());
                }
            }
        });
    }
}
