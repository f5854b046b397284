// Stand-in for the grid library com.solsato.grids (not served by any registry): a button column.
package com.solsato.grids.columns;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.Map;

/** Each row with data gets a button showing the title; a click hands the row's Map to onItemClick. */
public abstract class ActionColumn extends Column {

    public ActionColumn(Context context, String title) {
        super(context, null, title);
    }

    protected abstract void onItemClick(View cell, Map row);

    @Override
    public View createCell(Context context, Map row) {
        if (row.isEmpty()) {
            return new View(context);
        }
        Button button = new Button(context);
        button.setText(getTitle());
        button.setOnClickListener(cell -> onItemClick(cell, row));
        return button;
    }
}
