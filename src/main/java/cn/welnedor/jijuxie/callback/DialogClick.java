package cn.welnedor.jijuxie.callback;

/**
 * Callback for a dialog's confirm button; receives the chosen text and its id.
 */
public interface DialogClick {
    public void click(String text,String id);
}
