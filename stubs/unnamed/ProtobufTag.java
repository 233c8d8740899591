// Stand-in for the Firebase proto encoder's @Protobuf annotation: a field's tag and integer encoding.
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtobufTag {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;
}
