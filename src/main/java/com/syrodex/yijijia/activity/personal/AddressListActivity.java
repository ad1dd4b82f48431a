/*
 * Lists the signed-in user's saved addresses from the local database and lets the user pick, edit,
 * delete or add one. Picking an address returns it to the starting Fragment as the data extra with
 * RESULT_OK and closes the screen. Edits and additions go through AddAddressActivity with
 * ADDRESS_CODE. Every change, deletion included, leads to getData reloading the whole list.
 */
package com.syrodex.yijijia.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.AddressAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.database.AddressDatabase;
import com.syrodex.yijijia.pub.database.AddressDatabaseDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class AddressListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Started from a Fragment with ADDRESS_CODE, so that Fragment receives the picked address.
     */
    public static void toActivity(Fragment fragment) {
        Intent intent = new Intent(MyApplication.getApplication(), AddressListActivity.class);
        fragment.startActivityForResult(intent,Constant.ADDRESS_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("我的地址");
        // Pull-to-refresh and load-more are both turned off. The list is read in full from the
        // local database, and getData handles reloading instead.
        lRefresh.setEnableRefresh(false);
        lRefresh.setEnableLoadmore(false);
        // initRv must run first, because getData hands its rows to the adapter that initRv
        // creates.
        initRv();
        getData();
    }

    private AddressAdapter adapter;

    private void initRv() {
        adapter = new AddressAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setAddressClickListener(new AddressAdapter.AddressClickListener() {
            @Override
            public void onItemClick(AddressDatabase bean) {
                Intent data = new Intent();
                // Sends the whole row back. This putExtra call compiles only if the row type is
                // Parcelable or Serializable.
                data.putExtra("data", bean);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onEditClick(AddressDatabase bean) {
                // Add and edit both use ADDRESS_CODE. onActivityResult reloads the list when
                // either returns RESULT_OK.
                AddAddressActivity.toActivity(AddressListActivity.this, bean.getId());
            }

            @Override
            public void onDelClick(AddressDatabase bean) {
                // Deletes the row from the database at once, then reloads so the list no longer
                // shows it.
                MyApplication.mDaoSession.getAddressDatabaseDao().delete(bean);
                getData();
            }
        });
    }

    private void getData() {
        // Only rows whose UserId matches the signed-in user are shown. They replace the rows
        // shown, as this runs again after a delete, an add and an edit.
        List<AddressDatabase> list = MyApplication.mDaoSession.getAddressDatabaseDao().queryBuilder().where(AddressDatabaseDao.Properties.UserId.eq(Constant.getPersonalImf().id)).list();
        adapter.setNewData(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_post:
                // An id of 0 opens the form in add mode.
                AddAddressActivity.toActivity(AddressListActivity.this, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed. Only a successful return from the address form reloads the
        // list; leaving the form by its back button ends with finish and no result, so the list
        // stays as it is.
        if(resultCode==RESULT_OK&&requestCode==Constant.ADDRESS_CODE){
            getData();
        }
    }
}
