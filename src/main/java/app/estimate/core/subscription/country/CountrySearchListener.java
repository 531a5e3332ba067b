package app.estimate.core.subscription.country;

public interface CountrySearchListener {

    void onCountrySelected(String country);
}
