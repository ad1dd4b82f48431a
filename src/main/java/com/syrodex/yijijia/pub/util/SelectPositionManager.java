/*
 * Drives a two-level picker: a parent list and a list of positions under the chosen parent, each
 * in its own RecyclerView inside one container. The constructor loads the parents through
 * MNet.getPosition with 0. Clicking a parent stores its id in pId and loads its children with that
 * id, and clicking a child stores its id. This class shows no progress dialog and adds no retry of
 * its own.
 */
package com.syrodex.yijijia.pub.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.adapter.SelectAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class SelectPositionManager {
    Context context;
    RecyclerView rvSelectParent, rvSelectPosition;
    LinearLayout lSelectPosition;
    private SelectAdapter selectAdapter1;
    private SelectAdapter2 selectAdapter2;
    /**
     * pId is the chosen parent and id the chosen child, both 0 when nothing is chosen. Only id has
     * a getter.
     */
    private int pId, id;

    public SelectPositionManager(Context context
            , RecyclerView rvSelectParent, RecyclerView rvSelectPosition, LinearLayout lSelectPosition) {
        this.context = context;
        this.rvSelectParent = rvSelectParent;
        this.rvSelectPosition = rvSelectPosition;
        this.lSelectPosition = lSelectPosition;
        // initSelect must run first so both adapters exist when the parent response arrives.
        initSelect();
        getPositionParent();
    }

    private void initSelect() {
        //初始化上级适配器
        selectAdapter1 = new SelectAdapter(context);
        selectAdapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter1.getData();
                // Every flag is cleared and only the clicked parent is marked, then the list is
                // redrawn.
                for (SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter1.notifyDataSetChanged();
                // pId must be set before getPosition, because that method reads the field instead
                // of taking a parameter. parseInt throws on a non-numeric id.
                pId = Integer.parseInt(selectEntities.get(position).getId());
                // A new parent voids the earlier child choice, so id is reset and the child list
                // is emptied before the new children are requested.
                id = 0;
                selectAdapter2.setNewData(new ArrayList<>());
                getPosition();
            }
        });
        rvSelectParent.setLayoutManager(new LinearLayoutManager(context));
        rvSelectParent.setAdapter(selectAdapter1);//第一级
        //初始化下级适配器
        selectAdapter2 = new SelectAdapter2(context);
        selectAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = selectAdapter2.getData();
                for (SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                selectAdapter2.notifyDataSetChanged();
                // Only records the child id; nothing is loaded.
                id = Integer.parseInt(selectEntities.get(position).getId());
            }
        });
        rvSelectPosition.setLayoutManager(new LinearLayoutManager(context));
        rvSelectPosition.setAdapter(selectAdapter2);//第二级
    }

    private void getPositionParent() {
        // Passes 0 as the parent id to fetch the first level.
        MNet.get().getPosition(0, new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectAdapter1.setNewData(result.getData());
            }
        });
    }

    private void getPosition() {
        MNet.get().getPosition(pId, new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                selectAdapter2.setNewData(result.getData());
            }
        });
    }

    public void show() {
        lSelectPosition.setVisibility(View.VISIBLE);
    }

    public void hide() {
        lSelectPosition.setVisibility(View.GONE);
    }

    public boolean isShown() {
        // True only when the container and all its ancestors are visible, so it can be false after
        // show().
        return lSelectPosition.isShown();
    }

    /**
     * Both lists are emptied before the parent list is requested again, so the view stays blank
     * until the response arrives.
     */
    public void clear() {
        pId = 0;
        id = 0;
        selectAdapter1.setNewData(new ArrayList<>());
        selectAdapter2.setNewData(new ArrayList<>());
        getPositionParent();
    }

    /**
     * Returns the chosen child id, which is 0 until a child is clicked and again after clear.
     */
    public int getId() {
        return id;
    }
}
