/*
 * Shows the albums of one category by placing a ZjCategoryFragment in zj_container. The fragment
 * is keyed by the category id and an optional sub-item, the category name is the toolbar title,
 * and the up arrow closes the activity.
 */
package com.obsanix.fmriadios.tool.ui;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.obsanix.fmriadios.tool.fragment.ZjCategoryFragment;

/**
 * The albums of one category (extras categoryid, categoryname, itamname) in a ZjCategoryFragment.
 */
public class ZjRadioAct extends BaseActivity {
    private Toolbar mToolbar;

    @Override
    public int getLayoutRes() {
        return R.layout.act_zj_radio;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        long id = intent.getLongExtra("categoryid", 0);
        String item = intent.getStringExtra("itamname");
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(intent.getStringExtra("categoryname"));

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so adding only when it is empty avoids a second copy.
        if (fm.findFragmentById(R.id.zj_container) == null) {
            // A sub-item narrows the category to that tag: "id_tag".
            String key = item == null || item.isEmpty() ? String.valueOf(id) : id + "_" + item;
            fm.beginTransaction().add(R.id.zj_container, ZjCategoryFragment.newInstance(key)).commit();
        }
    }

    @Override
    protected void initListener() {
        mToolbar.setNavigationOnClickListener(v -> finish());
    }
}
