/*
 * An AlertDialog that shows a title and a list of strings. Picking a row reports the requestCode,
 * the row position and the row text to the listener, then closes the dialog. The views and adapter
 * are created in onCreate, so they stay null until the dialog is shown. requestCode lets one
 * listener tell several pickers apart.
 */
package app.prefs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altetia.bj.etown.R;

public class ItemPickerDialog extends androidx.appcompat.app.AlertDialog implements AdapterView.OnItemClickListener {
    public Context context;
    public TextView titleView;
    public ListView listView;

    public int requestCode;
    public String[] items;
    public String title;
    public ArrayAdapter<String> adapter;
    public ItemPickerListener listener;

    public ItemPickerDialog(Context context, String title, String[] items, int requestCode, ItemPickerListener listener) {
        // Uses the MyDialog theme instead of the default AlertDialog styling.
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.items = items;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog);
        titleView = findViewById(R.id.tvItemDialogTitle);
        listView = findViewById(R.id.lvItemDialog);
        // Each row inflates item_dialog_activity and puts the item text into its text_view
        // TextView.
        adapter = new ArrayAdapter<String>(context, R.layout.item_dialog_activity, R.id.text_view, items);
        titleView.setText(title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is called without a null check, so a picker needs a non-null listener. It
        // receives the row before dismiss runs.
        listener.onItemPicked(requestCode, position, adapter.getItem(position));
        dismiss();
    }

    public static interface ItemPickerListener {
        public abstract void onItemPicked(int requestCode, int which, String item);
    }
}
