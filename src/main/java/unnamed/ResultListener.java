/*
 * Callback interface with a single onResult method that receives a HashHelper.
 */
package unnamed;

public interface ResultListener {
    void onResult(HashHelper hashHelper);
}
