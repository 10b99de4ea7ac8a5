package example.smscollectionm.GujratiMe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the message of the "msg" extra and shares it as plain text.
 */
public class ShareInfo extends AppCompatActivity {

    CharSequence msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_info);

        // TabFragment0 and SMS pass a String, SMSOffline a CharSequence.
        msg = getIntent().getCharSequenceExtra("msg");
        ((TextView) findViewById(R.id.tvmsg)).setText(msg);
    }

    public void sharemsg(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, msg.toString());
        startActivity(Intent.createChooser(share, "Share via"));
    }
}
