package app.estimate.core.subscription.country;

public class CountryItem {

    private String country;

    public CountryItem(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
