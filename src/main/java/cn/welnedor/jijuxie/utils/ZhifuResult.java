/*
 * One callback per payment outcome; UserUtils.zhifuResult holds the listener in use.
 */
package cn.welnedor.jijuxie.utils;

/**
 * 支付结果回调
 */
public interface ZhifuResult {
    void onSuccess();
    void onCancel();
    void onError();
}
