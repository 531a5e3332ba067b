/*
 * Builds Toast instances that show a custom inflated layout with an icon and a coloured background
 * chosen by a numeric type: 1 gives the success look, 2 warning, 3 error, and any other value
 * info. createStyledToast fills in the layout and records it in the private view field. setText
 * relies on that field, so a CustomToast made only through the constructor has no view, and its
 * setText throws RuntimeException.
 */
package com.talvaza.estimate.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talvaza.estimate.R;

public class CustomToast extends Toast {

    /**
     * Shared, mutable default of Toast.LENGTH_LONG that callers can pass as the duration argument.
     */
    public static int defaultDuration=Toast.LENGTH_LONG;
    /**
     * Kept so setText(int) can resolve string resources after construction.
     */
    private Context context;
    private View view;

    public CustomToast(Context context) {
        super(context);
        this.context=context;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static CustomToast createStyledToast(Context context, String text, int duration, int toastType){
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        CustomToast customToast=new CustomToast(context);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.custom_toast_container, null);

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        TextView tvText = (TextView) v.findViewById(R.id.text);

        switch (toastType) {
            case 1:
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle));
                // View.setBackground exists only from API 16 (Jelly Bean), so older devices get a
                // flat colour instead of the drawable background.
                if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_success_background));

                }
                break;
            case 2:
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_warning));
                if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_warn_background));

                }
                break;
            case 3:
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error));
                if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorError));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_error_background));

                }
                break;
            default:
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info));
                if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfo));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_info_background));

                }
                break;
        }

        tvText.setText(text);

        customToast.setDuration(duration);

        customToast.setView(v);
        // Stores the same view locally so the overridden setText methods can find the text view
        // later.
        customToast.view = v;
        return customToast;
    }

    @Override
    public void setText(int resId) {
        setText(context.getString(resId));
    }

    @Override
    public void setText(CharSequence s) {
        if (view == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        // Looks up the text view by the same id used when the toast was built, so a view without
        // that id also ends in the exception below.
        TextView tv = (TextView) view.findViewById(R.id.text);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

}
