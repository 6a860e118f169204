/*
 * Serves fixed string rows to code that reads a Cursor. The position starts before the first row,
 * moveToFirst or moveToNext steps into the rows, and getString reads the cell at the current row
 * and the given column index.
 */
package com.galtetro.awgp;

import org.robolectric.fakes.BaseCursor;

import java.util.Arrays;
import java.util.List;

/** A cursor over fixed rows, for the content queries a screen makes. */
public class ListCursor extends BaseCursor {

    private final List<String> columns;
    private final String[][] rows;
    /**
     * Starting at -1 lets a loop of moveToNext alone read row 0 first; with zero rows its first
     * call already returns false.
     */
    private int position = -1;

    public ListCursor(String[] columns, String[]... rows) {
        this.columns = Arrays.asList(columns);
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public int getColumnIndex(String column) {
        return columns.indexOf(column);
    }

    @Override
    public int getColumnIndexOrThrow(String column) {
        return columns.indexOf(column);
    }

    @Override
    public boolean moveToFirst() {
        position = 0;
        return rows.length > 0;
    }

    @Override
    public boolean moveToNext() {
        return ++position < rows.length;
    }

    @Override
    public String getString(int column) {
        return rows[position][column];
    }

    @Override
    public void close() {
    }
}
