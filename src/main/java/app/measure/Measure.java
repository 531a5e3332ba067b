/*
 * Holds a unit of measure with a name, description and code; MeasureAdapter shows the name and
 * description and matches searches against both.
 */
package app.measure;

public class Measure {
    private String description, name;
    private String code;

    public void ignoreInput(String input) {
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
