/*
 * Shows the challenge ranking rules. On creation it builds fixed request parameters, starts a
 * frame-animation loading indicator and runs a GET request on the shared executor. The network
 * handler calls back transferGetResponse, which reads the JSON field ChallengeScoreDesc and
 * renders it as HTML. Otherwise it switches the loading area to an error state, whose retry label
 * restarts the animation and repeats the request. initLoadingWidget must run before
 * initStartLoading and the result methods, because they use the views it looks up.
 */
package com.zenrevo.ydcoo.challenge;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;

import org.json.JSONException;
import org.json.JSONObject;

public class RankRuleActivity extends DefaultActivity {

    private TextView rank_rule_tv;

    private TextView static_title_tv;

    private ImageView static_back_img;

    /**
     * Filled once in initView and reused unchanged by every retry, so each repeated request sends
     * the same method name and account id.
     */
    RequestParams params = new RequestParams();

    /**
     * Last parsed rule text. It stays null until a code 2 response parses, and in that case the
     * text view keeps its layout text.
     */
    String ChallengeScoreDesc;

    /**
     * Tag sent with each request and checked in transferGetResponse, so only answers to this
     * request update the screen.
     */
    private final int getDataCode = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_rule_layout);
        // Views are looked up before the loading widgets start and before getData, so the callback
        // always finds them set.
        initView();
        initLoadingWidget();
        initStartLoading();
        getData(getDataCode);

    }

    private void initView() {
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        rank_rule_tv = (TextView) findViewById(R.id.rank_rule_tv);

        params.put("name", "ydcoo.items.yz.score.desc.get");
        params.put("crtAccountId", String.valueOf(GolobalPersionMsg.getAccountId(RankRuleActivity.this)));

        static_title_tv.setText("约战排行规则");
        static_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    LinearLayout load_fail_ly;

    ImageView loading_msg_prg;

    TextView loading_msg_tv;

    TextView load_fail_tv;

    AnimationDrawable frameAnimation;

    public void initLoadingWidget() {
        loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
    }

    public void initStartLoading() {
        load_fail_ly.setVisibility(View.VISIBLE);
        // The cast requires the layout to give loading_msg_prg an AnimationDrawable background.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRegetDate();
            }
        });
        frameAnimation.start();
    }

    public void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        // Swapping the background leaves frameAnimation pointing at the old drawable, which is why
        // clickRegetDate re-reads it after restoring the waiting drawable.
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {
        load_fail_ly.setVisibility(View.GONE);
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        // An empty or missing description leaves the rule text view as it was, while the loading
        // area is still hidden.
        if (!TextUtils.isEmpty(ChallengeScoreDesc)) {
            rank_rule_tv.setText(Html.fromHtml(ChallengeScoreDesc));
        }
    }

    public void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
        getData(getDataCode);
    }

    public void getData(int requestCode) {
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(requestCode, params, hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String jsonDate, int type, int postion,
                                    int flag) {
        // Code 2 carries a body to parse and code 1 is shown as success with nothing to parse. Any
        // other code shows the error state. With code 2 and a null body, nothing changes on
        // screen.
        if (dateResponseCode == 2) {
            if (dateRequestCode == getDataCode && jsonDate != null) {
                try {
                    // optString yields "" when the field is absent. On a JSONException the
                    // previous value is kept, and the success state is still shown.
                    ChallengeScoreDesc = new JSONObject(jsonDate).optString("ChallengeScoreDesc", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDateSecuss();
            }
        } else if (dateResponseCode == 1) {
            if (dateRequestCode == getDataCode) {
                getDateSecuss();
            }
        } else {
            getDateFailed();
        }

    }
}
