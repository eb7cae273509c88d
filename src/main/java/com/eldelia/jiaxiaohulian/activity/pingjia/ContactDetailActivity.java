/*
 * Shows one contact passed in the starting intent: name, a second line, avatar and phone. The user
 * can go back or open the dialer. onCreate sets up the layout and status bar, binds the views,
 * reads the two extras and then fills the views, so the contact extra must be present before
 * showDetail runs.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.AuthAwareActivity;
import com.eldelia.jiaxiaohulian.model.chat.Contact;

import java.util.Locale;

public class ContactDetailActivity extends AuthAwareActivity {

    ImageView ivAvatar;
    TextView tvName;
    TextView tvName2;
    TextView tvSubject;
    TextView tvTel;
    Contact mContact;
    /**
     * Keys shared with ClassListContactFragment, which puts both extras when it opens this screen.
     */
    public static final String EXTRA_TEACHER = "extra_teacher";
    public static final String EXTRA_CONTACT = "extra_contact";
    boolean isTeacher ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_detail);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // A missing extra defaults to true, the subject branch; the fragment sends false.
        isTeacher = getIntent().getBooleanExtra(EXTRA_TEACHER, true);
        mContact = (Contact) getIntent().getSerializableExtra(EXTRA_CONTACT);
        showDetail();
    }

    private final String mPageName = "联系方式界面";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showDetail() {
        // Teacher mode shows the subject after a fixed label; otherwise the second line shows the
        // student name.
        if (isTeacher) {
            tvName.setText(mContact.getName());
            tvSubject.setText("科目：" + mContact.getSubject());
        } else {
            tvName.setText(mContact.getName());
            tvSubject.setText(mContact.getStudentName());
        }
        // Glide shows the default avatar until the URL loads.
        Glide.with(this).load(mContact.getAvatar()).placeholder(R.mipmap.ic_common_default_avatar).into(ivAvatar);
        tvTel.setText(String.format(Locale.CHINA, "联系电话:%s", mContact.getPhone()));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_dial:
                String phone = mContact.getPhone();
                // A null phone, or one of five characters or fewer, is ignored. ACTION_DIAL opens
                // the dialer with the number filled in, without placing the call.
                if (phone != null && phone.length() > 5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }
}
