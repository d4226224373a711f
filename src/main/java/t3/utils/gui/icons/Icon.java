/*
 * Plain enum of icon keys with no fields or methods. IconProvider caches one image per constant in
 * an EnumMap, and Severity uses InfoBlueBackground and WarningYellowBackground. A new constant is
 * served by IconProvider with no other change.
 */
package t3.utils.gui.icons;

/**
 * The program's icons. Each is drawn by {@link IconProvider} as a blank placeholder image.
 */
public enum Icon {
    Add, AddChildMapping, AddSiblingMapping, Cancel, CogWheel, ColorPicker, CustomerImprovementProgram, Database, Delete,
    DocumentView, Download_BW, DragRule, Edit, ExpandDown, ExpandDownDisabled, ExplainFull,
    File, GenerateDocumentation, Help, IncludeMapping, IncludeMappingToggled, Info,
    InfoBlueBackground, Layered, Link, LogOut, Move, MoveDown, MoveUp,
    OpenConnectionsTreeFolder, Paste, PostInstallBullet, PostInstallBulletSelected, Profile,
    Purchase, RegistrationGetStartedFireworks, RegistrationGetStartedLicense,
    RegistrationGetStartedMan, RegistrationSuccess, RegistrationSuccessWithWarning,
    RegistrationWarning, RegistrationWarningWithOk, Run, Save, ShowPassword, Spinner16x16, Table,
    Undo, Warning, WarningBig, WarningYellowBackground;
}
