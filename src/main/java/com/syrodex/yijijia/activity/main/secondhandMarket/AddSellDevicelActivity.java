/*
 * Builds the screen for posting a second-hand device listing or, when started with a nonzero "id"
 * extra, editing an existing one. In edit mode the existing listing is fetched first, and its
 * values are then used to preselect the brand, type, year, month and origin dialogs and to fill
 * the text fields and picture grid. On the post button, the form is checked field by field, then
 * every picture in the grid is handled in order: server pictures reuse their original URL and
 * local ones are uploaded. The resulting comma-joined path list is finally sent to the create or
 * edit endpoint.
 */
package com.syrodex.yijijia.activity.main.secondhandMarket;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.AddPicAdapter;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.entity.MImageItem;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.EquipmentDetailResult;
import com.syrodex.yijijia.pub.resultBean.FileUploadResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布二手设备
 */

public class AddSellDevicelActivity extends BaseActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_broad)
    TextView tvBroad;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_made_year)
    TextView tvMadeYear;
    @BindView(R.id.tv_made_month)
    TextView tvMadeMonth;
    @BindView(R.id.et_year)
    EditText etYear;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.et_wx)
    EditText etWx;
    @BindView(R.id.et_other)
    EditText etOther;
    @BindView(R.id.bt_post)
    Button btPost;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_town)
    TextView tvTown;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_province)
    TextView tvProvince;

    /**
     * Each selection dialog is paired with a bean holding the user's last pick; the post button
     * refuses to continue while any required bean is still null.
     */
    private SelectionDialog broadDialog;
    private SelectionResult.DataBean broadBean;
    private SelectionDialog typeDialog;
    private SelectionResult.DataBean typeBean;
    private SelectionResult.DataBean yearBean;
    private SelectionDialog yearDialog;
    private SelectionResult.DataBean monthBean;
    private SelectionDialog monthDialog;
    private SelectionResult.DataBean fromBean;
    private SelectionDialog fromDialog;
    private AddPicAdapter adapter;
    /**
     * Listing loaded in edit mode; it stays null for a new listing, and every preselect and
     * picture-prefill branch checks it for that reason.
     */
    EquipmentDetailResult.DataBean dataBean;
    /**
     * Zero means a new listing, so it picks the title, the button text, the load path and the
     * create or edit endpoint.
     */
    private int id;

    /**
     * Comma-joined picture paths gathered by uploadPic and sent by post; it is reset when the
     * upload pass starts at position 0.
     */
    private String p_pics;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sell_device;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra yields 0, so the screen falls back to create mode.
            id = getIntent().getIntExtra("id", 0);
        }
        tvTitle.setText(id == 0 ? "发布设备" : "编辑设备");
        btPost.setText(id == 0 ? "发布" : "保存");
        // For a new listing the dialogs and grid are built at once; for an edit they wait for
        // getData so that dataBean is already set when their preselect checks run.
        if (id == 0) {
            initRv();
            getBroad();
            getType();
            getYear();
            getMonth();
            getFrom();
        } else {
            getData();
        }

    }

    /**
     * Loads the listing by id, stores it, and then builds the dialogs and grid, because each of
     * those reads dataBean to preselect or prefill. The text fields are filled directly from the
     * result. The weight field takes the gas value and the year field takes the kilometre value,
     * matching the fields post sends back.
     */
    private void getData() {

        MNet.get().getEquipmentDetail(id, new MCommonCallback<EquipmentDetailResult>() {
            @Override
            public void onSuccess(EquipmentDetailResult equipmentDetailResult) {
                dataBean = equipmentDetailResult.getData();
                getBroad();
                getType();
                getYear();
                getMonth();
                getFrom();
                initRv();
                etTitle.setText(dataBean.getInfo().getP_allname());
                etPrice.setText(dataBean.getPrice());
                etWeight.setText(dataBean.getInfo().getGas());
                etYear.setText(dataBean.getInfo().getKilometre());
                etContacts.setText(dataBean.getContact().getUsername());
                etPhone.setText(dataBean.getContact().getTel());
                etOther.setText(dataBean.getDetails());
            }
        });
    }

    /**
     * Creates the brand dialog and fills it from the server. In edit mode it preselects the entry
     * whose name equals the listing's brand. Matching is by name, and the matched id must parse as
     * an int for setSelectId.
     */
    private void getBroad() {
        broadDialog = new SelectionDialog(this);
        broadDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {

                broadBean = bean;
                tvBroad.setText(broadBean.getName());

            }
        });

        MNet.get().getBrand(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult brandResult) {

                broadDialog.updateView(brandResult.getData());
                // Runs inside the network callback, so it sees dataBean only because getData
                // assigns it before calling this method.
                if (dataBean != null) {
                    for (SelectionResult.DataBean dataBean1 : brandResult.getData()) {
                        if (dataBean1.getName().equals(dataBean.getInfo().getBrand())) {
                            broadDialog.setSelectId(Integer.parseInt(dataBean1.getId()));
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Same pattern as getBroad for the type list, matching the listing's model name against the
     * fetched names.
     */
    private void getType() {
        typeDialog = new SelectionDialog(this);
        typeDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {

                typeBean = bean;
                tvType.setText(typeBean.getName());

            }
        });
        MNet.get().getType(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult result) {

                typeDialog.updateView(result.getData());
                if (dataBean != null) {
                    for (SelectionResult.DataBean dataBean1 : result.getData()) {
                        if (dataBean1.getName().equals(dataBean.getInfo().getModel())) {
                            typeDialog.setSelectId(Integer.parseInt(dataBean1.getId()));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the year choices locally, with no request: 1980 through 2019 inclusive, 40 entries,
     * each with id and name both set to the year text, so the name match and Integer.parseInt of
     * the id always agree.
     */
    private void getYear() {
        yearDialog = new SelectionDialog(this);
        yearDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                yearBean = bean;
                tvMadeYear.setText(yearBean.getName());
            }
        });
        List<SelectionResult.DataBean> list = new ArrayList<>();
        for (int i = 1980; i <= 2019; i++) {
            // This loop variable shadows the field only inside the loop, so the check after the
            // loop reads the loaded listing.
            SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
            dataBean.setId(i + "");
            dataBean.setName(i + "");
            list.add(dataBean);
        }
        yearDialog.updateView(list);
        // The year is stored as text, so a listing year of "2005" selects id 2005; a year outside
        // the range matches nothing and leaves the dialog unselected.
        if (dataBean != null && dataBean.getInfo().getP_year() != null) {
            for (SelectionResult.DataBean dataBean1 : list) {
                if (dataBean1.getName().equals(dataBean.getInfo().getP_year())) {
                    yearDialog.setSelectId(Integer.parseInt(dataBean1.getId()));
                    break;
                }
            }
        }

    }

    /**
     * Builds month choices 1 to 12 with id equal to name, and preselects in edit mode by comparing
     * the listing's month text.
     */
    private void getMonth() {
        monthDialog = new SelectionDialog(this);
        monthDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                monthBean = bean;
                tvMadeMonth.setText(monthBean.getName());
            }
        });
        List<SelectionResult.DataBean> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
            dataBean.setId(i + "");
            dataBean.setName(i + "");
            list.add(dataBean);
        }
        monthDialog.updateView(list);
        if (dataBean != null && dataBean.getInfo().getP_month() != null) {
            for (SelectionResult.DataBean dataBean1 : list) {
                if (dataBean1.getName().equals(dataBean.getInfo().getP_month())) {
                    monthDialog.setSelectId(Integer.parseInt(dataBean1.getId()));
                    break;
                }
            }
        }
    }

    /**
     * Builds the two fixed origin choices with ids 1 and 2. In edit mode it preselects by
     * comparing the listing's country name.
     */
    private void getFrom() {
        fromDialog = new SelectionDialog(this);
        fromDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                fromBean = bean;
                tvFrom.setText(fromBean.getName());
            }
        });
        List<SelectionResult.DataBean> list = new ArrayList<>();
        // This local is method-scoped, unlike the loop variables in getYear and getMonth, which is
        // why the check below must use this.dataBean to reach the field.
        SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
        dataBean.setId("1");
        dataBean.setName("国产");
        list.add(dataBean);
        SelectionResult.DataBean dataBean1 = new SelectionResult.DataBean();
        dataBean1.setId("2");
        dataBean1.setName("进口");
        list.add(dataBean1);
        fromDialog.updateView(list);
        if (this.dataBean != null && this.dataBean.getInfo().getCountry() != null) {
            for (SelectionResult.DataBean beanX : list) {
                if (beanX.getName().equals(this.dataBean.getInfo().getCountry())) {
                    fromDialog.setSelectId(Integer.parseInt(beanX.getId()));
                    break;
                }
            }
        }
    }

    /**
     * Sets up the three-column picture grid with 25dp spacing in both directions. It then fills
     * the grid and attaches a click handler that opens the multi-picture picker. The grid always
     * ends with an empty item while it holds fewer than 9 pictures, and both the post check and
     * the upload loop rely on that trailing item.
     */
    private void initRv() {
        adapter = new AddPicAdapter(getApplicationContext());
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        rv.setLayoutManager(manager);
        RecyclerViewUtil.addSpace(rv, manager,
                (int) getApplicationContext().getResources().getDimension(R.dimen.dp25),
                (int) getApplicationContext().getResources().getDimension(R.dimen.dp25));
        rv.setAdapter(adapter);
        //获取 原图，压缩图
        if (dataBean != null && dataBean.getPics() != null) {
            List<String> pics = dataBean.getPics();
            List<String> originals = dataBean.getPics_original();
            List<MImageItem> items = new ArrayList<>();
            // The compressed picture URL becomes the item path used for display, and the original
            // URL is kept separately because uploadPic sends that one for server pictures.
            int size = pics.size();
            for (int i = 0; i < size; i++) {
                MImageItem imageItem = new MImageItem();
                imageItem.setFromNet(true);
                if (originals != null && i < originals.size()) {
                    imageItem.setOriginalUrl(originals.get(i));
                }
                imageItem.path = pics.get(i);
                items.add(imageItem);
            }

            // With 9 server pictures no empty item is added, so the grid is full; with 4 it ends
            // up holding 5 items.
            if (items.size() < 9) {
                items.add(new MImageItem());
            }
            adapter.setNewData(items);
        } else {
            List<MImageItem> datas = new ArrayList<>();
            datas.add(new MImageItem());
            adapter.setNewData(datas);
        }


        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                if (dataBean != null && dataBean.getPics() != null) {
                    // The picker limit is 9 minus the number of server pictures; with 3 server
                    // pictures the user may pick up to 6.
                    ImagePickerHelper.forMutltPicture(9 - dataBean.getPics().size());
                } else {
                    ImagePickerHelper.forMutltPicture(9);
                }
                ImagePickerHelper.selectMultiPictures(AddSellDevicelActivity.this, new ImagePickerHelper.MultiImagePickCallback() {
                    @Override
                    public void onMultiImagePick(List<MImageItem> imagePathLists) {
                        // An empty or cancelled pick leaves the grid as it was.
                        if (imagePathLists == null || imagePathLists.size() == 0) {
                            return;
                        }

                        // The grid is rebuilt from scratch: server pictures are put back first and
                        // the new picks follow them. For example, 3 server pictures plus 2 picks
                        // give 5 items and one empty item, 6 in all.
                        if (dataBean != null && dataBean.getPics() != null) {
                            List<String> datas = dataBean.getPics();
                            List<String> originals = dataBean.getPics_original();
                            List<MImageItem> items = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                MImageItem imageItem = new MImageItem();
                                imageItem.setFromNet(true);
                                // As in the first build of the grid, a shorter originals list is
                                // tolerated, and those items get no original URL.
                                if (originals != null && i < originals.size()) {
                                    imageItem.setOriginalUrl(originals.get(i));
                                }
                                imageItem.path = datas.get(i);
                                items.add(imageItem);
                            }
                            imagePathLists.addAll(0, items);
                        }

                        if (imagePathLists.size() < 9) {
                            imagePathLists.add(new MImageItem());
                        }
                        // Replaces the grid contents entirely, so the result comes only from the
                        // server list and the picker list passed in.
                        adapter.setNewData(imagePathLists);
                    }
                });

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);

    }


    /**
     * Dispatches clicks on the back button, the post button and the selector text views; each
     * selector simply shows its prebuilt dialog.
     */
    @OnClick({R.id.img_back, R.id.bt_post, R.id.tv_broad, R.id.tv_from, R.id.tv_made_month, R.id.tv_made_year, R.id.tv_type, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_post:
                // Checks run in form order and stop at the first gap, showing that view's hint as
                // the message, so the user sees one problem at a time.
                if (broadBean == null) {
                    showOne(tvBroad.getHint().toString());
                    return;
                }
                if (typeBean == null) {
                    showOne(tvType.getHint().toString());
                    return;
                }
                String price = getEditString(etPrice);
                if (price.equals("")) {
                    showOne(etPrice.getHint().toString());
                    return;
                }
                if (yearBean == null) {
                    showOne(tvMadeYear.getHint().toString());
                    return;
                }

                if (monthBean == null) {
                    showOne(tvMadeMonth.getHint().toString());
                    return;
                }
                // The year field holds the kilometre value, as in getData and post.
                String kilometre = getEditString(etYear);
                if (kilometre.equals("")) {
                    showOne(etYear.getHint().toString());
                    return;
                }
                if (fromBean == null) {
                    showOne(tvFrom.getHint().toString());
                    return;
                }
                String username = getEditString(etContacts);
                if (username.equals("")) {
                    showOne(etContacts.getHint().toString());
                    return;
                }
                String tel = getEditString(etPhone);
                if (tel.equals("")) {
                    showOne(etPhone.getHint().toString());
                    return;
                }

                getEditString(etOther);
                // The grid keeps a trailing empty item while it has fewer than 9 pictures, so a
                // size under 2 means no real picture: one picture plus the empty item gives 2 and
                // passes.
                if (adapter.getData().size() < 2) {
                    showOne("请上传图片");
                    return;
                }

                // Starts the recursive upload pass at the first grid item; post runs only when
                // that pass reaches its end.
                uploadPic(0);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_broad:
                broadDialog.show();
                break;
            case R.id.tv_made_year:
                yearDialog.show();
                break;
            case R.id.tv_made_month:
                monthDialog.show();
                break;
            case R.id.tv_from:
                fromDialog.show();
                break;
            case R.id.tv_type:
                typeDialog.show();
                break;

        }
    }

    /**
     * Attempts already made on the current picture, shared across recursive uploadPic calls; it is
     * reset whenever the pass moves to the next position.
     */
    private int repeatCount;

    /**
     * Walks the grid one position per call, appending each picture's server path to p_pics, and
     * calls post on the first item without a path or past the end of the list. For example, with a
     * server picture A, a local picture B and the empty item, A adds its original URL, B is
     * uploaded and adds its returned path, and the empty item triggers post with "origA,pathB".
     */
    private void uploadPic(int position) {

        MImageItem imageItem = null;
        if (position < adapter.getData().size()) {
            imageItem = adapter.getData().get(position);
        }

        if (position == 0) {
            p_pics = null;
        }

        if (imageItem != null && imageItem.path != null) {
            // Server pictures are not uploaded again; their original URL is appended and the pass
            // moves straight on.
            if (imageItem.isFromNet) {
                if (p_pics == null) {
                    p_pics = imageItem.getOriginalUrl();
                } else {
                    p_pics = p_pics + "," + imageItem.getOriginalUrl();
                }
                repeatCount = 0;
                uploadPic(position + 1);
            } else {
                // The dialog shows a 1-based count, so position 0 is reported as picture 1.
                showProgressDialog("正在上传第" + (position + 1) + "张图片");
                try {
                    // Upload callbacks continue the recursion, so the pass keeps going
                    // asynchronously, one picture at a time.
                    MNet.get().postFile("old_img", new File(imageItem.path), new MCommonCallback<FileUploadResult>() {
                        @Override
                        public void onSuccess(FileUploadResult fileUploadResult) {

                            if (p_pics == null) {
                                p_pics = fileUploadResult.getData().getPath();
                            } else {
                                p_pics = p_pics + "," + fileUploadResult.getData().getPath();
                            }

                            repeatCount = 0;
                            uploadPic(position + 1);


                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable e) {
                            super.onFailure(errorMsg, e);
                            // A failing picture is tried at most 3 times: failures 1 and 2 retry
                            // the same position, and the third skips it, so its path is simply
                            // missing from p_pics.
                            repeatCount++;
                            if (repeatCount < 3) {
                                uploadPic(position);
                            } else {
                                repeatCount = 0;
                                uploadPic(position + 1);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A synchronous exception from starting the upload counts toward the same
                    // 3-attempt limit as a failure reported by the callback.
                    e.printStackTrace();
                    repeatCount++;
                    if (repeatCount < 3) {
                        uploadPic(position);
                    } else {
                        repeatCount = 0;
                        uploadPic(position + 1);
                    }
                }
            }
        } else {
            post();
        }

    }

    /**
     * Sends the form to the create endpoint when id is 0 and to the edit endpoint otherwise, with
     * identical fields apart from the leading id. Brand and type go as ids, while year, month and
     * origin go as their display names. Only the edit path sets RESULT_OK before finishing.
     */
    private void post() {
        if (id == 0) {
            showProgressDialog("正在提交结果...");
            MNet.get().sellEquipment(getEditString(etTitle),
                    broadBean.getId(),
                    typeBean.getId(),
                    getEditString(etPrice),
                    null,
                    getEditString(etWeight),
                    yearBean.getName(),
                    monthBean.getName(),
                    getEditString(etYear),
                    fromBean.getName(),
                    p_pics,
                    getEditString(etContacts),
                    getEditString(etPhone),
                    getEditString(etOther), new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult result) {
                            // Closes the progress dialog shown at the start of the upload pass or
                            // at the start of this method, then shows the server message and
                            // leaves the screen.
                            dismissProgressDialog();
                            showOne(result.getMessage());
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable e) {
                            super.onFailure(errorMsg, e);
                            // On failure the dialog is closed but the screen stays open, so
                            // pressing post again restarts the whole pass at position 0 with
                            // p_pics cleared.
                            dismissProgressDialog();
                        }
                    });
        } else {
            showProgressDialog("正在提交结果...");

            MNet.get().editEquipment(id,
                    getEditString(etTitle),
                    broadBean.getId(),
                    typeBean.getId(),
                    getEditString(etPrice),
                    null,
                    getEditString(etWeight),
                    yearBean.getName(),
                    monthBean.getName(),
                    getEditString(etYear),
                    fromBean.getName(),
                    p_pics,
                    getEditString(etContacts),
                    getEditString(etPhone),
                    getEditString(etOther), new MCommonCallback<CommonResult>() {
                        @Override
                        public void onSuccess(CommonResult result) {
                            dismissProgressDialog();
                            showOne(result.getMessage());
                            // Lets the launching screen know the listing changed, so it can
                            // refresh.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable e) {
                            super.onFailure(errorMsg, e);
                            dismissProgressDialog();
                        }
                    });
        }
    }


}
