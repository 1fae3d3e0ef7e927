/*
 * Lets a logged-in user change the password through three fields: current, new and confirmation.
 * The submit button is recoloured as the fields fill, and a click validates the input and sends
 * MD5 hashes of the old and new passwords with the user's objectId. On the reply, the saved login
 * is cleared, the app is marked logged out and Home is opened.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CheckingForm;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

public class ChangePwdActivity extends BaseActivity {
    @FControl(id=R.id.curPwd,eventType=EventType.TEXT_CHANGED)
    public EditText oldPwd;
    @FControl(id=R.id.newPwd,eventType=EventType.TEXT_CHANGED)
    public EditText pwd1;
    @FControl(id=R.id.newPwd1,eventType=EventType.TEXT_CHANGED)
    public EditText pwd2;
    @FControl(id=R.id.button1,eventType=EventType.ON_CLICK)
    public Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd_view);
        setHeaderFields(0, R.string.changepwd, 0, R.drawable.back, 0, 0);
        EControl ec = new EControl(this);
        ec.setOnClickLisenner(clickLinstenner);
        ec.setOnTextChangedListenner(CustomTextWatcher.class);
        ec.InitControl();
        handler = new CustomHandler(this);
        dialog=new ProgressDialog(this);
    }
    /**
     * Cancels the progress dialog and clears the saved username, password and expiry. It then
     * marks the app as logged out, calls removeAll and opens Home with "tagchang" set to "0"
     * before finishing.
     */
    @FCallHandler(id=CMessage.NET_MSG_CHANGEPWD)
    public void loginSuccess() {
        dialog.cancel();
        MessageBox.ToastShow("密码修改成功!!!", this);
        // The trimmed new password goes to the local cache first; the "password" entry of cache is
        // then set to empty.
        MyApplication.getApplication().getLocalCache()
                .putString("password", pwd1.getText().toString().trim());
        cache.putString("username","");
        cache.putString("password", "");
        cache.putString("exirDate", "");
        MyApplication.getApplication().setLogin(false);
        MyApplication.removeAll();
            Intent intent = new Intent(ChangePwdActivity.this, Home.class);
            intent.putExtra("tagchang", "0");
            startActivity(intent);
        finish();


    }

    /**
     * Hides the soft keyboard when a press is not consumed by any view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 如果当键盘显示时，点击其它地方，关闭键盘

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            System.out.println("down");
            if ((this.getCurrentFocus() != null)
                    && (this.getCurrentFocus().getWindowToken() != null)) {

                InputMethodManager manager = ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    private View.OnClickListener clickLinstenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.button1:
                // The new password is trimmed but the confirmation is not. If either is shorter
                // than 6 characters (for example "abc12"), a toast is shown and nothing is sent.
                String pwdnew = pwd1.getText().toString().trim();
                String pwdconfirm = pwd2.getText().toString();
                if (pwdnew.length() < 6 || pwdconfirm.length() < 6) {
                    MessageBox.ToastShow("不能少于6位字符", ChangePwdActivity.this);
                    break;
                }
                // Further checks are left to CheckingForm, whose LastError explains a failure.
                boolean isok = CheckingForm.checkForChangepwdForm(
                        oldPwd.getText().toString(),
                        pwd1.getText().toString().trim(), pwd2.getText()
                                .toString());
                if (!isok) {
                    MessageBox.ToastShow(CheckingForm.LastError,
                            ChangePwdActivity.this);

                    break;
                } else {

                    MessageBox.show(dialog, "修改密码", "正在修改密码，请稍后......");
                    // Id 1011 is registered before ChangePassword. The trimmed old password and
                    // the new one are sent as MD5 hashes, and the user id is read from the cached
                    // "userInfo" map.
                    userService.setValue(ChangePwdActivity.this, handler,
                            1011);
                    userService.ChangePassword(MD5Util.MD5(oldPwd.getText().toString().trim()), MD5Util.MD5(pwdnew), cache.getMap("userInfo").get("objectId").toString());
                }

            // After sending, button1 falls through to here, which only breaks.
            default:
                break;
            }
        }
    };

    /**
     * Each field checks its own new text plus the other two fields' lengths. Only the background
     * changes, so the button stays clickable either way.
     */
    class CustomTextWatcher extends MTextWatcher {
        public CustomTextWatcher(int id) {
            super(id);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            switch (id) {
            case R.id.curPwd:

                // For example, typing into the current-password field while both new fields have
                // text switches to the accept style; clearing it switches back.
                if (s.length()>0&&pwd1.length()>0&&pwd2.length()>0) {
                    submit.setBackgroundResource(R.drawable.accept_button_style);
                } else {
                    submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
                }
                break;
            case R.id.newPwd:
                if (s.length()>0&&oldPwd.length()>0&&pwd2.length()>0) {
                    submit.setBackgroundResource(R.drawable.accept_button_style);
                } else {
                	submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
                }
                break;
            case R.id.newPwd1:
                if (s.length()>0&&pwd1.length()>0&&oldPwd.length()>0) {
                	submit.setBackgroundResource(R.drawable.accept_button_style);
                } else {
                	submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
                }

            }
        }
    }
}
