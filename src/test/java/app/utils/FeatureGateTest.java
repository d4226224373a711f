/*
 * Checks that FeatureGate decides feature access from the licences held in LicenseCache, and
 * rereads them only when refreshLicense is called. The use helper replaces the cache contents and
 * refreshes in one step. Both objects are process-wide, so forgetLicences empties the cache and
 * refreshes after every test to keep a licence from leaking into the next one.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import t3.common.license.Edition;
import t3.common.license.FreeLicense;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.TrialStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.subscription.SubscriptionLicense;
import t3.common.license.trial.TrialLicense;

class FeatureGateTest {

    /**
     * Expiry a month ahead keeps every licence in these tests unexpired.
     */
    private static final Instant IN_A_MONTH = Instant.now().plus(30, ChronoUnit.DAYS);

    @AfterEach
    void forgetLicences() {
        LicenseCache.getInstance().update(List.of());
        FeatureGate.refreshLicense();
    }

    @Test
    void withoutActiveLicenceNothingIsAllowed() {
        assertTrue(FeatureGate.licenseStatus().isNone());
        assertFalse(FeatureGate.hasFeature(Feature.VISUAL_QUERY_BUILDER));
        assertTrue(FeatureGate.getInstance().isRestricted());

        // A licence with status NO_SEAT counts as present, but it is not activated and grants no
        // features.
        use(new SubscriptionLicense(Edition.ULTIMATE, status(LicenseStatus.Code.NO_SEAT), IN_A_MONTH, false));
        assertFalse(FeatureGate.licenseStatus().isNone());
        assertFalse(FeatureGate.isActivated());
        assertFalse(FeatureGate.hasFeature(Feature.VISUAL_QUERY_BUILDER));
    }

    @Test
    void theEditionDecidesAndAnswersChangeOnlyOnRefresh() {
        use(new SubscriptionLicense(Edition.PRO, status(LicenseStatus.Code.ACTIVE), IN_A_MONTH, false));
        assertTrue(FeatureGate.hasFeature(Feature.VISUAL_EXPLAIN));
        assertFalse(FeatureGate.hasFeature(Feature.SQL_IMPORT));
        assertEquals("Orbit Console Pro", FeatureGate.getProductName());

        // The cache is emptied without a refresh, so the gate must keep its earlier answer until
        // refreshLicense is called.
        LicenseCache.getInstance().update(List.of());
        assertTrue(FeatureGate.hasFeature(Feature.VISUAL_EXPLAIN));
        FeatureGate.refreshLicense();
        assertFalse(FeatureGate.hasFeature(Feature.VISUAL_EXPLAIN));
    }

    /**
     * An ACTIVE trial becomes the active licence and adds SQL_IMPORT. The persisted licence is
     * still the free one, and no new trial is offered while one runs. Once the trial is
     * DISABLED_BY_USER, the free licence is active again, VISUAL_QUERY_BUILDER is denied, and a
     * trial is offered again.
     */
    @Test
    void aRunningTrialOverridesThePersistedLicence() {
        LicenseInfo free = new FreeLicense(status(LicenseStatus.Code.ACTIVE));
        use(free, new TrialLicense(status(LicenseStatus.Code.ACTIVE), IN_A_MONTH, false));
        assertTrue(FeatureGate.getActiveLicense().isTrial());
        assertTrue(FeatureGate.hasFeature(Feature.SQL_IMPORT));
        assertSame(free, FeatureGate.getPersistedLicense());
        assertFalse(new TrialStatus().isTrialAvailable());

        use(free, new TrialLicense(status(LicenseStatus.Code.DISABLED_BY_USER), IN_A_MONTH, false));
        assertSame(free, FeatureGate.getActiveLicense());
        assertFalse(FeatureGate.hasFeature(Feature.VISUAL_QUERY_BUILDER));
        assertTrue(new TrialStatus().isTrialAvailable());
    }

    private static void use(LicenseInfo... licences) {
        LicenseCache.getInstance().update(List.of(licences));
        FeatureGate.refreshLicense();
    }

    private static LicenseStatus status(LicenseStatus.Code code) {
        return new LicenseStatus(code);
    }
}
