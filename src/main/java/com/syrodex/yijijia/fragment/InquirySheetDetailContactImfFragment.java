/*
 * Shows the inquirer's contact details plus a days field with a running total for one inquiry,
 * then either submits a quote or confirms one. The arguments carry a business type and the inquiry
 * data, and afterSetContentView reads them, fills the text views and attaches a watcher to the
 * days field. The watcher sums price times piece over the JSON list that the shared
 * InquirySheetDetailConstant holds in need, which the demand fragment writes, and stores the days
 * in the holder's week. The click handler reads id, week, explain and need from that holder, not
 * from the views.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.InquirySheetDetailConstant;
import com.syrodex.yijijia.pub.entity.Area;
import com.syrodex.yijijia.pub.entity.City;
import com.syrodex.yijijia.pub.entity.Province;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;
import com.syrodex.yijijia.pub.util.AddressHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.math.BigDecimal;

public class InquirySheetDetailContactImfFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_days)
    EditText etDays;
    @BindView(R.id.bt_post)
    Button btPost;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.l_bottom)
    LinearLayout lBottom;
    /**
     * Set in onCreateView and released in onDestroyView; the bound views can only be used between
     * those two calls.
     */
    Unbinder unbinder;

    /**
     * Only 1 takes the price-submit path on click; any other value confirms instead, and 2 also
     * locks the days field and changes the button.
     */
    private int businessType;
    private InquiryDetailResult.DataBean data;

    /**
     * Both values go into the arguments bundle so afterSetContentView can read them back; a
     * missing businessType later reads as 0.
     */
    public static InquirySheetDetailContactImfFragment getInstance(int businessType,
                                                                   InquiryDetailResult.DataBean data) {
        InquirySheetDetailContactImfFragment fragment = new InquirySheetDetailContactImfFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("businessType", businessType);
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inquiry_sheet_detail_contact_imf;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        businessType = getArguments().getInt("businessType", 0);
        data = (InquiryDetailResult.DataBean) getArguments().getSerializable("data");

        // The data argument and its inquiry info must be present, because both are dereferenced
        // without a check.
        InquiryDetailResult.DataBean.InquiryInfoBean inquiryInfoBeans = data.getInquiryInfo();
        String address = inquiryInfoBeans.getAddress();
        // Each found region name is put in front of the street text, innermost first, so address
        // "Rd 1" with area "A", city "C" and province "P" becomes "PCARd 1"; a lookup that returns
        // null just leaves its part out.
        Area area = AddressHelper.newInstance(getContext()).getArea(inquiryInfoBeans.getProvince(), inquiryInfoBeans.getCity(), inquiryInfoBeans.getArea());
        City city = null;
        Province province = null;
        if (area != null) {
            address = area.getName() + address;
        }
        city = AddressHelper.newInstance(getContext()).getCity(inquiryInfoBeans.getProvince(), inquiryInfoBeans.getCity());
        if (city != null) {
            address = city.getName() + address;
        }
        province = AddressHelper.newInstance(getContext()).getProvince(inquiryInfoBeans.getProvince());
        if (province != null) {
            address = province.getName() + address;
        }
        tvAddress.setText(address);
        tvCompany.setText(inquiryInfoBeans.getEnterprise());
        tvName.setText(inquiryInfoBeans.getUsername());
        tvPhone.setText(inquiryInfoBeans.getPhone());

        // Runs on each edit of the days field and recomputes the total from the shared need list,
        // not from anything on this screen.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Price "12.5" with 3 pieces adds 37.5.
                BigDecimal totalPrice = BigDecimal.ZERO;

                // 需要拍摄的素材
                String need = InquirySheetDetailConstant.getConstant().need;
                // need is a JSON array of objects with a string price and an int piece; when it is
                // null the sum is skipped and the total stays 0.
                if (need != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(need);
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i ++) {
                            String tempPrice = jsonArray.getJSONObject(i).getString("price");
                            int tempPiece = jsonArray.getJSONObject(i).getInt("piece");
                            // BigDecimal keeps the sum exact, and the display strips trailing
                            // zeros, so "12.50" times 2 gives 25.00, shown as "25". A
                            // JSONException on a malformed entry ends the loop, and the total
                            // keeps what was added before it.
                            totalPrice = totalPrice.add(new BigDecimal(tempPrice).multiply(BigDecimal.valueOf(tempPiece)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 制作周期; a cleared field clears it too
                if (!getEditString(etDays).equals("")) {
                    InquirySheetDetailConstant.getConstant().week = getEditString(etDays);
                } else {
                    InquirySheetDetailConstant.getConstant().week = "";
                }

                // 总计
                tvTotal.setText(String.format("天，总计 %s 元", totalPrice.stripTrailingZeros().toPlainString()));
            }
        };

        // Attached after the fields are filled, so the first total appears only on a text change,
        // such as the setText in onSupportVisible.
        etDays.addTextChangedListener(textWatcher);

        // Type 2 is a read-only view of the days, so the field is disabled.
        if (businessType == 2) {
            etDays.setEnabled(false);

            // Status 0 turns the button into a confirm action; any other status hides it.
            if (data.getOrder_status_original() == 0) {
                btPost.setText("确认");
            } else {
                btPost.setVisibility(View.GONE);
            }
        }

        // A winning inquiry hides the tip and keeps the scroll view; otherwise the scroll view is
        // hidden and the tip stays.
        if (data.getInquiryInfo().isIs_winning()) {
            tvTip.setVisibility(View.GONE);
        } else {
            sv.setVisibility(View.GONE);
        }

        // Role 1 never sees the bottom bar; every other role does.
        lBottom.setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        InquirySheetDetailConstant constant = InquirySheetDetailConstant.getConstant();
        // Reloads the days from the shared holder each time the fragment becomes visible, so a
        // value typed on the other tab shows here. setText fires the watcher, which recomputes the
        // total.
        etDays.setText(constant.week);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binds against the root view that the base class inflates from getLayoutId.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The base teardown runs first, then the bound views are released.
        unbinder.unbind();
    }

    @OnClick(R.id.bt_post)
    public void onViewClicked() {
        if (businessType == 1) {
            InquirySheetDetailConstant constant = InquirySheetDetailConstant.getConstant();

            // week is written only by the watchers, so an empty holder value stops the post and
            // shows a prompt.
            if (TextUtils.isEmpty(constant.week)) {
                showOne("请输入制作周期");
                return;
            }

            // The progress dialog stays up until one of the two callbacks closes it.
            showProgressDialog();
            MNet.get().postPicturePrice(constant.id, constant.week, constant.explain, constant.need,
                    new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult commonResult) {
                            dismissProgressDialog();

                            showOne(commonResult.getMessage());

                            // The reply may arrive after the fragment has left its activity, so
                            // finish is guarded by a null check.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg, Throwable throwable) {
                            // Base failure handling runs first, then the dialog is closed.
                            super.onFailure(msg, throwable);

                            dismissProgressDialog();
                        }
                    });
        } else {
            // Confirmation sends only the shared inquiry id.
            showProgressDialog();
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
