package t3.utils.operation.cursor;

/** The evaluated arguments of one method call in a shell chain, such as sort({a: 1}). */
public class ArgumentValue {

    private final String methodName;
    private final Object[] arguments;

    public ArgumentValue(String methodName, Object[] arguments) {
        this.methodName = methodName;
        this.arguments = arguments;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
