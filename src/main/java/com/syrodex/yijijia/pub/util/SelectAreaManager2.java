/*
 * Drives a three-level picker of provinces, cities and areas, each in its own RecyclerView inside
 * one container layout. The constructor wires the adapters and loads the first level. A click on a
 * province loads its cities and a click on a city loads its areas, each through MNet.getPlace with
 * the clicked entry's id as the parent. The chosen ids are kept in pId, cId and aId, with 0
 * meaning nothing is chosen at that level. City and area requests share one progress dialog and
 * one retry counter.
 */
package com.syrodex.yijijia.pub.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.adapter.SelectAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter2;
import com.syrodex.yijijia.pub.net.ApiException;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaManager2 {
    Activity context;
    RecyclerView rvSelectProvince, rvSelectCity, rvSelectArea;
    LinearLayout lSelectArea;
    private SelectAdapter provinceAdapter, cityAdapter;
    private SelectAdapter2 areaAdapter;
    /**
     * Chosen province, city and area ids. Picking a higher level sets every lower one back to 0.
     */
    private int pId, cId, aId;
    private ProgressDialog dialog;
    // How often in all a failed city or area request is sent again.
    private int retries = 3;

    public SelectAreaManager2(Activity context, RecyclerView rvSelectProvince, RecyclerView rvSelectCity
            , RecyclerView rvSelectArea, LinearLayout lSelectArea) {
        this.context = context;
        this.rvSelectProvince = rvSelectProvince;
        this.rvSelectCity = rvSelectCity;
        this.rvSelectArea = rvSelectArea;
        this.lSelectArea = lSelectArea;
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载...");
        // initSelect runs first so all three adapters exist when the province response fills
        // provinceAdapter.
        initSelect();
        getProvinces();
    }

    private void initSelect() {
        //初始化省适配器
        provinceAdapter = new SelectAdapter(context);
        provinceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = provinceAdapter.getData();
                // Every flag is cleared and only the clicked entry is set, so the list marks a
                // single selection. notifyDataSetChanged redraws all rows because any of them may
                // have changed.
                for (SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                provinceAdapter.notifyDataSetChanged();
                // Integer.parseInt throws NumberFormatException if the id is not a decimal
                // integer; for example "12" gives 12.
                pId = Integer.parseInt(selectEntities.get(position).getId());
                // A new province voids the earlier city and area choice, so both ids are reset and
                // the area list is emptied. The city list is replaced when getCitys succeeds.
                cId = 0;
                aId = 0;
                areaAdapter.setNewData(new ArrayList<>());
                getCitys(pId);
            }
        });
        rvSelectProvince.setLayoutManager(new LinearLayoutManager(context));
        rvSelectProvince.setAdapter(provinceAdapter);//第一级区域
        //初始化城市适配器
        cityAdapter = new SelectAdapter(context);
        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = cityAdapter.getData();
                for (SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                // The same pattern one level down: cId comes from the clicked city, only aId is
                // reset, and that city's areas are requested.
                cId = Integer.parseInt(selectEntities.get(position).getId());
                aId = 0;
                getAreas(cId);
            }
        });
        rvSelectCity.setLayoutManager(new LinearLayoutManager(context));
        rvSelectCity.setAdapter(cityAdapter);//第二级区域
        //初始化区域适配器
        areaAdapter = new SelectAdapter2(context);
        areaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                List<SelectionResult.DataBean> selectEntities = areaAdapter.getData();
                for (SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                areaAdapter.notifyDataSetChanged();
                // Picking an area only records aId; no request follows.
                aId = Integer.parseInt(selectEntities.get(position).getId());
            }
        });
        rvSelectArea.setLayoutManager(new LinearLayoutManager(context));
        rvSelectArea.setAdapter(areaAdapter);//第三级区域
    }

    private void getProvinces() {
        // Asks for the entries under parent "0", the first level. There is no dialog and no retry
        // here.
        MNet.get().getPlace("0", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                provinceAdapter.setNewData(result.getData());
            }
        });
    }

    /**
     * Requests the cities under the given province id, sent as a string, so 11 becomes "11".
     */
    private void getCitys(final int id) {
        // The dialog is dismissed when the request ends, and shown again by a retry.
        dialog.show();
        MNet.get().getPlace(id + "", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                cityAdapter.setNewData(result.getData());
                dialog.dismiss();
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                super.onFailure(msg, throwable);
                // retries is only ever decremented, here and in getAreas. Starting from 3, the
                // checks see 3, 2 and 1 and resend each time. After that no failure in either
                // method is resent, and the post-decrement leaves retries below zero.
                dialog.dismiss();
                // Any failure that is not an ApiException sends the same request again at once,
                // while retries are left.
                if (!(throwable instanceof ApiException) && retries-- > 0) getCitys(id);
            }
        });
    }

    /**
     * Requests the areas under the given city id, with the same dialog and retry handling as
     * getCitys.
     */
    private void getAreas(final int id) {
        dialog.show();
        MNet.get().getPlace(id + "", new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                areaAdapter.setNewData(result.getData());
                dialog.dismiss();
            }

            @Override
            public void onFailure(String msg, Throwable throwable) {
                super.onFailure(msg, throwable);
                dialog.dismiss();
                if (!(throwable instanceof ApiException) && retries-- > 0) getAreas(id);
            }
        });
    }

    /**
     * Returns 0 until a province is clicked, and again after clear.
     */
    public int getpId() {
        return pId;
    }

    public int getcId() {
        return cId;
    }

    public int getaId() {
        return aId;
    }

    /**
     * Only the container's visibility changes; loaded lists and chosen ids stay as they are.
     */
    public void show() {
        lSelectArea.setVisibility(View.VISIBLE);
    }

    public void hide() {
        lSelectArea.setVisibility(View.GONE);
    }

    /**
     * View.isShown is true only when the container and all its ancestors are visible, so it can be
     * false after show() if a parent view is hidden.
     */
    public boolean isShown() {
        return lSelectArea.isShown();
    }

    /**
     * Resets all three ids and empties the city and area lists. The province list keeps its old
     * rows and selection marks until the getProvinces response replaces them.
     */
    public void clear() {
        pId=0;
        cId=0;
        aId=0;
        getProvinces();
        cityAdapter.setNewData(new ArrayList<>());
        areaAdapter.setNewData(new ArrayList<>());
    }
}
