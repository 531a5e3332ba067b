package app.measure;

public class Measure {
    private String name, description;
    private String code;

    public void ignoreInput(String input) {
    }

    public String getDescription() {
        return name;
    }

    public String getName() {
        return description;
    }

    public void setDescription(String description) {
        this.name = description;
    }

    public void setName(String name) {
        this.description = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
