/*
 * Builds one request for the first page of 50 stations from the intent. With FRAG_FLAG 2,
 * RADIO_TYPE is read as a long category id. With any other flag it is read as a string radio type,
 * and "2_<code>" is split into radio type 2 plus a province code. RadioListAdapter shows the
 * answer and saves taps to history.
 */
package com.obsanix.fmriadios.tool.ui;

import android.content.Intent;

import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.HashMap;
import java.util.Map;

/** Stations of a radio type (FRAG_FLAG 1: "1", "3" or "2_<province code>") or of a radio category id (FRAG_FLAG 2). */
public class RadioCategoryAct extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.act_radio_list;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        setSupportActionBar(findViewById(R.id.act_toolbar));
        setTitle(intent.getStringExtra(App.RADIO_TYPE_NAME));
        RadioListAdapter adapter = new RadioListAdapter(this, true);
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("count", "50");
        if (intent.getIntExtra(App.FRAG_FLAG, 1) == 2) {
            // The id must be sent as a long extra; a missing one becomes "0".
            map.put("radio_category_id", String.valueOf(intent.getLongExtra(App.RADIO_TYPE, 0)));
            CommonRequest.getRadiosByCategory(map, adapter.callBack());
            return;
        }
        String type = intent.getStringExtra(App.RADIO_TYPE);
        if (type != null && type.startsWith("2_")) {
            map.put("radio_type", "2");
            // For example, "2_15" gives radio_type "2" and province_code "15".
            map.put("province_code", type.substring(2));
        } else {
            map.put("radio_type", type);
        }
        CommonRequest.getRadios(map, adapter.callBack());
    }

    @Override
    protected void initListener() {
    }
}
