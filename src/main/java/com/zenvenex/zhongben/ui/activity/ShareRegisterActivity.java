/*
 * Shows a fixed layout with one image view, which initView looks up but nothing here sets further;
 * loginException is empty, so login errors are ignored on this screen.
 */
package com.zenvenex.zhongben.ui.activity;

import android.widget.ImageView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;

public class ShareRegisterActivity extends BaseActivity {
    private ImageView share_register_content_iv;
    @Override
    public void loginException(String msg) {

    }

    @Override
    public int setContentView() {
        return R.layout.activity_share_register_layout;
    }

    @Override
    public void initView() {
        share_register_content_iv = (ImageView) findViewById(R.id.share_register_content_iv);
    }
}
