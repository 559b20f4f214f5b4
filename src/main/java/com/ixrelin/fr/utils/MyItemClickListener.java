/*
 * Callback that receives a tapped view and its list position.
 */
package com.ixrelin.fr.utils;

import android.view.View;

/**
 * @Description:  点击回调接口
 */

public interface MyItemClickListener {
    public void onItemClick(View view, int position);
}
