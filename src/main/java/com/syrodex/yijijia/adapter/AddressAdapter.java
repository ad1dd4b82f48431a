/*
 * Lists AddressDatabase records with name, phone and address. Taps on the row, its edit icon and
 * its delete button go to one AddressClickListener. Each callback gets the bound record rather
 * than a position, so the handler works on the entry itself.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.database.AddressDatabase;

/**
 * 我的收货地址
 */

public class AddressAdapter extends BaseRecyclerAdapter<AddressDatabase> {
    private Context context;

    public AddressAdapter(Context context) {
        this.context = context;
    }
    /**
     * Optional; while it is null, all three taps do nothing.
     */
    private AddressClickListener addressClickListener;
    public interface AddressClickListener {
        void onItemClick(AddressDatabase address);

        void onDelClick(AddressDatabase address);

        void onEditClick(AddressDatabase address);
    }

    public void setAddressClickListener(AddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        AddressDatabase addressDatabase = getItem(position);
        // Name and phone share one line, separated by two spaces, e.g. "Li  13800000000".
        holder.setText(R.id.tv_name, addressDatabase.getUsername() + "  " + addressDatabase.getPhone());
        holder.setText(R.id.tv_address, addressDatabase.getAddress());
        // Handlers are replaced on every bind, so each one holds the record now shown in this
        // recycled row.
        holder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressClickListener != null) addressClickListener.onItemClick(addressDatabase);
            }
        });
        holder.getView(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressClickListener != null) addressClickListener.onEditClick(addressDatabase);
            }
        });
        holder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressClickListener != null) addressClickListener.onDelClick(addressDatabase);
            }
        });
    }

}
