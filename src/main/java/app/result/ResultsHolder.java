/*
 * Keeps only the given list as a public final field; the context, bundle and listener passed to
 * the constructor are accepted but not stored.
 */
package app.result;

import a1.f_2;
import l1.i_2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import java.util.List;

public class ResultsHolder {
    public final List<i_2> items;

    public ResultsHolder(@RecentlyNonNull Context context, @RecentlyNonNull List<i_2> list, @RecentlyNonNull Bundle bundle, @Nullable f_2 resultListener) {
        this.items = list;
    }
}
