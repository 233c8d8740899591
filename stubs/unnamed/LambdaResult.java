// Stand-in for the bundled kotlinx ThreadContext state passed through folds unchanged.
package unnamed;

public final class LambdaResult {
}
