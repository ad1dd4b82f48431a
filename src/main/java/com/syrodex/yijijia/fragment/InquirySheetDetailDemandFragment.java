/*
 * Lists the requested materials with an editable price per row, plus a days field, and keeps a
 * running total for one inquiry. A single watcher is shared by the days field and every row's
 * price field. Each edit rebuilds a JSON list of priced rows and stores it in need on the shared
 * InquirySheetDetailConstant, and writes the days into its week. The contact tab's total and both
 * tabs' submit buttons read those values.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.DemandAdapter;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.InquirySheetDetailConstant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class InquirySheetDetailDemandFragment extends BaseFragment {

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_days)
    EditText etDays;
    @BindView(R.id.bt_post)
    Button btPost;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.l_bottom)
    LinearLayout lBottom;
    Unbinder unbinder;

    private DemandAdapter adapter;

    private int businessType;
    private InquiryDetailResult.DataBean data;

    /**
     * Given to the adapter as well as the days field, so editing any row price or the days
     * rebuilds need and the total. It touches rv and adapter, so it must only fire after initRv.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            BigDecimal totalPrice = BigDecimal.ZERO;

            JSONArray jsonArray = new JSONArray();

            // 需要拍摄的素材
            int count = rv.getChildCount();
            // Only the list's attached child views are read, and each child index is used as the
            // adapter position for that row's id and count.
            for (int i = 0; i < count; i ++) {
                EditText editText = rv.getChildAt(i).findViewById(R.id.et_price);
                // Rows with an empty price are skipped, adding nothing to the total and no entry
                // to need.
                if (!getEditString(editText).equals("")) {
                    // "9.9" times 2 pieces adds 19.8.
                    totalPrice = totalPrice.add(new BigDecimal(getEditString(editText))
                            .multiply(BigDecimal.valueOf(adapter.getItem(i).getNum())));

                    // Each entry keeps price as the typed string and piece as the row's count, the
                    // same shape the contact tab parses.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", adapter.getItem(i).getId());
                        jsonObject.put("piece", adapter.getItem(i).getNum());
                        jsonObject.put("price", getEditString(editText));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }

            // need is replaced on every edit, so with no priced rows it becomes an empty JSON
            // array and the other tab's total drops to 0.
            InquirySheetDetailConstant.getConstant().need =
                    jsonArray.toString();

            // 制作周期
            if (!getEditString(etDays).equals("")) {
                // Only a non-empty value is written, so clearing the field here keeps the previous
                // week in the holder.
                InquirySheetDetailConstant.getConstant().week = getEditString(etDays);
            }

            // 总计
            tvTotal.setText(String.format("天，总计 %s 元", totalPrice.stripTrailingZeros().toPlainString()));
        }
    };

    public static InquirySheetDetailDemandFragment getInstance(int businessType,
                                                               InquiryDetailResult.DataBean data) {
        InquirySheetDetailDemandFragment fragment = new InquirySheetDetailDemandFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("businessType", businessType);
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inquiry_sheet_detail_demand;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        businessType = getArguments().getInt("businessType", 0);
        data = (InquiryDetailResult.DataBean) getArguments().getSerializable("data");

        initRv();

        // Attached after initRv, so the rows already share this watcher.
        etDays.addTextChangedListener(watcher);

        // Type 2 makes the days read-only; order status 0 keeps the button as a confirm action,
        // and any other status hides it.
        if (businessType == 2) {
            etDays.setEnabled(false);

            if (data.getOrder_status_original() == 0) {
                btPost.setText("确认");
            } else {
                btPost.setVisibility(View.GONE);
            }
        }

        // Role 1 never sees the bottom bar; every other role does.
        lBottom.setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE : View.VISIBLE);
    }

    private void initRv() {
        // The adapter gets the business type and the watcher before data is set, so the rows it
        // builds can report price edits.
        adapter = new DemandAdapter(getContext(), businessType);
        adapter.setWatcher(watcher);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // Requires getInquiryPicsData to be non-null; its list becomes the rows.
        adapter.setNewData(data.getInquiryPicsData().getData());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        InquirySheetDetailConstant constant = InquirySheetDetailConstant.getConstant();
        // Copies the shared days back into the field when the tab becomes visible; setText
        // triggers the watcher, which rebuilds need and the total.
        etDays.setText(constant.week);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick(R.id.bt_post)
    public void onViewClicked() {
        // Same submit logic as the contact tab, using the values the watcher stored in the shared
        // holder.
        if (businessType == 1) {
            InquirySheetDetailConstant constant = InquirySheetDetailConstant.getConstant();

            // An empty week stops the post with a prompt and no request is sent.
            if (TextUtils.isEmpty(constant.week)) {
                showOne("请输入制作周期");
                return;
            }

            showProgressDialog();
            MNet.get().postPicturePrice(constant.id, constant.week, constant.explain, constant.need,
                    new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();

                            showOne(commonResult.getMessage());

                            // The activity is closed only if the fragment is still attached when
                            // the reply arrives.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);

                            dismissProgressDialog();
                        }
                    });
        } else {
            showProgressDialog();
            // Any type other than 1 confirms the quotation by the shared id.
            MNet.get().confirmQuotation(InquirySheetDetailConstant.getConstant().id,
                    new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();

                            showOne(commonResult.getMessage());

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            super.onFailure(msg, throwable);

                            dismissProgressDialog();
                        }
                    });
        }
    }

}
