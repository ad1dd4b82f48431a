package cn.kuaishang.kssdk;

// Part of the stand-in for the customer-service chat SDK: the screen KSIntentBuilder opens. It
// connects to no service and only says that the chat is not available.

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class KSChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服暂不可用");
        setContentView(text);
    }
}
