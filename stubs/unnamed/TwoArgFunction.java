// Stand-in for the bundled Kotlin Function2.
package unnamed;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
