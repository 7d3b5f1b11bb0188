/*
 * Collects feedback text, an optional nickname and a one-to-three rating, and submits them over
 * HTTP on a background thread. The topbar submit button drives the flow. In offline mode it opens
 * the offline alert instead. Otherwise it validates the inputs and starts a thread that calls
 * HttpData.submitFeedback. The thread touches no views and passes its result string to handler,
 * which shows it as a toast.
 */
package com.cyberia.ls80.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.base.BaseActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;

public class FeedbackActivity extends BaseActivity {

    private RadioGroup radioGroupEvaluate;
    private EditText inputAdvise;
    private EditText inputName;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        topbar.setTitle(R.string.suggestion);
        topbar.addButton(R.string.submit, submitClick);

        radioGroupEvaluate = (RadioGroup) findViewById(R.id.radioGroupEvaluate);
        inputAdvise = (EditText) findViewById(R.id.inputAdvise);
        inputName = (EditText) findViewById(R.id.inputName);
    }
    
    private final View.OnClickListener submitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Memory.isOfflineMode) {
                startActivity(new Intent(mContext, OfflineAlertActivity.class)
                .putExtra("title", getString(R.string.offline_mode_no_feedback))
                .putExtra("msg", getString(R.string.feedback_need_network))
                );
            } else {
                Log.i("Feedback", "--- start submit feedback ---");
                // These are final locals so the anonymous thread below can capture them.
                final String idea = inputAdvise.getText().toString();
                final String nickname = inputName.getText().toString();
                final int level = getEvaluateIndex();

                // level is -1 when no rating is chosen, so <= 0 catches it. An empty text is
                // checked first, so when both are missing only the no-idea toast shows.
                if (idea.length() <= 0 || level <= 0) {
                    if (idea.length() == 0) {
                        Toast.makeText(mContext, R.string.toast_feedback_no_idea, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.toast_feedback_no_level, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            HttpResult result = HttpData.submitFeedback(idea, nickname, level);
                            // A null result counts as a failed submission. Otherwise the result's
                            // success flag chooses between the done message and the error text it
                            // carries.
                            if (result == null) {
                                handler.obtainMessage(0, getString(R.string.feedback_submit_fail)).sendToTarget();
                            } else {
                                if (result.isSuccess()) {
                                    handler.obtainMessage(0, getString(R.string.feedback_submit_done)).sendToTarget();
                                } else {
                                    handler.obtainMessage(0, result.getErrorInfo()).sendToTarget();
                                }
                            }
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can show toasts. msg.what is ignored, and msg.obj must be non-null.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps the checked button to a rating: radio0 gives 1, radio1 gives 2 and radio2 gives 3. With
     * nothing checked no case matches and -1 is returned, which the submit check rejects.
     */
    private int getEvaluateIndex() {
        int index = -1;
        switch (radioGroupEvaluate.getCheckedRadioButtonId()) {
            case R.id.radio0:
                index = 1;
                break;
            case R.id.radio1:
                index = 2;
                break;
            case R.id.radio2:
                index = 3;
                break;
        }
        return index;
    }
}
