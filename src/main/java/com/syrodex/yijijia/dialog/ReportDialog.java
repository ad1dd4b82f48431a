/*
 * First step of the report flow. Cancel and a tap on the backdrop close it, while report closes it
 * and opens a second dialog where the reason is chosen. Listeners set here are forwarded to that
 * second dialog.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;

public class ReportDialog extends Dialog {

    /**
     * Created once in the constructor and reused on every report tap, so any reason selected there
     * is still set the next time it opens.
     */
    private ReportDialog2 reportDialog2;

    public ReportDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_report);
        ButterKnife.bind(this);
        reportDialog2 = new ReportDialog2(context);
    }

    public void setReportClickListener(ReportDialog2.ReportClickListener reportClickListener){
        reportDialog2.setReportClickListener(reportClickListener);
    }


    @OnClick({R.id.tv_cancel,R.id.tv_report,R.id.l_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l_dialog:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_report:
                dismiss();
                reportDialog2.show();
                break;

        }
    }
}
