/*
 * Callback pair that receives either a failure exception or the successful result data.
 */
package unnamed;

public interface ResultListener {
    void onError(Exception exception);

    void onSuccess(ResultData data);
}
