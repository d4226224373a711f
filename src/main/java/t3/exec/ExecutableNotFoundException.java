package t3.exec;

/** None of the names searched for is an executable in the bundled tools folder or on the PATH. */
public class ExecutableNotFoundException extends RuntimeException {

    public ExecutableNotFoundException(String name) {
        super("'" + name + "' was found neither in the bundled tools nor on the PATH");
    }
}
