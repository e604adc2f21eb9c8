// Stand-in for the SwipeToLoadLayout library (com.aspsine:swipetoloadlayout), not served here.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
