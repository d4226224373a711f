/*
 * Maps BSON binary subtype bytes to a short name and a longer description, and reads the subtype
 * from a binary node. The text for subtype 0x03 follows the UUID representation chosen in
 * AppSettings. Bytes outside the six named codes are labelled user-defined from 0x80 up and
 * unknown below that.
 */
package app.utils.document;

import org.bson.types.Binary;

import t3.utils.settings.AppSettings;

public class BinarySubtypes
{

  public static final byte SUBTYPE_BINARY = 0x0;

  public static final byte SUBTYPE_FUNCTION = 0x1;

  public static final byte SUBTYPE_LEGACY_BINARY = 0x2;

  public static final byte SUBTYPE_UUID_LEGACY = 0x3;

  public static final byte SUBTYPE_UUID = 0x4;

  public static final byte SUBTYPE_MD5 = 0x5;

  /**
   * Holds the six named subtypes in numeric order.
   */
  public static byte[] SUBTYPES = new byte[] { SUBTYPE_BINARY, SUBTYPE_FUNCTION, SUBTYPE_LEGACY_BINARY, SUBTYPE_UUID_LEGACY, SUBTYPE_UUID,
      SUBTYPE_MD5 };

  public static String getSubtypeName(final byte subtype)
  {
    switch (subtype) {
    case BinarySubtypes.SUBTYPE_BINARY:
      return "Binary";
    case BinarySubtypes.SUBTYPE_FUNCTION:
      return "Function";
    case BinarySubtypes.SUBTYPE_LEGACY_BINARY:
      return "LBinary";
    case BinarySubtypes.SUBTYPE_UUID_LEGACY:
      return AppSettings.getInstance().getUuidRepresentation().toShortString();
    case BinarySubtypes.SUBTYPE_UUID:
      return "UUID";
    case BinarySubtypes.SUBTYPE_MD5:
      return "MD5";
    default: {
      // Masking turns the signed byte into 0..255, so (byte) 0x85, which is -123, becomes 133 and
      // prints as User 0x85, while 0x06 to 0x7F give Unknown.
      final int i = 0xFF & subtype;

      if (i >= 128) {
        return String.format("User 0x%02X", i);
      } else {
        return String.format("Unknown 0x%02X", i);
      }
    }
    }
  }

  public static String getSubtypeDescription(final byte subtype)
  {
    switch (subtype) {
    case BinarySubtypes.SUBTYPE_BINARY:
      return "Binary - Default (0x00)";
    case BinarySubtypes.SUBTYPE_FUNCTION:
      return "Function (0x01)";
    case BinarySubtypes.SUBTYPE_LEGACY_BINARY:
      return "Binary - Legacy (0x02)";
    case BinarySubtypes.SUBTYPE_UUID_LEGACY: {
      switch (AppSettings.getInstance().getUuidRepresentation()) {
      case CSUUID:
        return "UUID - Legacy Encoding (0x03) for .NET";
      case JUUID:
        return "UUID - Legacy Encoding (0x03) for Java";
      case PYUUID:
        return "UUID - Legacy Encoding (0x03) for Python";
      default:
        return "UUID - Legacy Encoding (0x03)";
      }
    }
    case BinarySubtypes.SUBTYPE_UUID:
      return "UUID (0x04)";
    case BinarySubtypes.SUBTYPE_MD5:
      return "MD5 (0x05)";
    // 0x80 matches here before the default branch, so it gets this generic text instead of User
    // defined (0x80).
    case (byte) 0x80:
      return "User defined (any above 0x80)";
    default: {
      final int i = 0xFF & subtype;

      if (i >= 128) {
        return String.format("User defined (0x%02X)", i);
      } else {
        return String.format("Unknown (0x%02X)", i);
      }
    }
    }
  }

  public static byte getSubtype(final DocumentNode node)
  {
    if (node.getType() == FieldType.BINARY) {
      // Returns 0 both for non-binary nodes and for a BINARY node whose value is not a Binary, and
      // callers cannot tell either case apart from SUBTYPE_BINARY.
      return (node.getValue() instanceof Binary) ? ((Binary) node.getValue()).getType() : 0;
    } else {
      return 0;
    }
  }

}
