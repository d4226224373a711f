/*
 * Edits a MongoDB BsonTimestamp, shown as a date followed by "(#increment)", and displays its
 * local, ISO UTC and raw-second readings plus the increment in an info popup. parse hands a
 * Timestamp(...) literal to TimestampLiteral and reads any other text through parseTimestamp and
 * its four regular expressions; the popup refresh uses parseTimestamp alone. attach must run
 * before activate because it stores the text field and adds an Escape listener that closes the
 * popup. validate then disposes the popup while the inherited errorPopup shows, or refreshes its
 * text.
 */
package t3.utils.docsview.bsontypes;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.BsonTimestamp;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import app.utils.Platform;
import t3.utils.bson.shell.literals.TimestampLiteral;
import t3.utils.dates.DateFormatters;
import t3.utils.dates.DateTimeUtils;
import t3.utils.docsview.cells.ParseResult;
import t3.utils.docsview.cells.editors.ValidatingTextEditor;
import t3.utils.parser.ValueParser;
import t3.utils.gui.InfoPopup;
import t3.utils.settings.AppSettings;

/**
 * Editor cell for Mongodb Timestamp values.
 *
 */
public class TimestampView extends ValidatingTextEditor {

  private BsonTimestamp timestamp;

  private Text textField;
  private InfoPopup popup;

  private String valueFormat;

  private final DateTimeFormatter localFormatter;
  private final DateTimeFormatter isoFormatter;
  private final DateTimeFormatter displayFormatter;

  private final Pattern datePattern;
  private final Pattern incPattern;
  private final Pattern timestampSecondsPattern;
  private final Pattern timestampIncPattern;

  public TimestampView() {

    timestamp = new BsonTimestamp();
    localFormatter = DateFormatters.localFormatter(AppSettings.getInstance().getZoneId());
    isoFormatter = DateFormatters.isoFormatter();
    displayFormatter = DateFormatters.rawFormatter();

    // datePattern takes everything before the first "(", and incPattern takes the digits after
    // "(#" up to ")" or the end. The two timestamp patterns take the first and second numbers of
    // Timestamp(seconds, inc); the second matches only if 1 to 50 non-comma characters precede its
    // comma.
    datePattern = Pattern.compile("^(.*?)\\(");
    incPattern = Pattern.compile("(?<=\\(#)\\s*\\d*\\s*(?=($|\\)))");
    timestampSecondsPattern = Pattern.compile("(?<=Timestamp\\()\\s*\\d{1,}\\s*(?=($|,))");
    timestampIncPattern = Pattern.compile("(?<=((Timestamp\\([^,]{1,50}),))\\s*\\d*\\s*");

    // Both layouts take four %s values: local time, ISO UTC time, raw seconds and increment.
    if (Platform.isWindows()) {
      valueFormat = "Local:\t %s %nISO UTC:\t %s %nRAW:\t %s %n%nINC:\t %s ";
    } else {
      valueFormat = "Local:   %s %nISO UTC: %s %nRAW:     %s %n%nINC:     %s";
    }
  }

  @Override
  public void attach(Text textField) {
    super.attach(textField);
    this.textField = textField;
    textField.addTraverseListener(event -> {
      if (SWT.TRAVERSE_ESCAPE == event.detail && null != popup && popup.isOpen()) {
        event.doit = false;
        deactivate();
      }
    });
  }

  @Override
  public void validate() {

    super.validate();

    if (null != errorPopup) {
      if (null != popup && !popup.isDisposed()) {
        popup.dispose();
      }
      popup = null;
    } else {
      updateValueText();
    }
  }

  @Override
  public ParseResult parse(String userInput) {
    // Null input yields an error result rather than a NullPointerException from trim.
    if (null == userInput) {
      return new ParseResult(null, "Value " + userInput + " is not a valid Timestamp");
    }
    userInput = userInput.trim();
    // Input beginning with Timestamp is left entirely to TimestampLiteral, with no fallback to
    // parseTimestamp.
    if (userInput.startsWith("Timestamp")) {
      BsonTimestamp bsonTimestamp = TimestampLiteral.parse(userInput);
      if (null != bsonTimestamp) {
        return new ParseResult(bsonTimestamp, null);
      } else {
        return new ParseResult(null, "Value " + userInput + " is not a valid Timestamp");
      }
    }
    ParsedTimestamp parsedTimestamp = parseTimestamp(userInput);
    // parseTimestamp defaults a missing increment to 0, so in practice this requires a parsed
    // instant. parseInstant keeps its seconds within int range, so the cast cannot wrap.
    if (null != parsedTimestamp && null != parsedTimestamp.instant && null != parsedTimestamp.increment) {
      int instant = (int) parsedTimestamp.instant.getEpochSecond();
      BsonTimestamp bsonTimestamp = new BsonTimestamp(instant, parsedTimestamp.increment);
      return new ParseResult(bsonTimestamp, null);
    } else {
      return new ParseResult(null, "Value " + userInput + " is not a valid Timestamp");
    }
  }

