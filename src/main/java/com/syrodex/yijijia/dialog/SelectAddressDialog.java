/*
 * Shows three linked wheels for province, city and area in a dialog that closes when its backdrop
 * is clicked. updateView fills all three wheels from a province list and moves each wheel to the
 * entry whose id matches. After that, the item listeners keep the lower wheels in step: picking a
 * province reloads the cities and the first city's areas, and picking a city reloads the areas,
 * each reset to the first entry. The submit button reads the current entry of every wheel, stores
 * them in the fields and passes them to the registered listener.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.entity.Area;
import com.syrodex.yijijia.pub.entity.City;
import com.syrodex.yijijia.pub.entity.Province;

import java.util.List;

//三级联动地址选择
public class SelectAddressDialog extends Dialog {

    private WheelPicker mPickerProvince;
    private WheelPicker mPickerCity;
    private WheelPicker mPickerArea;
    private Button mBtnSubmit;

    /**
     * These fields hold the last matched or submitted selection. They stay null until updateView
     * finds a matching id or submit runs, and getProvince, getCity and getArea return them
     * unchanged.
     */
    private Province province;
    private City city;
    private Area area;

    private SelectAddressListener mListener;

    public SelectAddressDialog(Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_select_address);
        getView();
        initEvent();
    }

    /**
     * Binds the wheels and the button, so it must run after setContentView. A click on the outer
     * layout closes the dialog without notifying the listener.
     */
    public void getView() {
        mPickerProvince = (WheelPicker) findViewById(R.id.wheel_provice);
        mPickerCity = (WheelPicker) findViewById(R.id.wheel_city);
        mPickerArea = (WheelPicker) findViewById(R.id.wheel_area);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.l_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void initEvent() {
        mPickerProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Province bean = (Province) data;
                // A new province replaces the city list and also loads the areas of its first
                // city, so the area wheel matches the city now shown at position 0.
                mPickerCity.setData(bean.getCities());
                mPickerCity.setSelectedItemPosition(0);
                mPickerArea.setData(bean.getCities().get(0).getArea());
                mPickerArea.setSelectedItemPosition(0);
            }
        });
        mPickerCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                City cityBean = (City) data;
                // Changing the city only reloads the areas; the province wheel keeps its entry.
                mPickerArea.setData(cityBean.getArea());
                mPickerArea.setSelectedItemPosition(0);
            }
        });
        mPickerArea.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelect();
            }
        });
    }

    public void updateView(List<Province> bean, int provinceId, int cityId, int areaId) {
        // A null or empty list changes nothing. An id of 0, or a nonzero id with no match, leaves
        // that wheel's position untouched and its index at 0. The matched indexes pick which
        // province's cities and which city's areas fill the next wheel: if provinceId matches the
        // third entry, the city wheel gets bean.get(2).getCities().
        if (bean == null || bean.size() <= 0) {
            return;
        }
        mPickerProvince.setData(bean);
        mPickerProvince.setVisibleItemCount(5);
        mPickerProvince.setPadding(0, 10, 0, 10);
        int provinceI = 0;
        if (provinceId != 0) {
            int size = bean.size();
            for (int i = 0; i < size; i++) {
                Province province = bean.get(i);
                if (province.getProvinceId() == provinceId) {
                    mPickerProvince.setSelectedItemPosition(i);
                    this.province = province;
                    provinceI = i;
                    break;
                }
            }
        }
        mPickerCity.setData(bean.get(provinceI).getCities());
        mPickerCity.setVisibleItemCount(5);
        mPickerCity.setPadding(0, 10, 0, 10);
        int cityI = 0;
        if (cityId != 0) {
            int size = bean.get(provinceI).getCities().size();
            for (int i = 0; i < size; i++) {
                City city = bean.get(provinceI).getCities().get(i);
                if (city.getCityId() == cityId) {
                    mPickerCity.setSelectedItemPosition(i);
                    this.city = city;
                    cityI = i;
                    break;
                }
            }
        }
        mPickerArea.setData(bean.get(provinceI).getCities().get(cityI).getArea());
        mPickerArea.setVisibleItemCount(5);
        mPickerArea.setPadding(0, 10, 0, 10);
        if (areaId != 0) {
            int size = bean.get(provinceI).getCities().get(cityI).getArea().size();
            for (int i = 0; i < size; i++) {
                Area area = bean.get(provinceI).getCities().get(cityI).getArea().get(i);
                if (area.getAreaId() == areaId) {
                    mPickerArea.setSelectedItemPosition(i);
                    this.area = area;
                    break;
                }
            }
        }
    }

    /**
     * Reads each wheel's current index into its own data list, so all three lists must already be
     * filled. With no listener set, nothing is read and the dialog stays open; otherwise the
     * dialog is dismissed after the callback returns.
     */
    public void updateSelect() {
        if (mListener != null) {
            province = (Province) mPickerProvince.getData().get(mPickerProvince.getCurrentItemPosition());
            city = (City) mPickerCity.getData().get(mPickerCity.getCurrentItemPosition());
            area = (Area) mPickerArea.getData().get(mPickerArea.getCurrentItemPosition());
            mListener.selectAddress(province, city, area);
            super.dismiss();
        }
    }

    public void setSelectAddressListener(SelectAddressListener listener) {
        this.mListener = listener;
    }

    public Province getProvince() {
        return province;
    }

    public City getCity() {
        return city;
    }

    public Area getArea() {
        return area;
    }

    /**
     * Receives the three submitted entries once per submit click.
     */
    public interface SelectAddressListener {
        void selectAddress(Province province, City city, Area area);
    }
}
