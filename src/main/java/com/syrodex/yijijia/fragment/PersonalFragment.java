/*
 * Shows the user's personal center: the profile summary and entry points to the user's own pages.
 * On setup, the inquiry entry's icon and label depend on the role, and two requests run. One fills
 * the name, review status, account type, number and contact. The other stores a list of content
 * entries in personalCenterResult, which the click handler later searches by id to open web
 * content pages. A tap on one of those four content entries before that reply arrives does
 * nothing.
 */
package com.syrodex.yijijia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.kuaishang.kssdk.util.KSIntentBuilder;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.WebviewContentActivity;
import com.syrodex.yijijia.activity.personal.AuditActivity;
import com.syrodex.yijijia.activity.personal.CollectionActivity;
import com.syrodex.yijijia.activity.personal.FocusActivity;
import com.syrodex.yijijia.activity.personal.InquirySheetActivity;
import com.syrodex.yijijia.activity.personal.MessageActivity;
import com.syrodex.yijijia.activity.personal.OrderActivity;
import com.syrodex.yijijia.activity.personal.SettingActivity;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.PersonalCenterResult;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right1)
    ImageView imgRight1;
    @BindView(R.id.img_right2)
    ImageView imgRight2;
    @BindView(R.id.tv_inquiry)
    TextView tvInquiry;
    @BindView(R.id.iv_inquiry)
    ImageView ivInquiry;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static PersonalFragment getInstance() {
        PersonalFragment personalFragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        personalFragment.setArguments(bundle);
        return personalFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("个人中心");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        imgRight2.setImageResource(R.mipmap.setting2);
        // Role 1 gets the inquiry sheet icon and label. Any other role, or no cached profile, gets
        // the quote sheet variant.
        if(Constant.getPersonalImf() != null && Constant.getPersonalImf().role == 1){
            ivInquiry.setImageResource(R.mipmap.inquiry);
            tvInquiry.setText("询价单");
        }else{
            ivInquiry.setImageResource(R.mipmap.inquiry3);
            tvInquiry.setText("报价单");
        }

        // The profile reply fills the summary views in this callback.
        MNet.get().getPersonImf(new MCommonCallback<PersonalImfResult>() {
            @Override
            public void onSuccess(PersonalImfResult personalImfResult) {
                PersonalImfResult.DataBean data = personalImfResult.getData();
                tvName.setText(data.nickname);
                // Status codes 0 to 4 each map to a fixed label. Any other code leaves the status
                // text as it was.
                switch (data.status) {
                    case 0:
                        tvStatus.setText("未审核");
                        break;
                    case 1:
                        tvStatus.setText("审核通过");
                        break;
                    case 2:
                        tvStatus.setText("验证公账");
                        break;
                    case 3:
                        tvStatus.setText("审核失败");
                        break;
                    case 4:
                        tvStatus.setText("已完成实名认证");
                        break;
                }
                tvAccountType.setText("账号类型：" + data.role_name);
                tvNumber.setText("企业编号：" + data.num);
                // Shows the contact name and phone number separated by a space.
                tvAccount.setText(data.exname + " " + data.extel);
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                super.onFailure(msg, t);
                showOne(msg);
            }
        });
        // This reply is only stored, not displayed. It feeds the content entries in onViewClicked.
        MNet.get().getPersonalCenterImf(new MCommonCallback<PersonalCenterResult>() {
            @Override
            public void onSuccess(PersonalCenterResult personalCenterResult) {
                PersonalFragment.this.personalCenterResult = personalCenterResult;
            }
        });
    }
    /**
     * Null until the personal center request succeeds. Every handler that reads it checks for null
     * first.
     */
    PersonalCenterResult personalCenterResult;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the view built by the base class. The binding is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.l_order, R.id.l_setting, R.id.l_statement, R.id.l_message, R.id.l_inquiry, R.id.l_focus, R.id.l_backup,
            R.id.img_right1, R.id.img_right2, R.id.l_news, R.id.l_about, R.id.l_author, R.id.l_service, R.id.l_novice})
    public void onViewClicked(View view) {
        // The settings row and the right-hand settings icon both open the settings screen. The
        // inquiry entry opens the same screen whichever label the role gave it.
        switch (view.getId()) {
            case R.id.l_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.img_right2:
                startActivity(SettingActivity.class);
                break;
            case R.id.l_order://我的订单
               startActivity(OrderActivity.class);
                break;
            case R.id.l_statement://易机加宣言
                // Scans the stored list for the entry with id 8 and opens it. The inner break
                // leaves only the loop, and the break after the block leaves the switch. If no
                // entry matches, nothing opens. The news, about and novice cases do the same with
                // ids 9, 10 and 11.
                if(personalCenterResult != null){
                    for (PersonalCenterResult.DataBean datum : personalCenterResult.getData()) {
                        if(datum.getId() == 8){
                            WebviewContentActivity.toActivity(datum.getId());
                            break;
                        }
                    }
                }
                break;
            case R.id.l_news://新闻公告
                if(personalCenterResult != null){
                    for (PersonalCenterResult.DataBean datum : personalCenterResult.getData()) {
                        if(datum.getId() == 9){
                            WebviewContentActivity.toActivity(datum.getId());
                            break;
                        }
                    }
                }
                break;
            case R.id.l_about://关于我们
                if(personalCenterResult != null){
                    for (PersonalCenterResult.DataBean datum : personalCenterResult.getData()) {
                        if(datum.getId() == 10){
                            WebviewContentActivity.toActivity(datum.getId());
                            break;
                        }
                    }
                }
                break;
            case R.id.l_message://我的消息
               startActivity(MessageActivity.class);
                break;
            case R.id.l_inquiry://询价单
               startActivity(InquirySheetActivity.class);
                break;
            case R.id.l_focus://我的关注
               startActivity(FocusActivity.class);
                break;
            case R.id.l_backup://我的收藏
               startActivity(CollectionActivity.class);
                break;
            case R.id.l_author://实名认证
               startActivity(AuditActivity.class);
                break;
            case R.id.l_service://人工服务
                // Builds the live-support chat Intent from the current context and starts it like
                // any other activity.
                KSIntentBuilder kSIntentBuilder = new KSIntentBuilder(getContext());
                Intent intent = kSIntentBuilder.build();
                startActivity(intent);
                break;
            case R.id.l_novice://新手指导
                if(personalCenterResult != null){
                    for (PersonalCenterResult.DataBean datum : personalCenterResult.getData()) {
                        if(datum.getId() == 11){
                            WebviewContentActivity.toActivity(datum.getId());
                            break;
                        }
                    }
                }
                break;
        }
    }
}
