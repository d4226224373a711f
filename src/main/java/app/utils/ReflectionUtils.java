package app.utils;

import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/** Calls methods that exist only in some builds or platforms of a library. */
public final class ReflectionUtils {

    /** Invokes the method of the named class that takes the given arguments; the target is ignored for static methods. */
    public static void invokeMethod(String className, Object target, String methodName, Object[] args)
            throws ReflectiveOperationException {
        Method method = MethodUtils.getMatchingMethod(Class.forName(className), methodName, ClassUtils.toClass(args));
        if (method == null) {
            throw new NoSuchMethodException(className + "." + methodName);
        }
        method.invoke(target, args);
    }
}
