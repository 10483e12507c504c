package a.e.a.g.f.h.l;

/**
 * Where reports are posted; set by the app or by the system property fendalix.report.url.
 */
public final class UrlConfig {
    public static final UrlConfig instance = new UrlConfig();

    public String reportUrl = System.getProperty("fendalix.report.url");

    public static UrlConfig getInstance() {
        return instance;
    }
}
