/*
 * Picks the source from FRAG_FLAG, with 2 as the default. For 2 it asks the SDK for the 50-station
 * ranking and lets RadioListAdapter fill itself, saving taps to history. Otherwise it joins the
 * stored station ids, newest row first, and fetches those stations in one request, with history
 * saving off.
 */
package com.obsanix.fmriadios.tool.ui;

import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.obsanix.fmriadios.tool.data.CollectedData;
import com.obsanix.fmriadios.tool.data.HistoryData;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.Map;

/** FRAG_FLAG 1: all history, 3: all favourites (newest first), 2: the hot ranking. */
public class MoreRadioAct extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.act_radio_list;
    }

    @Override
    protected void initData() {
        setSupportActionBar(findViewById(R.id.act_toolbar));
        setTitle(getIntent().getStringExtra(App.RADIO_TYPE_NAME));
        int flag = getIntent().getIntExtra(App.FRAG_FLAG, 2);
        Map<String, String> map = new HashMap<>();
        if (flag == 2) {
            map.put("radio_count", "50");
            CommonRequest.getRankRadios(map, new RadioListAdapter(this, true).callBack());
            return;
        }
        RadioListAdapter adapter = new RadioListAdapter(this, false);
        StringBuilder ids = new StringBuilder();
        // Flag 1 reads history; every other value except 2 reads favourites.
        if (flag == 1) {
            // Each id is written with a leading comma, so ids 12 and 7 give ",12,7". The
            // substring(1) below drops the first comma and sends "12,7".
            for (HistoryData d : DataSupport.order("id desc").find(HistoryData.class)) ids.append(',').append(d.getRadioid());
        } else {
            for (CollectedData d : DataSupport.order("id desc").find(CollectedData.class)) ids.append(',').append(d.getRadioid());
        }
        // With no stored rows, no request is sent and only the message shows.
        if (ids.length() == 0) {
            adapter.showMessage("暂无记录");
            return;
        }
        map.put("ids", ids.substring(1));
        CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
            @Override
            public void onSuccess(RadioListById object) {
                // A null answer reaches show() as null, which shows the no-stations message.
                adapter.show(object == null ? null : object.getRadios());
            }

            @Override
            public void onError(int code, String message) {
                adapter.showMessage("加载失败: " + message);
            }
        });
    }

    @Override
    protected void initListener() {
    }
}
