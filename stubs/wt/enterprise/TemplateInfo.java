/** Stand-in for the server's template info of business objects: whether the object is a template, and an enabled one. */
package wt.enterprise;

public class TemplateInfo {

    private boolean templated;
    private boolean enabled;

    public static TemplateInfo newTemplateInfo() {
        return new TemplateInfo();
    }

    public void setTemplated(boolean templated) {
        this.templated = templated;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
