// Stand-in for the Flutter embedding's BinaryReply: the answer to a message sent to Dart.
package unnamed;

public interface md0 {
    void O(Object reply);
}
