package com.seltetix.create.app.v2.estore;

import android.view.View;

/** Told when a row of a RecyclerView list is tapped. */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
