package app.user;

import java.util.List;

// A user of the account (table manage_user); companyIds holds the permitted company ids ("{,id1,id2,").
public class User {

    private String type;
    private String id;
    private String mainUserId;
    private String name;
    private String mobile;
    private String email;
    private String companyIds;
    private List<Permission> permissions;

    public User() {
    }

    public User(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public User(String mainUserId, String id, String name, String mobile, String email, String companyIds) {
        this.mainUserId = mainUserId;
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.companyIds = companyIds;
    }

    public String getId() {
        return id;
    }

    public String getMainUserId() {
        return mainUserId;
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

    public String getCompanyIds() {
        return companyIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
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

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }
}
