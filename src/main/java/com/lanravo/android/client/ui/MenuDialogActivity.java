/*
 * Lists the items of a menu resource in a dialog. onDelegateCreate reads "activityLabel" and
 * "menuId" from the intent, inflates the menu into a MenuCallback, and wraps that in a MenuAdapter
 * for the list view, with MenuItemClickListener handling taps. The menu key closes the dialog.
 */
package com.lanravo.android.client.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MenuAdapter;
import com.lanravo.MenuCallback;
import com.lanravo.MenuItemClickListener;

public class MenuDialogActivity extends LanravoBaseActivity {
    private ListView listView;
    private TextView headerView;

    private MenuAdapter menuAdapter;

    /**
     * Attaches the same adapter instance each time, so the list contents survive reattachment.
     */
    private void attachAdapter() {
        listView.setAdapter(menuAdapter);
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        // A configuration change only reattaches the adapter. The layout is not re-inflated here.
        attachAdapter();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_menu"));
        String label = getIntent().getStringExtra("activityLabel");
        // Defaults to 0 when the extra is absent, and that 0 is then passed to inflate as the menu
        // resource.
        int menuId = getIntent().getIntExtra("menuId", 0);
        MenuInflater menuInflater = this.getMenuInflater();
        MenuCallback menu = new MenuCallback(this);
        // The inflated items land in the MenuCallback, which then becomes the data source for
        // MenuAdapter below.
        menuInflater.inflate(menuId, menu);
        listView = (ListView) findViewByName("lanravoDialogMenuListView");
        headerView = (TextView) findViewByName("lanravoDialogMenuHeader");
        headerView.setText(label);
        menuAdapter = new MenuAdapter(getLanravoResources(), getLanravoResources().getLayoutId("lanravo_i10_list_item_menu"), menu);
        listView.setOnItemClickListener(new MenuItemClickListener(this));
        attachAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Pressing the menu key while this dialog is open closes it and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
