/*
 * Callback with a single no-argument method, photoSuccess, signalling success.
 */
package cn.welnedor.jijuxie.callback;

public interface PhotoResult {
    public void photoSuccess();
}