  public String format(BsonTimestamp input) {
    timestamp = input;
    // The stored seconds are shown in the configured zone, and the "(#%d)" suffix is the shape
    // incPattern reads back; for example, increment 7 gives "<date> (#7)".
    ZonedDateTime zonedDateTime = DateTimeUtils.toZonedDateTime(Instant.ofEpochSecond(timestamp.getTime()), AppSettings.getInstance().getZoneId());
    String displayDate = displayFormatter.format(zonedDateTime);
    return String.format("%s (#%d)", displayDate, timestamp.getInc());
  }

  @Override
  public String toText(Object input) {
    return format((BsonTimestamp)input);
  }

  @Override
  public void activate() {
    super.activate();
    if (null == errorPopup) {
      if (null == popup || popup.isDisposed()) {
        popup = new InfoPopup(
          getPopupLocation(textField),
          textField.getShell(),
          textField,
          null,
          this::deactivate,
          false,
          false,
          "Object evaluates to:");
      }
      updateValueText();
      popup.setVisible(true);
    }
  }

  @Override
  protected Point getPopupLocation(Control textField) {

    Control parent = textField.getParent();
    Point location;
    if (null != parent) {
      location = parent.toDisplay(textField.getLocation());
    } else {
      location = textField.getLocation();
    }
    location.x += textField.getSize().x;
    location.y += textField.getSize().y;
    return location;
  }

  @Override
  public void deactivate() {
    super.deactivate();
    if (null != popup && !popup.isDisposed()) {
      popup.dispose();
    }
    popup = null;
  }

  private void updateValueText() {

    // Skipped while a validation error shows, since validate disposes the popup then.
    if (null != popup && null == errorPopup) {

      String dateTime = "<unknown>";
      String isoTime = dateTime;
      String rawTime = dateTime;
      String inc = dateTime;

      ParsedTimestamp parsedTimestamp = parseTimestamp(textField.getText());
      if (null != parsedTimestamp && null != parsedTimestamp.instant) {
        dateTime = localFormatter.format(parsedTimestamp.instant);
        isoTime = isoFormatter.format(parsedTimestamp.instant);
        // For example, an instant 100 seconds after the epoch shows as "100 s".
        rawTime = parsedTimestamp.instant.getEpochSecond() + " s";
      }
      if (null != parsedTimestamp && null != parsedTimestamp.increment) {
        inc = parsedTimestamp.increment.toString();
      }

      popup.moveTo(getPopupLocation(textField));
      popup.setText(String.format(
        valueFormat,
        dateTime,
        isoTime,
        rawTime,
        inc));
    }
  }

  private ParsedTimestamp parseTimestamp(String value) {
    ParsedTimestamp result = new ParsedTimestamp(this);

    String dateString = null;
    String incString = null;

    // First try to parse human readable value
    Matcher matcher = datePattern.matcher(value);
    if (matcher.find()) {
      // The matched text ends with "(", which is turned into a space and trimmed away; for
      // example, "X (#5)" gives date "X" and, below, increment "5".
      dateString = matcher.group().replace('(', ' ').trim();
    }
    matcher = incPattern.matcher(value);
    if (matcher.find()) {
      incString = matcher.group().trim();
    }

    // if cannot parse human readable value try to parse timestamp constructor format
    if (null == dateString || null == incString) {

      matcher = timestampSecondsPattern.matcher(value);
      if (matcher.find()) {
        dateString = matcher.group().trim();
      }

      matcher = timestampIncPattern.matcher(value);
      if (matcher.find()) {
        incString = matcher.group().trim();
      }
    }

    // Last try - all input treated as date
    if (null == dateString && null == incString) {
      // Text with no parentheses matches nothing, so all of it is treated as a date, and its
      // increment later defaults to 0.
      dateString = value;
    }

    result.instant = parseInstant(dateString);
    try {
      // A null or empty increment string, possible because incPattern allows zero digits, throws
      // NumberFormatException and leaves the increment null.
      result.increment = Integer.valueOf(incString);
      if (result.increment < 0) {
        result.increment = null;
      }
    } catch (NumberFormatException ignored) {}

    // Returns null only when neither part parsed; otherwise a missing increment becomes 0.
    if (null != result.instant || null != result.increment){
      if (null == result.increment) {
        result.increment = 0;
      }
      return result;
    }
    return null;
  }

  private Instant parseInstant(String value){
    if (null == value) {
      return null;
    }
    Instant instant = ValueParser.parseInstant(value.trim());
    if (null != instant) {
      long seconds = instant.getEpochSecond();
      // BsonTimestamp stores seconds as an int, so instants outside the int range are rejected
      // here instead of wrapping in parse's cast.
      if(seconds > Integer.MAX_VALUE || seconds < Integer.MIN_VALUE) {
        instant = null;
      }
    }
    return instant;
  }
}
