/*
 * Shows one string at a time from a resource array and advances on each button press, with a
 * different button label on the last page. A press on the last page opens LoginActivity and
 * finishes this screen.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

/**
 * First-run guide, started by SplashActivity on the first launch only. It pages through the
 * guide texts and leads on to the login screen.
 */
public class GuideActivity extends Activity {
    /**
     * Loaded once in onCreate; it must hold at least one entry because showPage reads pages[0]
     * straight away.
     */
    private String[] pages;
    /**
     * Index into pages that starts at 0 and is kept below pages.length by the click handler.
     */
    private int page;
    private TextView guideText;
    private Button guideNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pages = getResources().getStringArray(R.array.start_guide_pages);
        guideText = (TextView) findViewById(R.id.guide_text);
        guideNext = (Button) findViewById(R.id.guide_next);
        guideNext.setOnClickListener(v -> {
            // With three pages, presses move page from 0 to 1 to 2, and the press on page 2 takes
            // the else branch.
            if (page < pages.length - 1) {
                page++;
                showPage();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so Back from the login screen
                // does not return here.
                finish();
            }
        });
        showPage();
    }

    private void showPage() {
        guideText.setText(pages[page]);
        // The label switches from the next text to the start text only on the last page.
        guideNext.setText(page < pages.length - 1 ? R.string.start_guide_next : R.string.start_guide_start);
    }
}
