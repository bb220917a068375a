/*
 * Answers the theme library's primary colour with a single read of the app theme's colorPrimary,
 * rather than a stream of later changes.
 */
package com.afollestad.aesthetic;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.fennetor.EventRaftApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Stand-in for the theming library (not served by any registry). The app sets no colours through
 * it, so its primary colour is the colorPrimary of the application's theme.
 */
public class Aesthetic {

    private static final Aesthetic INSTANCE = new Aesthetic();

    public static Aesthetic get() {
        return INSTANCE;
    }

    public Observable<Integer> colorPrimary() {
        return Observable.just(android.support.v7.appcompat.R.attr.colorPrimary).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer attr) {
                Context context = EventRaftApplication.getContext();
                Resources.Theme theme = context.getResources().newTheme();
                theme.applyStyle(context.getApplicationInfo().theme, true);
                TypedArray values = theme.obtainStyledAttributes(new int[]{attr});
                try {
                    return values.getColor(0, 0);
                } finally {
                    values.recycle();
                }
            }
        });
    }
}
