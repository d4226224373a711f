/*
 * Builds and edits a nested visual MongoDB filter as SWT widgets and renders it as query text
 * through getSummary. Each group holds an ordered list of members: field rules, nested groups, and
 * a trailing add-row panel. It lays out one connector label per member. A group's logical operator
 * picks the text form ($and, $or, $nor, $elemMatch or $not/$elemMatch); for element matches it
 * also adds an array-path row in the header and rewrites the enclosed rules. Drag sources and drop
 * targets on the header and the children area move members within and between groups, sharing
 * dropAnchor, pendingTarget and highlightedNode as drag state that the children area paints.
 * Include toggles roll validation state up from members to parents, and saveState and the
 * restoring constructor round-trip the operator, combo texts, array path and members through a
 * GroupContainer.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

import app.utils.ComboDropListener;
import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.Platform;
import app.utils.TriState;
import app.utils.document.DocumentNode;
import t3.utils.gui.CheckMenuItem;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.keys.KeyCodes;
import t3.utils.keys.KeyHandler;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.TriStateCheckBox;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

/**
 * The root group is the one with no parent group. It alone shows Clear, Run, Explain and the
 * settings menu, and its include state lives in a check box passed in by the caller. Each nested
 * group gets its own toggle, a delete button and drag handles instead.
 */
public final class QueryGroup extends FilterNode implements Restorable {

   private Button runButton;
   QueryCallbacks callbacks;

   /**
    * Current combining operator. It is changed through changeLogicalOp or selectLogicalOp so that
    * the array row and the rule conversion follow it, and its internal name also serves as this
    * group's key.
    */
   private LogicalOperator logicalOp;

   Composite childrenArea;
   /**
    * Members in on-screen order. The AndOrGroupPanel from createAddRow is kept last, so inserts go
    * at size() - 1 and the summary loops stop one short of the end.
    */
   List<FilterNode> members = new ArrayList<>();

   /**
    * Member under the pointer during a drag over the children area; a drop there uses it as the
    * insertion point.
    */
   FilterNode pendingTarget;
   /**
    * Member the dragged node will be placed before; it also drives the blue drop-preview line and
    * is reset to null at the end of every dropNode.
    */
   FilterNode dropAnchor;
   /**
    * Events queued through ignoreEvent and taken off again by consumeIgnored.
    */
   List<Object> ignoredEvents = new ArrayList<>();
   /**
    * Member outlined with a dotted rectangle by the children area's paint listener.
    */
   FilterNode highlightedNode;

   private AndOrGroupPanel addRow;
   final Composite header;
   private final Label spacerLabel;
   Label moveIcon;

   private Composite arrayRow;
   private Label arrayLabel;
   private Combo arrayCombo;
   private ToolBar deleteToolBar;
   Combo logicalCombo;

   private FieldProposals fieldProposals;

   private TriStateCheckBox includeToggle;
   private TriStateCheckBox rootIncludeToggle;

   /**
    * True while the operator is an element match; getArrayPath reports an empty path whenever this
    * is false.
    */
   private boolean elemMatchActive = false;
   private String arrayPath = "";

   MenuItem proposalsItem;
   boolean proposalsEnabled;
   ToolBar settingsToolBar;
   /**
    * Set while refreshItems rewrites the array combo, so its modify listener does not treat the
    * refill as a user edit.
    */
   private boolean suppressArrayEvents;

   /**
    * Last computed completions, recomputed on every getArrayCompletions call.
    */
   private String[] arrayCompletions = new String[0];
   // combos whose text is saved with the group, by key
   private final Map<String, Combo> defaultCombos = new LinkedHashMap<>();
   private static final String GROUP_TYPE_NAME = "GroupContainer";

   /**
    * Asks Restorable.restore for a QueryGroup built from these arguments and falls back to a new
    * instance when it returns null. The same keys are read back by the restoring constructor.
    */
   public static QueryGroup create(Composite parent, QueryGroup group, LogicalOperator glue,
                                   QueryCallbacks callbacks, TriStateCheckBox buttonInclude) {
      ArgMap params = new ArgMap("parent", parent, "container", group, "glue", glue,
                                 "callbacks", callbacks, "rootBtnInclude", buttonInclude);
      QueryGroup restored = Restorable.restore(QueryGroup.class, params);
      return restored == null ? QueryGroup.createInstance(parent, group, glue, callbacks, buttonInclude)
                              : restored;
   }

   /**
    * Freshly built groups go through onCreated here; restored groups come from the ArgMap
    * constructor instead.
    */
   private static QueryGroup createInstance(Composite parent, QueryGroup group, LogicalOperator glue,
                                            QueryCallbacks callbacks, TriStateCheckBox buttonInclude) {
      QueryGroup instance = new QueryGroup(parent, group, glue, callbacks, buttonInclude);
      instance.onCreated();
      return instance;
   }


   private QueryGroup(Composite parent, QueryGroup group, LogicalOperator glue, QueryCallbacks callbacks,
                      TriStateCheckBox rootBtnInclude) {

      // Nested groups are drawn with a border; the root has none.
      super(parent, group == null ? SWT.NONE : SWT.BORDER, group);

      this.logicalOp = glue;
      this.callbacks = callbacks;
      this.rootIncludeToggle = rootBtnInclude;

      setLayout(GridLayoutBuilder.empty().columns(2).equalWidth(false).marginsEach(0, 0, 0, 0).spacing(5, 0).build());

      // Header for second and subsequent query groups
      header = new GroupHeader(this);
      header.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());
      header.setLayout(GridLayoutBuilder.empty().columns(6).equalWidth(false).margins(0, 0).spacing(5, -1)
                                        .marginsEach(0, 5, 0, 0).build());
      header.setBackground(header.getParent().getBackground());

