// Stand-in for the TS extractor of the ExoPlayer copy bundled in the Google Mobile Ads SDK: the state that a PMT section fills in.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

import app.media.OutputSink;
import app.media.TimeOffsetAdjuster;

public class a0_2 {
    public final List<TimeOffsetAdjuster> a = new ArrayList<>();
    public final tf d = new tf();
    public final SparseArray<b0_2> e = new SparseArray<>();
    public final SparseBooleanArray f = new SparseBooleanArray();
    public final SparseBooleanArray g = new SparseBooleanArray();
    public final OutputSink j;
    public int k;
    public boolean l;
    public int p;

    public a0_2(OutputSink output) {
        a.add(new TimeOffsetAdjuster());
        j = output;
    }
}
