/*
 * Extends SeekBar with snapping to section marks on release and a builder for range, sections and
 * tint colours. Every listener given to setOnSeekBarChangeListener is wrapped, and both
 * constructors install an empty wrapper, so the snapping in onStopTrackingTouch runs even without
 * a listener. The builder starts from the bar's current min and max and writes nothing to the bar
 * until build().
 */
package ixmebex.cn.dsns_znjj.view.baseseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar configured through getConfigBuilder(): range, number of sections (the thumb snaps to
 * section marks when showSectionMark is set), and the colours of track, progress and thumb.
 */
public class BubbleSeekBar extends SeekBar {
    private int sectionCount;
    private boolean showSectionMark;

    public BubbleSeekBar(Context context) {
        super(context);
        // Installs the wrapper with no user listener so snapping works from construction on.
        setOnSeekBarChangeListener(null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(null);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (l != null) {
                    l.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (l != null) {
                    l.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snapping happens before the user's onStopTrackingTouch, so that listener already
                // sees the snapped progress.
                if (showSectionMark && sectionCount > 0) {
                    float section = (getMax() - getMin()) / (float) sectionCount;
                    // Rounds to the nearest mark and then back to an int. For example, min 0, max
                    // 100 and 3 sections give a section of 33.33; progress 50 gives round(1.5)=2,
                    // so 66.67, stored as 67.
                    setProgress(getMin() + Math.round(Math.round((getProgress() - getMin()) / section) * section));
                }
                if (l != null) {
                    l.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public static class ConfigBuilder {
        private final BubbleSeekBar bar;
        /**
         * The constructor replaces the default max of 100 with the bar's own values. Colours left
         * at 0 count as unset in build().
         */
        private int min, max = 100, sectionCount, trackColor, secondTrackColor, thumbColor;
        private boolean showSectionMark;

        ConfigBuilder(BubbleSeekBar bar) {
            this.bar = bar;
            this.min = bar.getMin();
            this.max = bar.getMax();
        }

        public ConfigBuilder min(int min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(int max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder sectionCount(int count) {
            this.sectionCount = count;
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            this.trackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            this.secondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            this.thumbColor = color;
            return this;
        }

        public ConfigBuilder showSectionMark() {
            this.showSectionMark = true;
            return this;
        }

        public void build() {
            bar.setMin(min);
            bar.setMax(max);
            // Writes the outer class's private fields directly; a sectionCount of 0 turns snapping
            // off even when showSectionMark is set.
            bar.sectionCount = sectionCount;
            bar.showSectionMark = showSectionMark;
            // A colour of 0 is skipped, so it cannot be used to clear an existing tint.
            if (trackColor != 0) {
                bar.setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
            }
            if (secondTrackColor != 0) {
                bar.setProgressTintList(ColorStateList.valueOf(secondTrackColor));
            }
            if (thumbColor != 0) {
                bar.setThumbTintList(ColorStateList.valueOf(thumbColor));
            }
        }
    }
}
