/*
 * Splits setup into two steps: onCreateView returns the view from initView, then onActivityCreated
 * calls initData once the host activity has finished onCreate. Subclasses share the local cache,
 * and each fragment gets its own BusinessServices.
 */
package com.calnefen.sys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.BusinessServices;
import com.calnefen.sys.newnetwork.CustomHandler;

/**
 * Base class for the fragments: subclasses build their view in initView and fill it in initData.
 */
public abstract class BaseFragment extends Fragment {
	public View view;
	public CustomHandler handler;
	/**
	 * Read when the fragment is constructed, so the application's onCreate must already have run.
	 */
	protected LocalCache cache = MyApplication.getApplication().getLocalCache();
	protected BusinessServices businessService = new BusinessServices();

	public abstract View initView(LayoutInflater inflater, ViewGroup container);

	public abstract void initData(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after initView, so initData may use the views built there.
		initData(savedInstanceState);
	}
}
