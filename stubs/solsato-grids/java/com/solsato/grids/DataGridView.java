// Stand-in for the grid library com.solsato.grids (not served by any registry): just the members
// the app's list screens call, drawn as a plain table.
package com.solsato.grids;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solsato.grids.columns.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a header row with each column's title, then one row per Map with each column's cell.
 * Every change of rows or columns draws the table anew.
 */
public class DataGridView extends TableLayout {

    private List<Map> data = new ArrayList<>();
    private final List<Column> columns = new ArrayList<>();
    private final List<Boolean> stretch = new ArrayList<>();
    private int pageSize;

    public DataGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Map> data) {
        this.data = data;
        draw();
    }

    /** Starts the column set anew (the screens pass an empty map, then add their columns). */
    public void setColumns(Map columns) {
        this.columns.clear();
        stretch.clear();
        draw();
    }

    /** Adds a column; stretch says whether it takes a share of spare width. */
    public void addColumn(Column column, boolean stretch) {
        columns.add(column);
        this.stretch.add(stretch);
        draw();
    }

    /** Rows per page. This stand-in shows all rows on one scrolling page, so it only keeps it. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void draw() {
        removeAllViews();
        TableRow header = new TableRow(getContext());
        for (int i = 0; i < columns.size(); i++) {
            header.addView(columns.get(i).createHeader(getContext()));
            setColumnStretchable(i, stretch.get(i));
        }
        addView(header);
        for (Map row : data) {
            TableRow tableRow = new TableRow(getContext());
            for (Column column : columns) {
                tableRow.addView(column.createCell(getContext(), row));
            }
            addView(tableRow);
        }
    }
}
