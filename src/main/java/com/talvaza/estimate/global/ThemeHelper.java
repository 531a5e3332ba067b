/*
 * Sets an activity's theme from the user's saved choice, an index stored as a string under
 * "sTheme" in the "selectedGym" preferences and defaulting to "0". Indexes 1 to 4 pick the Black,
 * Red, Green or Pink style, while 0 and every other number pick AppTheme. An empty noAction
 * selects the variant with an action bar and any other string the NoActionBar variant. Android
 * applies a theme only if setTheme runs before the activity's views are created.
 */
package com.talvaza.estimate.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvaza.estimate.R;

public class ThemeHelper {

    public static void applyTheme(Activity activity,String noAction){

        SharedPreferences settings = activity.getSharedPreferences("selectedGym", Context.MODE_PRIVATE);
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        int theme= Integer.parseInt(settings.getString("sTheme", "0"));
        if (theme==0){
            if (noAction.equals("")){
                activity.setTheme(R.style.AppTheme);
            }else{
                activity.setTheme(R.style.AppThemeNoActionBar);
            }
        }else if (theme==1){
            if (noAction.equals("")){
                activity.setTheme(R.style.Black);
            }else{
                activity.setTheme(R.style.BlackNoActionBar);
            }
        }else if (theme==2){
            if (noAction.equals("")){
                activity.setTheme(R.style.Red);
            }else{
                activity.setTheme(R.style.RedNoActionBar);
            }
        }else if (theme==3){
            if (noAction.equals("")){
                activity.setTheme(R.style.Green);
            }else{
                activity.setTheme(R.style.GreenNoActionBar);
            }
        }else if (theme==4){
            if (noAction.equals("")){
                activity.setTheme(R.style.Pink);
            }else{
                activity.setTheme(R.style.PinkNoActionBar);
            }
        }else{
            if (noAction.equals("")){
                activity.setTheme(R.style.AppTheme);
            }else{
                activity.setTheme(R.style.AppThemeNoActionBar);
            }
        }

    }

}
