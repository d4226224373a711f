/*
 * Edits a MongoDB ObjectId as 24-character hex text and shows a live breakdown of it in an info
 * popup. attach must run first because it stores the text field that activate, getPopupLocation
 * and updateValueText all read, and it adds the Escape listener. activate creates the popup at the
 * field's bottom-right corner. validate then either drops the popup while the inherited errorPopup
 * is showing or refreshes its text. deactivate disposes the popup and clears the reference. parse
 * and toText convert between text and ObjectId values.
 */
package t3.utils.docsview.bsontypes;

import com.google.common.io.BaseEncoding;

import java.math.BigInteger;
import java.time.Instant;
import java.time.format.DateTimeFormatter;

import org.bson.types.ObjectId;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import app.utils.Platform;
import t3.utils.dates.DateFormatters;
import t3.utils.docsview.cells.ParseResult;
import t3.utils.docsview.cells.editors.ValidatingTextEditor;
import t3.utils.gui.InfoPopup;

/**
 * Editor cell for Mongodb ObjectId values.
 *
 */
public class ObjectIdView extends ValidatingTextEditor {

  /**
   * Holds the last value rendered by toText; it starts as a freshly generated id, so it is never
   * null.
   */
  protected ObjectId objectId;
  protected BaseEncoding base64Encoder;
  protected DateTimeFormatter timeFormatter;
  protected String valueFormat;

  private Text textField;
  /**
   * Non-null only while the breakdown is shown; the traverse listener in this package reads it
   * directly.
   */
  protected InfoPopup popup;

  public ObjectIdView() {

    objectId = new ObjectId();

    base64Encoder = BaseEncoding.base64();

    timeFormatter = DateFormatters.isoFormatter();

    // Windows aligns the labels with tabs and other platforms with padding spaces; both layouts
    // take five %s values: validity, time, machine, process and counter.
    if(Platform.isWindows()) {
      valueFormat = "Valid ObjectId:\t %s %nCreation Time:\t %s %nMachine Id:\t %s %nProcess Id:\t %s %nInc Value:\t %s";
    } else {
      valueFormat = "Valid ObjectId: %s %nCreation Time:  %s %nMachine Id:     %s %nProcess Id:     %s %nInc Value:      %s";
    }
  }

  @Override
  public void attach(Text textField) {
    super.attach(textField);
    this.textField = textField;
    textField.addTraverseListener(new ObjectIdTraverseListener(this));
  }

  @Override
  public void validate() {
    super.validate();
    // An error popup means the text does not parse, so the breakdown is disposed rather than left
    // showing stale values.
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
    ObjectId result = parseObjectId(userInput);
    if (null != result) {
      return new ParseResult(result, null);
    }else{
      return new ParseResult(null, "Value " + userInput + " is not a valid ObjectId");
    }
  }

  @Override
  public String toText(Object input) {
    // Any input that is neither an ObjectId nor a valid hex string is replaced by a newly
    // generated id, so the cell always shows some 24-character hex value; for example,
    // toText("abc") yields a fresh id's hex.
    if (input instanceof ObjectId) {
      objectId = (ObjectId)input;
    } else if (input instanceof String) {
      try {
        objectId = new ObjectId((String)input);
      } catch (java.lang.IllegalArgumentException ex) {
        objectId = new ObjectId();
      }
    } else {
      objectId = new ObjectId();
    }
    return objectId.toHexString();
  }

  @Override
  public void activate() {
    super.activate();
    // The info popup opens only when no validation error is showing; an existing undisposed popup
    // is reused.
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

    // getLocation is relative to the parent, so it is converted to display coordinates; adding the
    // width and height puts the popup at the field's bottom-right corner. For example, a field at
    // (10,20) whose parent's client area starts at (100,200) on screen, sized 80x24, gives
    // (190,244).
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

    // validate calls this even when no popup exists, so it returns early instead of building text.
    if (null == popup) {
      return;
    }

    String valid = "false";
    String time = "<unknown>";
    String machine = "<unknown>";
    String process = "<unknown>";
    String inc = "<unknown>";

    String userString = textField.getText();
    // 24 hex characters encode the 12 bytes; a 24-character string that is not hex keeps valid as
    // plain "false" and every field as <unknown>.
    if (userString.length() == 24) {
      if(ObjectId.isValid(userString)) {
        valid = "true";
        // Byte layout: 4 bytes time, 3 bytes machine, 2 bytes process, 3 bytes counter
        byte[] byteBuffer = new ObjectId(userString).toByteArray();
        byte[] result = new byte[4];
        System.arraycopy(byteBuffer, 0, result, 0, 4);
        // BigInteger reads the array as a signed big-endian number, so the four time bytes become
        // epoch seconds.
        long creationTime = new BigInteger(result).longValue();
        time = timeFormatter.format(Instant.ofEpochSecond(creationTime));
        result = new byte[4];
        // Copying three bytes into positions 1 to 3 leaves byte 0 zero, which keeps the value
        // non-negative; for example, FF FF FF reads as 16777215. The process id and counter below
        // are padded the same way.
        System.arraycopy(byteBuffer, 4, result, 1, 3);
        machine = new BigInteger(result).toString();
        result = new byte[4];
        System.arraycopy(byteBuffer, 7, result, 2, 2);
        process = new BigInteger(result).toString();
        result = new byte[4];
        System.arraycopy(byteBuffer, 9, result, 1, 3);
        inc = new BigInteger(result).toString();
      }
    } else if (userString.length() > 24) {
      valid = "false (too long)";
    } else if (userString.length() < 24) {
      valid = "false (too short)";
    }

    // The popup is moved on every refresh so it stays at the field's current corner.
    popup.moveTo(getPopupLocation(textField));
    popup.setText(String.format(
      valueFormat,
      valid,
      time,
      machine,
      process,
      inc));
  }

  /**
   * Returns null instead of throwing so that parse can turn the failure into an error message.
   */
  private ObjectId parseObjectId(String value) {
    if (ObjectId.isValid(value)) {
      return new ObjectId(value);
    }
    return null;
  }
}
