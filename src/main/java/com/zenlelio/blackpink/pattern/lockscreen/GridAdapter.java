/*
 * Supplies one text tile per entry of the options array to the menu grid, in array order. A tile
 * the grid hands back for reuse keeps its size and colors and only gets new text.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows the menu options as tiles of the main grid.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] options;

    /**
     * The array is held as passed, not copied. Its length is the item count, and each entry is
     * both the item and the tile's label.
     */
    public GridAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id only names the same option while the array keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tile = (TextView) convertView;
        if (tile == null) {
            tile = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Tile height is 120 density-independent pixels turned into pixels, e.g. 240 px at
            // density 2; width fills the grid column.
            tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density)));
            tile.setGravity(Gravity.CENTER);
            tile.setTextSize(20);
            tile.setTextColor(Color.WHITE);
            tile.setBackgroundColor(Color.rgb(46, 107, 204));
        }
        tile.setText(options[position]);
        return tile;
    }
}
