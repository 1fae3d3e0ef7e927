package com.calnefen.sys.activitys;

/**
 * Base class for the screens: the shared cache, the services, the handler, the dialog and the
 * default error callbacks come from BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
