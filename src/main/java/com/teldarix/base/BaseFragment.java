/*
 * Shows a list of strings in a plain ListView. The adapter is built in onCreateView on the rows
 * list itself, so show fills that list in place and notifies the adapter only when it exists. Rows
 * given before the view is created appear once it is.
 */
package com.teldarix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类, 以列表显示内容. 视图还未创建时先保存各行, 创建时再显示.
 */
public class BaseFragment extends Fragment {
	/** 为true时, AcMain把竖屏的返回键先交给onKeyDown. */
	public boolean requiresOnkeyDown;
	protected APP app;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		app = (APP) context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		return list;
	}

	/** 返回true表示已处理该按键. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected void show(List<String> newRows) {
		rows.clear();
		rows.addAll(newRows);
		// Before onCreateView the adapter is still null, and the rows simply wait in the list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
