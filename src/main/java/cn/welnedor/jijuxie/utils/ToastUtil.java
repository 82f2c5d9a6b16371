/*
 * Shows short toasts through one shared Toast instance.
 */
package cn.welnedor.jijuxie.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * toast相关
 */
public class ToastUtil {
    private static Toast toast;
    private static Dialog cancel_dialog;
    private static TextView name_dialog;
    public static void toast(Context c, String info) {
        // Cancelling the previous toast makes a new message replace it at once instead of waiting
        // behind it.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(c, info, Toast.LENGTH_SHORT);
        toast.show();
    }
}
