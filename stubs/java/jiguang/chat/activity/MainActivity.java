// Stand-in for the JChat module's main screen (jiguang.chat.activity): IM is not available
// here, so the screen only says so.
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Chat is not available");
        setContentView(text);
    }
}
