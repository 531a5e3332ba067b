package app.user;

// One permission head of a user and whether any of its entries is granted ("1"/"0").
public class Permission {

    private String name;
    private String allowed;

    public void setName(String name) {
        this.name = name;
    }

    public void setAllowed(String allowed) {
        this.allowed = allowed;
    }
}
