// Stand-in for Play services' OnSuccessListener: receives a task's result.
package unnamed;

public interface SuccessCallback {
    void onSuccess(Object result);
}
