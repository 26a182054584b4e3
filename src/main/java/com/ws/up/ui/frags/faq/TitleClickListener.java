package com.ws.up.ui.frags.faq;

import android.view.View;
import android.widget.TextView;

/** A tap on a question shows or hides its answer. */
class TitleClickListener implements View.OnClickListener {
    final FaqAdapter adapter;
    final TextView text;

    TitleClickListener(FaqAdapter adapter, TextView text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.setVisibility(text.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
