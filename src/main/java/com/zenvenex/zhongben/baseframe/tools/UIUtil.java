/*
 * Builds the app's dialogs and bottom pickers. The dialogs cover real-name verification,
 * activation and password or code entry. The two single pickers share one visual style. One writes
 * the picked item into a TextView. The other also passes the picked index to an
 * IOnPickerSelectedListener.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.ActivationDialog;
import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.ui.activity.CertificationActivity;
import com.zenvenex.zhongben.ui.activity.CertificationUploadPhotosActivity;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;

public class UIUtil {
    public static void showAuthenticationDialog(final BaseActivity activity, Context context){
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("请先实名认证");
        builder.setMessage("此功能只对实名认证用户开放,是否前往实名认证？");
        // The button labelled "取消" is attached through setConfirmButton and only closes the
        // dialog; the "确定" label below goes through setCancelButton and does the routing.
        builder.setConfirmButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCancelButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Routing depends on the global verification status. 0 opens the verification
                // form, 1 opens the photo upload page, and 2 only shows an under-review toast. Any
                // other value just closes the dialog.
                switch (GApplication.userStatus){
                    //未实名认证
                    case 0:
                        Util.goOtherActivity(activity, CertificationActivity.class);
                        break;
                    //实名认证未审核
                    case 1:
                        Util.goOtherActivity(activity, CertificationUploadPhotosActivity.class);
                        break;
                    //处于实名认证审核中
                    case 2:
                        activity.showToast("实名审核中");
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Shows a looping single-choice picker that starts at curIndex. Picking an item copies its
     * text into textView. Nothing else is reported back to the caller.
     */
    public static void showBottomSelectPicker(Activity activity, final TextView textView,String[] items, String titleText,int curIndex){
        SinglePicker<String> picker = new SinglePicker<>(activity, items);
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF3DAAC5);
        picker.setTopLineHeight(1);
        picker.setTitleText(titleText);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(0xFF3DAAC5);
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(0xFF3DAAC5);
        picker.setSubmitTextSize(15);
        picker.setSelectedTextColor(0xFF3DAAC5);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFF3DAAC5);//线颜色
        config.setAlpha(140);//线透明度
        // The line ratio and alpha shape the divider lines around the selected row; the same
        // values are repeated in the time picker so both look alike.
        config.setRatio(0.125f);//线比率
        picker.setLineConfig(config);

        picker.setItemWidth(200);

        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(curIndex);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                textView.setText(item);

            }
        });
        picker.show();
    }

    /**
     * Same look and behaviour as showBottomSelectPicker. On pick, it also sends the chosen index
     * to onPickerSelectedListener. That listener must be non-null, or the pick callback fails
     * after the text is set.
     */
    public static void showBottomSelectTimePicker(Activity activity, final TextView textView, String[] items, String titleText, int curIndex, final IOnPickerSelectedListener onPickerSelectedListener) {
        SinglePicker<String> picker = new SinglePicker<>(activity, items);
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF3DAAC5);
        picker.setTopLineHeight(1);
        picker.setTitleText(titleText);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(0xFF3DAAC5);
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(0xFF3DAAC5);
        picker.setSubmitTextSize(15);
        picker.setSelectedTextColor(0xFF3DAAC5);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFF3DAAC5);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio(0.125f);//线比率
        picker.setLineConfig(config);

        picker.setItemWidth(200);

        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(curIndex);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                textView.setText(item);
                onPickerSelectedListener.onPickerSelected(index);
            }
        });
        picker.show();
    }

    /**
     * The caller's listener is wired to the activation dialog's confirm button; everything else
     * about the dialog comes from ActivationDialog.Builder.
     */
    public static void showActivationDialog (final Context context, android.content.DialogInterface.OnClickListener clickListener){
        ActivationDialog.Builder builder = new ActivationDialog.Builder(context);
        builder.setConfirmButton(clickListener);
        builder.create().show();
    }

    /**
     * Shows a centred password or code input dialog and returns it, so the caller can close it
     * once input is handled. Finished input goes to onPasswordInputFinish through
     * InputPasswordView.
     */
    public static AlertDialog showPasswordInput(Context mContext, Activity mActivity, String phone, boolean isSuccessVerifyCode, IOnPasswordInputFinish onPasswordInputFinish){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Input_Dialog_Fullscreen);

        // The content height is fixed at 400 dp, converted to pixels for this context, while the
        // width fills the parent.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext,400));
        View view = mActivity.getLayoutInflater().inflate(R.layout.recharge_input_pass_layout, null, false);
        view.setLayoutParams(ll);
        InputPasswordView inputPasswordView = (InputPasswordView)view.findViewById(R.id.recharge_input_password_view);
        // After a code has been sent, the phone number is wrapped in a "code sent to this phone"
        // sentence; otherwise the given text is shown as is.
        if (isSuccessVerifyCode){
            inputPasswordView.setPhone("验证码已发送到"+phone+"手机上");
        }else {
            inputPasswordView.setPhone(phone);
        }
        builder.setView(view);
        final AlertDialog inputPasswordDialog = builder.create();
        inputPasswordDialog.setCanceledOnTouchOutside(true);
        inputPasswordDialog.setCancelable(true);
        Window window=inputPasswordDialog.getWindow();
        // The Log.e call in the assert message runs only when assertions are enabled and the
        // window is null.
        assert window!=null:Log.e("showPasswordInput","window 为空");
        window.setGravity(Gravity.CENTER);
        if (!inputPasswordDialog.isShowing()){
            inputPasswordDialog.show();
        }
        inputPasswordView.setOnFinishInput(onPasswordInputFinish,inputPasswordView);
        // The cancel icon only dismisses the dialog and does not notify onPasswordInputFinish.
        inputPasswordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputPasswordDialog.dismiss();
            }
        });

        return inputPasswordDialog;
    }

    /**
     * Receives the zero-based index chosen in showBottomSelectTimePicker.
     */
    public interface IOnPickerSelectedListener{
        void onPickerSelected(int position);
    }
}
