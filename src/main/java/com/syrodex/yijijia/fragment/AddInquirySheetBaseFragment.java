/*
 * Collects the basic fields of an inquiry sheet and writes each one into the shared
 * AddInquirySheetConstant singleton as the user edits, instead of returning values to a caller.
 * afterSetContentView sets up two flow-layout selection lists, filled by network calls, and a text
 * watcher on title and price. Clicks on option rows, date fields and the upload row all go through
 * onViewClicked, whose helpers update both the selected icons and the singleton. Results from the
 * image picker arrive in onActivityResult, which hands them to ImagePickerHelper so the pick
 * callback can run.
 */
package com.syrodex.yijijia.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.FlowSelectionAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.AddInquirySheetConstant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.FileUploadResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;
import com.syrodex.yijijia.pub.util.SelectionItemDecoration;
import com.library.flowlayout.FlowLayoutManager;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddInquirySheetBaseFragment extends BaseFragment {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_date_delivery)
    TextView tvDateDelivery;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.iv_order_type1)
    ImageView ivOrderType1;
    @BindView(R.id.iv_order_type2)
    ImageView ivOrderType2;
    @BindView(R.id.iv_freight1)
    ImageView ivFreight1;
    @BindView(R.id.iv_freight2)
    ImageView ivFreight2;
    @BindView(R.id.iv_tax1)
    ImageView ivTax1;
    @BindView(R.id.iv_tax2)
    ImageView ivTax2;
    @BindView(R.id.rv_demand)
    RecyclerView rvDemand;
    @BindView(R.id.rv_material)
    RecyclerView rvMaterial;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;

    Unbinder unbinder;

    /**
     * Items in both adapters carry a select flag, and the click listeners rebuild comma-joined id
     * strings from those flags.
     */
    FlowSelectionAdapter demandAdapter;
    FlowSelectionAdapter materialAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_inquiry_sheet_base;
    }

    /**
     * Attaches an empty argument Bundle; nothing in this class reads from it.
     */
    public static AddInquirySheetBaseFragment getInstance() {
        AddInquirySheetBaseFragment fragment = new AddInquirySheetBaseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void afterSetContentView(Bundle state) {
        getBusiness();
        getMaterial();
        // A single watcher is shared by both fields, and it re-reads both of them on every change,
        // so the singleton always holds the current text of title and of meny.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AddInquirySheetConstant.getConstant().title = getEditString(etTitle);
                AddInquirySheetConstant.getConstant().meny = getEditString(etPrice);
            }
        };
        etTitle.addTextChangedListener(textWatcher);
        etPrice.addTextChangedListener(textWatcher);
    }

    /**
     * Sets up the industry list: a flow layout with a decoration built from padding 14 and space
     * 24, a toggle click handler, and an async load whose items are added when the request
     * succeeds.
     */
    private void getBusiness() {
        demandAdapter = new FlowSelectionAdapter(getContext());
        FlowLayoutManager layoutManager = new FlowLayoutManager();

        int padding = 14;
        int space = 24;
        rvDemand.addItemDecoration(new SelectionItemDecoration(getContext(), padding, space));

        rvDemand.setLayoutManager(layoutManager);
        rvDemand.setAdapter(demandAdapter);

        demandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Toggles rather than sets, so a second tap deselects; the whole list is then
                // rescanned instead of patching the stored string.
                SelectionResult.DataBean item = demandAdapter.getItem(position);
                item.setSelect(!item.isSelect());
                demandAdapter.notifyDataSetChanged();

                // Starts as null so that with nothing selected the singleton gets null, not an
                // empty string; selected ids 3 and 7 give "3,7", in adapter order.
                String business = null;
                for (SelectionResult.DataBean dataBean : demandAdapter.getData()) {
                    if (dataBean.isSelect()) {
                        if (business == null) {
                            business = "" + dataBean.getId();
                        }else
                            business = business + "," + dataBean.getId();
                    }
                }
                AddInquirySheetConstant.getConstant().business = business;
            }
        });

        // 获取 行业
        MNet.get().getBusiness(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                // appendData adds to the existing items, and the adapter was just created, so it
                // starts empty.
                demandAdapter.appendData(result.getData());
            }
        });
    }

    /**
     * Built the same way as getBusiness, but for the raw material list, and the joined ids go to
     * material_id.
     */
    private void getMaterial() {
        materialAdapter = new FlowSelectionAdapter(getContext());
        FlowLayoutManager layoutManager = new FlowLayoutManager();

        int padding = 14;
        int space = 24;
        rvMaterial.addItemDecoration(new SelectionItemDecoration(getContext(), padding, space));

        rvMaterial.setLayoutManager(layoutManager);
        rvMaterial.setAdapter(materialAdapter);

        materialAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                SelectionResult.DataBean item = materialAdapter.getItem(position);
                item.setSelect(!item.isSelect());
                materialAdapter.notifyDataSetChanged();

                String material_id = null;
                for (SelectionResult.DataBean dataBean : materialAdapter.getData()) {
                    if (dataBean.isSelect()) {
                        if (material_id == null) {
                            material_id = "" + dataBean.getId();
                        }else
                            material_id = material_id + "," + dataBean.getId();
                    }
                }
                AddInquirySheetConstant.getConstant().material_id = material_id;
            }
        });

        // 获取 原材料
        MNet.get().getMaterial(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {
                materialAdapter.appendData(result.getData());
            }
        });
    }

    /**
     * 选中的订单类型
     * @param receipt_type
     */
    private void selectOrderType(int receipt_type) {
        // Both icons are cleared before the switch, so at most one shows as selected; a value
        // other than 1 or 2 is still stored but leaves both cleared.
        AddInquirySheetConstant.getConstant().receipt_type = receipt_type;
        ivOrderType1.setSelected(false);
        ivOrderType2.setSelected(false);
        switch (receipt_type) {
            case 1:
                ivOrderType1.setSelected(true);
                break;
            case 2:
                ivOrderType2.setSelected(true);
                break;
        }
    }

    /**
     * 选中的运费类型
     * @param freight
     */
    private void selectFreightType(int freight) {
        // Unlike order type, the first row maps to 1 and the second to 0, matching the codes
        // passed from onViewClicked.
        AddInquirySheetConstant.getConstant().freight = freight;
        ivFreight1.setSelected(false);
        ivFreight2.setSelected(false);
        switch (freight) {
            case 1:
                ivFreight1.setSelected(true);
                break;
            case 0:
                ivFreight2.setSelected(true);
                break;
        }
    }

    /**
     * 选中的的税类型
     */
    private void selectTaxType(int tax) {
        // Follows the freight pattern: ivTax1 for 1, ivTax2 for 0.
        AddInquirySheetConstant.getConstant().tax = tax;
        ivTax1.setSelected(false);
        ivTax2.setSelected(false);
        switch (tax) {
            case 1:
                ivTax1.setSelected(true);
                break;
            case 0:
                ivTax2.setSelected(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the view from the base class, and
        // keeps the Unbinder to undo this in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is torn down drops the view references; it relies on
        // onCreateView having run so that unbinder is non-null.
        unbinder.unbind();
    }

    /**
     * One handler dispatches by view id: option rows map to fixed codes, the date fields pass 1
     * for delivery and 2 for deadline, and the upload row starts a single-image pick.
     */
    @OnClick({
            R.id.l_order_type1, R.id.l_order_type2,
             R.id.l_freight1, R.id.l_freight2,
             R.id.l_tax1, R.id.l_tax2,
             R.id.tv_date_delivery, R.id.tv_date_end,
             R.id.tv_upload
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_order_type1:
                selectOrderType(1);
                break;
            case R.id.l_order_type2:
                selectOrderType(2);
                break;
            case R.id.l_freight1:
                selectFreightType(1);
                break;
            case R.id.l_freight2:
                selectFreightType(0);
                break;
            case R.id.l_tax1:
                selectTaxType(1);
                break;
            case R.id.l_tax2:
                selectTaxType(0);
                break;
            case R.id.tv_date_delivery:
                showDatePickDialog(1);
                break;
            case R.id.tv_date_end:
                showDatePickDialog(2);
                break;
            case R.id.tv_upload:
                ImagePickerHelper.forPicture(true);
                ImagePickerHelper.selectSingalPicture(this, new ImagePickerHelper.SingalImagePickCallback() {
                    @Override
                    public void onSingalImagePick(final ImageItem result) {
                        // A null item means nothing was picked, so no dialog is shown and no
                        // upload starts.
                        if (result == null) {
                            return;
                        }

                        // The dialog is dismissed on success, on failure, or when postFile throws
                        // before the request is under way.
                        showProgressDialog();

                        try {
                            // Sends the picked file under the name jjgpt_img. Only after success
                            // are the display name and the returned server path stored, so
                            // file_url keeps its previous value when an upload fails.
                            MNet.get().postFile("jjgpt_img", new File(result.path), new MCommonCallback<FileUploadResult>() {
                                @Override
                                public void onSuccess(FileUploadResult fileUploadResult) {
                                    // 显示文件名
                                    tvDocName.setText(result.name);
                                    dismissProgressDialog();

                                    // 保存path
                                    AddInquirySheetConstant.getConstant().file_url = fileUploadResult.getData().getPath();
                                }

                                @Override
                                public void onFailure(String code, Throwable throwable) {
                                    // Keeps the base callback's failure handling and only adds
                                    // closing the dialog.
                                    super.onFailure(code, throwable);
                                    dismissProgressDialog();
                                }
                            });
                        } catch (Exception e) {
                            // Only exceptions thrown while starting the request end up here;
                            // failures reported later go to onFailure. This path also shows a
                            // message asking the user to retry.
                            e.printStackTrace();
                            dismissProgressDialog();
                            showOne("上传失败，请重试");
                        }
                    }
                });
                break;
        }
    }

    /**
     * 交货日期，截止日期
     * @param type
     */
    private void showDatePickDialog(final int type) {
        // The yyyy/MM/dd pattern zero-pads month and day to two digits. The same format is used
        // for both fields.
        final SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
        // The dialog opens on the current date taken from this Calendar, which is then overwritten
        // with the picked date.
        final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                dateAndTime.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, as Calendar.MONTH is, so it is passed through
                // unchanged.
                dateAndTime.set(Calendar.MONTH, monthOfYear);
                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth); // 设置 dateAndTime 为选中的日期
                String dateTimeString = formatter.format(dateAndTime.getTime());

                // Type 1 writes the delivery date to out_time; any other type fills the deadline
                // field and stores the value in start_time.
                if (type == 1){
                    tvDateDelivery.setText(dateTimeString);
                    AddInquirySheetConstant.getConstant().out_time = dateTimeString;
                }else {
                    tvDateEnd.setText(dateTimeString);
                    AddInquirySheetConstant.getConstant().start_time = dateTimeString;
                }
            }
        };
        new DatePickerDialog(getActivity(), dateSetListener
                , dateAndTime.get(Calendar.YEAR)
                , dateAndTime.get(Calendar.MONTH)
                , dateAndTime.get(Calendar.DAY_OF_MONTH)).show();

    }

    // 选取图片资源后执行
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ImagePickerHelper so it can deliver the picked image to the
        // callback registered in onViewClicked.
        ImagePickerHelper.onActivityResult(requestCode, resultCode, data);
    }
}