      DropTarget headerTarget = new DropTarget(header, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
      headerTarget.setTransfer(new Transfer[]{TextTransfer.getInstance()});
      // Dropping on the header inserts the dragged node before the first member, that is, at the
      // top of the group.
      headerTarget.addDropListener(new GroupDropListener(this, node -> {
         if (members.isEmpty()) {
            return;
         }
         dropAnchor = members.get(0);
         dropNode(node);
      }));

      // Only nested groups can be dragged: their header, move icon and spacer become drag sources,
      // while the root stays fixed.
      if (!isRoot()) {
         makeDraggable(header);
         moveIcon = new Label(header, SWT.NONE);
         moveIcon.setBackground(header.getBackground());
         moveIcon.setImage(IconProvider.getImage(Icon.Move));
         moveIcon.setToolTipText("Drag this icon to move this query group");
         moveIcon.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).indent(-1, 3).build());
         // The move icon's mouse listener is attached on every platform except Linux.
         if (!Platform.isLinux()) {
            moveIcon.addMouseListener(new MoveIconListener(this));
         }
         makeDraggable(moveIcon);
      }

      logicalCombo = WidgetFactory.COMBO.create(header);
      logicalCombo.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).build());
      // Fills the combo in enum order and selects the entry equal to glue; for example, if glue is
      // the third constant, index 2 is selected.
      int opIdx = 0;
      for (LogicalOperator op : LogicalOperator.values()) {
         logicalCombo.add(op.toString());
         if (op == glue) {
            logicalCombo.select(opIdx);
         }
         opIdx++;
      }
      logicalCombo.addSelectionListener(new LogicalOpSelectionListener(this));
      // Registered so that writeExtras saves the combo's text and readExtras sets it back.
      addDefaultCombo(logicalCombo, "logicalOps");

      spacerLabel = new Label(header, SWT.NONE);
      spacerLabel.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
      if (isRoot()) {
         Button btnClear = new Button(header, SWT.PUSH);
         btnClear.setText("Clear");
         btnClear.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).build());
         btnClear.addSelectionListener(new ClearButtonListener(this, callbacks));

         runButton = new Button(header, SWT.PUSH);
         runButton.setText("Run");
         runButton.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).indent(0, Platform.isMac() ? 0 : 5)
                                                  .build());
         runButton.addSelectionListener(new RunButtonListener(this, callbacks));

         Button explainButton = new Button(header, SWT.PUSH);
         explainButton.setText("Explain");
         explainButton.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).indent(0, Platform.isMac() ? 0 : 5)
                                                      .build());
         // Explain hands the text built by getSummary to the callbacks.
         explainButton.addListener(SWT.Selection, e -> callbacks.explainQuery(getSummary()));

         settingsToolBar = new ToolBar(header, SWT.FLAT | SWT.RIGHT);
         settingsToolBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.CENTER, SWT.CENTER).span(1, 1)
                                                        .grab(false, true).build());
         settingsToolBar.setBackground(header.getBackground());

         ToolItem tblSettings = new ToolItem(settingsToolBar, SWT.PUSH);
         tblSettings.setImage(IconProvider.getImage(Icon.CogWheel));
         tblSettings.setToolTipText("Settings");
         // The popup menu is created on the shell, so it is disposed explicitly together with this
         // group. It is reachable both from the header and from the cog button.
         Menu menu = new Menu(getShell(), SWT.POP_UP);
         addDisposeListener(widget -> menu.dispose());
         WidgetUtils.attachMenu(header, menu);
         addProposalsItem(menu);
         tblSettings.addSelectionListener(new SettingsButtonListener(this, menu));
      } else {
         makeDraggable(spacerLabel);

         deleteToolBar = WidgetFactory.TOOL_BAR.create(header);
         deleteToolBar.setBackground(header.getBackground());
         deleteToolBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.RIGHT, SWT.CENTER).indent(-1, 5).grab(false, false).build());

         ToolItem delBtn = new ToolItem(deleteToolBar, SWT.PUSH);
         delBtn.setImage(IconProvider.getImage(Icon.Delete));
         delBtn.addSelectionListener(new DeleteButtonListener(this));

         includeToggle = new TriStateCheckBox(header);
         includeToggle.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, false).align(SWT.CENTER, SWT.CENTER).indent(0, 5).build());
         includeToggle.setState(TriState.TRUE);
         includeToggle.setToolTipText("Include this group");
         // Sync the group's include state when user clicks the toggle
         includeToggle.onChange(state -> {
            // Any state other than FALSE counts as included. refreshState then recomputes include
            // state up the tree and reports the query change.
            setIncluded(state != TriState.FALSE);
            refreshState();
         });
      }

      // The add row is created here as the first member, so members is never empty once
      // construction is done.
      childrenArea = new ChildrenArea(this);
      childrenArea.setBackground(getBackground());
      createAddRow();
      makeDraggable(childrenArea);

      childrenArea.addPaintListener(e -> {
         e.gc.setAntialias(SWT.ON);
         if (!WidgetUtils.isDisposed(dropAnchor) && callbacks.isDropPreviewEnabled()) {
            Rectangle r = dropAnchor.getBounds();
            Point p1 = dropAnchor.toDisplay(0, 0);
            Point p2 = dropAnchor.toDisplay(r.width, 0);
            p1 = childrenArea.toControl(p1);
            p2 = childrenArea.toControl(p2);
            p1.y -= 4;
            p2.y -= 4;
            // drop preview
            e.gc.setLineWidth(2);
            e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
            e.gc.drawLine(p1.x, p1.y, p2.x, p2.y);
         }
         // Highlight: a dotted rectangle from 3 pixels above and left of the node, clamped at 0,
         // to its bottom-right corner, all in children-area coordinates. For example, a node at
         // (10, 2) gives a top-left corner of (7, 0).
         if (!WidgetUtils.isDisposed(highlightedNode)) {
            Rectangle r = highlightedNode.getBounds();
            Point p1 = highlightedNode.toDisplay(0, 0);
            Point p2 = highlightedNode.toDisplay(r.width, r.height);
            p1 = childrenArea.toControl(p1);
            p1.x = Math.max(0, p1.x - 3);
            p1.y = Math.max(0, p1.y - 3);
            p2 = childrenArea.toControl(p2);
            e.gc.setLineWidth(1);
            e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
            e.gc.setLineStyle(SWT.LINE_DOT);
            e.gc.drawRectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
         }
      });

      DropTarget canvasTarget = new DropTarget(childrenArea, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
      canvasTarget.setTransfer(new Transfer[]{TextTransfer.getInstance()});
      // Drops onto the children area insert the node before pendingTarget, the member last
      // hovered.
      canvasTarget.addDropListener(new GroupDropListener(this, draggedNode -> {
         dropAnchor = pendingTarget;
         dropNode(draggedNode);
      }));

      // Theme colours are applied only after all header widgets exist, because updateColors
      // touches them.
      updateColors();
   }

   private void addProposalsItem(Menu menu) {
      // Reads the saved preference once. The root's proposalsEnabled flag is what element-match
      // rows in any descendant consult through findGroupAncestor.
      proposalsEnabled = AppSettings.getInstance().isFieldProposalsEnabled();
      proposalsItem = new CheckMenuItem(menu, SWT.CHECK);
      proposalsItem.setText("Enable Field Name Proposals");
      proposalsItem.setSelection(proposalsEnabled);
      proposalsItem.addSelectionListener(new IncludeToggleListener(this));
   }

   /**
    * With an array path, completions come from the callbacks' per-path map, or none when that path
    * has no entry. With no path, which includes every group that is not an element match, the
    * general field proposals are used.
    */
   private void refreshArrayCompletions() {
      String currentPath = getArrayPath();
      if (!currentPath.isEmpty()) {
         List comps = callbacks.getCompletionsByPath().get(currentPath);
         if (comps != null) {
            arrayCompletions = (String[]) comps.toArray(new String[0]);
         } else {
            arrayCompletions = new String[0];
         }
      } else {
         arrayCompletions = callbacks.getFieldProposals();
      }
   }

   /**
    * Recomputes before returning, so callers see completions for the current array path.
    */
   public String[] getArrayCompletions() {
      refreshArrayCompletions();
      return arrayCompletions;
   }

   /**
    * Builds with AND first, then switches to the saved operator, so an element-match group goes
    * through the same transition as a user change and gets its array row. Extras and members are
    * read only afterwards because readExtras needs that row.
    */
   QueryGroup(GroupContainer data, ArgMap params) {
      this((Composite) params.get("parent"),
           (QueryGroup) params.get("container"),
           LogicalOperator.AND,
           (QueryCallbacks) params.get("callbacks"),
           (TriStateCheckBox) params.get("rootBtnInclude"));
      changeLogicalOp(data.getGlue());
      readExtras(data);
      restoreMembers(data);
   }

   private void changeLogicalOp(LogicalOperator newOp) {
      LogicalOperator oldOp = this.logicalOp;
      this.logicalOp = newOp;
      // Order matters: the array row is built or removed before updateElemMatchState rewrites the
      // rules. Labels, layout and member item lists are refreshed after that.
      updateArrayRow();
      updateElemMatchState(oldOp, newOp);
      refreshAll();
      refreshItems();
   }

   /**
    * Updates the element match state based on the logical operator change.
    * This method should be called whenever the logical operator of the query changes.
    *
    * @param oldOp The previous logical operator.
    * @param newOp The new logical operator.
    *              <p>
    *              This method handles the transition between regular query and element match query.
    *              It updates the member field names and array rule handling accordingly.
    */
   private void updateElemMatchState(LogicalOperator oldOp, LogicalOperator newOp) {

      if (oldOp.isElemMatch() == newOp.isElemMatch()) {
         // Did not transition between regular query and element match
         return;
      }

      if (!oldOp.isElemMatch() && newOp.isElemMatch()) {
         // $elemMatch is now active. Turn the rules of this group into array rules
         elemMatchActive = true;

         // Empty rules get the array element placeholder as field name
         Deque<FilterNode> deque = new ArrayDeque<>();
         // Breadth-first walk that starts from the members. Nested groups are entered unless they
         // are element matches themselves, whose rules keep their own array context.
         deque.addAll(members);
         while (!deque.isEmpty()) {
            FilterNode node = deque.removeFirst();
            if (node instanceof FieldRuleEditor rule) {
               if (rule.isEmpty()) {
                  rule.setFieldName("<Array Element>");
               }
               if (!rule.isArrayRule()) {
                  rule.makeArrayRule();
               }
            } else if (node instanceof QueryGroup child) {
               if (!child.isElemMatch()) {
                  deque.addAll(child.members);
               }
            }
         }
      } else if (oldOp.isElemMatch() && !newOp.isElemMatch()) {
         // $elemMatch is now inactive. Turn the array rules back into regular rules
         elemMatchActive = false;
         // Clear the field name of rules that refer to the array element
         Deque<FilterNode> deque = new ArrayDeque<>();
         // Starts from this group itself. logicalOp already holds the new operator, so this group
         // no longer counts as an element match and its members are enqueued on the first step.
         deque.add(this);
         while (!deque.isEmpty()) {
            FilterNode node = deque.removeFirst();
            if (node instanceof FieldRuleEditor rule) {
               // Rules that pointed at the array element lose their field name entirely.
               if (rule.isArrayItem()) {
                  rule.setFieldName("");
               }
               // For the other items in the rule, clear the array rule support.
               if (rule.isArrayRule()) {
                  rule.clearArrayRule();
               }
            } else if (node instanceof QueryGroup child) {
               if (!child.isElemMatch()) {
                  // Stop searching when another elem match is encountered
                  deque.addAll(child.members);
               }
            }
         }
      }
   }

   public boolean hasElemMatchAncestor() {
      // Starts at this group, so an element-match group answers true for itself; the walk follows
      // the group links up to the root.
      QueryGroup ancestor = this;
      while (ancestor != null) {
         if (ancestor.isElemMatch()) {
            return true;
         }
         ancestor = ancestor.group;
      }
      return false;
   }

   private boolean isElemMatch() {
      return logicalOp.isElemMatch();
   }

   public void setArrayText(String text) {
      // Needs the array row to exist. The modify listener then copies the text into arrayPath.
      arrayCombo.setText(text);
   }

   private void updateArrayRow() {
      // The row is built at most once while element match is on; a second call while it is live
      // returns early.
      if (logicalOp.isElemMatch()) {
         if (!WidgetUtils.isDisposed(arrayRow)) {
            // already initialized
            return;
         }
         arrayRow = new Composite(header, SWT.NONE);
         arrayRow.setBackground(header.getBackground());
         arrayRow.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(5, 1).build());
         // The row spans five header columns, and its own grid has one column fewer on the root.
         arrayRow.setLayout(GridLayoutBuilder.empty().columns(isRoot() ? 5 : 6).equalWidth(false).margins(0, 5).spacing(5, -1)
                                             .marginsEach(5, 5, 0, 0).build());

         arrayLabel = new Label(arrayRow, SWT.NONE);
         arrayLabel.setBackground(header.getBackground());
         arrayLabel.setText("Array:");
         arrayLabel.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.LEFT, SWT.CENTER).grab(false, false).build());

         // Initialize with array suggestions and content assist
         arrayCombo = WidgetFactory.EDITABLE_COMBO.create(arrayRow);
         arrayCombo.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
         suppressArrayEvents = false;
         arrayCombo.addModifyListener(evt -> {
            if (suppressArrayEvents) {
               return;
            }
            // Every edit updates arrayPath, the query text and the completions. Members refresh
            // their item lists only when the path really changed; retyping the same path does not
            // refresh them.
            boolean different = !Objects.equals(arrayCombo.getText(), this.arrayPath);
            this.arrayPath = arrayCombo.getText();
            callbacks.onQueryChanged();
            refreshArrayCompletions();
            if (different) {
               for (FilterNode member : this.members) {
                  member.refreshItems();
               }
            }
         });

         KeyStrokeBuilder builder = new KeyStrokeBuilder();
         // The content-assist key stroke triggers autocompletion through the callbacks.
         builder.withKey(KeyCodes.contentAssistKey()).onTrigger(callbacks::triggerAutocomplete);
         arrayCombo.addKeyListener(KeyHandler.create(builder));
         arrayCombo.setItems(callbacks.getArrayPaths());
         // The proposal popup follows the root group's setting, not a per-group one.
         fieldProposals = new FieldProposals(arrayCombo, callbacks.getArrayPaths(), findGroupAncestor().proposalsEnabled);

         DropTarget target = new DropTarget(arrayCombo, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
         target.setTransfer(new Transfer[]{TextTransfer.getInstance()});
         // Dropping document nodes fills the combo with the path of the first dropped node only.
         target.addDropListener(new ComboDropListener(arrayCombo, nodes -> {
            if (!nodes.isEmpty()) {
               DocumentNode node = (DocumentNode) nodes.get(0);
               arrayCombo.setText(node.getPath());
            }
         }));

         // Focus is set asynchronously, after the current event has been handled.
         getDisplay().asyncExec(() -> arrayCombo.setFocus());

         // Move the editor to the top
         arrayRow.moveAbove(null);

         refreshAll();
      } else if (arrayRow != null) {
         arrayRow.dispose();
         arrayRow = null;
         fieldProposals = null;
         arrayLabel = null;
         arrayCombo = null;
         elemMatchActive = false;
         refreshAll();
      }
   }

   @SuppressWarnings("SuspiciousMethodCalls")
   public void dropNode(FilterNode dragNode) {
      // Every early return still passes through finally, which clears the drag state and repaints.
      try {
         if (dragNode == null) {
            return;
         }
         if (dropAnchor == null) {
            return;
         }
         // Ignores drops of a node onto itself, of this group into itself, and of any ancestor of
         // this group, which would make the tree cyclic.
         if (dragNode == dropAnchor) {
            return;
         }
         if (dragNode == this) {
            return;
         }
         if (dragNode.isAncestorOf(this)) {
            return;
         }
         Label label = dragNode.getLabel();
         // A member without a label cannot be placed.
         if (label == null) {
            return;
         }
         // Moving from another group: the old label is disposed and the control is re-parented
         // into this children area with a new label. The old group then clears its highlight and
         // recomputes include state, labels, layout and paint.
         if (dragNode.getGroup() != this) {
            label.dispose();
            QueryGroup parent = dragNode.getGroup();
            parent.members.remove(dragNode);
            label = new Label(childrenArea, SWT.NONE);
            applyLabelLayout(label);
            dragNode.setLabel(label);
            dragNode.setParent(childrenArea);
            dragNode.group = this;
            // Appended only so that the remove below has something to take out; the real position
            // is set right after.
            members.add(dragNode);
            parent.highlightedNode = null;
            parent.updateIncludeState();
            parent.refreshLabels();
            parent.layout(true, true);
            parent.redrawAll();
         }
         members.remove(dragNode);
         // Re-inserts the node just before the anchor. When the anchor is the add row, the node
         // lands after the last real member and the add row stays last.
         int idx = members.indexOf(dropAnchor);
         members.add(idx, dragNode);
         // The add row has no label, so the label goes above the panel itself. Otherwise it goes
         // above the anchor's label, and the node always goes directly below its own label.
         if (dropAnchor instanceof AndOrGroupPanel) {
            label.moveAbove(dropAnchor);
         } else {
            label.moveAbove(dropAnchor.getLabel());
         }
         dragNode.moveBelow(label);
         refreshAll();
      } catch (Exception e) {
         Logger.error(e);
      } finally {
         highlightedNode = null;
         dropAnchor = null;
         pendingTarget = null;
         redrawAll();
      }
   }

   private void refreshLabels() {
      // The first member gets the operator's first label and each later one the combination label;
      // for three members that means one first label followed by two combination labels.
      for (int i = 0; i < members.size(); i++) {
         Label label = members.get(i).getLabel();
         if (label != null) {
            // Last element is the AND/OR group panel - which doesn't have a label
            label.setText(i == 0 ? logicalOp.getFirstLabel() : logicalOp.getCombinationLabel());
         }
      }
   }

   public boolean isRoot() {
      return group == null;
   }

   public void redrawAll() {
      header.redraw();
      childrenArea.redraw();
   }

   /**
    * Counts only members that have a key and are not excluded. Two members sharing a key, such as
    * two nested groups with the same operator, return true, and getSummary then uses the explicit
    * $and form.
    */
   private boolean hasDuplicateKeys() {
      Set<String> keys = new HashSet<>();
      for (FilterNode n : members) {
         String key = n.getKey();
         if (key != null && n.getValidationState() != TriState.FALSE) {
            if (keys.contains(key)) {
               return true;
            }
            keys.add(key);
         }
      }
      return false;
   }

   private TriStateCheckBox getIncludeToggle() {
      // The root uses the check box handed in by its creator; nested groups use their own.
      return rootIncludeToggle != null ? rootIncludeToggle : includeToggle;
   }

   void refreshLabelLayouts() {
      // Recurses into nested groups so every label picks up the current width, then lays out the
      // children area again.
      for (FilterNode m : members) {
         Label label = m.getLabel();
         if (label != null) {
            applyLabelLayout(label);
         }
         if (m instanceof QueryGroup) {
            ((QueryGroup) m).refreshLabelLayouts();
         }
      }
      if (!WidgetUtils.isDisposed(childrenArea)) {
         childrenArea.layout(true, true);
      }
   }

   /**
    * Sets the layout of a member label.
    */
   protected void applyLabelLayout(Label label) {
      // The width hint comes from the callbacks, so all member labels share one column width.
      label.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).hint(callbacks.getLabelWidth(), SWT.DEFAULT)
                                           .build());
   }

   public void pasteCondition(FieldRuleEditor rule) {
      Label label = new Label(childrenArea, SWT.NONE);
      applyLabelLayout(label);

      // The copy is built empty, then given the source rule's comparison, field name and value
      // plus the general field proposals.
      FieldRuleEditor pastedRule = FieldRuleEditor.create(childrenArea, this, null);
      pastedRule.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
      pastedRule.setLabel(label);
      pastedRule.setComparison(rule.getComparison());
      pastedRule.setFieldName(rule.getFieldName());
      pastedRule.setValue(rule.getValue());
      for (String proposal : callbacks.getFieldProposals()) {
         pastedRule.addProposal(proposal);
      }
      pastedRule.refresh();
      // Finds the slot right after the source rule; if the rule is missing, the index clamps to
      // size() - 1, just before the add row. For example, with members [A, B, add row], pasting B
      // gives index 2 and [A, B, copy, add row].
      int ruleIndex = 0;
      while (ruleIndex < members.size()) {
         if (members.get(ruleIndex) == rule) {
            ruleIndex++;
            break;
         }
         ruleIndex++;
      }
      if (ruleIndex >= members.size()) {
         ruleIndex = members.size() - 1;
      }
      members.add(ruleIndex, pastedRule);
      // The label goes directly below the source rule and the copy below the label, so on screen
      // the copy follows its source.
      label.moveBelow(rule);
      label.setBackground(getBackground());
      pastedRule.moveBelow(label);
      getDisplay().asyncExec(pastedRule::focus);
      refreshAll();
   }

   public void addEmptyCondition() {
      addDefaultCondition(null);
   }

   protected void addDefaultCondition(DocumentNode doc) {
      // A null document yields an empty equality rule. After inserting it, the group is laid out
      // again and both query and structure changes are reported.
      FieldBindings spec = new FieldBindings(doc, ComparisonOp.EQUALS);
      addConditionSpec(spec, true);
      layout(true, true);
      updateIncludeState();
      callbacks.onQueryChanged();
      callbacks.onStructureChanged();
   }

   public FieldRuleEditor addConditionSpec(FieldBindings spec, boolean setFocus) {
      boolean updateState = true;
      return insertCondition(spec, setFocus, updateState);
   }

   public FieldRuleEditor insertCondition(FieldBindings spec, boolean setFocus, boolean updateState) {
      // Returns null without touching the tree when the visual query builder feature is off, so
      // callers must handle null. Proposals come from getArrayCompletions, so rules inside an
      // element match get the array's paths.
      if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_QUERY_BUILDER)) {
         return null;
      }
      Label label = new Label(childrenArea, SWT.NONE);
      FieldRuleEditor rule = newCondition(spec);
      for (String proposal : getArrayCompletions()) {
         rule.addProposal(proposal);
      }
      attachCondition(label, rule);
      if (setFocus) {
         // An empty spec starts the rule in its empty state; a filled spec only takes focus.
         if (spec == null) {
            rule.initEmpty();
         } else {
            rule.focus();
         }
      }
      // Callers adding many rules can pass false and refresh once at the end.
      if (updateState) {
         refreshAll();
      }
      return rule;
   }

   protected FieldRuleEditor newCondition(FieldBindings spec) {
      return FieldRuleEditor.create(childrenArea, this, spec);
   }

   public void setConditionValue(FieldBindings spec, String lang, boolean isCaseSensitive, boolean isDiac) {
      // Adds the rule without focus or refresh, then applies language and sensitivity settings
      // only when its value editor is a text-search editor.
      FieldRuleEditor editor = insertCondition(spec, false, false);
      if (editor == null) {
         return;
      }
      editor.refresh();
      if (editor.valueEditor instanceof TextSearchEditor) {
         TextSearchEditor searchEditor = (TextSearchEditor) editor.valueEditor;
         searchEditor.setLanguageByCode(lang);
         searchEditor.setCaseSensitive(isCaseSensitive);
         searchEditor.setDiacriticSensitive(isDiac);
      }
   }

   private void attachCondition(Label label, FieldRuleEditor rule) {
      // Inserts the rule just before the add row, both in members and in widget order: the label
      // goes above the add row and the rule under the label. The labels are then renumbered.
      applyLabelLayout(label);
      rule.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
      rule.setLabel(label);
      members.add(members.size() - 1, rule);
      label.moveAbove(addRow);
      label.setBackground(getBackground());
      rule.moveBelow(label);
      refreshLabels();
   }

   public void refreshAll() {
      // Full refresh: labels, layout and the structure notification first, then include state, the
      // query notification and label widths through refreshState.
      refreshLabels();
      layout(true, true);
      callbacks.onStructureChanged();
      refreshState();
   }

   public void refreshState() {
      updateIncludeState();
      callbacks.onQueryChanged();
      refreshLabelLayouts();
   }

   public String getArrayPath() {
      // Forces the stored path to empty whenever element match is off, so a stale path is never
      // reported or saved.
      if (!elemMatchActive) {
         arrayPath = "";
      }
      return arrayPath;
   }

   private void createAddRow() {
      addRow = new AndOrGroupPanel(childrenArea, this);
      addRow.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());
      members.add(addRow);
   }

   public void removeMember(FilterNode toDelete) {
      ((Restorable) toDelete).onRemoved();
      members.remove(toDelete);
      toDelete.disposeLabel();
      toDelete.dispose();
   }

   public QueryGroup addGroup(LogicalOperator glue) {
      // Same feature gate as insertCondition. Nested groups get no external include check box, so
      // they build their own toggle.
      if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_QUERY_BUILDER)) {
         return null;
      }
      Label label = new Label(childrenArea, SWT.NONE);
      QueryGroup newGroup = newGroup(glue);
      QueryGroup result = attachGroup(label, newGroup);
      refreshAll();
      return result;
   }

   private QueryGroup newGroup(LogicalOperator glue) {
      return QueryGroup.createInstance(childrenArea, this, glue, callbacks, null);
   }

   private QueryGroup attachGroup(Label label, QueryGroup newGroup) {
      // Works like attachCondition but also builds the new group's array row when its operator is
      // an element match, and notifies the callbacks directly. The label background is set only on
      // Windows, or on Linux when a theme is active.
      applyLabelLayout(label);
      newGroup.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
      newGroup.setLabel(label);
      members.add(members.size() - 1, newGroup);
      label.moveAbove(addRow);
      if (Platform.isWindows() ||
          (Platform.isLinux() && ThemeManager.INSTANCE.isThemeActive())) {
         label.setBackground(getBackground());
      }
      newGroup.moveBelow(label);
      newGroup.updateArrayRow();
      layout(true, true);
      callbacks.onQueryChanged();
      callbacks.onStructureChanged();
      return newGroup;
   }

   private void addDefaultCombo(Combo combo, String key) {
      defaultCombos.put(key, combo);
   }

   private void makeDraggable(Control control) {
      // Drags carry text, and the listener is handed this group as the dragged node.
      DragSource source = new DragSource(control, DND.DROP_MOVE);
      source.setTransfer(new Transfer[]{TextTransfer.getInstance()});
      source.addDragListener(new DragStartListener(this, () -> this));
   }

   boolean consumeIgnored(Object evt) {
      // Returns true when nothing is queued, or when evt is the most recently queued event, which
      // is then dropped. Otherwise it removes evt wherever it sits and returns false. Example:
      // with queue [e1, e2], consumeIgnored(e2) returns true, and consumeIgnored(e1) then returns
      // true as well because e1 is now last.
      if (ignoredEvents.isEmpty()) {
         return true;
      }
      Object last = ignoredEvents.get(ignoredEvents.size() - 1);
      if (last == evt) {
         ignoredEvents.remove(ignoredEvents.size() - 1);
         return true;
      }
      ignoredEvents.remove(evt);
      return false;
   }

   void clear() {
      // Removes every member except the last one, the add row, then resets the operator to AND and
      // selects combo index 0.
      while (members.size() > 1) {
         removeMember(members.get(0));
      }
      changeLogicalOp(LogicalOperator.AND);
      if (!WidgetUtils.isDisposed(logicalCombo)) {
         logicalCombo.select(0);
      }
   }

   public void selectLogicalOp(LogicalOperator op) {
      // Unlike changeLogicalOp, this syncs the combo to the operator's text and skips the full
      // refresh.
      LogicalOperator old = this.logicalOp;
      this.logicalOp = op;
      updateArrayRow();
      updateElemMatchState(old, this.logicalOp);
      if (!WidgetUtils.isDisposed(logicalCombo)) {
         String[] array = logicalCombo.getItems();
         for (int i = 0; i < array.length; i++) {
            if (this.logicalOp.toString().equals(array[i])) {
               logicalCombo.select(i);
               break;
            }
         }
      }
   }

   private int getDepth() {
      // Counts the group links up to the root: 0 for the root, 1 for its direct children.
      int depth = 0;
      QueryGroup group = this.group;
      while (group != null) {
         depth++;
         group = group.group;
      }
      return depth;
   }

   @Override
   protected void updateColors() {
      super.updateColors();
      // Custom themes use the theme's primary background; otherwise the background is plain white.
      Color bg = ThemeManager.INSTANCE.isCustomTheme() ? Theme.getColor("primary-background") : getDisplay().getSystemColor(SWT.COLOR_WHITE);
      setBackground(bg);
      if (settingsToolBar != null) {
         settingsToolBar.setBackground(bg);
      }
      header.setBackground(header.getParent().getBackground());
      if (moveIcon != null) {
         moveIcon.setBackground(header.getBackground());
      }
      if (deleteToolBar != null) {
         deleteToolBar.setBackground(header.getBackground());
      }
      if (!WidgetUtils.isDisposed(arrayRow)) {
         arrayRow.setBackground(getBackground());
      }
      if (!WidgetUtils.isDisposed(arrayLabel)) {
         arrayLabel.setBackground(getBackground());
      }
      if (!WidgetUtils.isDisposed(includeToggle)) {
         includeToggle.setBackground(getBackground());
      }
      spacerLabel.setBackground(header.getBackground());
      childrenArea.setBackground(getBackground());
      if (!WidgetUtils.isDisposed(addRow)) {
         addRow.updateColors();
      }
   }

   @Override
   public void refreshItems() {
      // Refills the array combo with the current paths while keeping its text and suppressing its
      // events, and rebuilds the proposal popup; the call then recurses into all members.
      if (!WidgetUtils.isDisposed(arrayCombo)) {
         suppressArrayEvents = true;
         try {
            String txt = arrayCombo.getText();
            arrayCombo.setItems(callbacks.getArrayPaths());
            arrayCombo.setText(txt);
            if (fieldProposals != null) {
               fieldProposals.uninstall();
               fieldProposals = new FieldProposals(arrayCombo, callbacks.getArrayPaths(), findGroupAncestor().proposalsEnabled);
            }
         } finally {
            suppressArrayEvents = false;
         }
      }
      for (FilterNode n : members) {
         n.refreshItems();
      }
   }

   public Boolean getProposalsEnabled() {
      return proposalsEnabled;
   }

   @Override
   public boolean isEmpty() {
      // Nested groups never count as empty, so their parents always pass them on to getSummary.
      if (isRoot()) {
         // A root group is empty when it holds only the AndOrGroupPanel item
         return members.size() <= 1;
      }
      return false;
   }

   @Override
   void onDetach() {
      for (FilterNode n : members) {
         n.onDetach();
      }
   }

   @Override
   QueryGroup findGroupAncestor() {
      // The root is its own group ancestor; other groups defer to FilterNode.
      if (isRoot()) {
         return this;
      }
      return super.findGroupAncestor();
   }

   @Override
   public TriState getValidationState() {
      TriStateCheckBox btnInclude = getIncludeToggle();
      // A disposed include toggle counts as excluded.
      return WidgetUtils.isDisposed(btnInclude) ? TriState.FALSE : btnInclude.getState();
   }

   /**
    * Sets the included state of this group and propagates it to all members.
    *
    * @param value is included state
    */
   @Override
   public void setIncluded(boolean value) {
      TriStateCheckBox btnInclude = getIncludeToggle();
      // The toggle is set and the combos enabled or disabled before the value is pushed into every
      // member.
      if (!WidgetUtils.isDisposed(btnInclude)) {
         btnInclude.setState(value ? TriState.TRUE : TriState.FALSE);
         updateEnabledState();
      }
      for (FilterNode n : members) {
         n.setIncluded(value);
      }
   }

   /**
    * Traverses the members of the group to check whether group can be included
    */
   public void updateIncludeState() {

      // Combines the members' states with TriState.and, starting from null. When only the add row
      // is present, state stays null and the toggle is left as it is. The call then repeats on the
      // parent group, so the change travels up to the root.
      TriState state = null;
      for (FilterNode n : members) {
         // The add row has no state of its own
         if (!(n instanceof AndOrGroupPanel)) {
            state = TriState.and(n.getValidationState(), state);
         }
      }

      TriStateCheckBox btnInclude = getIncludeToggle();
      if (state != null && !WidgetUtils.isDisposed(btnInclude)) {
         btnInclude.setState(state);
         updateEnabledState();
      }

      if (!WidgetUtils.isDisposed(group)) {
         group.updateIncludeState();
      }
   }

   private void updateEnabledState() {
      // Excluded groups disable their operator and array combos.
      boolean enabled = getValidationState() != TriState.FALSE;
      if (!WidgetUtils.isDisposed(arrayCombo)) {
         arrayCombo.setEnabled(enabled);
      }
      if (!WidgetUtils.isDisposed(logicalCombo)) {
         logicalCombo.setEnabled(enabled);
      }
   }

   @Override
   public String getSummary() {

      // Root output is wrapped in braces, while nested output is a bare key-value pair that the
      // parent wraps. Disposed groups yield empty text and an empty root yields "{}". An excluded
      // group yields "{}" at the root and nothing when nested.
      if (isDisposed()) {
         return "";
      }

      if (isEmpty()) {
         return "{}";
      }

      if (getValidationState() == TriState.FALSE) {
         return isRoot() ? "{}" : "";
      }

      StringBuilder s = new StringBuilder();
      if (isRoot()) {
         s.append("{ ");
      }
      // The implicit comma-joined form is used only at the root with unique keys. For example,
      // members summarising as X and Y give "{ X, Y }" at the root, while a nested AND group gives
      // "$and: [ { X }, { Y } ]". Empty or excluded members are skipped, and the add row is never
      // visited.
      if (logicalOp == LogicalOperator.AND) {
         boolean isFirst = true;
         if (isRoot() && !hasDuplicateKeys()) {
            for (int i = 0; i < members.size() - 1; i++) {
               if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
                  continue;
               }
               if (!isFirst) {
                  s.append(", ");
               }
               s.append(members.get(i).getSummary());
               isFirst = false;
            }
         } else {
            s.append("$and: [ ");
            for (int i = 0; i < members.size() - 1; i++) {
               if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
                  continue;
               }
               if (!isFirst) {
                  s.append(", ");
               }
               s.append("{ ");
               s.append(members.get(i).getSummary());
               s.append(" }");
               isFirst = false;
            }
            s.append(" ]");
         }
      } else if (logicalOp == LogicalOperator.OR) {
         // OR and NOR wrap each member's summary in braces inside the operator's array.
         boolean isFirst = true;
         s.append("$or: [ ");
         for (int i = 0; i < members.size() - 1; i++) {
            if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
               continue;
            }
            if (!isFirst) {
               s.append(", ");
            }
            s.append("{ ");
            s.append(members.get(i).getSummary());
            s.append(" }");
            isFirst = false;
         }
         s.append(" ]");
      } else if (logicalOp == LogicalOperator.NOR) {
         boolean isFirst = true;
         s.append("$nor: [ ");
         for (int i = 0; i < members.size() - 1; i++) {
            if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
               continue;
            }
            if (!isFirst) {
               s.append(", ");
            }
            s.append("{ ");
            s.append(members.get(i).getSummary());
            s.append(" }");
            isFirst = false;
         }
         s.append(" ]");
      } else if (logicalOp == LogicalOperator.ELEM_MATCH) {
         // Element-match forms read the array path from the combo and join member summaries inside
         // one $elemMatch object; NOT_ELEM_MATCH wraps that object in $not.
         boolean isFirst = true;
         s.append(ChangeTracker.formatFieldName(arrayCombo.getText()));
         s.append(": { $elemMatch: {");
         for (int i = 0; i < members.size() - 1; i++) {
            if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
               continue;
            }
            if (!isFirst) {
               s.append(", ");
            }
            s.append(members.get(i).getSummary());
            isFirst = false;
         }
         s.append(" } }");
      } else if (logicalOp == LogicalOperator.NOT_ELEM_MATCH) {
         boolean isFirst = true;
         s.append(ChangeTracker.formatFieldName(arrayCombo.getText()));
         s.append(": { $not: { $elemMatch: {");
         for (int i = 0; i < members.size() - 1; i++) {
            if (members.get(i).isEmpty() || members.get(i).getValidationState() == TriState.FALSE) {
               continue;
            }
            if (!isFirst) {
               s.append(", ");
            }
            s.append(members.get(i).getSummary());
            isFirst = false;
         }
         s.append(" } } }");
      }
      if (isRoot()) {
         s.append(" }");
      }
      return s.toString();
   }

   @Override
   public String getKey() {
      // The operator's internal name, so hasDuplicateKeys treats sibling groups with the same
      // operator as clashing.
      return logicalOp != null ? logicalOp.getInternalName() : null;
   }

   public QueryCallbacks getCallbacks() {
      return callbacks;
   }

   public void setPendingTarget(FilterNode node) {
      this.pendingTarget = node;
   }

   public FilterNode getDropAnchor() {
      return dropAnchor;
   }

   public void setDropAnchor(FilterNode node) {
      this.dropAnchor = node;
   }

   public void ignoreEvent(Object e) {
      ignoredEvents.add(e);
   }

   public void clearIgnoredEvents() {
      ignoredEvents.clear();
   }

   public void setHighlightedNode(FilterNode node) {
      this.highlightedNode = node;
   }

   public void updateRunButton() {
      // Run is disabled while any member reports that it can move.
      runButton.setEnabled(!canMove());
   }

   @Override
   protected boolean canMove() {
      // True as soon as any member, the add row included, can move.
      for (FilterNode n : members) {
         if (n.canMove()) {
            return true;
         }
      }
      return false;
   }

   public List getMembers() {
      // Returns the live member list itself.
      return members;
   }

   // region Serialization

   public static String getSubordinateStateKey() {
      return "query";
   }

   public final GroupContainer saveState() {
      // Glue, members and extras are written in that order into a fresh container.
      GroupContainer subordinate = new GroupContainer();
      writeGlue(subordinate);
      writeMembers(subordinate);
      writeExtras(subordinate);
      return subordinate;
   }

   private void writeGlue(GroupContainer subordinate) {
      subordinate.put("glue", logicalOp.getInternalName());
   }

   private void writeMembers(GroupContainer subordinate) {
      List<Map> children = new ArrayList<>();
      // Only rules and nested groups are saved; the add row is skipped, since a restored group
      // creates its own.
      for (FilterNode n : members) {
         Map child = null;
         if (n instanceof FieldRuleEditor) {
            child = ((FieldRuleEditor) n).serialize(subordinate);
         } else if (n instanceof QueryGroup) {
            child = ((QueryGroup) n).serialize(subordinate);
         } else {
            continue;
         }
         children.add(child);
      }
      subordinate.put("members", children);
   }

   /**
    * The texts of the registered combos, and the array path of an elemMatch group.
    */
   private void writeExtras(GroupContainer subordinate) {
      defaultCombos.forEach((key, combo) -> subordinate.put(key, combo.getText()));
      // getArrayPath yields an empty path for groups that are not element matches.
      subordinate.put("arrayPath", getArrayPath());
   }

   /**
    * Runs after the saved operator is in force, so an elemMatch group already has its array row.
    */
   private void readExtras(GroupContainer data) {
      defaultCombos.forEach((key, combo) -> combo.setText((String) data.get(key)));
      if (logicalOp.isElemMatch()) {
         setArrayText((String) data.get("arrayPath"));
      }
   }

   private void restoreMembers(GroupContainer data) {
      // Each saved member is restored with this group's children area as parent and this group as
      // container. Restored rules and groups are attached just like new ones, and a single
      // refreshAll follows.
      ArgMap params = new ArgMap("parent", childrenArea, "container", this, "glue", LogicalOperator.AND,
                                 "callbacks", callbacks, "rootBtnInclude", null);
      ((List<Map>) data.get("members")).forEach(item -> {
         Label label = new Label(childrenArea, SWT.NONE);
         Restorable restored = Restorable.restore(Restorable.class, item, params);
         if (restored instanceof FieldRuleEditor) {
            attachCondition(label, (FieldRuleEditor) restored);
         } else if (restored instanceof QueryGroup) {
            attachGroup(label, (QueryGroup) restored);
         }
      });
      refreshAll();
   }

   @Override
   public Snapshot getState() {
      // The saved GroupContainer serves as this group's snapshot.
      return saveState();
   }

   // endregion
}
