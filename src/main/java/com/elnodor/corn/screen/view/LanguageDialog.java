/*
 * Dialog around a plain ListView. addItems maps each LanguageModel to its title and wires taps to
 * the given listener. It returns the dialog, so the call can be chained with show.
 */
package com.elnodor.corn.screen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.entity.LanguageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists language titles; picking one hands its position to the listener and closes the dialog.
 */
public class LanguageDialog extends Dialog {

    public LanguageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_language);
    }

    /**
     * Positions follow the order of languages, so the caller maps the index back into its own
     * list. A second call replaces the adapter and the tap handler, and an empty list shows an
     * empty view.
     */
    public LanguageDialog addItems(List<LanguageModel> languages, final DialogInterface.OnClickListener listener) {
        List<String> titles = new ArrayList<>();
        for (LanguageModel language : languages) {
            titles.add(language.getTitle());
        }
        ListView listView = findViewById(R.id.lv_language);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, with this dialog passed as its
                // DialogInterface.
                listener.onClick(LanguageDialog.this, position);
                dismiss();
            }
        });
        return this;
    }
}
