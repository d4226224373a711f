package app.utils;

import t3.exec.ShellBinary;
import t3.utils.shell.ShellException;

/** Finds the MongoDB shell to run, asking the user to configure it where needed. */
@FunctionalInterface
public interface ShellLookup {

    /** The shell found, or null when there is none. */
    ShellBinary get() throws ShellException;
}
