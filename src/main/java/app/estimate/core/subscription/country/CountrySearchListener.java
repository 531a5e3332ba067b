package app.estimate.core.subscription.country;

public interface CountrySearchListener {

    void resetCountrySearch(String country);
}
