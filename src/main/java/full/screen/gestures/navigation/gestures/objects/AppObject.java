package full.screen.gestures.navigation.gestures.objects;

/**
 * An app shown in the app picker: its label, package name and icon URI string.
 */
public class AppObject {
    private String appLabel;
    private String pkgName;
    private String icon;

    public AppObject(String appLabel, String pkgName, String icon) {
        this.appLabel = appLabel;
        this.pkgName = pkgName;
        this.icon = icon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getIcon() {
        return icon;
    }
}
