package com.galtetro.awgp.activities.common;

/**
 * Middle layer between BaseActivity and BaseNavigationMenuActivity. It adds nothing of its own:
 * the menu screens get everything they use (logout, permissions, keyboard) from BaseActivity.
 */
public class BaseMenuActivity extends BaseActivity {
}
