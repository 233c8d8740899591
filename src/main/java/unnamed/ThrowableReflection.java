/*
 * Finds, once at class load, Throwable's public addSuppressed method that takes a single
 * Throwable, and keeps it in addSuppressedMethod, which stays null when no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableReflection {
    public static final Method addSuppressedMethod;

    static {
        Method method;
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int i = 0;
        while (true) {
            // Resetting method on each pass makes it end null when the scan runs out without a
            // match.
            method = null;
            if (i >= length) {
                break;
            }
            method = methods[i];
            if (Equality.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                // Only a one-parameter overload can match.
                Object obj = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (Equality.areEqual(obj, Throwable.class)) {
                    obj = method;
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = method;
        int length2 = methods.length;
        // Scans for getSuppressed; the result is not kept.
        for (int index = 0; index < length2 && !Equality.areEqual(methods[index].getName(), "getSuppressed"); index++) {
        }
    }
}
