/*
 * Edits a full-text search value. It reuses TypeSupport's string value input with the type
 * selector locked, and adds a language combo and checkboxes for case and diacritic sensitivity.
 * Each option change sends onQueryChanged through SearchOptionListener, and toFilterString reads
 * the controls at that moment to build a $text clause. The three option controls are bound to
 * state keys, so createState saves them next to the text and the state constructor restores them.
 * create() calls initialize after construction; the constructors do not call it themselves.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import app.utils.Platform;
import app.utils.document.FieldType;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.state.ArgMap;
import t3.utils.state.Snapshot;
import t3.utils.text.Escapes;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

public final class TextSearchEditor extends TypeSupport {
    
    private Composite container;
    
    private Combo languageCombo;
    
    private Composite optionsPanel;
    
    private Button caseSensitiveButton;
    
    private Button diacriticButton;

    private static final String EDITOR_ID = "TextSearchInput";


    public static TextSearchEditor create(Composite parent, FilterNode owner, 
            Object value, QueryCallbacks callbacks) {
        
        final TextSearchEditor editor = new TextSearchEditor(parent, owner, value, callbacks);
        editor.initialize();
        return editor;
    }
	public TextSearchEditor(Composite parent, FilterNode owner, 
            Object value, QueryCallbacks callbacks) {
				
		super(parent, owner, FieldType.STRING, value, callbacks);
		
		// The value type is fixed to STRING, so the type selector is disabled here and disabled
		// again at the end of setEnabled.
		typeControl.setEnabled(false);
		
        // The language combo and the options sit in one inner composite that spans two columns of
        // the editor's layout.
        container = new Composite(this, SWT.NONE);
        container.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .align(SWT.FILL, SWT.CENTER)
                .span(2, 1)
                .build());
        container.setLayout(GridLayoutBuilder.empty()
                .columns(2)
                .equalWidth(false)
                .spacing(5, 5)
                .margins(0, 0)
                .build());

        languageCombo = WidgetFactory.COMBO.create(container);
        
    	// Languages are added in enum order and the first is selected; toFilterString maps the
    	// shown text back with getByString.
    	for (TextSearchLanguage language : TextSearchLanguage.values()) {
    		
    		languageCombo.add(language.toString());
    	}
    	
        languageCombo.select(0);
        languageCombo.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .align(SWT.FILL, SWT.CENTER)
                .build());
    	languageCombo.addSelectionListener(new SearchOptionListener(this, callbacks));
    	
    	// The bound key names are the ones restoreState reads, so changing them breaks saved
    	// states.
    	bindState(languageCombo, "input.language");

        optionsPanel = new Composite(container, SWT.NONE);
        optionsPanel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .build());
        optionsPanel.setLayout(GridLayoutBuilder.empty()
                .columns(1)
                .equalWidth(false)
                .spacing(5, 5)
                .margins(0, 0)
                .build());
        
        caseSensitiveButton = new Button(optionsPanel, SWT.CHECK);
        caseSensitiveButton.setText("case sensitive");
        caseSensitiveButton.addSelectionListener(new SearchOptionListener(this, callbacks));
        
        bindState(caseSensitiveButton, "input.caseSensitive");
    	
    	diacriticButton = new Button(optionsPanel, SWT.CHECK);
    	diacriticButton.setText("diacritic sensitive");
		diacriticButton.addSelectionListener(new SearchOptionListener(this, callbacks));
		
		bindState(diacriticButton, "input.diacriticSensitive");
    	
		// Runs after all option controls exist, so each of them picks up the editor's background.
		updateColors();
    }
	
	/**
	 * Creates an editor initialized from a saved state.
	 */
	TextSearchEditor(EditorState state, ArgMap args) {
	    
		// The text comes from the saved state. restoreState then runs after the full constructor
		// has built the controls it writes into.
		this((Composite)args.get("parent"), (FilterNode)args.get("owner"), 
		        state.getText(), (QueryCallbacks)args.get("callbacks"));
		
		restoreState(state);
	}
	
	@Override
    protected void updateValue() {
		
        setTypedValue(valueHolder.getType(), valueHolder.getValue());
    }
	
	@Override
	void updateColors() {
	    
	    super.updateColors();
	    
        if (!WidgetUtils.isDisposed(container)) {
            
            container.setBackground(getBackground());
        }
        
        if (!WidgetUtils.isDisposed(optionsPanel)) {
            
            optionsPanel.setBackground(getBackground());
        }
        
        // The checkbox backgrounds are set only on Windows or on Linux with an active theme; on
        // other platforms they keep their default.
        if (Platform.isWindows() || (Platform.isLinux() && ThemeManager.INSTANCE.isThemeActive())) {
            
            if (!WidgetUtils.isDisposed(caseSensitiveButton)) {
                
                caseSensitiveButton.setBackground(getBackground());
            }
            
            if (!WidgetUtils.isDisposed(diacriticButton)) {

                diacriticButton.setBackground(getBackground());
            }
        }
	}
	
	/**
	 * The language clause is left out when the combo text matches no language or the language code
	 * is empty. For example, with both boxes ticked and no code the result is "$text: { $search:
	 * <escaped text>, $caseSensitive: true, $diacriticSensitive: true }".
	 */
	public String toFilterString() {
		
		final StringBuilder sb = new StringBuilder();
		sb.append("$text: { $search: ");
		sb.append(Escapes.STRING_ESCAPER.escape(getValue().toString()));
		
		final TextSearchLanguage language = TextSearchLanguage.getByString(languageCombo.getText());
		if (language != null && !language.getCode().isEmpty()) {
			
			sb.append(", $language: \"");
			sb.append(language.getCode());
			sb.append('\"');
		}
		
		if (caseSensitiveButton.getSelection()) {
			
			sb.append(", $caseSensitive: true");
		}
		
		if (diacriticButton.getSelection()) {
			
			sb.append(", $diacriticSensitive: true");
		}
		sb.append(" }");
		
		return sb.toString();
	}
	
	/**
	 * The option controls are switched first, then super. The type control is disabled last, so it
	 * stays off whatever super.setEnabled does.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		
        if (!WidgetUtils.isDisposed(languageCombo)) {
	
        	languageCombo.setEnabled(enabled);
        }
        if (!WidgetUtils.isDisposed(caseSensitiveButton)) {
            
            caseSensitiveButton.setEnabled(enabled);
        }
    	if (!WidgetUtils.isDisposed(diacriticButton)) {

    		diacriticButton.setEnabled(enabled);
    	}
    	
    	super.setEnabled(enabled);
    	
		if (!WidgetUtils.isDisposed(typeControl)) {
	    	
	    	typeControl.setEnabled(false);
		}
	}
	
	/**
	 * An unknown code leaves the current selection as it is. A known one selects the combo item
	 * whose text equals the language's description.
	 */
	public void setLanguageByCode(String code) {
		
		final TextSearchLanguage language = TextSearchLanguage.getByCode(code);
		if (language != null) {
			
			languageCombo.select(languageCombo.indexOf(language.description));
		}
	}

	public void setCaseSensitive(boolean selected) {
		
		caseSensitiveButton.setSelection(selected);
	}

	public void setDiacriticSensitive(boolean selected) {
		
		diacriticButton.setSelection(selected);
	}

    
    public static String getSubordinateStateKey() {
        
        return "valueEditor";
    }
    
    /**
     * The text is always stored as a string under "input.text", and saveBoundState adds the three
     * bound option keys. saveState returns this same state.
     */
    public final EditorState createState() {
        
        final EditorState state = new EditorState();
        
        // result must be a string no matter what the type
        state.put("input.text", getValue().getValue().toString());
        
        saveBoundState(state);
        return state;
    }
    
    @Override
    public Snapshot saveState() {

        return createState();
    }
}
