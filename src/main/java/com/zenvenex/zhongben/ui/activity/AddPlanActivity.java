/*
 * Loads one credit card record by the key passed in the intent, fills the card fields and builds a
 * list of repayment plan rows, and loads it again whenever the screen is restarted. A single click
 * listener serves both the screen buttons and a bottom options dialog. The dialog offers editing
 * the card or deleting it. Deleting calls the server, shows the reply text and closes the screen
 * after two seconds. Plan row views are cached by position so that a reload reuses them instead of
 * inflating new ones each time.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomTitleBar;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlanInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

//还款计划
public class AddPlanActivity extends BaseActivity {

    private CustomTitleBar add_plan_title;//标题栏

    private ImageView add_plan_other_slect;//其他选项
    private TextView add_plan_card_number;//卡号
    private TextView add_plan_card_name;//卡名称
    private TextView add_plan_statement;//出账日
    private TextView add_plan_repayment;//还款日
    private TextView add_plan_current_bill;//账单

    private Button add_plan_add_new_plan_btn;//创建计划
    //计划布局
    private LinearLayout add_plan_plan_layout;
    /**
     * Plan row views indexed by plan position. Rows past the current plan count are detached but
     * stay in this list, so a later, longer reload can reuse and attach them again.
     */
    private ArrayList<View> views = new ArrayList<>();

    //记录id，唯一标识
    private String creditCardKey;
    //卡号
    private String creditCardNum;
    /**
     * Supplies the layout resource for this screen to the BaseActivity override.
     */
    @Override
    public int setContentView() {
        return R.layout.activity_add_plan_layout;
    }

    @Override
    public void initView() {
        add_plan_title = findViewById(R.id.add_plan_title);
        add_plan_other_slect = findViewById(R.id.add_plan_other_slect);
        add_plan_card_number = findViewById(R.id.add_plan_card_number);
        add_plan_card_name = findViewById(R.id.add_plan_card_name);
        add_plan_statement = findViewById(R.id.add_plan_statement);
        add_plan_repayment = findViewById(R.id.add_plan_repayment);
        add_plan_current_bill = findViewById(R.id.add_plan_current_bill);

        add_plan_add_new_plan_btn= findViewById(R.id.add_plan_add_new_plan_btn);
        add_plan_plan_layout = findViewById(R.id.add_plan_plan_layout);

        //绑定监听事件
        initClick();

        //获取传递过来的还款信息的key值
        creditCardKey = getIntent().getStringExtra("recordKey");

        // The request needs creditCardKey, so it must run after the key is read above. If the
        // extra is absent, a null key is sent as is.
        getData();
    }
    private void initClick() {
        add_plan_add_new_plan_btn.setOnClickListener(new MyClicklistener());
        add_plan_other_slect.setOnClickListener(new MyClicklistener());
    }
    /**
     * The request is asynchronous. Both callbacks check isDestroy first so that views are not
     * touched after the activity is gone.
     */
    private void getData() {
        //获取信用卡基本信息
        UserSerivceImpl.getInstance(mContext).getCreditCardPlanInfo(creditCardKey,
                new ServerResponse<BaseDataObject<CreditCardPlanInfo>>() {
                    @Override
                    public void onNext(BaseDataObject<CreditCardPlanInfo> baseDataObject) {
                        if (isDestroy) {
                            return;
                        }
                        CreditCardPlanInfo creditCardPlanInfo = baseDataObject.getData();
                        //信用卡的还款计划信息
                        ArrayList<CreditCardPlanInfo.repaymentPlanData> repaymentPlanDatas = creditCardPlanInfo.getRepaymentPlanDatas();
                        //绑定数据到控件上
                        bindData2view(creditCardPlanInfo);
                        // A null plan list skips setPlanList, so any rows from an earlier load
                        // stay on screen unchanged.
                        if (repaymentPlanDatas != null) {
                            setPlanList(repaymentPlanDatas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDestroy) {
                            L.t("获取信用卡还款计划信息", e, context);
                        }
                    }

                });
    }
    /**
     * Caches the card number in creditCardNum. The bank name goes to both the title bar and the
     * card name label. The day values get the suffix 日 appended, so a bill day of 5 shows as "5日".
     */
    private void bindData2view(CreditCardPlanInfo creditCardPlanInfo) {
        creditCardNum=creditCardPlanInfo.getBankCardNumber();

        add_plan_title.setTitleTxt(creditCardPlanInfo.getBankName());
        add_plan_card_number.setText(creditCardNum);
        add_plan_card_name.setText(creditCardPlanInfo.getBankName());
        add_plan_statement.setText(creditCardPlanInfo.getBillDay()+"日");
        add_plan_repayment.setText(creditCardPlanInfo.getRepaymentDay()+"日");
        add_plan_current_bill.setText(creditCardPlanInfo.getRepaymentAmount());
    }
    //布置还款计划
    private void setPlanList(ArrayList<CreditCardPlanInfo.repaymentPlanData> repaymentPlanDatas){
       // Example: a first load of 3 plans inflates and attaches views 0 to 2. A reload with 2
       // plans reuses views 0 and 1 and hands view 2 to Util.removeFromParent. A later load of 4
       // reuses views 0 to 2, appends view 2 again if it has no parent, and inflates view 3.
       for (int i=0;i<repaymentPlanDatas.size();i++){
           //数据
           CreditCardPlanInfo.repaymentPlanData planData = repaymentPlanDatas.get(i);
           View planView = null;
           //判读view集合里有没有缓存的view，没有则创建
           if (i < views.size()) {
               planView = views.get(i);
           } else {
               // Inflating with attachToRoot false gives the row the container's layout params
               // without attaching it. Attaching happens once, further down, and only when the row
               // has no parent.
               planView = LayoutInflater.from(context).inflate(R.layout.plan_item, add_plan_plan_layout, false);
               views.add(planView);
           }
           //执行动作状态
           int executionType = Integer.parseInt(planData.getExecutionType());
           //执行时间控件
           TextView plan_item_time = planView.findViewById(R.id.plan_item_time);
           //执行动作控件
           TextView plan_item_execution_action = planView.findViewById(R.id.plan_item_execution_action);

           //根据执行状态改变布局背景颜色
           if (executionType==0){
               planView.setBackgroundColor(getResources().getColor(R.color.white));
           }else if (executionType==1){
               planView.setBackgroundColor(getResources().getColor(R.color.bgColor));
           }

           plan_item_time.setText(planData.getExecutionTime());
           plan_item_execution_action.setText(planData.getExecutionAction());

           // Reused rows that are still attached already have a parent and are skipped here.
           // Adding a view that already has a parent would throw IllegalStateException.
           if (planView.getParent() == null) {
               add_plan_plan_layout.addView(planView);
           }
       }
       //移除多余的试图
        if (views.size() > repaymentPlanDatas.size()) {
            for (int m = repaymentPlanDatas.size(); m < views.size(); m++) {
                Util.removeFromParent(views.get(m));
            }
        }

    }
    /**
     * Shows the message, then after 2000 ms logs out and finishes. The Timer runs that task on its
     * own background thread, not the UI thread.
     */
    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }
    /**
     * On success, the server's description is shown through setContent and the loading indicator
     * stays up for 2 seconds before the screen closes. On error, the indicator is hidden at once
     * and the error is shown.
     */
    private void deleteCreditCardInfo(){
        //删除数据
        showLoading("正在删除...");
        UserSerivceImpl.getInstance(context).deleteCreditCardInfo(creditCardKey,new ServerResponse<BaseData>(){

            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy){
                    setContent(baseData.getRspDesc());

                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            hideLoading();
                            activity.finish();
                        }
                    },2000);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy){
                    hideLoading();
                    showToastErr(e);
                }

            }
        });
    }

    /**
     * Fetches again on return, so edits made in the screens opened from here are shown without
     * recreating the activity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    /**
     * Replaced by a new Dialog on every showOtherSelect call. The dismiss calls in the listener
     * act on the most recently created one.
     */
    private Dialog dialog;
    //修改其他选项dialog
    private TextView dialog_modify_data,dialog_delete_card,dialog_cancle;
    public void showOtherSelect(){
        dialog = new Dialog(this, R.style.OtherSelectDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.other_select_view, null);

        dialog_modify_data=view.findViewById(R.id.dialog_modify_data);
        dialog_delete_card=view.findViewById(R.id.dialog_delete_card);
        dialog_cancle=view.findViewById(R.id.dialog_cancle);

        dialog_modify_data.setOnClickListener(new MyClicklistener());
        dialog_delete_card.setOnClickListener(new MyClicklistener());
        dialog_cancle.setOnClickListener(new MyClicklistener());

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With Gravity.BOTTOM, y is an offset in pixels from the bottom edge, so the dialog sits
        // 20 pixels above it.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }
    /**
     * Dispatches by view id. The three dialog cases call dialog.dismiss(), which works because
     * those views only exist after showOtherSelect has assigned dialog.
     */
    private class MyClicklistener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.add_plan_other_slect:
                    showOtherSelect();
                    break;
                case R.id.dialog_modify_data:
                    dialog.dismiss();
                    // Passes the key under "recordKey", the same extra name this screen reads in
                    // initView.
                    Util.goOtherActivity(activity,ModifyDataActivity.class,"recordKey",creditCardKey);
                    break;
                case R.id.dialog_delete_card:
                    dialog.dismiss();
                    //删除卡及还款计划
                    deleteCreditCardInfo();
                    break;
                case R.id.dialog_cancle:
                    dialog.dismiss();
                    break;
                case R.id.add_plan_add_new_plan_btn:
                    Util.goOtherActivity(activity, SetNewPlanActivity.class,"recordKey",creditCardKey);
                    break;
            }
        }
    }


}
