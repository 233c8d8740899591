// Stand-in for Kotlin's DefaultConstructorMarker: marks the synthetic constructor.
package unnamed;

public final class j2 {
}
