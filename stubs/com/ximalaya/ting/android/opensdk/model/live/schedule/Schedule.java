// Stand-in for the Ximalaya open SDK: what the player plays for a live station.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public class Schedule extends PlayableModel {
    private final long radioId;
    private final String radioName;
    private final Program program;

    public Schedule(Radio radio) {
        setDataId(radio.getDataId());
        radioId = radio.getDataId();
        radioName = radio.getRadioName();
        program = new Program(radio.getProgramName(), radio.getCoverUrlLarge());
    }

    public long getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public Program getRelatedProgram() {
        return program;
    }
}
