/*
 * Lists contacts passed in by the caller: the launching intent carries a JSON string under the
 * json extra, whose list array becomes the data of a ContactsAdapter bound to the list view.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.ContactsAdapter;

import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

public class ContactsActivity extends MyActivity {

    public ListView list;
    public ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        list = (ListView) getView(R.id.contacts_list);
    }

    @Override
    public void initUi() {
        setBack();
    }

    @Override
    public void addListener() {
        try {
            // Parsing happens in addListener, so findView must already have set list, which
            // onCreate's call order ensures.
            adapter = new ContactsAdapter(ContactsActivity.this,DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json")).getArrayValue("list"));
            list.setAdapter(adapter);

        } catch (InstanceDataException e) {
            e.printStackTrace();
        }



    }
}
