/*
 * Drives a three-column province, city and area picker inside a container layout, filling each
 * RecyclerView from AddressHelper data converted into SelectionResult.DataBean rows. Clicking a
 * row marks it as the only selected one in its column, records its id and cascades: a province
 * reloads the city column and empties the area column, and a city reloads the area column. Chosen
 * ids are read through getpId, getcId and getaId; 0 is what a level holds before it is chosen or
 * after a reset.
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
import com.syrodex.yijijia.pub.entity.Area;
import com.syrodex.yijijia.pub.entity.City;
import com.syrodex.yijijia.pub.entity.Province;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaManager {

    RecyclerView rvSelectProvince;
    RecyclerView rvSelectCity;
    RecyclerView rvSelectArea;
    LinearLayout lSelectArea;
    Context context;

    private SelectAdapter provinceAdapter;
    private SelectAdapter cityAdapter;
    private SelectAdapter2 areaAdapter;

    /**
     * Current selections; a higher-level click resets the lower ids to 0 so a stale city or area
     * does not outlive its parent.
     */
    private int pId;
    private int cId;
    private int aId;

    public SelectAreaManager(Context context, RecyclerView rvSelectProvince, RecyclerView rvSelectCity, RecyclerView rvSelectArea, LinearLayout lSelectArea) {
        this.context = context;
        this.rvSelectProvince = rvSelectProvince;
        this.rvSelectCity = rvSelectCity;
        this.rvSelectArea = rvSelectArea;
        this.lSelectArea = lSelectArea;
        initSelect();
    }

    private void initSelect() {
        provinceAdapter = new SelectAdapter(context);
        // The listeners use cityAdapter and areaAdapter, which are assigned later in this method;
        // this works because the bodies run only on clicks, after construction has finished.
        provinceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ViewGroup parent, final BaseRecyclerAdapter.CommonHolder holder, final int position) {
                final List<SelectionResult.DataBean> selectEntities = provinceAdapter.getData();
                // Clears every flag first so exactly one row in the column stays marked, then
                // repaints the whole list.
                for (final SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                provinceAdapter.notifyDataSetChanged();
                // Row ids are strings built from the int ids in getProvinces, getCitys and
                // getAreas, e.g. 11 becomes "11" and parses back to 11.
                pId = Integer.parseInt(selectEntities.get(position).getId());
                cId = 0;
                aId = 0;
                cityAdapter.setNewData(getCitys(pId));
                areaAdapter.setNewData(new ArrayList<SelectionResult.DataBean>());


            }
        });
        rvSelectProvince.setLayoutManager(new LinearLayoutManager(context));
        rvSelectProvince.setAdapter(provinceAdapter);

        // Only the province column is filled up front; the city and area columns stay empty until
        // a click.
        provinceAdapter.setNewData(getProvinces());


        cityAdapter = new SelectAdapter(context);
        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ViewGroup parent, final BaseRecyclerAdapter.CommonHolder holder, final int position) {
                final List<SelectionResult.DataBean> selectEntities = cityAdapter.getData();
                for (final SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                cId = Integer.parseInt(selectEntities.get(position).getId());
                aId = 0;

                // Uses the stored pId, so the city list must have come from the province click
                // that set it.
                areaAdapter.setNewData(getAreas(pId, cId));
            }
        });
        rvSelectCity.setLayoutManager(new LinearLayoutManager(context));
        rvSelectCity.setAdapter(cityAdapter);


        areaAdapter = new SelectAdapter2(context);
        areaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ViewGroup parent, final BaseRecyclerAdapter.CommonHolder holder, final int position) {
                final List<SelectionResult.DataBean> selectEntities = areaAdapter.getData();
                for (final SelectionResult.DataBean selectEntity : selectEntities) {
                    selectEntity.setSelect(false);
                }
                selectEntities.get(position).setSelect(true);
                areaAdapter.notifyDataSetChanged();
                aId = Integer.parseInt(selectEntities.get(position).getId());
            }
        });
        rvSelectArea.setLayoutManager(new LinearLayoutManager(context));
        rvSelectArea.setAdapter(areaAdapter);
    }

    /**
     * Each call goes through AddressHelper.newInstance and builds new beans, so selection marks
     * set on earlier rows are not carried over.
     */
    private List<SelectionResult.DataBean> getProvinces() {
        List<Province> provinces = AddressHelper.newInstance(context).getProvinceList();
        List<SelectionResult.DataBean> result = new ArrayList<>();
        for (Province province : provinces) {
            SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
            dataBean.setId(province.getProvinceId() + "");
            dataBean.setName(province.getName());
            result.add(dataBean);
        }
        return result;
    }

    private List<SelectionResult.DataBean> getCitys(int pId) {
        List<City> cities = AddressHelper.newInstance(context).getProvince(pId).getCities();

        List<SelectionResult.DataBean> result = new ArrayList<>();
        for (City city : cities) {
            SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
            dataBean.setId(city.getCityId() + "");
            dataBean.setName(city.getName());
            result.add(dataBean);
        }
        return result;
    }

    private List<SelectionResult.DataBean> getAreas(int pId, int cId) {
        List<Area> areas = AddressHelper.newInstance(context).getCity(pId, cId).getArea();

        List<SelectionResult.DataBean> result = new ArrayList<>();
        for (Area area : areas) {
            SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
            dataBean.setId(area.getAreaId() + "");
            dataBean.setName(area.getName());
            result.add(dataBean);
        }
        return result;
    }

    public int getpId() {
        return pId;
    }

    public int getcId() {
        return cId;
    }

    public int getaId() {
        return aId;
    }

    public void show() {
        lSelectArea.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also removes the container from layout, unlike INVISIBLE.
        lSelectArea.setVisibility(View.GONE);
    }

    public boolean isShown() {
        // View.isShown is true only when this view and all its ancestors are visible and it is
        // attached to a window, so it can be false right after show().
        return lSelectArea.isShown();
    }

    public void clear() {
        // Returns the picker to its starting state: ids at 0, a freshly built province column with
        // no marks, and empty city and area columns.
        pId = 0;
        cId = 0;
        aId = 0;
        provinceAdapter.setNewData(getProvinces());
        cityAdapter.setNewData(new ArrayList<>());
        areaAdapter.setNewData(new ArrayList<>());
    }

}
