package t3.utils.operation.cursor;

import java.util.ArrayList;
import java.util.List;

/** Collects the calls of a shell chain in the order they are to be applied. */
public class OperationBuilder {

    private final List<ArgumentValue> arguments = new ArrayList<>();

    public void addArgument(int index, ArgumentValue argument) {
        arguments.add(index, argument);
    }

    public List<ArgumentValue> getArguments() {
        return arguments;
    }
}
