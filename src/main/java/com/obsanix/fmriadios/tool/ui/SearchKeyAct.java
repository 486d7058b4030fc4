/*
 * Sends the typed keyword to the SDK's radio search when the search button is tapped, and hands
 * the reply to a RadioListAdapter callback. A blank entry only shows a toast.
 */
package com.obsanix.fmriadios.tool.ui;

import android.widget.EditText;
import android.widget.Toast;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.HashMap;
import java.util.Map;

/** Stations whose name holds the typed word. */
public class SearchKeyAct extends BaseActivity {
    private EditText etKey;
    private RadioListAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.act_search;
    }

    @Override
    protected void initData() {
        setSupportActionBar(findViewById(R.id.act_toolbar));
        setTitle("搜索");
        etKey = findViewById(R.id.act_key);
        adapter = new RadioListAdapter(this, true);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.act_search).setOnClickListener(v -> search());
    }

    private void search() {
        // Trimming makes an entry of only spaces count as empty, so it is rejected below instead
        // of being sent as a blank query.
        String q = etKey.getText().toString().trim();
        if (q.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("q", q);
        // Only the first page is requested, with up to 50 results; nothing here asks for later
        // pages.
        map.put("page", "1");
        map.put("count", "50");
        CommonRequest.getSearchedRadios(map, adapter.callBack());
    }
}
