/*
 * Lists province names from a string array. A tap opens RadioCategoryAct with radio type "2_" plus
 * the province code at the same index, the tapped name as title, and FRAG_FLAG 1.
 */
package com.obsanix.fmriadios.tool.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;

/** The provinces; a tap opens RadioCategoryAct with that province's stations. */
public class CityRadioAct extends BaseActivity {
    private ListView list;

    @Override
    public int getLayoutRes() {
        return R.layout.act_radio_list;
    }

    @Override
    protected void initData() {
        setSupportActionBar(findViewById(R.id.act_toolbar));
        setTitle("省市台");
        list = findViewById(R.id.act_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.province_names)));
    }

    @Override
    protected void initListener() {
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, RadioCategoryAct.class);
            // province_codes must be in the same order as province_names and at least as long.
            // Position 3 uses province_codes[3], and RadioCategoryAct strips the "2_" prefix off
            // again.
            intent.putExtra(App.RADIO_TYPE, "2_" + getResources().getStringArray(R.array.province_codes)[position]);
            intent.putExtra(App.RADIO_TYPE_NAME, (String) parent.getItemAtPosition(position));
            intent.putExtra(App.FRAG_FLAG, 1);
            startActivity(intent);
        });
    }
}
