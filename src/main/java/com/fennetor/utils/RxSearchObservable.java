/*
 * Turns an EditText's edits into a stream of its full current text, through a TextWatcher that
 * feeds a PublishSubject.
 */
package com.fennetor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxSearchObservable {

    /**
     * @return the text of editText each time the user changes it.
     */
    public static Observable<String> fromView(EditText editText) {
        // A PublishSubject gives subscribers only the values sent after they subscribe, and this
        // one never completes, so text typed before subscription is lost.
        final PublishSubject<String> subject = PublishSubject.create();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subject.onNext(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return subject;
    }
}
