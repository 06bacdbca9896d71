/*
 * Shows the channels of one device as rows and lets the user rename a channel. The constructor
 * looks up the device's channel list in app.cameraMap by its node id and keeps that same list
 * object, so a rename also changes the PlayNode seen through cameraMap. A tap on a row opens a
 * dialog. On OK the trimmed name goes to app.client.modifyNodeName, and the local node is renamed
 * and its row rebound only when that call returns true.
 */
package com.teldarix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarix.R;
import com.teldarix.base.APP;
import com.teldarix.entity.PlayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个设备各通道的列表, 点击一行修改该通道的名称.
 */
public class HorizontalChannelAdapter extends RecyclerView.Adapter<HorizontalChannelAdapter.Holder> {
	private final Context context;
	private final APP app;
	private final List<PlayNode> channels;

	public HorizontalChannelAdapter(Context context, APP app, PlayNode node) {
		this.context = context;
		this.app = app;
		List<PlayNode> list = app.cameraMap.get(node.getNodeId());
		// A device with no entry in cameraMap gets an empty list, so the adapter shows zero rows
		// instead of failing.
		channels = list == null ? new ArrayList<PlayNode>() : list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.name.setText(channels.get(position).getName());
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	void showRenameDialog(final int position) {
		final PlayNode channel = channels.get(position);
		final EditText input = new EditText(context);
		input.setText(channel.getName());
		new AlertDialog.Builder(context).setTitle(R.string.title_modifyname).setView(input)
				.setNegativeButton(R.string.msg_cancel, null)
				.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 空名称不修改
						String name = input.getText().toString().trim();
						// The && short-circuits, so an empty name never reaches the server, and a
						// false return leaves the shown name as it was.
						if (name.length() > 0 && app.client.modifyNodeName(channel.getNodeId(), name)) {
							channel.setName(name);
							notifyItemChanged(position);
						}
					}
				}).show();
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView name;

		Holder(View itemView) {
			super(itemView);
			// The inflated row's root is cast to TextView, so item_channel must have a TextView as
			// its root.
			name = (TextView) itemView;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			showRenameDialog(getAdapterPosition());
		}
	}
}
