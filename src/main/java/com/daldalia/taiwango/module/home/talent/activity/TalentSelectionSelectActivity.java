/*
 * Shows an entry layout whose talent_search view opens the TalentSelectionActivity grid.
 */
package com.daldalia.taiwango.module.home.talent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TalentSelectionSelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView_V(R.layout.activity_talent_selection_select_taiwan);
        ViewUtils.inject(this);
        setTitle_V("达人精选");
        setLeftShow(1, R.drawable.img21);
        setRightShow(1, R.drawable.img02);
        backLeft_V();
        init();
    }

    private void init() {
    }

    /**
     * Bound by ViewUtils.inject through the annotation, so no click listener is set in code. Ids
     * not listed in the annotation never reach this method.
     */
    @OnClick({R.id.talent_search})
    private void onclick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.talent_search:
                it.setClass(this, TalentSelectionActivity.class);
                startActivity(it);
                break;
        }
    }
}
