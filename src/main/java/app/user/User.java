package app.user;

import java.util.List;

// A user of the account (table manage_user); status holds the permitted company ids ("{,id1,id2,").
public class User {

    private String type;
    private String id;
    private String username;
    private String name;
    private String mobile;
    private String email;
    private String status;
    private List<Permission> permissions;

    public User() {
    }

    // Dummy Constructor
    public User(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public User(String username, String id, String name, String mobile, String email, String status) {
        this.username = username;
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }
}
