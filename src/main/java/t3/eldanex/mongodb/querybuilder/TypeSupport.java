/*
 * Edits a comparison value as text together with a type picked from a fixed list. Each text edit
 * or type change parses the text into valueHolder, sets the valid flag and the text colour, and
 * then tells the callbacks that the query changed. The showing flag mutes the modify listener
 * while setTypedValue writes the text, so parsing and notifying happen once, after the write.
 * Subclasses register extra controls with bindState; saveBoundState and restoreState then carry
 * those controls' values in the editor's state.
 */
package t3.eldanex.mongodb.querybuilder;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.BsonRegularExpression;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import t3.utils.dates.DateFormatters;
import t3.utils.state.Snapshot;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;

/**
 * A value editor for a typed value: the value as text and its type. The text is read as a value of
 * the chosen type on every change; text that is no such value shows red and makes the editor invalid.
 */
public abstract class TypeSupport extends ValueEditor {

    /**
     * The combo's items follow this order, so a combo index and TYPES.indexOf convert between the
     * two. Adding a type here also adds it to the combo and to isSupported.
     */
    private static final List<FieldType> TYPES = List.of(FieldType.STRING, FieldType.INT32, FieldType.INT64,
            FieldType.DOUBLE, FieldType.DECIMAL128, FieldType.BOOLEAN, FieldType.DATE, FieldType.OBJECT_ID,
            FieldType.REGEX, FieldType.NULL);

    final Text textField;
    final Combo typeControl;
    final FilterNode owner;
    final QueryCallbacks callbacks;
    DocumentNode valueHolder;
    /**
     * A LinkedHashMap keeps bind order, so saving and restoring walk the controls in the same
     * order. Any control that is not a Combo is handled as a Button.
     */
    private final Map<String, Control> boundControls = new LinkedHashMap<>();
    /**
     * True only while setTypedValue writes the text into the field.
     */
    private boolean showing;
    /**
     * Stays false until readText first runs.
     */
    private boolean valid;

