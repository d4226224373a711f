/*
 * Turns each license kind into the one-line text shown for it, by visiting the license and
 * returning one string per type. Expired and key-unlicensed licenses both read "No license".
 */
package t3.utils.gui.preferences.category;

import t3.common.license.CommunityLicense;
import t3.common.license.LicenseVisitor;
import t3.common.license.UnlicensedByKey;
import t3.common.license.expired.ExpiredLicense;
import t3.common.license.seat.SeatLicense;
import t3.common.license.subscription.SubscriptionLicense;
import t3.common.license.trial.TrialLicense;

class LicenseLabelVisitor implements LicenseVisitor<String> {
	final UserProfilePanel owner;

	LicenseLabelVisitor(UserProfilePanel upp) {
		this.owner = upp;
	}

	@Override
	public String describeSubscription(SubscriptionLicense self) {
		return "Studio 3T " + self.getEdition().displayString();
	}

	@Override
	public String describeSeatLicense(SeatLicense self) {
		// At most one suffix is added, checked in this order: a missing seat wins over
		// non-commercial, which wins over educational. A seat license with none of these gets no
		// suffix.
		String result = "Studio 3T " + self.getEdition().displayString();
		if (self.getSeat() == null) {
			result += " (no seat)";
		} else if (self.isNonCommercial()) {
			result += " (Non-commercial)";
		} else if (self.isEducational()) {
			result += " (Educational)";
		}
		return result;
	}

	@Override
	public String describeTrial(TrialLicense self) {
		return "Studio 3T - " + (self.isExtended() ? "Full product trial (extended)" : "Full product trial");
	}

	@Override
	public String describeExpired(ExpiredLicense self) {
		return "No license";
	}

	@Override
	public String describeUnlicensedByKey(UnlicensedByKey self) {
		return "No license";
	}

	@Override
	public String describeCommunity(CommunityLicense self) {
		return "Studio 3T Community Edition";
	}

}
