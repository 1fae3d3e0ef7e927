/*
 * Package-private holder with one TextView field, shanghu, and no methods.
 */
package com.calnefen.sys.adapter;

import android.widget.TextView;

class ViewHolder {

    TextView shanghu;// 商户
}
