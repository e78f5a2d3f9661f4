/*
 * Plain stand-in for Umeng's feedback screen (com.umeng.fb.ConversationActivity), which com.umeng.fb.k.e() opens.
 * It reaches no server: it syncs the conversation (com.umeng.fb.a.a_2), lists its messages (the user's and the
 * developer replies that a run queued) and sends the typed message into it.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.a.a_2;

import java.util.List;

public class ConversationActivity extends Activity implements View.OnClickListener, a_2.c {
    private LinearLayout messages;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        root.addView(messages);
        root.addView(input);
        root.addView(send);
        setContentView(root);
        new k(this).b().a(this);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() > 0) {
            a_2.send(text);
            input.setText("");
            a(null);
        }
    }

    @Override
    public void a() {
    }

    /** Shows the whole conversation once the sync has answered. */
    @Override
    public void a(List<com.umeng.fb.a.c> devReplies) {
        messages.removeAllViews();
        for (String message : a_2.messages()) {
            TextView row = new TextView(this);
            row.setText(message);
            messages.addView(row);
        }
    }
}
