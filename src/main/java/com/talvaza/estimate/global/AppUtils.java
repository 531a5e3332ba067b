/*
 * Static helpers that turn a subscription plan code and payment status into feature flags and a
 * device limit, compare and produce yyyy-MM-dd dates, format amounts with US symbols, and read a
 * company's country from the database. Each plan helper returns its empty or default value unless
 * the plan code is non-empty and the status equals "success" ignoring case.
 */
package com.talvaza.estimate.global;

import android.database.Cursor;

import app.database.EstimateDbHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils
{ public static String getNoAdsStatus(String sub, String status)
  { String noads = "";
    // Plan codes are matched case-sensitively here; the six paid codes and "trial" give "no ads",
    // any other code gives "".
    if(sub != null && !sub.equals("") && status.equalsIgnoreCase("success"))
    { if(sub.equals("basic_six_month") || sub.equals("basic_one_year") || sub.equals("advance_six_month") || sub.equals("advance_one_year") || sub.equals("advance_five_year") || sub.equals("advance_ten_year") || sub.equals("trial"))
      noads = "no ads";
    }
    return noads;
  }
  
  /**
   * Starts at 1, which also stays for "trial" and unknown codes; codes match ignoring case, so
   * "BASIC_ONE_YEAR" with "SUCCESS" gives 2, advance six-month and one-year give 5, five- and
   * ten-year give 10.
   */
  public static int getDeviceLimit(String sub, String status)
  { int deivceLimit = 1;
    if(sub != null && !sub.equals("") && status.equalsIgnoreCase("success"))
    { if(sub.equalsIgnoreCase("basic_six_month") || sub.equalsIgnoreCase("basic_one_year"))
      deivceLimit = 2;
      else if(sub.equalsIgnoreCase("advance_six_month") || sub.equalsIgnoreCase("advance_one_year"))
      deivceLimit = 5;
      else if(sub.equalsIgnoreCase("advance_five_year") || sub.equalsIgnoreCase("advance_ten_year"))
      deivceLimit = 10;
    }
    return deivceLimit;
  }
  
  public static String getCurrentDate()
  { SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
    return df.format(new Date());
  }
  
  /**
   * True only when endDate is strictly later than startDate; the same day, or any text that fails
   * to parse, gives false.
   */
  public static boolean isDateAfter(String startDate, String endDate)
  { try
    { String myFormatString = "yyyy-MM-dd"; SimpleDateFormat sdf = new SimpleDateFormat(myFormatString);
	  Date date1 = sdf.parse(endDate);
      Date date2 = sdf.parse(startDate);
      if(date1.after(date2))
	  return true;
	  return false;
    } 
    catch(Exception e) 
    { return false;
    }
  } 
  
  /**
   * Same gate as the others, but only the advance plans and "trial" give "access"; basic plans
   * give "".
   */
  public static String getAccessStatus(String sub, String status)
  { String plan = "";
    if(sub != null && !sub.equals("") && status.equalsIgnoreCase("success"))
    { if(sub.equals("advance_six_month") || sub.equals("advance_one_year") || sub.equals("advance_five_year") || sub.equals("advance_ten_year") || sub.equals("trial"))
        plan = "access";
    }
    return plan;
  }
  
  /**
   * Accepts the same seven codes as getNoAdsStatus and returns "yes" instead.
   */
  public static String getPlanFlag(String sub, String status)
  { String plan = "";
    if(sub != null && !sub.equals("") && status.equalsIgnoreCase("success"))
    { if(sub.equals("basic_six_month") || sub.equals("basic_one_year") || sub.equals("advance_six_month") || sub.equals("advance_one_year") || sub.equals("advance_five_year") || sub.equals("advance_ten_year") || sub.equals("trial"))
      plan = "yes";
    }
    return plan;
  }
  
  public static String getCountry(EstimateDbHelper _dba, String cId)
  { String country = "";
    Cursor c_cus = _dba.queryCompanyById(cId);
	// Only the first row is read, as moveToNext steps from before the first row onto it; a null
	// country column leaves "". The cursor is closed whether or not it had rows.
	if(c_cus!=null && c_cus.getCount()>0)
    { c_cus.moveToNext();
      if(c_cus.getString(c_cus.getColumnIndex("c_addr_country")) != null)
      country = c_cus.getString(c_cus.getColumnIndex("c_addr_country"));
    }
	if(c_cus != null) c_cus.close();
	return country;
  }
  
  public static String formatAmount(Double totAmt)
  { String input = "";
	try
	{ DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
	  // US symbols keep '.' as the decimal mark on every device; no grouping and exactly two
	  // decimals, so 1234.5 gives "1234.50".
	  DecimalFormat myFormatter = new DecimalFormat("##0.00", otherSymbols); input = myFormatter.format(totAmt);
	}
	catch(NumberFormatException e)
    { input = ""+totAmt;
    }
	return input;
  }
  
  public static String formatIndianAmount(Double totAmt)
  { String input = "";
	try
	{ DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
	  // Rounds to a whole number, then the lookahead puts a comma after each digit followed by an
	  // even count of digits and a final three: 1234567 becomes "12,34,567".
	  DecimalFormat myFormatter = new DecimalFormat("##0", otherSymbols); input = myFormatter.format(totAmt).replaceAll("(\\d)(?=(\\d\\d)*\\d{3}$)", "$1,");
	}
	catch(NumberFormatException e)
    { input = ""+totAmt;
    }
	return input;
  }
  
  public static String formatOneDecimal(Double totAmt)
  { String input = "";
	try
	{ DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
	  // One decimal place, e.g. 3.14159 gives "3.1".
	  DecimalFormat myFormatter = new DecimalFormat("##0.0", otherSymbols); input = myFormatter.format(totAmt);
	}
	catch(NumberFormatException e)
    { input = ""+totAmt;
    }
	return input;
  }
  
  /**
   * Removes every '~' and '|', so "a|b~c" becomes "abc".
   */
  public static String stripSpecialChars(String input)
  { return input.replaceAll("[~\\|]","");
  }
  
}
