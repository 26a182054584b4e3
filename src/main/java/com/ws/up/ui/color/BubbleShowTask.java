/*
 * Runnable that createBubble posts to the fragment's handler, so showBubble attaches the bubble to
 * the bubble ground on that handler's thread.
 */
package com.ws.up.ui.color;

/**
 * Show bubble
 */
final class BubbleShowTask implements Runnable {

    private final ColorFragment fragment;
    /**
     * Index into the static ColorFragment.bubbles array; createBubble fills that slot before it
     * posts this task.
     */
    private final int bubbleIndex;

    private BubbleShowTask(ColorFragment fragment, int bubbleIndex){
        this.fragment = fragment;
        this.bubbleIndex = bubbleIndex;
    }

    public static Runnable create(ColorFragment fragment, int bubbleIndex) {
        return new BubbleShowTask(fragment, bubbleIndex);
    }
    @Override
    public void run() {
        this.fragment.showBubble(this.bubbleIndex);
    }
}
