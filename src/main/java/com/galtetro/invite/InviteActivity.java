package com.galtetro.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.dto.InviteDTO;

/**
 * Sends the invitation given as the "INVITE" extra (an InviteDTO). The user picks SMS or e-mail,
 * and the system's SMS or e-mail app sends it: the SMS carries the short message, the e-mail the
 * subject and the e-mail body. The result is RESULT_OK once an invitation was handed on.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private InviteDTO inviteDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_invite);
        inviteDTO = (InviteDTO) getIntent().getSerializableExtra("INVITE");

        TextView message = (TextView) findViewById(R.id.login_invite_message);
        message.setText(inviteDTO.getInviteShortMessage());
        findViewById(R.id.login_invite_sms).setOnClickListener(this);
        findViewById(R.id.login_invite_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_invite_sms:
                sendSms();
                break;
            case R.id.login_invite_email:
                sendEmail();
                break;
        }
        setResult(Activity.RESULT_OK);
    }

    /**
     * Opens the SMS app with the short message filled in; the user picks the recipients there.
     */
    private void sendSms() {
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sms.putExtra("sms_body", inviteDTO.getInviteShortMessage());
        startActivity(Intent.createChooser(sms, getString(R.string.login_invite_by_sms)));
    }

    /**
     * Opens an e-mail app with subject and body. An HTML body goes out both as HTML and as its
     * styled text, for apps that take only one of them.
     */
    private void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType(inviteDTO.getEmailType());
        email.putExtra(Intent.EXTRA_SUBJECT, inviteDTO.getSubject());
        if ("text/html".equals(inviteDTO.getEmailType())) {
            email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(inviteDTO.getEmailMessage()));
            email.putExtra(Intent.EXTRA_HTML_TEXT, inviteDTO.getEmailMessage());
        } else {
            email.putExtra(Intent.EXTRA_TEXT, inviteDTO.getEmailMessage());
        }
        startActivity(Intent.createChooser(email, getString(R.string.login_invite_by_email)));
    }
}
