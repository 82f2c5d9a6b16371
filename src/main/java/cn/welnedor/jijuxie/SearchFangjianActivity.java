/*
 * Shows a fixed layout with a back control; it finds no views and sets up no data or listeners.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;

public class SearchFangjianActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fangjian);
        setBack();
    }

    @Override
    public void findView() {

    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
