/*
 * Gives every context in this package its rule index and its typed listener callbacks by
 * reflecting on class names, so subclasses need no code for either.
 */
package utils.grammar.tree;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.exception.ExceptionUtils;

/** Base of the ShellGrammar contexts: rule index and listener callbacks are found by class name. */
public class RuleNode extends ParserRuleContext {

    /**
     * Needed by labelled alternatives, whose copying constructors implicitly call a no-argument
     * superclass constructor.
     */
    public RuleNode() {
    }

    public RuleNode(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    @Override
    public int getRuleIndex() {
        // A labelled alternative reports the rule it belongs to.
        Class<?> type = getClass();
        while (type.getSuperclass() != RuleNode.class) {
            type = type.getSuperclass();
        }
        // For SimpleNameContext the walk stops at PropertyContext, giving "propertyContext" then
        // "property"; the index of that name in ruleNames is returned, or -1 when absent.
        String rule = Strings.CS.removeEnd(StringUtils.uncapitalize(type.getSimpleName()), "Context");
        return Arrays.asList(ShellGrammar.ruleNames).indexOf(rule);
    }

    @Override
    public void enterRule(ParseTreeListener listener) {
        dispatch(listener, "enter");
    }

    @Override
    public void exitRule(ParseTreeListener listener) {
        dispatch(listener, "exit");
    }

    private void dispatch(ParseTreeListener listener, String prefix) {
        if (!(listener instanceof RuleListener)) {
            return;
        }
        Method callback;
        try {
            // getMethod needs the exact parameter type, so a subclass never falls back to its
            // superclass's callback.
            callback = RuleListener.class.getMethod(prefix + getClass().getSimpleName(), getClass());
        } catch (NoSuchMethodException e) {
            // Bases of labelled alternatives and the terminator have no callbacks.
            return;
        }
        try {
            callback.invoke(listener, this);
        } catch (InvocationTargetException e) {
            // Rethrows the callback's own exception unwrapped, checked or not.
            ExceptionUtils.rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
