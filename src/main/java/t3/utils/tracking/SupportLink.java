/*
 * A fluent builder for the support-page link: callers set source, medium and campaign, then toUrl
 * appends the three values as utm_ query parameters to the support URL.
 */
package t3.utils.tracking;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.utils.AppUrls;

/**
 * Builds the link to the support page, tagged with where in the program it was followed from.
 */
public class SupportLink {

    private String source;
    private String medium;
    private String campaign;

    public static SupportLink create() {
        return new SupportLink();
    }

    public SupportLink source(String source) {
        this.source = source;
        return this;
    }

    public SupportLink medium(String medium) {
        this.medium = medium;
        return this;
    }

    public SupportLink campaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    /**
     * Each value is URL-encoded on its own, so a source of "main menu" becomes main+menu and a
     * value containing & can't split the query.
     */
    public String toUrl() {
        return AppUrls.contactSupportUrl + "?utm_source=" + encode(source) + "&utm_medium=" + encode(medium)
                + "&utm_campaign=" + encode(campaign);
    }

    private static String encode(String value) {
        // Uses the form encoding with UTF-8, so non-ASCII characters become percent-escaped UTF-8
        // bytes.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
