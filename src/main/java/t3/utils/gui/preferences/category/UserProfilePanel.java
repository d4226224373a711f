/*
 * Builds a profile strip with an icon beside a bold name, a subtitle and a license line, and keeps
 * the labels so setProfile can fill and hide them later. Every widget in the strip forwards mouse
 * events to the single listener given to the constructor. The subtitle shortens itself with an
 * ellipsis on each resize, and applyColors recolors every widget in the strip.
 */
package t3.utils.gui.preferences.category;

import com.google.common.base.Strings;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import t3.common.license.LicenseInfo;
import app.utils.LiteralUtils;
import t3.utils.gui.ColorCache;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.dialogs.preferences.profile.UserProfile;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class UserProfilePanel {

	private final Color backgroundColor;
	private Composite panel;
	private MouseListener mouseListener;
	private Label nameLabel;
	private Label subtitleLabel;
	private Label licenseLabel;
	/**
	 * Created with the panel and reused for every single-license description.
	 */
	private LicenseLabelVisitor licenseDescriber = new LicenseLabelVisitor(this);

	public UserProfilePanel(Composite parent, MouseListener mouseListener) {
		// Asks the theme for its alternate-background color, passing a light grey cached color as
		// the fallback argument.
		this.backgroundColor = Theme.getColor("alternate-background", ColorCache.getColor(new RGB(227, 227, 227)));
		this.mouseListener = mouseListener;
		buildPanel(parent);
	}

	private void buildPanel(Composite parent) {
		panel = new PlainComposite(parent, SWT.NONE);
		panel.setLayout(GridLayoutBuilder.compact().columns(2).spacing(10, 0).margins(15, 10).build());
		panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(4, 4).build());
		panel.setBackground(backgroundColor);

		Label imageLabel = new Label(panel, SWT.NONE);
		imageLabel.setImage(IconProvider.getImage(Icon.Profile));
		imageLabel.setLayoutData(LayoutDataBuilder.fillDefaults().span(4, 1).build());

		Composite profileInfo = new Composite(panel, SWT.NONE);
		profileInfo.setLayout(GridLayoutBuilder.compact().spacing(0, 5).build());
		profileInfo.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).span(4, 4).build());

		nameLabel = new Label(profileInfo, SWT.WRAP);
		nameLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		nameLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

		Composite subtitleInfo = new Composite(profileInfo, SWT.NONE);
		subtitleInfo.setLayout(GridLayoutBuilder.compact().spacing(0, 3).margins(0, 0).build());
		subtitleInfo.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).span(4, 4).build());

		subtitleLabel = new Label(subtitleInfo, SWT.NONE);
		subtitleLabel
				.setFont(FontRegistry.getFont(FontKeys.PREFERENCES_USER_PROFILE_SUBTITLE, Display.getDefault()));
		subtitleLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

		licenseLabel = new Label(subtitleInfo, SWT.NONE);
		licenseLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
		licenseLabel
				.setFont(FontRegistry.getFont(FontKeys.PREFERENCES_USER_PROFILE_SUBTITLE, Display.getDefault()));

		// Attaching the listener to every child as well as the panel lets a click anywhere on the
		// strip reach it, since a click on a child label is delivered to that label rather than to
		// its parent.
		panel.addMouseListener(this.mouseListener);
		imageLabel.addMouseListener(this.mouseListener);
		profileInfo.addMouseListener(this.mouseListener);
		nameLabel.addMouseListener(this.mouseListener);
		subtitleInfo.addMouseListener(this.mouseListener);
		subtitleLabel.addMouseListener(this.mouseListener);
		licenseLabel.addMouseListener(this.mouseListener);
	}

	/**
	 * The license line depends on the count: none gives "No license", one is described by the
	 * visitor, and more give the count followed by the pluralized phrase, for example 3 and the
	 * pluralized "active license".
	 */
	public void setProfile(UserProfile profile) {
		String fullName = profile.getFullName();
		String companyName = profile.getSubtitle();
		List<LicenseInfo> licenses = profile.getLicenses();

		String licenseText;
		if (licenses.isEmpty()) {
			licenseText = "No license";
		} else if (licenses.size() == 1) {
			licenseText = licenses.get(0).accept(licenseDescriber);
		} else {
			licenseText = licenses.size() + " " + LiteralUtils.pluralize("active license", licenses.size());
		}

		// A registered user shows the full name, or no name row at all when the name is null or
		// empty; an unregistered user gets a fixed name and no subtitle.
		if (profile.isRegistered()) {
			if (Strings.isNullOrEmpty(fullName)) {
				nameLabel.setVisible(false);
				((GridData) nameLabel.getLayoutData()).exclude = true;
			} else {
				nameLabel.setText(fullName);
				nameLabel.setVisible(true);
				((GridData) nameLabel.getLayoutData()).exclude = false;
			}
			subtitleLabel.setVisible(true);
			((GridData) subtitleLabel.getLayoutData()).exclude = false;

			// Shorten the subtitle with an ellipsis whenever it does not fit its parent
			WidgetUtils.whenResized(subtitleLabel, () -> {
				Point parentSize = subtitleLabel.getParent().getSize();
				// A GC is created on each resize and disposed after measuring, since it holds a
				// native resource.
				GC gc = new GC(subtitleLabel);
				// A null company name is measured and shown as empty text.
				String finalText = Strings.nullToEmpty(companyName);
				boolean partial = false;
				// Removes one character at a time until the text plus "..." fits within the parent
				// width minus 5 pixels, or no text is left. The loop is skipped while the parent is
				// still 0 wide, which happens before the first layout.
				while (parentSize.x > 0 && !finalText.isEmpty()
						&& (gc.textExtent(finalText + "...").x > parentSize.x - 5)) {
					// With a parent 100 pixels wide, the text is chopped until it plus the
					// ellipsis measures at most 95 pixels.
					finalText = StringUtils.chop(finalText);
					partial = true;
				}
				gc.dispose();
				// Only truncated text gets the ellipsis and a tooltip with the full name;
				// otherwise the tooltip is cleared.
				if (partial) {
					finalText += "...";
					subtitleLabel.setToolTipText(companyName);
				} else {
					subtitleLabel.setToolTipText("");
				}
				subtitleLabel.setText(finalText);
			});
		} else {
			nameLabel.setText("Studio 3T User");
			nameLabel.setVisible(true);
			((GridData) nameLabel.getLayoutData()).exclude = false;
			subtitleLabel.setVisible(false);
			((GridData) subtitleLabel.getLayoutData()).exclude = true;
		}
		// The license text is set for both registered and unregistered profiles.
		licenseLabel.setText(licenseText);

		// Marks the name and subtitle for relayout so the changed visibility and exclusion take
		// effect.
		nameLabel.requestLayout();
		subtitleLabel.requestLayout();
	}

	/**
	 * Walks the panel and all its descendants without recursion; add puts children at the tail and
	 * pop takes from the head, so the order is breadth-first.
	 */
	public void applyColors(Color background, Color foreground) {
		Deque<Control> stack = new ArrayDeque<>();
		stack.add(panel);

		while (!stack.isEmpty()) {
			Control item = stack.pop();
			item.setBackground(background);
			item.setForeground(foreground);
			if (item instanceof Composite) {
				stack.addAll(Arrays.asList(((Composite) item).getChildren()));
			}
		}
	}

	/**
	 * Excluding the hidden panel from its grid layout lets its siblings take its space once the
	 * parent is laid out again.
	 */
	public void setVisible(boolean visible) {
		panel.setVisible(visible);
		((GridData) panel.getLayoutData()).exclude = !visible;
	}
}
