/*
 * Form for creating or editing one saved delivery address, stored through the app's DAO session.
 * The id extra picks the mode: 0 opens an empty form, and any other value loads that row into the
 * fields and hands its province, city and area ids to SelectAddressDialog. Saving checks the four
 * inputs and copies the field text and the dialog's current selection into a row. It then writes
 * the row with insertOrReplace and returns RESULT_OK so the caller can reload.
 */
package com.syrodex.yijijia.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.SelectAddressDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.database.AddressDatabase;
import com.syrodex.yijijia.pub.database.AddressDatabaseDao;
import com.syrodex.yijijia.pub.entity.Area;
import com.syrodex.yijijia.pub.entity.City;
import com.syrodex.yijijia.pub.entity.Province;
import com.syrodex.yijijia.pub.util.AddressParser;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;

    /**
     * ADDRESS_CODE is the one AddressListActivity checks in onActivityResult to reload its list
     * after a save.
     */
    public static void toActivity(Activity activity, long id) {
        Intent intent = new Intent(MyApplication.getApplication(), AddAddressActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, Constant.ADDRESS_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    /**
     * Region picker used by both the area click and the save step. The province, city and area
     * that get saved come from its current selection, not from the text shown in tvArea.
     */
    SelectAddressDialog addressDialog;

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        addressDialog = new SelectAddressDialog(this);
        // Fills tvArea with the three names joined with no separator. For example, province A,
        // city B and area C show as ABC. The save step requires tvArea to be non-empty.
        addressDialog.setSelectAddressListener(new SelectAddressDialog.SelectAddressListener() {
            @Override
            public void selectAddress(Province province, City city, Area area) {
                addressDialog.dismiss();
                tvArea.setText(province.getName() + city.getName() + area.getName());
            }
        });
        // A missing extra falls back to 0, so the form opens in add mode.
        id = getIntent().getLongExtra("id", 0);
        if (id == 0) {
            tvTitle.setText("添加新地址");
            // The picker gets 0 for each id here; edit mode below passes the row's stored ids
            // instead.
            addressDialog.updateView(AddressParser.getProvinces(getApplicationContext()), 0, 0, 0);
        } else {
            tvTitle.setText("编辑地址");
            // Looks up the row by primary key. unique expects at most one row for this id.
            AddressDatabase addressDatabase = MyApplication.mDaoSession.getAddressDatabaseDao().queryBuilder().where(AddressDatabaseDao.Properties.Id.eq(id)).unique();
            etName.setText(addressDatabase.getUsername());
            etPhone.setText(addressDatabase.getPhone());
            etAddress.setText(addressDatabase.getAddress());
            tvArea.setText(addressDatabase.getProvince() + addressDatabase.getCity() + addressDatabase.getArea());
            addressDialog.updateView(AddressParser.getProvinces(getApplicationContext()), addressDatabase.getProvinceId(), addressDatabase.getCityId(), addressDatabase.getAreaId());
        }
    }

    /**
     * 0 means add mode; any other value is the primary key of the row being edited. It is set once
     * in afterSetContentView from the id extra.
     */
    private long id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_area, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_area:
                addressDialog.show();
                break;
            case R.id.bt_post:
                // The checks run in the order name, phone, area, address. The first empty one
                // shows its prompt and returns, so nothing is saved and the screen stays open.
                String name = getEditString(etName);
                if (name.equals("")) {
                    showOne("请输入收货人");
                    return;
                }
                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne("请输入收货人电话");
                    return;
                }

                // The area is checked through tvArea's text, which is filled only by the dialog
                // listener or by edit mode.
                String area = tvArea.getText().toString().trim();
                if (area.equals("")) {
                    showOne("请选择所在地区");
                    return;
                }

                String address = getEditString(etAddress);
                if (address.equals("")) {
                    showOne("请输入详细地址");
                    return;
                }

                AddressDatabase addressDatabase;
                // In edit mode the row is read again and overwritten in place. It keeps its id, so
                // insertOrReplace updates that row rather than adding another.
                if(id==0){
                    addressDatabase =new AddressDatabase();
                }else{
                    addressDatabase = MyApplication.mDaoSession.getAddressDatabaseDao().queryBuilder().where(AddressDatabaseDao.Properties.Id.eq(id)).unique();
                }
                // Ties the row to the signed-in user. AddressListActivity shows only the rows
                // whose UserId matches.
                addressDatabase.setUserId(Constant.getPersonalImf().id);
                addressDatabase.setUsername(name);
                addressDatabase.setPhone(phone);
                addressDatabase.setProvinceId(addressDialog.getProvince().getProvinceId());
                addressDatabase.setProvince(addressDialog.getProvince().getName());
                addressDatabase.setCityId(addressDialog.getCity().getCityId());
                addressDatabase.setCity(addressDialog.getCity().getName());
                addressDatabase.setAreaId(addressDialog.getArea().getAreaId());
                addressDatabase.setArea(addressDialog.getArea().getName());
                addressDatabase.setAddress(address);
                // Inserts a new row, or replaces the stored row that has the same id.
                MyApplication.mDaoSession.getAddressDatabaseDao().insertOrReplace(addressDatabase);
                showOne("保存成功");
                // RESULT_OK has to be set before finish so that AddressListActivity's
                // onActivityResult sees it and reloads its list.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
