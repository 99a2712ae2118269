/*
 * Wraps a TableLayout and appends rows of centred text cells to it, one cell per string, with
 * header and body rows told apart only by their background.
 */
package free.nicestats.guide.diamonds.freefire.fragments.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import free.nicestats.guide.diamonds.freefire.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentTable {

    private Activity activity;
    private TableLayout tableLayout;
    private ArrayList<TableRow> rows;

    public FragmentTable(Activity activity, TableLayout tableLayout) {
        this.activity = activity;
        this.tableLayout = tableLayout;
        this.rows = new ArrayList<>();

        // Spreads spare width over all columns so the table fills its parent; each column's width
        // comes from its widest cell.
        this.tableLayout.setStretchAllColumns(true);
    }

    /**
     * Adds one row at the bottom per call, and an empty list still adds an empty row. Cells map to
     * columns by position, so a shorter list leaves the last columns of that row empty.
     */
    public void insertRow(List<String> list, boolean isHeader) {
        TableRow.LayoutParams params_row_1 = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        TableRow row = new TableRow(this.activity);
        row.setOrientation(TableRow.VERTICAL);
        row.setLayoutParams(params_row_1);

        for(String current : list) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

            TextView cell = new TextView(this.activity);
            cell.setText(current);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setTextAppearance(this.activity, R.style.cell_style);
            if(isHeader)
                cell.setBackgroundResource(R.drawable.table_cell_header);
            else
                cell.setBackgroundResource(R.drawable.table_cell);
            cell.setLayoutParams(params);

            row.addView(cell);
        }

        tableLayout.addView(row);

        rows.add(row);
    }

}
