/*
 * Shows one inquiry sheet from a serialized DataBean argument: title, price, dates, tag lists,
 * attached file names, and a remark and days editor whose total is priced from shared JSON. The
 * InquirySheetDetailConstant singleton is the shared state. Its need and id fields are only read
 * here, while week and explain are written from the editors and sent by the post button. The
 * businessType argument picks the mode: 2 fills the editors read-only from an existing offer, and
 * the post button submits a price when it is 1 and confirms a quotation otherwise. A download link
 * saves every attached picture to external storage and the gallery.
 */
package com.syrodex.yijijia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aplus.kira.kiralibrary.tools.PictureUtil;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.FlowItemTagsAdapter2;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.constant.InquirySheetDetailConstant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;
import com.syrodex.yijijia.pub.util.MaxRecyclerView;
import com.syrodex.yijijia.pub.util.SelectionItemDecoration;
import com.library.flowlayout.FlowLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InquirySheetDetailBaseFragment extends BaseFragment {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_date_delivery)
    TextView tvDateDelivery;
    @BindView(R.id.l_demand)
    LinearLayout lDemand;
    @BindView(R.id.l_supplier)
    LinearLayout lSupplier;
    @BindView(R.id.l_material)
    LinearLayout lMaterial;
    @BindView(R.id.l_order_type)
    LinearLayout lOrderType;
    @BindView(R.id.l_freight)
    LinearLayout lFreight;
    @BindView(R.id.l_tax)
    LinearLayout lTax;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;
    @BindView(R.id.tv_supplement)
    TextView tvSupplement;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_days)
    EditText etDays;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rv_demand)
    MaxRecyclerView rvDemand;
    @BindView(R.id.rv_material)
    MaxRecyclerView rvMaterial;
    @BindView(R.id.tv_doc_title)
    TextView tvDocTitle;
    @BindView(R.id.l_doc)
    RelativeLayout lDoc;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.bt_post)
    Button btPost;
    Unbinder unbinder;
    /**
     * Read from arguments in afterSetContentView. The value 2 turns on the read-only offer
     * display, and only 1 routes the post button to price submission.
     */
    private int businessType;
    /**
     * Taken from the arguments bundle; the download click reads its picture list again later.
     */
    private InquiryDetailResult.DataBean data;
    @BindView(R.id.l_bottom)
    LinearLayout lBottom;
    @BindView(R.id.tv_remark_des)
    TextView tvRemarkDes;

    /**
     * The bundle keys "businessType" and "data" must match the reads in afterSetContentView.
     */
    public static InquirySheetDetailBaseFragment getInstance(int businessType, InquiryDetailResult.DataBean data) {
        InquirySheetDetailBaseFragment fragment = new InquirySheetDetailBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", businessType);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inquiry_sheet_detail_base;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // Falls back to 0 when the key is absent, which selects the confirm branch on post.
        businessType = getArguments().getInt("businessType", 0);
        data = (InquiryDetailResult.DataBean) getArguments().getSerializable("data");
        tvOrderTitle.setText(data.getTitle());
        tvPrice.setText(data.getMeny() + "");
        tvDateEnd.setText("询价截止至：" + data.getStart_time());
        tvDateDelivery.setText("交货日期：" + data.getOut_time());
        tvSupplement.setText(data.getContent());
        // Lists go into the flow-layout recyclers through the MaxRecyclerView overload. Single
        // strings go into the LinearLayout overload, which adds one tag view each.
        addTag(rvDemand, data.getBusiness());
        lSupplier.setVisibility(View.GONE);
        addTag(rvMaterial, data.getMaterial());
        addTag(lOrderType, data.getReceipt_type());
        addTag(lFreight, data.getFreight());
        addTag(lTax, data.getTax());
        // Stays null until the first URL, and later URLs are joined with "、". For example, "a.jpg"
        // and "b.jpg" give "a.jpg、b.jpg". With no pictures it stays null, and the document section
        // is hidden.
        String text = null;
        for (InquiryDetailResult.DataBean.InquiryPicsDataBean.DataBeanX bean : data.getInquiryPicsData().getData()) {
            if (text == null) text = bean.getImg_url();
            else text = text + "、" + bean.getImg_url();
        }
        if (text == null) {
            tvDocTitle.setVisibility(View.GONE);
            lDoc.setVisibility(View.GONE);
        } else {
            tvDocTitle.setVisibility(View.VISIBLE);
            lDoc.setVisibility(View.VISIBLE);
            tvDocName.setText(text);
        }
        // One watcher serves both editors, so a change to either recomputes the total and copies
        // both non-empty values into the shared constant.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each line is price × piece in decimal. Price "12.5" with piece 3 adds 37.5; a second
                // line of 12.5 × 1 gives 50.
                BigDecimal price = BigDecimal.ZERO;
                // need is a JSON array of objects with a string "price" and an integer "piece",
                // supplied by other code through the shared constant.
                String need = InquirySheetDetailConstant.getConstant().need;
                if (need != null) {
                    try {
                        JSONArray array = new JSONArray(need);
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            String pr = array.getJSONObject(i).getString("price");
                            int piece = array.getJSONObject(i).getInt("piece");
                            price = price.add(new BigDecimal(pr).multiply(BigDecimal.valueOf(piece)));
                        }
                    } catch (JSONException e) {
                        // When an element is malformed, the loop stops and the sum of the earlier
                        // elements is still shown.
                        e.printStackTrace();
                    }

                }
                // An emptied field leaves the previous week or explain value in place instead of
                // clearing it.
                if (!getEditString(etDays).equals("")) {
                    InquirySheetDetailConstant.getConstant().week = getEditString(etDays);
                }
                if (!getEditString(etRemark).equals("")) {
                    InquirySheetDetailConstant.getConstant().explain = getEditString(etRemark);
                }
                // stripTrailingZeros plus toPlainString prints 50.00 as "50" and 37.50 as "37.5",
                // and prints 100 as "100" rather than "1E+2".
                tvTotal.setText(String.format("天，总计 %s 元", price.stripTrailingZeros().toPlainString()));
            }
        };
        etDays.addTextChangedListener(textWatcher);
        etRemark.addTextChangedListener(textWatcher);
        // The watcher is attached above, so these setText calls fire it, which copies the stored
        // offer into the constant and shows its total.
        if (businessType == 2) {
            etRemark.setText(data.getInquiryOffers().getExplain());
            etDays.setText(data.getInquiryOffers().getWeek() + "");
            etRemark.setEnabled(false);
            etDays.setEnabled(false);
            // The button stays, relabelled, only when the status is 0; otherwise it is hidden.
            if (data.getOrder_status_original() == 0)
                btPost.setText("确认");
            else btPost.setVisibility(View.GONE);
        }
        // Role 1 hides the bottom bar, the remark label and the remark field together.
        lBottom.setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE : View.VISIBLE);
        tvRemarkDes.setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE :
                View.VISIBLE);
        etRemark.setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a fresh adapter, a flow layout and a decoration for the given recycler, so each
     * recycler is meant to be set up once; the tags are appended to the empty adapter.
     */
    private void addTag(MaxRecyclerView rv, List<String> tags) {
        FlowItemTagsAdapter2 adapter = new FlowItemTagsAdapter2(getContext());
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        SelectionItemDecoration selectionItemDecoration = new SelectionItemDecoration(getContext(),
                0, 6, 6);
        rv.addItemDecoration(selectionItemDecoration);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.appendData(tags);

    }

    private void addTag(LinearLayout linearLayout, String tag) {
        // Inflated without a parent and then added as the layout's last child.
        View view = getLayoutInflater().inflate(R.layout.item_detail_tag, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        linearLayout.addView(view);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads the days from the shared constant each time the fragment becomes visible, and
        // the setText fires the watcher so the total follows any change to need.
        etDays.setText(InquirySheetDetailConstant.getConstant().week);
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

    /**
     * Saves under /yjj on external storage with a nanosecond-stamped name, then inserts the image
     * into MediaStore and broadcasts a scan so the gallery lists it.
     */
    private void download(String url) {
        showProgressDialog("正在下载...");
        String sdDirS = Environment.getExternalStorageDirectory().toString();
        String SDPATH = sdDirS + "/yjj";
        // A nanosecond stamp gives each call its own file name, which lets the download loop save
        // several pictures side by side.
        String name = "yjj_" + System.nanoTime() + ".jpg";
        //先下载到File目录内，再复制到图库
        OkGo.<File>get(url)
                .execute(new FileCallback(SDPATH, name) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        dismissProgressDialog();
                        // A picture that arrives after the screen was left stays saved under /yjj
                        // but is not added to the gallery.
                        if (getContext() == null) {
                            return;
                        }
                        File file = response.body();
                        spm("download File.length():" + file.length());
                        // The decoded bitmap is stored as a new gallery image titled with the full
                        // file path.
                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(), PictureUtil.getBitmap
                                (file.getPath(), 1), SDPATH + "/" + name, "description");
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//这个广播的目的就是更新图库
                        Uri localUri = Uri.fromFile(file);
                        localIntent.setData(localUri);
                        getContext().sendBroadcast(localIntent);
                        showOne("图片保存成功，请前往图库查看！");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        // The failing URL is shown so the user can tell which picture was lost.
                        showOne("图片:" + url + ",下载失败");
                    }
                });
    }

    @OnClick({R.id.tv_download, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                // Starts one independent download per attached picture, each with its own progress
                // dialog and result message.
                List<InquiryDetailResult.DataBean.InquiryPicsDataBean.DataBeanX> pics = data.getInquiryPicsData().getData();
                for (InquiryDetailResult.DataBean.InquiryPicsDataBean.DataBeanX bean : pics) {
                    download(bean.getImg_url());
                }
                break;
            case R.id.bt_post:
                // Only businessType 1 submits a price; every other value confirms the quotation.
                if (businessType == 1) {
                    InquirySheetDetailConstant constant = InquirySheetDetailConstant.getConstant();
                    // The days value is required, while explain may stay empty.
                    if (TextUtils.isEmpty(constant.week)) {
                        showOne("请输入制作周期");
                        return;
                    }
                    showProgressDialog();
                    // Sends the sheet id, days, remark and the need JSON, all read from the shared
                    // constant.
                    MNet.get().postPicturePrice(constant.id, constant.week, constant.explain,
                            constant.need, new MCommonCallback<CommonResult>() {
                                @Override
                                public void onSuccess(CommonResult result) {
                                    dismissProgressDialog();
                                    showOne(result.getMessage());
                                    // Success closes the host activity, unless the user has
                                    // left it already; on failure the screen stays open so the
                                    // user can retry.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailure(String msg, Throwable t) {
                                    super.onFailure(msg, t);
                                    dismissProgressDialog();
                                }
                            });
                } else {
                    showProgressDialog();
                    // Confirmation sends only the sheet id from the shared constant.
                    MNet.get().confirmQuotation(InquirySheetDetailConstant.getConstant().id, new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult result) {
                            dismissProgressDialog();
                            showOne(result.getMessage());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg, Throwable t) {
                            super.onFailure(msg, t);
                            dismissProgressDialog();
                        }
                    });
                }
                break;
        }
    }
}
