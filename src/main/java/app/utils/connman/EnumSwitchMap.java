/*
 * Declares no fields or methods and holds no state.
 */
package app.utils.connman;

class EnumSwitchMap {
}
