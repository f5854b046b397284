// Stand-in for the grid library com.solsato.grids (not served by any registry): a data column.
package com.solsato.grids.columns;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/** Shows the row's value under key as text, blank when the key is missing. */
public class Column {

    private final Context context;
    private final String key;
    private final String title;

    public Column(Context context, String key, String title) {
        this.context = context;
        this.key = key;
        this.title = title;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public View createHeader(Context context) {
        TextView header = text(context, title);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        return header;
    }

    public View createCell(Context context, Map row) {
        Object value = row.get(key);
        return text(context, value == null ? "" : value.toString());
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(8, 4, 8, 4);
        return view;
    }
}
