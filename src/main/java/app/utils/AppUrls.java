/*
 * Each constant holds a fixed text that toString returns, so callers get the text with toString or
 * by concatenating the constant.
 */
package app.utils;

/** Web pages and addresses the program links to. */
public enum AppUrls {
    ULTIMATE_UPGRADE_URL("https://orbit-console.example/buy/upgrade-ultimate"),
    STANDARD_UPGRADE_URL("https://orbit-console.example/buy/upgrade"),
    purchaseNewLicenseUrl("https://orbit-console.example/buy"),
    licenseManagerUrl("https://orbit-console.example/account/licenses"),
    communityEditionUrl("https://orbit-console.example/download/community"),
    activationTroubleshootingUrl("https://orbit-console.example/docs/activation-troubleshooting"),
    contactSupportUrl("https://orbit-console.example/support"),
    supportEmail("support@orbit-console.example");

    /**
     * Returned by toString unchanged; there is no other getter.
     */
    private final String url;

    AppUrls(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
