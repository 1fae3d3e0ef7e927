/*
 * Builds an ActivityStep from StepPojo entries. Each entry holds a title, an activity name, an
 * index from 0 to 2, and the decor view of an activity started inside the supplied
 * LocalActivityManager. Login state and the creditData and userInfo maps from MyApplication's
 * local cache decide which activities are started. A non-null result always starts with
 * BasicLimit. A second and third step appear only for a logged-in user. Callers must pass a
 * manager able to start activities and must handle a null return.
 */
package com.calnefen.sys.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;

import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.pojo.StepPojo;

import java.util.Map;

/**
 * Has no fields and one static method, so separate calls share nothing except MyApplication's
 * cache.
 */
public class UtilAdapter {


    /**
     * Adds one to three steps in index order 0, 1, 2. Each title is also the id passed to
     * startActivity. Example: logged in, status "补充资料", creditId "7", isDocumentLocked "1" gives
     * BasicLimit (0), UploadFile1Activity (1) and AddFileActivity (2).
     */
    public static ActivityStep getAdapter(LocalActivityManager mActvityManagerTemp, Context context){
        ActivityStep step=new ActivityStep();

        // A logged-out user gets only the first step, and neither cache map is read.
        if(!MyApplication.getApplication().isLogin()){

             StepPojo sp = new StepPojo("商铺信息", "BasicLimit" , 0);
            try {
                // startActivity returns the embedded activity's Window, and its decor view becomes
                // the step's view. Class.forName resolves the activity by its full name, so
                // renaming or moving that class sends control to the catch.
                sp.setView(mActvityManagerTemp.startActivity(
                        "商铺信息",
                        new Intent(context, Class
                                .forName("com.calnefen.sys.activitys.BasicLimit")))
                        .getDecorView());
            } catch (ClassNotFoundException e) {
                // This catch only logs. sp is still added below without setView having been
                // called, so this branch never returns null.
                e.printStackTrace();
            }
            step.addStep(sp);

        }else {
            // These are read before the try block. Every branch below checks creditData for null;
            // a userInfo without "isRenewable" matches neither "1" nor "0".
            Map<String, Object> userInfo = MyApplication.getApplication().getLocalCache().getMap("userInfo");
            Map<String , Object> creditData = MyApplication.getApplication().getLocalCache().getMap("creditData");
            // A ClassNotFoundException from any forName below jumps to the catch. That discards
            // the steps already added and makes the method return null.
            try {
                // BasicLimit is added before creditData is inspected, so index 0 is this step in
                // every logged-in result.
                StepPojo sp = new StepPojo("商铺信息", "BasicLimit" , 0);
                    sp.setView(mActvityManagerTemp.startActivity(
                            "商铺信息",
                            new Intent(context, Class
                                    .forName("com.calnefen.sys.activitys.BasicLimit")))
                            .getDecorView());
                    step.addStep(sp);


                // The first match wins, in this order: status "审核未通过", status "申请未通过", a non-empty
                // creditId, then status "审核中" or isDocumentLocked "1". A record with a creditId
                // and status "审核未通过" is therefore handled here. status must be present whenever
                // creditData is non-null, because toString is called on it.
                if (creditData!=null&&creditData.get("status").toString().trim().equals("审核未通过")){
                    // This is a cast, so a non-String isDocumentLocked throws ClassCastException,
                    // which the catch below does not handle.
                    String isAmountLocked = (String) creditData.get("isDocumentLocked");
                    // If the record is unlocked and already submitted, the confirmation screen is
                    // the second and last step. With Object.equals, only the String "1" matches,
                    // not a number 1.
                    if (isAmountLocked.equals("0")&&creditData.get("isSubmitApplication").equals("1")) {
                        StepPojo sp1 = new StepPojo("申请信息确认", "ApplySuccess" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "申请信息确认",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.ApplySuccess")))
                                .getDecorView());
                        step.addStep(sp1);

                    } else {
                        // Every other combination, whether locked or unsubmitted, gets the upload
                        // screen as index 1.
                        StepPojo sp1 = new StepPojo("完善信息", "UploadFile1Activity" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "完善信息",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.UploadFile1Activity")))
                                .getDecorView());
                        step.addStep(sp1);

                        // A third step needs isDocumentLocked to be anything but "0". An unlocked,
                        // unsubmitted record stops at two steps.
                        if (!isAmountLocked.equals("0")) {
                            // Because the literal comes first, a missing key is simply no match,
                            // but userInfo itself must not be null here.
                            if ("1".equals(userInfo.get("isRenewable"))) {
                                StepPojo sp2 = new StepPojo("申请完成", "RenewLoan" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "申请完成",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.RenewLoan")))
                                        .getDecorView());
                                step.addStep(sp2);

                            } else if ("0".equals(userInfo.get("isRenewable"))) {
                                StepPojo sp2 = new StepPojo("审核失败", "ApplyFailure" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "审核失败",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.ApplyFailure")))
                                        .getDecorView());
                                step.addStep(sp2);

                            }
                        }
                    }

                }else if (creditData!=null&&creditData.get("status").toString().trim().equals("申请未通过")){
                    // Uses the same lock and submission rules as the "审核未通过" branch.
                    String isAmountLocked = (String) creditData.get("isDocumentLocked");
                    if (isAmountLocked.equals("0")&&creditData.get("isSubmitApplication").equals("1")) {
                        StepPojo sp1 = new StepPojo("申请信息确认", "ApplySuccess" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "申请信息确认",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.ApplySuccess")))
                                .getDecorView());
                        step.addStep(sp1);

                    } else {
                        StepPojo sp1 = new StepPojo("完善信息", "UploadFile1Activity" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "完善信息",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.UploadFile1Activity")))
                                .getDecorView());
                        step.addStep(sp1);

                        if (!isAmountLocked.equals("0")) {
                            // Here any isRenewable other than "1" falls to the failure screen, so
                            // a locked record always gets a third step.
                            if ("1".equals(userInfo.get("isRenewable"))) {
                                StepPojo sp2 = new StepPojo("申请完成", "RenewLoan" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "申请完成",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.RenewLoan")))
                                        .getDecorView());
                                step.addStep(sp2);

                            } else{
                                // Both this title and "审核失败" start ApplyFailure. Since titles
                                // serve as activity ids, the two cases use different ids.
                                StepPojo sp2 = new StepPojo("申请失败", "ApplyFailure" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "申请失败",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.ApplyFailure")))
                                        .getDecorView());
                                step.addStep(sp2);

                            }
                        }
                    }

                }else if (creditData != null && creditData.get("creditId") != null && !creditData.get("creditId").equals("")) {//有授信
                    // Reached only when status is neither failure value and creditId is present
                    // and not the empty string.
                    String isAmountLocked = (String) creditData.get("isDocumentLocked");
                    if (isAmountLocked.equals("0")&&creditData.get("isSubmitApplication").equals("1")) {
                        StepPojo sp1 = new StepPojo("申请信息确认", "ApplySuccess" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "申请信息确认",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.ApplySuccess")))
                                .getDecorView());
                        step.addStep(sp1);

                    } else {
                        StepPojo sp1 = new StepPojo("完善信息", "UploadFile1Activity" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "完善信息",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.UploadFile1Activity")))
                                .getDecorView());
                        step.addStep(sp1);

                        // For a locked record, the third step depends on status, re-read below as
                        // cashadvanceStatus. trim() lets " 提现中 " match "提现中".
                        if (!isAmountLocked.equals("0")) {
                            Utiltools.printE("creditData=============" + creditData);
                            String cashadvanceStatus = creditData.get("status").toString().trim();
                            Utiltools.printE("cashadvanceStatus=============" + cashadvanceStatus);
                            // Statuses are matched by exact string. Example: "融资确认" with
                            // isWithdrawConfirm "2" fails both confirmation tests and ends in the
                            // final else, which starts ApplyTheActivity.
                            if (cashadvanceStatus.equals("补充资料")) {
                                StepPojo sp2 = new StepPojo("补全资料", "AddFileActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "补全资料",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.AddFileActivity")))
                                        .getDecorView());
                                step.addStep(sp2);

                            } else if (cashadvanceStatus.equals("融资确认") && creditData.get("isWithdrawConfirm").toString().trim().equals("0")) {//未确认
                                // The plan screen is shown only while isWithdrawConfirm, trimmed,
                                // equals "0".
                                StepPojo sp2 = new StepPojo("融资方案", "FinancPlanActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "融资方案",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.FinancPlanActivity")))
                                        .getDecorView());
                                step.addStep(sp2);

                            } else if (cashadvanceStatus.equals("融资确认") && creditData.get("isWithdrawConfirm").toString().trim().equals("1")) {//已确认
                                // Only the exact value "对私" picks the private-account screen. A
                                // missing or different value goes to BankCardActivity.
                                if ("对私".equals(creditData.get("secondaryBankAccountType"))) {
                                    StepPojo sp2 = new StepPojo("绑定银行卡", "BankCardPrivateActivity" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "绑定银行卡",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.BankCardPrivateActivity")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                } else {
                                    StepPojo sp2 = new StepPojo("绑定银行卡", "BankCardActivity" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "绑定银行卡",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.BankCardActivity")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                }

                            } else if (cashadvanceStatus.equals("提现中")) {
                                // "提现中" and the final else both start ApplyTheActivity under the
                                // id "处理中".
                                StepPojo sp2 = new StepPojo("处理中", "ApplyTheActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "处理中",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.ApplyTheActivity")))
                                        .getDecorView());
                                step.addStep(sp2);


                            } else if (cashadvanceStatus.equals("还款中")) {
                                StepPojo sp2 = new StepPojo("融资保理通知书", "FinancNoticeActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "融资保理通知书",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.FinancNoticeActivity")))
                                        .getDecorView());
                                step.addStep(sp2);


                            } else if (cashadvanceStatus.equals("已完成")) {
                                // "已完成" reuses RenewLoan with the same title, and so the same id,
                                // as the renewable failure cases.
                                StepPojo sp2 = new StepPojo("申请完成", "RenewLoan" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "申请完成",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.RenewLoan")))
                                        .getDecorView());
                                step.addStep(sp2);
                            } else if (cashadvanceStatus.equals("审核未通过")) {
                                if ("1".equals(userInfo.get("isRenewable"))) {
                                    StepPojo sp2 = new StepPojo("申请完成", "RenewLoan" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "申请完成",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.RenewLoan")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                } else{
                                    StepPojo sp2 = new StepPojo("审核失败", "ApplyFailure" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "审核失败",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.ApplyFailure")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                }

                            } else if (cashadvanceStatus.equals("申请未通过")) {
                                if ("1".equals(userInfo.get("isRenewable"))) {
                                    StepPojo sp2 = new StepPojo("申请完成", "RenewLoan" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "申请完成",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.RenewLoan")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                } else{
                                    StepPojo sp2 = new StepPojo("申请未通过", "ApplyFailure" , 2);
                                    sp2.setView(mActvityManagerTemp.startActivity(
                                            "申请未通过",
                                            new Intent(context, Class
                                                    .forName("com.calnefen.sys.activitys.ApplyFailure")))
                                            .getDecorView());
                                    step.addStep(sp2);

                                }
                            } else {
                                // Any status not listed above lands here. One example is "审核中" on
                                // a record that also has a creditId, since the creditId branch is
                                // tested first.
                                StepPojo sp2 = new StepPojo("处理中", "ApplyTheActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "处理中",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.ApplyTheActivity")))
                                        .getDecorView());
                                step.addStep(sp2);


                            }
                        }
                    }

                } else if (creditData != null && creditData.get("status").toString().trim().equals("审核中") || creditData != null && creditData.get("isDocumentLocked").equals("1")) {
                    // Reached when creditId is missing or empty and either status is "审核中" or
                    // isDocumentLocked is "1". && binds tighter than ||, so each half carries its
                    // own null check.
                    String isAmountLocked = (String) creditData.get("isDocumentLocked");
                    if (isAmountLocked.equals("0")&&creditData.get("isSubmitApplication").equals("1")) {
                        StepPojo sp1 = new StepPojo("申请信息确认", "ApplySuccess" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "申请信息确认",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.ApplySuccess")))
                                .getDecorView());
                        step.addStep(sp1);

                    } else {
                        StepPojo sp1 = new StepPojo("完善信息", "UploadFile1Activity" , 1);
                        sp1.setView(mActvityManagerTemp.startActivity(
                                "完善信息",
                                new Intent(context, Class
                                        .forName("com.calnefen.sys.activitys.UploadFile1Activity")))
                                .getDecorView());
                        step.addStep(sp1);

                        if (!isAmountLocked.equals("0")) {
                            // Repeats the condition that selected this branch on the same
                            // unchanged map. It therefore always holds, and a locked record always
                            // gets ApplyTheActivity as its third step.
                            if (creditData.get("status").toString().trim().equals("审核中") || creditData.get("isDocumentLocked").equals("1")) {
                                StepPojo sp2 = new StepPojo("处理中", "ApplyTheActivity" , 2);
                                sp2.setView(mActvityManagerTemp.startActivity(
                                        "处理中",
                                        new Intent(context, Class
                                                .forName("com.calnefen.sys.activitys.ApplyTheActivity")))
                                        .getDecorView());
                                step.addStep(sp2);

                            }
                        }
                    }

                } else {
                    // Runs when nothing matched, for example when creditData is null. Only the log
                    // line runs, so the result holds just BasicLimit.
                    Utiltools.printE("===3--16---17.19==");
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // Drops the partial list. Callers of getAdapter must check for null before using
                // the result.
                step=null;
            }
        }

        return step;
    }

}
