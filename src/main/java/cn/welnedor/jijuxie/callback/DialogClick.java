package cn.welnedor.jijuxie.callback;

/**
 * Callback for a dialog's buttons; receives the left and maddle values.
 */
public interface DialogClick {
    public void click(String left,String maddle);
}
