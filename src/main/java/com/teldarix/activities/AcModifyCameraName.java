/*
 * Shows the channels of one device node, passed in the "node" extra, in a vertical list with
 * dividers, using a HorizontalChannelAdapter built with that node.
 */
package com.teldarix.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarix.R;
import com.teldarix.adapter.HorizontalChannelAdapter;
import com.teldarix.base.BaseActivity;
import com.teldarix.entity.PlayNode;

import java.util.List;

/**
 * 修改设备各通道名称的界面.
 */
public class AcModifyCameraName extends BaseActivity {
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;

    @BindView(R.id.rv_channels)
    RecyclerView rvChannels;
    GridLayoutManager gridManager;
    LinearLayoutManager linearManager;
    private List<PlayNode> channels;
    private PlayNode node;
    HorizontalChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modifycameraname);
        ButterKnife.bind(this);
        initParam();

        initViews();
    }

    void initParam() {
        node = (PlayNode) getIntent().getSerializableExtra("node");
        // Looks up the node's channel list in app.cameraMap by node id; if the "node" extra is
        // missing, getNodeId throws.
        channels = app.cameraMap.get(node.getNodeId());
    }


    void initViews() {
        setTitle(R.string.title_modifyname);
        // Two layout managers are built, but the vertical linear one is the one installed, so the
        // items stack from top to bottom.
        gridManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        linearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new HorizontalChannelAdapter(this, app, node);
        rvChannels.setAdapter(adapter);
        rvChannels.setLayoutManager(linearManager);
        rvChannels.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