    protected TypeSupport(Composite parent, FilterNode owner, FieldType type, Object value, QueryCallbacks callbacks) {
        super(parent, SWT.NONE);
        this.owner = owner;
        this.callbacks = callbacks;
        valueHolder = new DocumentNode("value", type, value);
        setLayout(GridLayoutBuilder.empty().columns(2).equalWidth(false).margins(0, 0).spacing(5, 5).build());

        textField = new Text(this, SWT.BORDER | SWT.SINGLE);
        textField.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false)
                .hint(120, SWT.DEFAULT).build());
        textField.addModifyListener(e -> {
            // Skipped while showing, because setTypedValue parses and notifies on its own once the
            // text is in place.
            if (!showing) {
                readText();
                callbacks.onQueryChanged();
            }
        });

        typeControl = WidgetFactory.COMBO.create(this);
        typeControl.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).build());
        TYPES.forEach(t -> typeControl.add(t.getDescription()));
        typeControl.select(TYPES.indexOf(type));
        typeControl.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                changeType(TYPES.get(typeControl.getSelectionIndex()));
            }
        });
        // Added after the listener above, so it runs once changeType has taken the new type.
        typeControl.addSelectionListener(new EditorSelectionListener(this, owner));
    }

    /** Whether the builder can compare a field with a value of this type. */
    static boolean isSupported(FieldType type) {
        return TYPES.contains(type);
    }

    /** Shows the value the editor was made with; restored editors use restoreState instead. */
    void initialize() {
        // Until a type change or a parse replaces it, valueHolder still holds the value and type
        // the constructor got.
        setTypedValue(valueHolder.getType(), valueHolder.getValue());
    }

    /** Shows the value and gives the bound controls their saved values. */
    void restoreState(EditorState state) {
        // The constructor's value is shown first; after that, each bound control gets the value
        // stored under its key.
        initialize();
        boundControls.forEach((key, control) -> {
            if (control instanceof Combo combo) {
                combo.setText((String) state.get(key));
            } else {
                ((Button) control).setSelection((Boolean) state.get(key));
            }
        });
    }

    /** Saves the control's value under the key with the editor's state. */
    void bindState(Control control, String key) {
        boundControls.put(key, control);
    }

    void saveBoundState(Snapshot state) {
        // A Combo is saved as its text and any other control as its selection. The cast to Object
        // lets both branches of the conditional share one type.
        boundControls.forEach((key, control) -> state.put(key,
                control instanceof Combo combo ? combo.getText() : (Object) ((Button) control).getSelection()));
    }

    /** Shows the value; the value is then what the text reads as, e.g. a regular expression without its options. */
    void setTypedValue(FieldType type, Object value) {
        // The holder is replaced before the text is written, so readText parses the text under the
        // new type.
        valueHolder = new DocumentNode("value", type, value);
        typeControl.select(TYPES.indexOf(type));
        showing = true;
        textField.setText(toText(type, value));
        showing = false;
        // Reading the text back makes the value what the text parses to. For example, a regular
        // expression with options shows only its pattern, so the stored value loses the options.
        readText();
        callbacks.onQueryChanged();
    }

    /** Takes the type and reads the text as a value of it. */
    void changeType(FieldType type) {
        // The old value is dropped and the current text is parsed again. For example, "12"
        // switched from STRING to INT32 becomes Integer 12, while "abc" switched to INT32 turns
        // red and leaves a null value.
        valueHolder = new DocumentNode("value", type, null);
        typeControl.select(TYPES.indexOf(type));
        updateValue();
        callbacks.onQueryChanged();
    }

    /**
     * A hook for subclasses; the base version only parses the text.
     */
    protected void updateValue() {
        readText();
    }

    private void readText() {
        try {
            // On success the type is kept and the parsed value replaces the old one. Setting the
            // foreground to null restores the default text colour.
            valueHolder = new DocumentNode("value", valueHolder.getType(), parse(textField.getText(), valueHolder.getType()));
            valid = true;
            textField.setForeground(null);
        } catch (IllegalArgumentException | DateTimeParseException e) {
            valueHolder = new DocumentNode("value", valueHolder.getType(), null);
            valid = false;
            textField.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
        }
    }

    private static Object parse(String text, FieldType type) {
        // Most types parse the trimmed text. REGEX and the string default take the raw text, so
        // surrounding spaces stay part of the pattern or string.
        String trimmed = text.trim();
        return switch (type) {
        case INT32 -> Integer.valueOf(trimmed);
        case INT64 -> Long.valueOf(trimmed);
        case DOUBLE -> Double.valueOf(trimmed);
        case DECIMAL128 -> Decimal128.parse(trimmed);
        case BOOLEAN -> {
            // Only the exact lowercase words pass, because Boolean.valueOf would turn any other
            // text, such as "TRUE" or "yes", into false.
            if (!Arrays.asList("true", "false").contains(trimmed)) {
                throw new IllegalArgumentException("Not a boolean: " + text);
            }
            yield Boolean.valueOf(trimmed);
        }
        // The text must be an ISO-8601 instant with an offset such as Z, the form Instant.parse
        // accepts.
        case DATE -> Date.from(Instant.parse(trimmed));
        case OBJECT_ID -> new ObjectId(trimmed);
        case REGEX -> new BsonRegularExpression(text);
        // Any text is valid under NULL, and the value is always null.
        case NULL -> null;
        default -> text;
        };
    }

    private static String toText(FieldType type, Object value) {
        // A null value shows as empty text whatever the type.
        if (value == null) {
            return "";
        }
        return switch (type) {
        // Each case here mirrors how parse reads the text back: the ISO format for dates, hex for
        // object ids, and the pattern alone for regular expressions.
        case DATE -> DateFormatters.isoFormatter().format(((Date) value).toInstant());
        case OBJECT_ID -> ((ObjectId) value).toHexString();
        case REGEX -> ((BsonRegularExpression) value).getPattern();
        default -> String.valueOf(value);
        };
    }

    void updateColors() {
        // Takes the parent's background so the editor blends into the row it sits in.
        setBackground(getParent().getBackground());
    }

    @Override
    DocumentNode getValue() {
        return valueHolder;
    }

    /** Whether the text is a value of the chosen type. */
    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    void reset() {
        // Setting the text fires the modify listener with showing false, so the empty text is
        // parsed and the query is notified. Empty text is valid for STRING, REGEX and NULL, but
        // invalid for the number, boolean, date and object id types.
        textField.setText("");
    }

    /**
     * Each concrete editor decides what goes into its state; getState just returns saveState's
     * result.
     */
    public abstract Snapshot saveState();

    @Override
    public Snapshot getState() {
        return saveState();
    }
}
