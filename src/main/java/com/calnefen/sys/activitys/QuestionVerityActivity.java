/*
 * Shows a merchant verification question from the business service, lets the user pick one answer
 * from a single-choice list, and submits it. Each request is paired with a message id through
 * businessService.setValue, and CustomHandler delivers the reply to the FCallHandler method with
 * that id, so setValue must be called before each request. getQuestion fills the list and stores
 * verifyCode, which updateMid later sends along with the chosen answer. After a wrong answer with
 * tries left, a background thread counts down on the submit label through messages 60 and 61 and
 * then fetches a new question.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.List;

/**实名 商户信息问题校验
 */
public class QuestionVerityActivity extends BaseActivity {
	
	@FControl(id = R.id.submit, eventType = EventType.ON_CLICK)
	public Button submit;
	
	@FControl(id = R.id.submit1, eventType = EventType.ON_CLICK)
	public Button submit1;
	
	@FControl(id = R.id.qs_list)
	public ListView lv;
	@FControl(id = R.id.msg, eventType = EventType.ON_CLICK)
	public TextView tip;
	/**
	 * Merchant id read from the launching intent's "mid" extra and sent with every question
	 * request.
	 */
	private String mid;
	/**
	 * Text of the tapped answer row; it stays null until a row is tapped, which is why submit
	 * starts disabled.
	 */
	private String answer;
	private String question;
	private List qsList;
	private boolean isError;
	// 验证编号
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qs_vertify_view);
		setHeaderFields(0, R.string.pos_problem_validation, 0, R.drawable.back, 0, 0);
		mid = getIntent().getStringExtra("mid");
		// EControl wires the FControl-annotated fields with clickLinstenner, so both listeners are
		// set before InitControl and the bound views are used only after it.
		EControl control = new EControl(this);
		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(FeedBackActivity.CustomTextWatcher.class);
		control.InitControl();
		dialog = new ProgressDialog(this);
		submit.setEnabled(false);
		handler = new CustomHandler(this);
		// Pairs the handler with NET_MSG_GETQUESTION so the reply reaches getQuestion.
		businessService.setValue(this, handler, CMessage.NET_MSG_GETQUESTION);
		Utiltools.print("mid1" + mid);
		businessService.getQuestion(mid, cache.getMap("creditData").get("creditId").toString());

		/*
		 * 列表点击事件
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the answer strings, so toString yields the chosen answer
				// itself.
				answer = parent.getAdapter().getItem(position).toString();
				Utiltools.print("answer"+answer);
				submit.setEnabled(true);
			}
		});
	}

	private void updateMid(String answer) {
		businessService.setValue(this, handler, CMessage.NET_MSG_UPDATEMID);
		businessService.UpdateMid(cache.getMap("creditData").get("creditId").toString(),
				Convert.convertToString(verifyCode), answer);
		// The progress dialog opened here is cancelled in UpdateMid when the reply arrives.
		MessageBox.show(dialog, "验证答案", "正在提交答案，请稍后");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 问题获取返回
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETQUESTION)
	public void getQuestion() {
		dialog.cancel();
		handler.tempMap = handler.resultMap;
		Utiltools.print("handler.tempMap" + handler.tempMap);
		if (null == handler.tempMap || handler.tempMap.size() == 0) {
			MessageBox.ToastShow("您的商编没有查询到", QuestionVerityActivity.this);
		} else {
			// Any resCode other than "0400" is treated as a question to display; "0400" leaves the
			// screen unchanged.
			if (!handler.tempMap.get("resCode").equals("0400")) {
				String qs = handler.tempMap.get("question").toString();
				List<String> answers = Convert.convertStringToListString((List) handler.tempMap.get("answers"));
				TextView view = (TextView) findViewById(R.id.question);
				// Kept for updateMid, which sends it back with the answer so the server can match
				// the question.
				verifyCode = handler.tempMap.get("verifyId").toString();
				// The single-choice row layout shows radio-style rows, so one answer appears
				// selected at a time.
				ArrayAdapter aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, answers);
				lv.setAdapter(aa);
				view.setText(" 问题:  " + qs);
				question = handler.tempMap.get("question").toString();
			} else {
				return;
			}
		}
	}

	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				updateMid(answer);
				break;
			case R.id.submit1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@FCallHandler(id = 61)
	public void refrensh() {
		// Fetches a fresh question after the countdown; submit stays disabled until an answer to it is picked.
		submit.setEnabled(false);
		// resultString carries the original label restored by the countdown thread before it sent
		// message 61.
		submit.setText(handler.resultString);
		businessService.setValue(QuestionVerityActivity.this, handler, CMessage.NET_MSG_GETQUESTION);
		businessService.getQuestion(mid, cache.getMap("creditData").get("creditId").toString());
	}

	// 设置按钮状态
	@FCallHandler(id = 60)
	public void buttonState() {
		// Runs on the handler's thread, so the countdown thread updates the label here rather than
		// touching the view itself.
		submit.setText(handler.resultString);
	}

	/**
	 * 提交问题答案callback
	 */
	@FCallHandler(id = CMessage.NET_MSG_UPDATEMID)
	public void UpdateMid() {
		dialog.cancel();
		Utiltools.print("====dj" + handler.resultMap);
		// "0500" shows a not-found toast. "0000" with verifyResult "1" opens PosLimitActivity.
		// Otherwise leftVerifyTimes decides between closing and retrying.
		if (handler.resultMap.get("resCode").equals("0500")) {
			MessageBox.ToastShow("您的商编没有查询到", QuestionVerityActivity.this);
		} else {
			if (handler.resultMap.get("resCode").equals("0000")) {
				if (handler.resultMap.get("verifyResult").equals("1")) {// 成功
					Intent intent = new Intent(this, PosLimitActivity.class);
					// CLEAR_TOP removes activities above an existing PosLimitActivity instead of
					// stacking a new copy on them.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// 三次信息验证失败
					if (handler.resultMap.get("leftVerifyTimes").equals("0")) {
						dialog.cancel();
						MessageBox.ToastShow(
								"对不起！您三次验证均不通过，该商编额度暂不能激活，请提供如下材料之一做为辅证，激活您的商编额度：1、POS机装机单 2、收单机构提供的对账系统截屏(需包含商户注册名称、商户编号和装机地址信息)！",
								QuestionVerityActivity.this);
						// The three-second sleep keeps the long toast readable before the screen
						// closes.
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(3 * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								finish();
							}
						}.start();
					} else {
						tip.setText("流水验证 问题验证失败提示文字：验证失败！连续3次错误将暂停受理您的申请，您还剩" + handler.resultMap.get("leftVerifyTimes") + "次机会!");
						submit.setVisibility(View.VISIBLE);
						submit.setEnabled(false);
						new Thread() {
							int time = 3;
							// Field initializers run when the thread object is built on the UI
							// thread, so the label is read before any countdown text replaces it.
							String label = submit.getText().toString().trim();

							@Override
							public void run() {
								// With label "提交", the loop posts "提交  (3秒)", "提交  (2秒)" and "提交
								// (1秒)" one second apart, then restores "提交" and sends 61 to fetch
								// a new question.
								for (int i = 0; i < 3; i++) {
									try {
										sleep(1 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.resultString = label + "  (" + time + "秒)";
									time--;
									handler.sendEmptyMessage(60);
								}
								handler.resultString = label;
								handler.sendEmptyMessage(61);
							}
						}.start();
					}
				}

			}
		}
	}

}
