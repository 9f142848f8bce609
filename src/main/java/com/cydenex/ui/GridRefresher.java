/*
 * Re-attaches the grid's current adapter and notifies it, forcing a full redraw.
 */
package com.cydenex.ui;

class GridRefresher implements Runnable {
    final UnZIPGridView gridView;

    GridRefresher(UnZIPGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.setAdapter(gridView.fla);
        gridView.fla.notifyDataSetChanged();
    }
}
