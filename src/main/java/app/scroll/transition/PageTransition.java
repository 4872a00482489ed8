package app.scroll.transition;

/**
 * Lists all available page transitions.
 */
public enum PageTransition {

    /**
     * Declaration order fixes each ordinal, so appending new values keeps existing ordinals
     * unchanged.
     */
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, ZoomCenter, ZoomStack, Stack, Depth, Zoom, Scale

}
