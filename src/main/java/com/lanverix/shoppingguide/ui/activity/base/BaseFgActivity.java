package com.lanverix.shoppingguide.ui.activity.base;

/**
 * Base of the activities that host fragments.
 */
public abstract class BaseFgActivity extends BaseActivity {
}
