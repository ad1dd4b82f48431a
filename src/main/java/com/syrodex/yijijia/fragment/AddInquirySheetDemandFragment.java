/*
 * Lets the user build a list of demand items and keeps that list serialized as JSON in the shared
 * need field of AddInquirySheetConstant.getConstant(). Each press of the post button inflates one
 * item view and adds a DemandEntity to list. It wires that view's text fields, image picker, unit
 * dialog and delete button to the new entity. Every change to any item rewrites need from the
 * whole list with Gson, so need mirrors list in its current order. Image picks return through
 * onActivityResult, which hands them on to ImagePickerHelper.
 */
package com.syrodex.yijijia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;
import com.syrodex.yijijia.pub.entity.DemandEntity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.FileUploadResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddInquirySheetDemandFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.l_demands)
    LinearLayout lDemands;

    public static AddInquirySheetDemandFragment getInstance() {
        AddInquirySheetDemandFragment instance = new AddInquirySheetDemandFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_inquiry_sheet_demand;
    }

    /**
     * Adds no item up front; list stays empty and need is not written until the post button is
     * first pressed.
     */
    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
    }

    /**
     * Entities in the order their views were added. Deleting an item removes it from both this
     * list and lDemands.
     */
    private List<DemandEntity> list = new ArrayList<>();

    /**
     * Each call builds an independent item with its own entity, views, watcher and unit dialog,
     * all captured by its listeners, so edits in one item never touch another item's entity.
     */
    private void addDemand() {
        final DemandEntity entity = new DemandEntity();
        list.add(entity);
        View view = getLayoutInflater().inflate(R.layout.item_add_demand, null);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        EditText etName = view.findViewById(R.id.et_name);
        EditText etPic = view.findViewById(R.id.et_pic);
        EditText etNum = view.findViewById(R.id.et_num);
        EditText etDes = view.findViewById(R.id.et_des);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Copies all four fields into the entity on any edit, then reserializes the whole list
            // rather than just this entity. The mapping is etPic to num and etNum to mBarnd.
            @Override
            public void afterTextChanged(Editable editable) {
                entity.material = getEditString(etName);
                entity.num = getEditString(etPic);
                entity.mBarnd = getEditString(etNum);
                entity.pic_content = getEditString(etDes);
                AddInquirySheetConstant.getConstant().need = new Gson().toJson(list);
            }
        };
        etName.addTextChangedListener(textWatcher);
        etPic.addTextChangedListener(textWatcher);
        etNum.addTextChangedListener(textWatcher);
        etDes.addTextChangedListener(textWatcher);
        // Prefills etNum with the current time as a 14-digit yyyyMMddHHmmss string. The watchers
        // are already attached, so this fires one and writes need for the new item at once.
        etNum.setText(UsualTools.TimestampToDate(System.currentTimeMillis() + "", "yyyyMMddHHmmss"));
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePickerHelper.forPicture(true);
                ImagePickerHelper.selectSingalPicture(AddInquirySheetDemandFragment.this, new ImagePickerHelper.SingalImagePickCallback() {
                    @Override
                    public void onSingalImagePick(final ImageItem imageItem) {
                        // A null item means the pick produced nothing, so no upload starts.
                        if (imageItem == null) {
                            return;
                        }
                        showProgressDialog();
                        // The catch covers only exceptions thrown while starting the upload;
                        // errors reported later go to onFailure instead.
                        try {
                            MNet.get().postFile("jjgpt_img",
                                    new File(imageItem.path),
                                    new MCommonCallback<FileUploadResult>() {
                                        @Override
                                        public void onSuccess(FileUploadResult fileUploadResult) {
                                            dismissProgressDialog();
                                            // The preview loads the local file, and only after the
                                            // upload succeeds, while the entity keeps the server
                                            // path from the response.
                                            Glide.with(getContext()).load(Uri.fromFile(new File(imageItem.path))).into(ivPic);
                                            entity.img_url = fileUploadResult.getData().getPath();
                                            AddInquirySheetConstant.getConstant().need = new Gson().toJson(list);
                                        }

                                        @Override
                                        public void onFailure(String error, Throwable cause) {
                                            super.onFailure(error, cause);
                                            dismissProgressDialog();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showOne("上传失败，请重试");
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove the whole demand item, not just the delete button
                lDemands.removeView(view);
                // need is rewritten after the removal so the deleted item drops out of the JSON;
                // with no items left, Gson writes an empty JSON array.
                list.remove(entity);
                AddInquirySheetConstant.getConstant().need = new Gson().toJson(list);
            }
        });
        // Units carry names only and no ids. The chosen name goes to both tvUnit and entity.unit.
        final SelectionDialog unitDialog = new SelectionDialog(getActivity());
        List<SelectionResult.DataBean> units = new ArrayList<>();
        SelectionResult.DataBean unit = new SelectionResult.DataBean();
        unit.setName("件");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("套");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("kg");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("吨");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("㎡");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("米");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("批");
        units.add(unit);
        unit = new SelectionResult.DataBean();
        unit.setName("万元");
        units.add(unit);
        unitDialog.updateView(units);
        unitDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                tvUnit.setText(bean.getName());
                entity.unit = bean.getName();
                AddInquirySheetConstant.getConstant().need = new Gson().toJson(list);
            }
        });
        // Tapping the l_pic area opens this item's own unit dialog.
        view.findViewById(R.id.l_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitDialog.show();
            }
        });
        // The item view is added last, after all of its listeners are wired.
        lDemands.addView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bt_post)
    public void onViewClicked() {
        addDemand();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ImagePickerHelper so that a pick started with this fragment
        // reaches its SingalImagePickCallback.
        ImagePickerHelper.onActivityResult(requestCode, resultCode, data);
    }
}
